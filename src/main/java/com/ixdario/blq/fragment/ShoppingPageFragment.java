package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Shop;
import com.ixdario.blq.RESTClient.model.ShopPosition;
import com.ixdario.blq.RESTClient.model.ShoppingContent;
import com.ixdario.blq.adapter.model.AdapterDataShop;

/**
 * Lists the shops of one ShoppingContent received in its arguments, one AdapterDataShop row per
 * shop, in the generic list layout. The content is restored in onCreate, and populateData
 * refreshes the adapter after adding the rows.
 */
public class ShoppingPageFragment  extends AdapterDataGenericFragment {
    private static final String ARG_CONTENT = "content";

    private ShoppingContent mShoppingContent;

    public static ShoppingPageFragment newInstance(ShoppingContent shoppingContent) {
        ShoppingPageFragment fragment = new ShoppingPageFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CONTENT,shoppingContent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mShoppingContent = getArguments().getParcelable(ARG_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // resource is set before the super call, which inflates the view.
        resource = R.layout.fragment_shopping_page;
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected void populateData() {

      for(Shop shop:mShoppingContent.getShops()){

          if(shop.getShopPositions().size()>0)
              ((ShopPosition) shop.getShopPositions().get(0)).getUrlGoogleMap();

          // Each row is keyed by the shop id as a string.
          mList.add(new AdapterDataShop(shop.getId().toString(), shop, context));
      }

        // The adapter is refreshed once after all rows are added.
        adapter.notifyDataSetChanged();
    }


}
