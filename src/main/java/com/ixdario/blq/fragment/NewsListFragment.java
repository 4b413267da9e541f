/*
 * Lists news and tweets under two tabs, tab 0 for news and tab 1 for tweets, in one RecyclerView.
 * onCreate fetches both lists at once. Each success stores its list and, if the fragment is
 * attached, redraws through updateList, which shows whichever list belongs to the selected tab.
 * Selecting a tab redraws from the stored lists, and pull-to-refresh fetches again only the
 * selected tab's list.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.News;
import com.ixdario.blq.RESTClient.model.Tweet;
import com.ixdario.blq.adapter.NewsAdapter;
import com.ixdario.blq.components.AnimatorLinearLayoutManager;

import java.util.List;

/**
 * Use the {@link NewsListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsListFragment extends GenericFragment {
    private static final String ARG_TAB = "tab";
    List<Tweet> tweetList;
    List<News> newsList;
    /**
     * True opens on the news tab, false on the tweet tab; read from the arguments in onCreate.
     */
    boolean inNews;
    SwipeRefreshLayout swipeContainer;

    public static NewsListFragment newInstance(boolean inNews) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_TAB, inNews);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            inNews = getArguments().getBoolean(ARG_TAB);
        }

        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "News e Tweet", null);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.fragment_news_list, container, false);
        }

        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        // Tab 1 is selected before the listener is attached, so this initial switch does not
        // trigger updateList.
        if (!inNews) {
            tabLayout.getTabAt(1).select();
        }
        // onCreateView can run again on the kept rootView, so old listeners are cleared first to
        // stop one tab change from redrawing several times.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateList();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) { }

            @Override
            public void onTabReselected(TabLayout.Tab tab) { }
        });

        swipeContainer = rootView.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (tabLayout.getTabAt(1).isSelected()) {
                    getTweet();
                } else {
                    getNews();
                }
            }
        });

        swipeContainer.setColorSchemeResources(R.color.blqBlu, R.color.blqRosso, R.color.blqBlu, R.color.blqRosso);
        return rootView;
    }

    void getData() {
        getTweet();
        getNews();
    }

    void getTweet() {
        APIClientManager.getInstance(context).getTwitter(new ResultsListener<List<Tweet>>() {
            @Override
            public void onSuccess(List<Tweet> result) {
                // Stored before the isAdded check, so a later tab switch can still show this list.
                tweetList = result;
                if (isAdded()) {
                    updateList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // A failure may arrive before onCreateView has found the swipe container, hence
                // the null check; otherwise it only stops the spinner.
                if (null != swipeContainer) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    void getNews() {
        APIClientManager.getInstance(context).getNews(new ResultsListener<List<News>>() {
            @Override
            public void onSuccess(List<News> result) {
                newsList = result;
                if (isAdded()) {
                    updateList();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (null != swipeContainer) {
                    swipeContainer.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Picks newsList when tab 0 is selected and tweetList otherwise. A list that is still null,
     * because its request has not returned or has failed, leaves the RecyclerView as it was. A
     * fresh layout manager and adapter are set on each call, and the refresh spinner is stopped
     * either way.
     */
    void updateList() {
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        TabLayout tabLayout = rootView.findViewById(R.id.tabs);
        NewsAdapter newsAdapter = (NewsAdapter) recyclerView.getAdapter();

        List list;
        // Passed to NewsAdapter so it knows the list came from the tweet tab.
        boolean isTweetTab = tabLayout.getTabAt(1).isSelected();

        if (tabLayout.getTabAt(0).isSelected()) {
            list = newsList;
        } else {
            list = tweetList;
        }

        if (null != list) {
            recyclerView.setLayoutManager(new AnimatorLinearLayoutManager(context));
            recyclerView.setAdapter(new NewsAdapter(list, mListener, isTweetTab));
        }

        swipeContainer.setRefreshing(false);
    }
}
