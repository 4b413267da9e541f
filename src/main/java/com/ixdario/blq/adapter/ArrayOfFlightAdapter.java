/*
 * Shows a list of FlightDetail rows in the nationality_row layout, each labelled by getFromTo, and
 * reports row selections through an RxJava stream. The selected flight is kept in mSelected and
 * matched to rows by equal getFlightParameters values. Tapping a row toggles its radio button, and
 * the button's change listener records a checked item and publishes the row's item to subscribers
 * of getPositionClicks.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.FlightDetail;
import com.ixdario.blq.adapter.holder.ViewHolderNationality;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ArrayOfFlightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FlightDetail> mValues;
    private FlightDetail mSelected;

    /**
     * PublishSubject passes each clicked item only to observers subscribed at that moment; clicks
     * made before a subscription are not replayed.
     */
    private final PublishSubject<FlightDetail> onClickSubject = PublishSubject.create();

    public ArrayOfFlightAdapter(List<FlightDetail> items,
                                FlightDetail selectedItem) {
        mValues = items;
        mSelected = selectedItem;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller has to trigger a
     * refresh for the rows to change.
     */
    public void setNewValues(List<FlightDetail> items) {
        mValues = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        mContext = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // inflate Nationality Row
        View contactCell = layoutInflater.inflate(R.layout.nationality_row,
                parent, false);
        // set Nationality item with content
        ViewHolderNationality view = new ViewHolderNationality(contactCell);
        return view;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                 int position) {
        final FlightDetail item = mValues.get(position);

        final ViewHolderNationality mHolder = (ViewHolderNationality) holder;
        final int mPosition = position;

        mHolder.text.setText(item.getFromTo());

        // The listener is removed before setChecked so that restoring the state of a recycled
        // holder does not fire the previous row's listener and publish a click.
        mHolder.radioButton.setOnCheckedChangeListener(null);
        if (mSelected != null) {
            if (mSelected.getFlightParameters().equals(item.getFlightParameters())) {
                mHolder.radioButton.setChecked(true);
            } else {
                mHolder.radioButton.setChecked(false);
            }
        } else {
            mHolder.radioButton.setChecked(false);
        }

        // The radio button is hidden, so in this adapter it is toggled through the row click
        // listener set below.
        mHolder.radioButton.setVisibility(View.INVISIBLE);
        mHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mSelected = mValues.get(mPosition);
                }
                // Publishes on every change, so a second tap that unchecks a row also emits that
                // row's item while mSelected stays on it.
                onClickSubject.onNext(mValues.get(mPosition));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.radioButton.setChecked(!mHolder.radioButton.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public Observable<FlightDetail> getPositionClicks() {
        return onClickSubject;
    }
}
