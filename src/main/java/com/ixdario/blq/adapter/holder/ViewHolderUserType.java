/*
 * Caches two LinearLayout blocks, layout_privato and layout_azienda, and their icons icon_privato
 * and icon_azienda, all found once at construction. No listener is set here, so tapping either
 * block does nothing until a caller attaches one to the layouts.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderUserType extends RecyclerView.ViewHolder {

    public final View mView;
    public final LinearLayout layout_privato, layout_azienda;
    public final ImageView icon_privato, icon_azienda;

    public ViewHolderUserType(View view) {
        super(view);
        this.mView = view;
        layout_privato = (LinearLayout) mView.findViewById(R.id.layout_privato);
        layout_azienda = (LinearLayout) mView.findViewById(R.id.layout_azienda);
        icon_privato = (ImageView) mView.findViewById(R.id.icon_privato);
        icon_azienda = (ImageView) mView.findViewById(R.id.icon_azienda);
    }
}
