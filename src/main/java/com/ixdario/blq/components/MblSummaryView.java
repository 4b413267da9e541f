/*
 * A summary panel for a lounge reservation in the cart. It inflates its layout on construction,
 * and setupView fills in the ticket count, the price, an optional struck-through original price
 * and the booking date from one CartItem.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;

import java.util.Date;
import java.util.Locale;

public class MblSummaryView extends LinearLayout {

    public MblSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MblSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MblSummaryView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.mbl_summary, this);
    }


    public void setupView(CartItem cartItem){
        MblVipLoungeReservation mblCard = cartItem.getMblVipLoungeReservation();

        TextView totalDays = (TextView) findViewById(R.id.totalDays);
        TextView totalPrice = (TextView) findViewById(R.id.totalPrice);
        TextView oldPrice = (TextView) findViewById(R.id.discountedPrice);
        TextView dataPartenza = (TextView) findViewById(R.id.dataPartenzaText);
        TextView ingressi = (TextView) findViewById(R.id.ingressiText);

        // More than one ticket picks the plural string and any other count the singular one; both
        // receive the count as text.
        if(mblCard.getNumberOfTickets()>1){
            totalDays.setText(getContext().getString(R.string.mbl_totale_per_plurale, String.valueOf(mblCard.getNumberOfTickets()) ));
        }else{
            totalDays.setText(getContext().getString(R.string.mbl_totale_per_singolare, String.valueOf(mblCard.getNumberOfTickets()) ));
        }
        // Prices use the Italian locale, so they have a decimal comma: 12.5 shows as "12,50 €".
        totalPrice.setText(String.format(Locale.ITALY, "%.2f €" , cartItem.getUnitPrice()));


        // A missing original price counts as 0.0, which hides the old price. The old price is
        // shown only when it is positive and differs from the unit price, for example 20.0 against
        // 15.0.
        Double unitDiscountedPrice = (cartItem.getOriginalPrice()!=null) ? cartItem.getOriginalPrice():0.0;

        if(unitDiscountedPrice>0 && !unitDiscountedPrice.equals(cartItem.getUnitPrice())){
            oldPrice.setText(String.format(Locale.ITALY, "%.2f €" , cartItem.getOriginalPrice()));
            // Adds the strike-through flag to the existing paint flags instead of replacing them.
            oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.setVisibility(VISIBLE);
        }else{
            oldPrice.setVisibility(GONE);
        }

        Date dataPartenza2 = Utils.getISO8601DataForString(mblCard.getBookingDate());

        // Formats the parsed date as day/month/two-digit year, passing the same Date once for each
        // of the three conversions.
        dataPartenza.setText(String.format(Locale.getDefault(), "%td/%tm/%ty", dataPartenza2,dataPartenza2,dataPartenza2));
        ingressi.setText(String.valueOf(mblCard.getNumberOfTickets()));
    }
}
