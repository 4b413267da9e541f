/*
 * Pairs the agree and not-agree radio buttons with two listener instances built here, one
 * constructed with true and the other with false. Unlike the other holders that carry listeners,
 * this one creates its own listeners instead of receiving them from the adapter.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataPrivacyListener;

public class ViewHolderTextPrivacy extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final RadioButton radioButtonAgree, radioButtonNotAgree;
    public AdapterDataPrivacyListener adapterDataPrivacyListenerPositive, adapterDataPrivacyListenerNegative;

    public ViewHolderTextPrivacy(View view) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.text);
        radioButtonAgree = (RadioButton) mView.findViewById(R.id.radio_agree);
        radioButtonNotAgree = (RadioButton) mView.findViewById(R.id.radio_notAgree);

        adapterDataPrivacyListenerPositive = new AdapterDataPrivacyListener(true);
        adapterDataPrivacyListenerNegative = new AdapterDataPrivacyListener(false);

        // OnCheckedChangeListener also fires on programmatic setChecked calls, so setting either
        // button's state during bind reaches these listeners.
        radioButtonAgree.setOnCheckedChangeListener(adapterDataPrivacyListenerPositive);
        radioButtonNotAgree.setOnCheckedChangeListener(adapterDataPrivacyListenerNegative);
    }
}
