/*
 * Listener for the order-cancel request: on success it calls goBack on the OrderDetailFragment
 * given to its constructor, which creates it from the cancel confirmation dialog.
 */
package com.ixdario.blq.fragment;

import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Status;

class CancelOrderListener implements ResultsListener<Status> {
        final OrderDetailFragment orderDetailFragment;

        CancelOrderListener(OrderDetailFragment orderDetailFragment) {
            this.orderDetailFragment = orderDetailFragment;
        }

        @Override
        public void onSuccess(Status result) {
            orderDetailFragment.goBack();
        }

        @Override
        public void onFailure(Throwable t) {

        }
    }
