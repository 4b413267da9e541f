package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.Shop;
import com.ixdario.blq.RESTClient.model.ShopCategory;
import com.ixdario.blq.RESTClient.model.ShoppingContent;
import com.ixdario.blq.adapter.ShoppingAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Shows shops grouped by category in a ViewPager with tabs. On the first view the content is
 * fetched once through APIClientManager, and the result is kept in mShoppingContent. populateData2
 * then splits it into one ShoppingContent per category and binds the pages and tabs. The root view
 * is reused later unless the request failed.
 */
public class ShoppingFragment extends GenericFragment {


    private ShoppingContent mShoppingContent;


    public static ShoppingFragment newInstance() {
        ShoppingFragment fragment = new ShoppingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //With firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Negozi",null);

        // Data is requested only when the view is first inflated; a retained view keeps its pages.
        if (rootView == null) {
            int layout = R.layout.fragment_shopping;
            rootView = inflater.inflate(layout, container, false);
            populateData();//Si popolano i dati
        }
        return rootView;
    }



    private void populateData(){
        APIClientManager.getInstance(context).getShoppingContents(new ResultsListener<ShoppingContent>() {
            @Override
            public void onSuccess(ShoppingContent result) {
                mShoppingContent = result;
                populateData2();
            }

            // On failure the error is shown, and the view is discarded so the next visit sends the request again.
            @Override
            public void onFailure(Throwable t) {
                // Dropping rootView makes the next onCreateView inflate again and repeat the
                // request. The alert needs a Context, so it appears only while the fragment is
                // attached.
                rootView = null;
                if (isAdded())
                    showAlert(null, getString(R.string.errore_rete));
            }
        });
    }

    private void populateData2() {
        List<ShoppingContent> mList = new ArrayList<ShoppingContent>();
        //Si genera la lista
        for(ShopCategory category: mShoppingContent.getShopCategories()){
            List<Shop> shopsFiltered = new ArrayList<Shop>();
            Collection shops = CollectionUtils.select(mShoppingContent.getShops(), shop -> category.getShopIds().contains(shop.getId()));
            List<ShopCategory> categories = new ArrayList<ShopCategory>();
            categories.add(category);
            ShoppingContent shoppingContentTemp = new ShoppingContent();
            shoppingContentTemp.setShops(new ArrayList<Shop>(shops));
            shoppingContentTemp.setShopCategories(categories);
            mList.add(shoppingContentTemp);
        }

        //Si popola la lista
        ViewPager viewPager = rootView.findViewById(R.id.pager);
        PagerAdapter pagerAdapter = buildAdapter(mList);
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabs = rootView.findViewById(R.id.tab);
        // The tabs take their titles and count from the pager adapter, so the adapter must be set
        // first.
        tabs.setupWithViewPager(viewPager, true);
    }

    private PagerAdapter buildAdapter(List<ShoppingContent> mList) {
        // The child fragment manager makes the pages nested fragments of this one.
        return(new ShoppingAdapter(getActivity(),getChildFragmentManager(), mList));
    }
}
