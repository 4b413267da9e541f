/*
 * Compound view that inflates the parking summary layout into itself and, through setupView, fills
 * it from a cart item's parking reservation. It shows entry and exit dates and times, the parking
 * icon, the price, the day count, and a badge that holds either a Telepass icon or a tour operator
 * name. Every constructor inflates the layout, so setupView can find its child views on any
 * instance.
 */
package com.ixdario.blq.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.Locale;

public class ParkingSummaryView extends LinearLayout{
    public ParkingSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ParkingSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ParkingSummaryView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflating with this view as root makes the layout's children direct children, so
     * findViewById in setupView resolves them.
     */
    private void initView(){
        inflate(getContext(), R.layout.parking_summary, this);
    }

    public void setupView(CartItem cartItem){
        NewParkingReservation parking = cartItem.getParkingReservation();

        TextView dataEntrataTextView = (TextView) findViewById(R.id.dataEntrataText);
        TextView dataUscitaTextView = (TextView) findViewById(R.id.dataUscitaText);
        TextView oraEntrataTextView = (TextView) findViewById(R.id.oraEntrataText);
        TextView oraUscitaTextView = (TextView) findViewById(R.id.oraUscitaText);
        TextView totaleGiorniTextView = (TextView) findViewById(R.id.totalDays);
        TextView totalPriceTextView = (TextView) findViewById(R.id.totalPrice);
        ImageView parkingImage = (ImageView) findViewById(R.id.parkingImage);
        View ryanairView = findViewById(R.id.ryanair_view);
        TextView ryanairText = (TextView) findViewById(R.id.ryanair_text);
        ImageView telepassImage = (ImageView) findViewById(R.id.telepassImage);

        // Both timestamps are parsed as UTC, then String.format renders them in the device's
        // default time zone; an unparseable string yields null.
        Date dateFrom = Utils.getISO8601DataForString(parking.getStartDate());
        Date dateTo = Utils.getISO8601DataForString(parking.getEndDate());

        // Each %t conversion consumes its own argument, so the date is passed three times; the
        // result is a two-digit day, month and year separated by slashes.
        dataEntrataTextView.setText(
                String.format(Locale.getDefault(),
                        "%td/%tm/%ty",
                        dateFrom,
                        dateFrom,
                        dateFrom)
        );


        dataUscitaTextView.setText(
                String.format(Locale.getDefault(),
                "%td/%tm/%ty",
                dateTo,
                dateTo,
                dateTo)
        );

        // %tR gives 24-hour hours and minutes, for example 09:05.
        oraEntrataTextView.setText(
                String.format(Locale.getDefault(),"%tR", dateFrom)
        );


        oraUscitaTextView.setText(
                String.format(Locale.getDefault(),"%tR", dateTo)
        );

        // Target width in pixels; a height of 0 lets Picasso keep the image's aspect ratio.
        int horizontalSpace = (int) getContext().getResources().getDimension(R.dimen.icon_parking_big);
        Picasso
                .with(getContext())
                .load(parking.getIcon()).resize(horizontalSpace,0)
                .into(parkingImage);

        // A zero or negative price leaves the text as the layout defines it. The Italian locale
        // formats 12.5 as "12,50 €".
        if (cartItem.getUnitPrice() > 0.0) {
            totalPriceTextView.setText(String.format(Locale.ITALY, "%.2f €", cartItem.getUnitPrice()));
        }

        // Any count of one or less, including zero, uses the singular string; 3 uses the plural.
        if (parking.getTotalDays() > 1) {
            totaleGiorniTextView.setText(getContext().getString(R.string.totale_per_plurale, String.valueOf(parking.getTotalDays())));
        } else {
            totaleGiorniTextView.setText(getContext().getString(R.string.totale_per_singolare, String.valueOf(parking.getTotalDays())));
        }

        // Telepass
        if (parking.getTelepassNumber() != null && !parking.getTelepassNumber().isEmpty()) {
            // A non-empty Telepass number takes priority over a tour operator, and the shared
            // badge then shows only the Telepass icon.
            ryanairView.setVisibility(VISIBLE);
            telepassImage.setVisibility(VISIBLE);
            ryanairText.setVisibility(GONE);
        } else if (parking.getTourOperator() != null && !parking.getTourOperator().isEmpty()) {
            // Tour operator case: the badge shows the operator's name as text and hides the
            // Telepass icon.
            ryanairText.setText(parking.getTourOperator());
            ryanairView.setVisibility(VISIBLE);
            telepassImage.setVisibility(GONE);
            ryanairText.setVisibility(VISIBLE);
        } else {
            // When neither value is present, the whole badge is hidden.
            ryanairView.setVisibility(GONE);
        }
    }
}
