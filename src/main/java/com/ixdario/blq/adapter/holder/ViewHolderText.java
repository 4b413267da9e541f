/*
 * Caches the text view, the image view and the LinearLayout container of a text row, each found
 * once from the inflated layout.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderText extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final ImageView imageView;
    public final LinearLayout rowContainer;

    public ViewHolderText(View view) {
        super(view);
        this.mView = view;
        // rowContainer is cast to LinearLayout, so the layout must use that widget for this id or
        // construction fails on the cast.
        rowContainer = (LinearLayout) mView.findViewById(R.id.row_container);
        text = (TextView) mView.findViewById(R.id.text);
        imageView = (ImageView) mView.findViewById(R.id.imageView);
    }
}
