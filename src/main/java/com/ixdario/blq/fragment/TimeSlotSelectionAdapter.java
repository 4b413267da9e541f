package com.ixdario.blq.fragment;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ixdario.blq.R;

/**
 * Pages of the time-slot pager: the five slot buttons range__1 to range__5, which the layout
 * declares inside the ViewPager itself. Pages are never created or removed, only looked up, so
 * the buttons exist as soon as the layout is inflated.
 */
public class TimeSlotSelectionAdapter extends PagerAdapter {

    private static final int[] SLOT_IDS = {R.id.range__1, R.id.range__2, R.id.range__3, R.id.range__4, R.id.range__5};

    @Override
    public int getCount() {
        return SLOT_IDS.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return container.findViewById(SLOT_IDS[position]);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The button belongs to the layout and stays in the pager.
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
