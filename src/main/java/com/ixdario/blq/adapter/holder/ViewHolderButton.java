/*
 * Holder for a single-button row; R.id.button is found once here, so each bind reuses the
 * reference instead of searching the layout again.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderButton extends RecyclerView.ViewHolder {

    public final View mView;
    public final Button button;

    public ViewHolderButton(View view){
        super(view);

        this.mView = view;
        this.button = view.findViewById(R.id.button);
    }
}
