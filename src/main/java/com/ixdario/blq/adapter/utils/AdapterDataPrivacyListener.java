/*
 * Copies a checkbox or switch state into a privacy element's Boolean value, inverted when the
 * listener was built with isPositive false. Changes are ignored until updateElement binds an
 * element.
 */
package com.ixdario.blq.adapter.utils;

import android.widget.CompoundButton;

import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;

public class AdapterDataPrivacyListener  implements CompoundButton.OnCheckedChangeListener {

    private boolean isPositive;
    private AdapterDataTextPrivacy element;

    /**
     * The argument is unboxed, so passing null throws a NullPointerException.
     */
    public AdapterDataPrivacyListener(Boolean isPositive){
        this.isPositive = isPositive;
    }

    public void updateElement (AdapterDataTextPrivacy element)
        { this.element = element; }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (this.element != null) {

            if (isPositive) {
                this.element.getValue().setValue(b);
            }else{
                // With isPositive false, checking the button stores false and unchecking it stores
                // true.
                this.element.getValue().setValue(!b);
            }
        }
    }
}
