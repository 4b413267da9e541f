/*
 * Shows a swipeable tutorial made of a ViewPager fed by TutorialAdapter, a dot indicator tied to
 * the pager, and a start button that goes back. The view is built once and reused on later
 * onCreateView calls. A page listener swaps the dots for the button once the user reaches the last
 * page or starts dragging on it.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.adapter.TutorialAdapter;

public class TutorialFragment extends GenericFragment {

    public TutorialFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public static TutorialFragment newInstance() {
        TutorialFragment fragment = new TutorialFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String screen = "Tutorial";
        mFirebaseAnalytics.setCurrentScreen(getActivity(), screen, null /* class override */);

        // rootView is kept between calls, so the pager, the button and the listeners are set up
        // only on the first creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_tutorial, container, false);

            final ViewPager pager= (ViewPager)rootView.findViewById(R.id.pager);

            final PagerAdapter adapter=buildAdapter();

            pager.setAdapter(adapter);

            final Button button = (Button) rootView.findViewById(R.id.inizia);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The start button leaves the tutorial through goBack.
                    goBack();

                }
            });

            final TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabDots);
            // The dots follow the pager, and passing true keeps them in step if the adapter's
            // pages change.
            tabLayout.setupWithViewPager(pager, true);

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // position is the leftmost page of the current scroll, so it equals the last
                    // index once that page is reached (3 with four pages). At that point the dots
                    // are hidden and the button shown, and no shown code reverses this.
                    if(position == adapter.getCount() - 1){
                        tabLayout.setVisibility(View.INVISIBLE);
                        button.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                boolean lastPageChange = false;

                @Override
                public void onPageScrollStateChanged(int state) {
                    int lastIndex = adapter.getCount() - 1;
                    // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so starting a drag while on the
                    // last page also reveals the button.
                    if(pager.getCurrentItem() == lastIndex  && state == 1){
                        lastPageChange = true;
                        tabLayout.setVisibility(View.INVISIBLE);
                        button.setVisibility(View.VISIBLE);
                    } else {
                        lastPageChange = false;
                    }
                }
            });
        }
        return rootView;
    }

    private PagerAdapter buildAdapter() {
        // The child fragment manager ties any page fragments the adapter creates to this
        // fragment's lifecycle.
        return new TutorialAdapter(getActivity(), getChildFragmentManager());
    }
}
