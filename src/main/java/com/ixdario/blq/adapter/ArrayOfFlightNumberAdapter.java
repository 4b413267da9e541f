/*
 * Lists FlightParameter rows labelled by airline and flight number and lets the user pick one,
 * reporting each pick through getPositionClicks. The selection is stored only as a flight number
 * string, so rows are marked checked by comparing getFlightNumber. A check change triggers a full
 * rebind, so only rows matching the stored number stay checked. A row tap toggles its radio
 * button, which drives the same listener.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.FlightParameter;
import com.ixdario.blq.adapter.holder.ViewHolderNationality;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ArrayOfFlightNumberAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FlightParameter> mValues;
    /**
     * Holds a flight number, not an item, so two rows with the same number but different airlines
     * both show as checked.
     */
    private String mSelected;

    private final PublishSubject<FlightParameter> onClickSubject = PublishSubject.create();

    public ArrayOfFlightNumberAdapter(List<FlightParameter> items,
                                      String selectedItem) {
        mValues = items;
        mSelected = selectedItem;
    }

    /**
     * Swaps the list reference without notifying; the string selection survives the swap and
     * checks any new row with the same number.
     */
    public void setNewValues(List<FlightParameter> items) {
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
        final FlightParameter item = mValues.get(position);

        final ViewHolderNationality mHolder = (ViewHolderNationality) holder;
        final int mPosition = position;

        mHolder.text.setText(item.getAirline() + " - " + item.getFlightNumber());

        // Built on each bind to capture this row's position; at click time it looks the item up in
        // the current mValues by that position.
        CompoundButton.OnCheckedChangeListener radioListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mSelected = mValues.get(mPosition).getFlightNumber();
                            // Rebinds every row, so the previously checked one is cleared.
                            notifyDataSetChanged();
                        }
                        onClickSubject.onNext(mValues.get(mPosition));
                    }
                };

        // Detached first so that restoring the check state below does not run the listener, which
        // would trigger another rebind and emission.
        mHolder.radioButton.setOnCheckedChangeListener(null);

        if (mSelected != null) {
            if (mSelected.equals(item.getFlightNumber())) {
                mHolder.radioButton.setChecked(true);
            } else {
                mHolder.radioButton.setChecked(false);
            }
        } else {
            mHolder.radioButton.setChecked(false);
        }

        mHolder.radioButton.setOnCheckedChangeListener(radioListener);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already checked row unchecks it, which publishes the item again but
                // leaves mSelected unchanged.
                mHolder.radioButton.setChecked(!mHolder.radioButton.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public Observable<FlightParameter> getPositionClicks() {
        return onClickSubject;
    }
}
