/*
 * Holder for an order user block with a title, six detail TextViews and a button, each found once
 * by id. It repeats the seven text lookups of ViewHolderOrderUser.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderOrderUserButton extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView title;
    public final TextView detail1;
    public final TextView detail2;
    public final TextView detail3;
    public final TextView detail4;
    public final TextView detail5;
    public final TextView detail6;
    /**
     * The only field that ViewHolderOrderUser lacks; if the layout has no R.id.button, this stays
     * null and any click setup on it throws.
     */
    public final Button button;

    public ViewHolderOrderUserButton(View view){
        super(view);

        this.mView = view;
        this.title = view.findViewById(R.id.title);
        this.detail1 = view.findViewById(R.id.detail1);
        this.detail2 = view.findViewById(R.id.detail2);
        this.detail3 = view.findViewById(R.id.detail3);
        this.detail4 = view.findViewById(R.id.detail4);
        this.detail5 = view.findViewById(R.id.detail5);
        this.detail6 = view.findViewById(R.id.detail6);
        this.button = view.findViewById(R.id.button);
    }
}
