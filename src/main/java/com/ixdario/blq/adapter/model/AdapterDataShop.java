/*
 * Wraps a Shop as a SHOP element whose built-in action, when invoked, first logs a Shop_selected
 * analytics event with the shop name and floor. It then opens the map URL of the first shop
 * position with an ACTION_VIEW intent.
 */
package com.ixdario.blq.adapter.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixdario.blq.RESTClient.model.Shop;
import com.ixdario.blq.RESTClient.model.ShopPosition;
import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataShop extends AdapterDataGenericElementWithValue<Shop> {

    public AdapterDataShop(String name, Shop shop, final Context context) {
        super(AdapterDataElementType.SHOP,new InvokeTwoData<Void, AdapterDataActionHandler,AdapterDataGenericElement>(){

            @Override
            public Void call(AdapterDataActionHandler data, AdapterDataGenericElement element) {
                // Assumes the element passed in is of this class; any other element makes the cast
                // throw ClassCastException.
                AdapterDataShop shop = (AdapterDataShop) element;
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
                Bundle bundle = new Bundle();
                bundle.putString("shop_name", shop.getValue().getName());
                // Only the first shop position is read, both here and for the map URL, so the
                // position list must not be empty.
                bundle.putString("shop_floor", ((ShopPosition) shop.getValue().getShopPositions().get(0)).getFloor());
                firebaseAnalytics.logEvent("Shop_selected", bundle);
                // Opens the shop's map location
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(((ShopPosition) shop.getValue().getShopPositions().get(0)).getUrlGoogleMap()));
                context.startActivity(intent);
                return null;
            }
        },name,shop);
    }


}
