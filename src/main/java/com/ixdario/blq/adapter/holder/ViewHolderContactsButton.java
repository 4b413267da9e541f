/*
 * Holder for a row with three buttons, for newsletter and two social links, each found once by id
 * when the holder is built. If the inflated layout lacks one of these ids, findViewById returns
 * null and that field stays null.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderContactsButton extends RecyclerView.ViewHolder {

    public final View mView;
    public final Button buttonNewsletter;
    public final Button buttonFacebook;
    public final Button buttonTwitter;

    public ViewHolderContactsButton(View view){
        super(view);

        this.mView = view;
        this.buttonNewsletter = view.findViewById(R.id.button_newsletter);
        this.buttonFacebook = view.findViewById(R.id.button_facebook);
        this.buttonTwitter = view.findViewById(R.id.button_twitter);
    }
}
