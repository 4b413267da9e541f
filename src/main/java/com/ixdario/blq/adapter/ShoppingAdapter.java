/*
 * Pages through shopping content, one ShoppingPageFragment per ShoppingContent, in list order.
 * Each page title is the name of that content's first shop category, so every entry needs at least
 * one category or getPageTitle fails.
 */
package com.ixdario.blq.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdario.blq.RESTClient.model.ShopCategory;
import com.ixdario.blq.RESTClient.model.ShoppingContent;
import com.ixdario.blq.fragment.ShoppingPageFragment;

import java.util.List;

public class ShoppingAdapter extends FragmentPagerAdapter {
    Context ctxt = null;
    private List<ShoppingContent> mShoppingContentList;

    public ShoppingAdapter(Context ctxt, FragmentManager fm, List<ShoppingContent> shopContentList){
        super(fm);
        this.ctxt = ctxt;
        mShoppingContentList = shopContentList;
    }
    @Override
    public int getCount() {
        return mShoppingContentList.size();
    }
    @Override
    public Fragment getItem(int position) {
        ShoppingPageFragment fr = ShoppingPageFragment.newInstance(mShoppingContentList.get(position));
        // The fragment's own title is blanked; the pager title comes from getPageTitle instead.
        fr.setTitle("");
        return fr;
    }

    @Override
    public String getPageTitle(int position) {
        // The first element is cast to ShopCategory, so it must be one.
        return ((ShopCategory) mShoppingContentList.get(position).getShopCategories().get(0)).getName();
    }

}
