/*
 * Shows a list of AdapterDataGenericElement rows in a RecyclerView, backed by mList, and sends
 * each row's taps to behaviour stored on the element itself. The list, adapter and click
 * subscriptions are built only on the first onCreateView. Later calls reuse the kept rootView and
 * only call populateDataReload. Click, long-click and secondary-click streams from the adapter
 * each call the element's own action, passing this fragment as the context. The key lookups hand
 * mList to helpers inherited from the parent fragments.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.adapter.AdapterDataGenericElementAdapter;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class AdapterDataGenericFragment extends AdapterDataGenericNationalityCountryFragment {

    protected RecyclerView listView;
    /**
     * Created in onCreateView, and the same list object is passed to the adapter. It stays null
     * until the first onCreateView, so the lookups below must not run before then.
     */
    protected List<AdapterDataGenericElement> mList;
    /**
     * Uses the inherited findElementWithKey on mList. The following helpers do the same for all
     * matches and for the selected match.
     */
    protected AdapterDataGenericElementWithValue findElementWithKeyForCurrentList(String key)
    {
        return findElementWithKey(mList,key);
    }
    protected List<AdapterDataGenericElementWithValue> findElementsWithKeyForCurrentList(String key)
    {
        return findElementsWithKey(mList,key);
    }

    protected AdapterDataGenericElementWithValue findSelectedElementWithKeyForCurrentList(String key)
    {
        return findSelectedElementWithKey(mList,key);
    }
    /**
     * Optional layout id. When it is null, onCreateView inflates R.layout.fragment_signup.
     * Whichever layout is used must contain a RecyclerView with id list.
     */
    protected Integer resource;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides any progress indicator still shown by the shared API client as soon as the
        // fragment is created.
        APIClientManager.getInstance(context).hideProgress();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        if(rootView==null) {
            // This block runs only while rootView is null, which means the first creation. A
            // recreated view returns the same rootView and skips straight to populateDataReload.
            if(resource==null) {
                rootView = inflater.inflate(R.layout.fragment_signup, container, false);
            }
            else
            {
                rootView = inflater.inflate(resource, container, false);
            }
            listView = (RecyclerView) rootView.findViewById(R.id.list);
            mList = new ArrayList<AdapterDataGenericElement>();
            // The cast holds because mList was just created as an ArrayList.
            adapter= new AdapterDataGenericElementAdapter((ArrayList<AdapterDataGenericElement>) mList);

            listView.setAdapter(adapter);

            // Holds the fragment so the anonymous consumers can pass it to the element actions.
            final AdapterDataGenericFragment ctx = this;

            // Each row tap runs the element's action only when hasAction reports one. Rows without
            // an action ignore taps.
            adapter.getPositionClicks().subscribe(new Consumer<AdapterDataGenericElement>() {
                @Override
                public void accept(AdapterDataGenericElement o) throws Exception {

                    if(o.hasAction())
                        o.getAction().call(ctx,o);
                }
            });

            adapter.getPositionLongClicks().subscribe(new Consumer<AdapterDataGenericElement>() {
                @Override
                public void accept(AdapterDataGenericElement o) throws Exception {

                    if(o.hasLongPressAction())
                        o.getActionLongPress().call(ctx,o);
                }
            });

            // Secondary taps do something only for parking and VIP lounge reservations that report
            // a secondary action; both call getAddCartAction. Any other element type is ignored.
            adapter.getPositionSecondaryElementClickSubject().subscribe(new Consumer<AdapterDataGenericElement>() {
                @Override
                public void accept(AdapterDataGenericElement o) throws Exception {
                    if(o instanceof AdapterDataParkingReservation)
                    {
                        AdapterDataParkingReservation reservation = (AdapterDataParkingReservation) o;
                        if(reservation.hasSecondaryAction())
                        {
                            reservation.getAddCartAction().call(ctx,o);
                        }
                    }
                    if(o instanceof AdapterDataMblVipLoungeReservation)
                    {
                        AdapterDataMblVipLoungeReservation reservation = (AdapterDataMblVipLoungeReservation) o;
                        if(reservation.hasSecondaryAction())
                        {
                            reservation.getAddCartAction().call(ctx,o);
                        }
                    }
                }
            });

            // Runs after the adapter and all three subscriptions exist, so rows added here are
            // already wired for clicks.
            populateData();

        }else
        {
            populateDataReload();
        }
        return rootView;
    }

    /**
     * Passes the current list to the inherited overload of checkData.
     */
    protected boolean checkData() {
        return super.checkData(mList);
    }

    /**
     * No-op hooks that subclasses can override: populateData for the first build,
     * populateDataReload when the view is reused.
     */
    protected void populateData()
    {

    }

    protected void populateDataReload()
    {

    }

}
