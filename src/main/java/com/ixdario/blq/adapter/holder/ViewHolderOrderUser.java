/*
 * Holder for an order user block with a title and six detail TextViews, each resolved once by id.
 * ViewHolderOrderUserButton repeats these same seven lookups and adds a button, so both layouts
 * need matching ids for the shared text fields.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderOrderUser extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detail3;
    public final TextView detail4;
    public final TextView detail5;
    public final TextView detail6;

    public ViewHolderOrderUser(View view){
        super(view);

        this.mView = view;
        this.title = view.findViewById(R.id.title);
        this.detail1 = view.findViewById(R.id.detail1);
        this.detail2 = view.findViewById(R.id.detail2);
        this.detail3 = view.findViewById(R.id.detail3);
        this.detail4 = view.findViewById(R.id.detail4);
        this.detail5 = view.findViewById(R.id.detail5);
        this.detail6 = view.findViewById(R.id.detail6);
    }
}
