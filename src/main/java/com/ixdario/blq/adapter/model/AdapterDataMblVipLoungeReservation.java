/*
 * Holds one VIP lounge reservation as a list element of type MBL_VIP_LOUNGE_RESERVATION, with the
 * reservation as its value and the title and primary action kept by the parent. A second action is
 * stored here beside the primary one, and three flags tell how the element is shown. Every shorter
 * constructor delegates to the seven-argument one and fills each missing flag with false.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataMblVipLoungeReservation extends AdapterDataGenericElementWithValue<MblVipLoungeReservation> {
    /**
     * Second action, separate from the primary one passed to the parent; it may be null, which
     * hasSecondaryAction reports.
     */
    private InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement> addCartAction;
    private boolean isDetail;
    private boolean isOrder;
    private boolean isConfirmedPayment;

    public AdapterDataMblVipLoungeReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, MblVipLoungeReservation mblVipLoungeReservation, boolean isDetail,boolean isOrderDetail, boolean isConfirmedPayment) {
        super(AdapterDataElementType.MBL_VIP_LOUNGE_RESERVATION, action,title,mblVipLoungeReservation);
        this.addCartAction=addCart;
        this.isDetail=isDetail;
        this.isOrder = isOrderDetail;
        this.isConfirmedPayment=isConfirmedPayment;
    }

    public AdapterDataMblVipLoungeReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, MblVipLoungeReservation mblVipLoungeReservation, boolean isDetail,boolean isOrderDetail) {
        this(action,addCart,title, mblVipLoungeReservation, isDetail,isOrderDetail,false);
    }

    public AdapterDataMblVipLoungeReservation(InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> action,InvokeTwoData<Void,AdapterDataActionHandler,AdapterDataGenericElement> addCart, String title, MblVipLoungeReservation mblVipLoungeReservation, boolean isDetail) {
        this(action,addCart,title, mblVipLoungeReservation, isDetail,false,false);
    }


    /**
     * Builds an element with neither action, with isDetail and isOrder false, and with only the
     * confirmed-payment flag chosen by the caller.
     */
    public AdapterDataMblVipLoungeReservation(String title, MblVipLoungeReservation mblVipLoungeReservation, boolean isConfirmedPayment) {
        this(null,null,title, mblVipLoungeReservation, false,false,isConfirmedPayment);
    }

    public InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> getAddCartAction() {
        return addCartAction;
    }

    /**
     * True only when an add-to-cart action was supplied; the primary action does not affect this
     * result.
     */
    public boolean hasSecondaryAction() {
        return addCartAction != null;
    }

    public boolean isDetail() {
        return isDetail;
    }

    public boolean isOrder() {
        return isOrder;
    }

    public boolean isConfirmedPayment() {
        return isConfirmedPayment;
    }
}
