/*
 * Holder for a row with a large and a small image, a name text and an inner LinearLayout, each
 * found once by id when the holder is built.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderImage extends RecyclerView.ViewHolder {

    public final View mView;
    public final ImageView image;
    public final ImageView smallImage;
    public final TextView name;
    /**
     * Typed as LinearLayout, so binding code can add child views to it or change its layout
     * without a cast.
     */
    public final LinearLayout innerView;

    public ViewHolderImage(View view){
        super(view);

        this.mView = view;
        this.image = view.findViewById(R.id.image);
        this.smallImage = view.findViewById(R.id.small_image);
        this.name = view.findViewById(R.id.name);
        this.innerView = view.findViewById(R.id.innerView);
    }
}
