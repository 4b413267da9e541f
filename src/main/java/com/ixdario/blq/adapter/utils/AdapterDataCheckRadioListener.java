/*
 * Click handler that changes a Boolean value held by a bound check or radio element. The element
 * is bound through updateElement, and clicks before any binding do nothing.
 */
package com.ixdario.blq.adapter.utils;

import android.view.View;

import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextCheck;
import com.ixdario.blq.adapter.model.AdapterDataTextRadio;

public class AdapterDataCheckRadioListener implements View.OnClickListener
{
    private AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> element;

    /**
     * Only check and radio elements are stored; any other element, including null, leaves the
     * previous binding in place.
     */
    public void updateElement (AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Boolean>> element) {
        if (element instanceof AdapterDataTextCheck)
            { this.element = element; }

        if (element instanceof AdapterDataTextRadio)
            { this.element = element; }
    }

    @Override
    public void onClick(View v) {
        // A click can only switch a radio on, so clicking a radio that is already true does
        // nothing; any other bound element has its value flipped.
        if (this.element != null)
            if (this.element instanceof AdapterDataTextRadio) {
                if (!this.element.getValue().getValue())
                    { this.element.getValue().setValue (true); }
            } else {
                this.element.getValue().setValue(!this.element.getValue().getValue());
            }
    }
}
