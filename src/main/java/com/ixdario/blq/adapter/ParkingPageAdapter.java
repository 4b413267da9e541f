/*
 * Supplies a two-page pager. Page 0 is a ParkingStep1Fragment created with null and true, and page
 * 1 is a ParkingListFragment over the list given to the constructor. getCount returns 2, so the
 * pager only requests those two positions.
 */
package com.ixdario.blq.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.fragment.ParkingListFragment;
import com.ixdario.blq.fragment.ParkingStep1Fragment;

import java.util.ArrayList;

public class ParkingPageAdapter extends FragmentStatePagerAdapter {
    ArrayList<Parking> mParkings;

    public ParkingPageAdapter(FragmentManager fm, ArrayList<Parking> parkings) {
        super(fm);

        mParkings = parkings;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ParkingStep1Fragment.newInstance(null, true);
            case 1:
                return ParkingListFragment.newInstance(mParkings);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

}
