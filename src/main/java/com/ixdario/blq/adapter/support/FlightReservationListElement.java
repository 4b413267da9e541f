/*
 * A row view for one booking segment. On construction it inflates the reservation row layout into
 * itself, binds the widgets through a view holder, and fills them once from the segment. The
 * segment is kept in a field, but nothing in this class refreshes the row afterwards.
 */
package com.ixdario.blq.adapter.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.BookingSegment;
import com.ixdario.blq.components.Utils;
import com.squareup.picasso.Picasso;

import java.util.Date;

public class FlightReservationListElement extends LinearLayout  {

    private ViewHolderFlightReservationList holder;
    private BookingSegment bookingSegment;

    public FlightReservationListElement(final Context context, final BookingSegment bookingSegment) {
        super(context);
        this.bookingSegment = bookingSegment;
        initControl(context);
    }

    private void initControl(final Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with this as the root attaches the layout's views to this LinearLayout, so the
        // holder built next can find them by id.
        inflater.inflate(R.layout.flight_bottom_reservation_row,this);
        holder = new ViewHolderFlightReservationList(this);
        updateComponent(context,bookingSegment);
    }


    private void updateComponent(final Context context, final BookingSegment bookingSegmentl ){

        // Picasso loads the image at the segment's tail value into the airplane view
        // asynchronously.
        Picasso.with(context).load(bookingSegmentl.getTail()).into(holder.airplane);
        holder.tratta.setText(bookingSegmentl.getDepartureAirport()+" - "+ bookingSegmentl.getArrivalAirport());
        // A missing flight code is shown as "--".
        holder.codice.setText((bookingSegmentl.getFlightCode()!=null)? bookingSegmentl.getFlightCode():"--");
        Date date = Utils.getISO8601DataForString(bookingSegmentl.getDepartureDate());
        // The departure date is parsed from ISO 8601 text, formatted by Utils, and each dash is
        // replaced by a slash.
        String data = Utils.getStringForDate(date).replace("-", "/");
        holder.data.setText(data);
    }
}
