/*
 * Shows the departures or arrivals board for one of five time slots and, for departures, a
 * waiting-time panel. Tapping a slot button, swiping a list row sideways, switching tab or pulling
 * to refresh all go through getFlight, which asks APIClientManager for the slot whose number is
 * the active button's tag. updateFlight then fills the FlightAdapter, scrolls the page and
 * relabels the buttons. getWaitingStatus and updateWaitingStatus fill the panel separately.
 * activeButton must be set, as onCreateView does by selecting the third button, before any
 * getFlight call.
 */
package com.ixdario.blq.fragment;

import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AllFlight;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.RESTClient.model.WaitingStatus;
import com.ixdario.blq.adapter.FlightAdapter;
import com.ixdario.blq.components.AnimatorLinearLayoutManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;
import jp.wasabeef.recyclerview.animators.FadeInAnimator;
import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;
import jp.wasabeef.recyclerview.animators.FadeInRightAnimator;
import jp.wasabeef.recyclerview.animators.LandingAnimator;
import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

public class FlightListFragment extends AdapterDataGenericFragment {
    /**
     * Bundle key for the departures flag written by newInstance and read in onCreate.
     */
    private static final String ARG_TAB = "tab";
    FlightAdapter adapter;
    /// Partenze o Arrivi
    boolean inDepartures;
    /**
     * Currently selected slot button. Its tag, 1 to 5, is the range sent to the API and the value
     * stale responses are checked against.
     */
    View activeButton = null;
    View buttonRange1, buttonRange2, buttonRange3, buttonRange4, buttonRange5;
    TabLayout tabs;
    RecyclerView listView;
    NestedScrollView scrollView;
    SwipeRefreshLayout swipeContainer;

    /**
     * Slot labels in the order of the API's range index. A response's getRange() is looked up
     * here, and updateCircleView rotates these labels across the five buttons.
     */
    List<String> hoursArray = Arrays.asList("10:00 - 12:00", "12:00 - 16:00", "16:00 - 19:00", "19:00 - 24:00", "00:00 - 10:00");

    View waitingView;

    private ViewPager mPager;
    /**
     * The pager adapter, which provides the pages to the view pager widget.
     */
    private PagerAdapter pagerAdapter;
    private PropagateWhenInitialized<Integer> timeSlotWidth;

    /**
     * The flag only picks the tab first shown; getFlight later re-reads the direction from the
     * tabs.
     */
    public static FlightListFragment newInstance(boolean depart) {
        FlightListFragment myFragment = new FlightListFragment();

        Bundle args = new Bundle();
        args.putBoolean(ARG_TAB, depart);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            inDepartures = getArguments().getBoolean(ARG_TAB);
        }
        getWaitingStatus();
    }

    @Override
    public void onStart() {
        super.onStart();
        super.onStop();
        try {
            ((MainActivity) getActivity()).lockUserMenu();
        } catch (Exception ex) {
            Log.d("USER_MENU", ex.toString());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            ((MainActivity) getActivity()).unlockUserMenu();
        } catch (Exception ex) {
            Log.d("USER_MENU", ex.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Voli - Home", null);

        if (mListener != null) {
            mListener.goToItemAtIndex(2);
        }

        // rootView is kept across view recreations. When it already exists, the current slot is
        // only reloaded, with no animator and no scroll repositioning.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_flight_list, container, false);
            swipeContainer = rootView.findViewById(R.id.swipeContainer);
            swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the current slot with a fade-in. The waiting panel
                    // is refreshed only on the departures tab.
                    getFlight(new FadeInAnimator());
                    if (inDepartures) {
                        getWaitingStatus();
                    }
                }
            });
            swipeContainer.setColorSchemeResources(
                    R.color.blqBlu,
                    R.color.blqRosso,
                    R.color.blqBlu,
                    R.color.blqRosso
            );

            // Instantiate a ViewPager and a PagerAdapter.
            mPager = rootView.findViewById(R.id.pager);
            pagerAdapter = new TimeSlotSelectionAdapter();
            mPager.setAdapter(pagerAdapter);
            // Keeps up to five pages on each side alive, so the slot pages are not destroyed while
            // the pager scrolls.
            mPager.setOffscreenPageLimit(5);
            View pagerContainer = rootView.findViewById(R.id.pagerContainer);
            // Posted so widths are measured. The runnable runs after this method has assigned
            // buttonRange1. The side padding centres one button-wide page, e.g. pager 1080 px and
            // button 300 px give 390 px on each side. Turning clipToPadding off lets the
            // neighbouring slots show in that padding.
            mPager.post(() -> {
                int buttonWidth = buttonRange1.getLayoutParams().width;
                int paddingHorizontal = (mPager.getWidth() / 2) - (buttonWidth / 2);
                mPager.setClipToPadding(false);
                mPager.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
                mPager.setPageMargin(context.getResources().getDimensionPixelSize(R.dimen.time_slot_margin));
            });

            listView = rootView.findViewById(R.id.list);
            // The outer NestedScrollView does the scrolling, which is why updateFlight positions
            // rows with scrollView rather than listView.
            listView.setNestedScrollingEnabled(false);
            scrollView = rootView.findViewById(R.id.scrollView);
            // horizontal swipes on the list move to the previous/next time slot
            int dragDir = 0;
            int swipeDir = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            // Drag is disabled (0) and onMove refuses moves, so only horizontal swipes are
            // handled.
            ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(dragDir, swipeDir) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                    return false;
                }

                // Left empty so the default translation is not drawn and the row does not follow
                // the finger.
                @Override
                public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, final int direction) {
                    // A right swipe goes to the previous slot and a left swipe to the next. Both
                    // wrap around the five buttons.
                    if (direction == ItemTouchHelper.RIGHT) {
                        selectPrevButton();
                    } else if (direction == ItemTouchHelper.LEFT) {
                        selectAfterButton();
                    }
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
            itemTouchHelper.attachToRecyclerView(listView);

            waitingView = rootView.findViewById(R.id.waitingView);
            // Hidden until updateWaitingStatus has a status to show.
            waitingView.setVisibility(View.GONE);
            getWaitingStatus();
            tabs = rootView.findViewById(R.id.tabs);
            // Done before the listener is added. Otherwise the selection would call getFlight
            // while activeButton is still null, and reading its tag would throw.
            if(!inDepartures){
                tabs.getTabAt(1).select();
            }
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // getFlight re-reads which tab is selected, so this alone switches between
                    // departures and arrivals.
                    getFlight(new LandingAnimator());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            final View.OnClickListener selectButtonClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectButton(v);
                }
            };

            // button 0
            buttonRange1 = rootView.findViewById(R.id.range__1);
            // Tags 1 to 5 are the API range numbers. selectButton also compares them to choose the
            // slide direction.
            buttonRange1.setTag(1);
            buttonRange1.setOnClickListener(selectButtonClick);

            // button 1
            buttonRange2 = rootView.findViewById(R.id.range__2);
            buttonRange2.setTag(2);
            buttonRange2.setOnClickListener(selectButtonClick);

            // button 2
            buttonRange3 = rootView.findViewById(R.id.range__3);
            buttonRange3.setTag(3);
            buttonRange3.setOnClickListener(selectButtonClick);

            // button 3
            buttonRange4 = rootView.findViewById(R.id.range__4);
            buttonRange4.setTag(4);
            buttonRange4.setOnClickListener(selectButtonClick);

            // button 4
            buttonRange5 = rootView.findViewById(R.id.range__5);
            buttonRange5.setTag(5);
            buttonRange5.setOnClickListener(selectButtonClick);

            // On first build the middle slot (tag 3) is selected; with no previous button this
            // uses SlideInUpAnimator. After 400 ms, once the pager has laid out, the pager is
            // centred on that button.
            if (activeButton == null) {
                selectButton(buttonRange3);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        focusOnView(mPager, buttonRange3);
                    }
                }, 400);
            }
        } else {
            // changePos false keeps the current scroll; the null animator turns item animation
            // off.
            getFlight(false, null);
        }
        return rootView;
    }


    /**
     * Marks a slot as active: pointer triangle shown and bold white 17sp text.
     * unselectTimeSlotView reverses each change.
     */
    void selectTimeSlotView(View v) {
        v.setSelected(true);
        View triangleShape = v.findViewById(R.id.triangleShape);
        triangleShape.setVisibility(View.VISIBLE);
        TextView textView = v.findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setTypeface(null, Typeface.BOLD);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    void unselectTimeSlotView(View v) {
        v.setSelected(false);
        View triangleShape = v.findViewById(R.id.triangleShape);
        triangleShape.setVisibility(View.GONE);
        TextView textView = v.findViewById(R.id.text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(null, Typeface.NORMAL);
        textView.setTextColor(getResources().getColor(R.color.time_slot_unselected_text_color));
    }

    /**
     * Tapping the already-selected slot returns early and does not reload. Otherwise the animator
     * follows direction, e.g. moving from tag 2 to tag 4 uses FadeInRightAnimator and moving from
     * 4 to 2 uses FadeInLeftAnimator. activeButton must be updated before getFlight, which reads
     * the range from it.
     */
    void selectButton(View v) {
        if (v.isSelected()) {
            return;
        }
        selectTimeSlotView(v);
        focusOnView(mPager, v);
        BaseItemAnimator animator = null;
        if (activeButton != null) {
            if ((int) v.getTag() > (int) activeButton.getTag()) {
                animator = new FadeInRightAnimator();
            } else {
                animator = new FadeInLeftAnimator();
            }
            unselectTimeSlotView(activeButton);
            activeButton = null;
        } else {
            animator = new SlideInUpAnimator();
        }
        activeButton = v;
        getFlight(animator);
    }

    /**
     * Scrolls so the view's centre sits at the pager's centre: (left + right) / 2 − width / 2. For
     * example, left 600, right 900 and width 1080 give a scroll x of 210.
     */
    private void focusOnView(final ViewPager pager, final View v) {
        pager.scrollTo(
                (v.getLeft() + v.getRight() - pager.getWidth()) / 2,
                0
        );
    }

    /**
     * Advances one slot, wrapping from 5 back to 1. Needs activeButton to be non-null.
     */
    void selectAfterButton() {
        int selectedTabTag = (int) activeButton.getTag();
        switch (selectedTabTag) {
            case 1:
                selectButton(buttonRange2);
                focusOnView(mPager, buttonRange2);
                break;
            case 2:
                selectButton(buttonRange3);
                focusOnView(mPager, buttonRange3);
                break;
            case 3:
                selectButton(buttonRange4);
                focusOnView(mPager, buttonRange4);
                break;
            case 4:
                selectButton(buttonRange5);
                focusOnView(mPager, buttonRange5);
                break;
            case 5:
                selectButton(buttonRange1);
                focusOnView(mPager, buttonRange1);
                break;
        }
    }

    /**
     * Moves back one slot, wrapping from 1 to 5. Needs activeButton to be non-null.
     */
    void selectPrevButton() {
        int selectedTabTag = (int) activeButton.getTag();
        switch (selectedTabTag) {
            case 5:
                selectButton(buttonRange4);
                focusOnView(mPager, buttonRange4);
                break;
            case 4:
                selectButton(buttonRange3);
                focusOnView(mPager, buttonRange3);
                break;
            case 3:
                selectButton(buttonRange2);
                focusOnView(mPager, buttonRange2);
                break;
            case 2:
                selectButton(buttonRange1);
                focusOnView(mPager, buttonRange1);
                break;
            case 1:
                selectButton(buttonRange5);
                focusOnView(mPager, buttonRange5);
                break;
        }
    }

    void getWaitingStatus() {
        // Failures are ignored and the panel keeps whatever it showed before. Results are dropped
        // once the fragment is detached.
        APIClientManager.getInstance(context).getWaitingStatus(new ResultsListener<WaitingStatus>() {
            @Override
            public void onSuccess(WaitingStatus waitingStatus) {
                if (isAdded()) {
                    updateWaitingStatus(waitingStatus);
                }
            }

            @Override
            public void onFailure(Throwable t) {
            }
        });
    }


    private void updateWaitingStatus(WaitingStatus waitingStatus) {
        if (waitingStatus == null) {
            return;
        }

        View waitingView = rootView.findViewById(R.id.waitingView);
        ImageView imageWaiting = rootView.findViewById(R.id.imageWaiting);
        View waitingTimeView = rootView.findViewById(R.id.waitingTimeView);
        TextView waitingLabel = rootView.findViewById(R.id.waitingLabel);
        TextView waitingMinutes = rootView.findViewById(R.id.waitingMinutes);
        TextView waitingTitle = rootView.findViewById(R.id.waitingTitle);
        TextView waitingDescription = rootView.findViewById(R.id.waitingDescription);
        TextView textWaiting = rootView.findViewById(R.id.textWaiting);

        // A status of 0 or more selects icon ic_timer(status + 1), e.g. status 2 gives ic_timer3.
        // A status of 4 or more is labelled "oltre" and lower ones "fino_a". A negative status
        // shows ic_timer0 and the server's message instead of minutes. getDrawable throws if no
        // drawable of that name exists.
        if (waitingStatus.getStatus() >= 0) {
            if (waitingStatus.getLastUpdate() != null) {
                Calendar lastUpdateCalendar = GregorianCalendar.getInstance();
                lastUpdateCalendar.setTime(waitingStatus.getLastUpdate());
                // %tR prints the update time as 24-hour HH:MM.
                textWaiting.setText(String.format(Locale.getDefault(), "%s %tR", getString(R.string.ultimo_aggiornamento), lastUpdateCalendar));
                textWaiting.setVisibility(View.VISIBLE);
            } else {
                textWaiting.setVisibility(View.GONE);
            }

            String source = String.format(Locale.getDefault(), "ic_timer%d", waitingStatus.getStatus() + 1);
            Drawable drawable = getResources().getDrawable(getResources().getIdentifier(source, "drawable", context.getPackageName()));
            imageWaiting.setImageDrawable(drawable);

            waitingTimeView.setVisibility(View.VISIBLE);
            if (waitingStatus.getStatus() >= 4) {
                waitingLabel.setText(getString(R.string.oltre));
            } else {
                waitingLabel.setText(getString(R.string.fino_a));
            }
            waitingMinutes.setText(String.format(Locale.getDefault(), "%d %s", waitingStatus.getMinutes(), getString(R.string.min)));
        } else {
            imageWaiting.setImageResource(R.drawable.ic_timer0);
            waitingTimeView.setVisibility(View.GONE);
            waitingTitle.setText(waitingStatus.getMessage());
            waitingDescription.setText(waitingStatus.getMessageDetail());
            textWaiting.setVisibility(View.GONE);
        }

        waitingView.setVisibility(View.VISIBLE);
    }

    /**
     * Interactive loads also reposition the scroll view once the list is laid out.
     */
    void getFlight(RecyclerView.ItemAnimator animator) {
        getFlight(true, animator);
    }

    /**
     * The range is the active button's tag, 1 to 5, so a button must already be selected.
     * inDepartures is re-read from tab 0, overriding the value from the arguments. Failures only
     * stop the refresh spinner.
     */
    void getFlight(boolean changePos, final RecyclerView.ItemAnimator animator) {
        // range is captured so the callbacks can drop a response if the user has switched slot or
        // tab since the request was made.
        final int range = (int) activeButton.getTag();
        inDepartures = tabs.getTabAt(0).isSelected();
        if (inDepartures) {
            APIClientManager.getInstance(context).getDepartures(range, new ResultsListener<AllFlight>() {
                @Override
                public void onSuccess(AllFlight result) {
                    if (isAdded() && inDepartures && (int) activeButton.getTag() == range) {
                        updateFlight(result, true, range, changePos, animator);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isAdded()) {
                        swipeContainer.setRefreshing(false);
                    }
                }
            });
        } else {
            APIClientManager.getInstance(context).getArrivals(range, new ResultsListener<AllFlight>() {
                @Override
                public void onSuccess(AllFlight result) {
                    if (isAdded() && !inDepartures && (int) activeButton.getTag() == range) {
                        updateFlight(result, false, range, changePos, animator);
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    if (isAdded()) {
                        swipeContainer.setRefreshing(false);
                    }
                }
            });
        }
    }


    void updateFlight(AllFlight allFlight, boolean inDepartures, final int range, boolean changePos,
                      final RecyclerView.ItemAnimator animator) {
        if (allFlight != null) {
            // The animator may be null (the reload from onCreateView), which turns item animations
            // off. Durations are set only when an animator exists.
            listView.setItemAnimator(animator);
            if (listView.getItemAnimator() != null) {
                listView.getItemAnimator().setAddDuration(400);
                listView.getItemAnimator().setRemoveDuration(50);
            }

            List<FlightCommon> flightCommonList = null;
            if (inDepartures) {
                flightCommonList = allFlight.getDepartures();
            } else {
                flightCommonList = allFlight.getArrivals();
            }
            final List<FlightCommon> finalFlightCommonList = flightCommonList;
            if (finalFlightCommonList != null) {
                // The adapter is created once with its layout manager. Later loads pass the new
                // list to update on the same instance.
                if (listView.getAdapter() != null) {
                    adapter = (FlightAdapter) listView.getAdapter();
                    adapter.update(finalFlightCommonList, inDepartures);
                } else {
                    adapter = new FlightAdapter(finalFlightCommonList, mListener, inDepartures);
                    AnimatorLinearLayoutManager animatorLayoutManager = new AnimatorLinearLayoutManager(context);
                    listView.setLayoutManager(animatorLayoutManager);
                    listView.setAdapter(adapter);
                }

                // Waits for the next layout so rows have positions, then posts the scroll to run
                // after that pass. The listener removes itself, so it fires once per load.
                if (changePos) {
                    ViewTreeObserver observer = listView.getViewTreeObserver();
                    observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // use post to scroll after layout is done
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Always starts from the top. Only the middle slot (range 3)
                                    // jumps to the row at adapter.getTimePosition(). If that
                                    // position is negative and the first flight's getPastFuture()
                                    // is −1, it jumps to the last row instead; otherwise it stays
                                    // at the top. A row with no laid-out child view gives no
                                    // scroll.
                                    scrollView.scrollTo(0, 0);
                                    int timePosition = adapter.getTimePosition();
                                    if (range == 3) {
                                        if (timePosition >= 0) {
                                            if (listView.getChildAt(timePosition) != null) {
                                                float y = listView.getChildAt(timePosition).getY();
                                                scrollView.smoothScrollTo(0, (int) y);
                                            }
                                        } else {
                                            if (finalFlightCommonList.size() > 0 &&
                                                    finalFlightCommonList.get(0).getPastFuture() == -1) {
                                                if (listView.getChildAt(adapter.getItemCount() - 1) != null) {
                                                    float y = listView.getChildAt(adapter.getItemCount() - 1).getY();
                                                    scrollView.smoothScrollTo(0, (int) y);
                                                }
                                            } else {
                                                scrollView.smoothScrollTo(0, 0);
                                            }
                                        }
                                    } else {
                                        if (listView.getChildCount() > 0) {
                                            scrollView.smoothScrollTo(0, 0);
                                        }
                                    }
                                }
                            });
                            listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }

                // Rotates the button labels so the active button shows the slot the server
                // returned. For example, range "10:00 - 12:00" (index 0) with range 3 gives center
                // −2, wrapped to 3, and button 3 then shows label (3 + 2) % 5 = 0. Because index
                // is 0 to 4 and range is 1 to 5, the wrap always yields 0 to 4.
                String startRangeStr = allFlight.getRange();
                int index = hoursArray.indexOf(startRangeStr);
                if (index >= 0) {
                    int center = index + 1 - range;
                    if (center < 0) {
                        center = 5 + center;
                    }
                    updateCircleView(center);
                }

                TextView lastUpdate = rootView.findViewById(R.id.lastUpdate);
                Calendar updatedCalendar = GregorianCalendar.getInstance();
                // setTime needs getUpdated() to return a non-null date.
                updatedCalendar.setTime(allFlight.getUpdated());
                lastUpdate.setText(String.format(Locale.getDefault(), "%s %tR", getString(R.string.ultimo_aggiornamento), updatedCalendar));
            }

            View table = rootView.findViewById(R.id.table);
            View noDataView = rootView.findViewById(R.id.noDataView);
            // A non-empty service-unavailable message replaces the table with the no-data view and
            // that text. Otherwise the table is shown.
            if (allFlight.getFlightServiceNotAvailableMessage() != null && !allFlight.getFlightServiceNotAvailableMessage().isEmpty()) {
                table.setVisibility(View.GONE);
                TextView description = rootView.findViewById(R.id.noDataViewText);
                description.setText(allFlight.getFlightServiceNotAvailableMessage());
                noDataView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.GONE);
                table.setVisibility(View.VISIBLE);
            }
        }
        // The spinner is stopped on every path that reaches here, including a null response.
        swipeContainer.setRefreshing(false);
    }

    /**
     * Button i gets label hoursArray[(center + i − 1) % 5], e.g. center 3 gives the labels at
     * indexes 3, 4, 0, 1, 2 for buttons 1 to 5.
     */
    void updateCircleView(int center) {

        TextView textItem;

        textItem = buttonRange1.findViewById(R.id.text);
        textItem.setText(hoursArray.get((Math.abs(center)) % 5));

        textItem = buttonRange2.findViewById(R.id.text);
        textItem.setText(hoursArray.get((Math.abs(center + 1)) % 5));

        textItem = buttonRange3.findViewById(R.id.text);
        textItem.setText(hoursArray.get((Math.abs(center + 2)) % 5));

        textItem = buttonRange4.findViewById(R.id.text);
        textItem.setText(hoursArray.get((Math.abs(center + 3)) % 5));

        textItem = buttonRange5.findViewById(R.id.text);
        textItem.setText(hoursArray.get((Math.abs(center + 4)) % 5));
    }


}
