/*
 * Keeps references to a QR code row's image view and its expand view, each looked up once from the
 * inflated layout.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderQRCode extends RecyclerView.ViewHolder {

    public final View mView;
    public final View expand;
    public final ImageView imageView;

    public ViewHolderQRCode(View view) {
        super(view);
        this.mView = view;
        // expand is kept as a plain View, so any widget type under that id fits without a cast.
        expand = mView.findViewById(R.id.expand);
        imageView = (ImageView) mView.findViewById(R.id.imageView);
    }
}
