/*
 * Copies a switch's checked state directly into a bound switch element's Boolean value. Until
 * updateElement binds an element, changes are ignored.
 */
package com.ixdario.blq.adapter.utils;

import android.widget.CompoundButton;

import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;

public class AdapterDataSwitchListener implements CompoundButton.OnCheckedChangeListener {
    private AdapterDataTextSwitch element;

    public void updateElement (AdapterDataTextSwitch element)
        { this.element = element;        }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        if (this.element != null)
            { this.element.getValue().setValue (b); }
    }
}
