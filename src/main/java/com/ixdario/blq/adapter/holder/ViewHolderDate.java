/*
 * Holder for a row with a title and a date TextView, both looked up once from the inflated view
 * and kept in final fields.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderDate extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title;
    public final TextView date;

    public ViewHolderDate(View view){
        super(view);

        this.mView = view;
        this.title = view.findViewById(R.id.title);
        this.date = view.findViewById(R.id.date);
    }
}
