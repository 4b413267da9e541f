/*
 * Caches a text view, two detail text views and a separator for a row, plus two extra views found
 * under their own ids. Both extra views are typed as plain View, so using TextView methods on the
 * text one needs a cast.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTextTwoDetail extends RecyclerView.ViewHolder {

    public final View mView, separator, telepassText, telepassIcon;
    public final TextView text, detail, detail1;

    public ViewHolderTextTwoDetail(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        detail = (TextView) mView.findViewById(R.id.detail);
        detail1 = (TextView) mView.findViewById(R.id.detail1);
        separator = mView.findViewById(R.id.separator);
        telepassText = mView.findViewById(R.id.telepass_text);
        telepassIcon = mView.findViewById(R.id.telepass_icon);
    }
}
