/*
 * Lists ArrayOfParameter rows by their description value for single selection, optionally in bold
 * for the first row, and reports picks through getPositionClicks. The selected parameter is kept
 * in mSelected and rows are matched by equal getCode values. A check change sets the selection,
 * rebinds all rows and publishes the row's item. Row taps toggle the radio button, so they go
 * through the same listener.
 */
package com.ixdario.blq.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.adapter.holder.ViewHolderNationality;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;

public class ArrayOfParameterAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<ArrayOfParameter> mValues;
    private ArrayOfParameter mSelected;
    /**
     * Boxed Boolean that onBindViewHolder unboxes, so it must not be null.
     */
    private Boolean mFirstBold;

    private final PublishSubject<ArrayOfParameter> onClickSubject = PublishSubject.create();

    public ArrayOfParameterAdapter(List<ArrayOfParameter> items,
                                   ArrayOfParameter selectedItem, Boolean firstBold) {
        mValues = items;
        mSelected = selectedItem;
        mFirstBold = firstBold;
    }

    /**
     * Swaps the list without notifying; mSelected is kept, so a new row with the same code comes
     * up checked.
     */
    public void setNewValues(List<ArrayOfParameter> items) {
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
        final ArrayOfParameter item = mValues.get(position);

        final ViewHolderNationality mHolder = (ViewHolderNationality) holder;
        final int mPosition = position;

        mHolder.text.setText(item.getDescriptionValue());

        CompoundButton.OnCheckedChangeListener radioListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            mSelected = mValues.get(mPosition);
                            // Rebinds every row, so the previously checked one is cleared.
                            notifyDataSetChanged();
                        }
                        onClickSubject.onNext(mValues.get(mPosition));
                    }
                };

        // Cleared before the check state is restored, so the old listener on a recycled holder
        // does not fire and rebind and emit for the wrong row.
        mHolder.radioButton.setOnCheckedChangeListener(null);

        if (mSelected != null) {
            // Rows match by code, not by identity, so a selection passed in from another list
            // still checks the row that has the same code.
            if (mSelected.getCode().equals(item.getCode())) {
                mHolder.radioButton.setChecked(true);
            } else {
                mHolder.radioButton.setChecked(false);
            }
        } else {
            mHolder.radioButton.setChecked(false);
        }

        // Both branches set the typeface because holders are recycled: a view that showed the bold
        // first row must be reset to normal when it is rebound to another position.
        if (mFirstBold && position == 0) {
            mHolder.text.setTypeface(mHolder.text.getTypeface(), Typeface.BOLD);
        } else {
            mHolder.text.setTypeface(null, Typeface.NORMAL);
        }

        mHolder.radioButton.setOnCheckedChangeListener(radioListener);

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

    public Observable<ArrayOfParameter> getPositionClicks() {
        return onClickSubject;
    }
}
