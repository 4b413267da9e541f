/*
 * Mirrors an edit field's text into a bound text element on every change. Nothing is stored before
 * updateElement binds an element.
 */
package com.ixdario.blq.adapter.utils;

import android.text.Editable;
import android.text.TextWatcher;

import com.ixdario.blq.adapter.model.AdapterDataTextEdit;

public class AdapterDataTextWatcher implements TextWatcher
{
    private AdapterDataTextEdit element;

    public void updateElement (AdapterDataTextEdit element)
        { this.element = element; }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole current text is copied, not just the range that changed.
        if (this.element != null)
            { this.element.getValue().setValue (s.toString()); }
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
