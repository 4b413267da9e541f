/*
 * Writes a spinner's selected item id into the bound model values. It can hold a generic Integer
 * element and a profile selector element at the same time, and each selection updates whichever of
 * the two are bound.
 */
package com.ixdario.blq.adapter.utils;

import android.view.View;
import android.widget.AdapterView;

import com.ixdario.blq.adapter.data.ProfileSelectorValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataProfileSelectorSpinner;

public class AdapterDataSpinnerListener implements AdapterView.OnItemSelectedListener
{
    private AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Integer>> element;
    private AdapterDataProfileSelectorSpinner profileElement;

    public void updateElement (AdapterDataGenericElementWithValue<AdapterDataGenericTextData<Integer>> element)
        { this.element = element; }

    public void updateElement (AdapterDataProfileSelectorSpinner profileElement)
        { this.profileElement = profileElement; }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // An item id of 0 is stored as null for this element; any other id is stored after a cast
        // to int, so id 3 becomes 3.
        if (this.element != null)
            if (id == 0)
                { this.element.getValue().setValue (null); }
             else
                { this.element.getValue().setValue ((int) id); }

        // The profile element keeps id 0 as 0. It sets its text data first and then posts the id
        // to its LiveData, which delivers it to observers on the main thread.
        if (this.profileElement != null) {
            AdapterDataGenericTextData<Integer> textData = ((ProfileSelectorValue) this.profileElement.getValue()).getTextData();
            textData.setValue(((int) id));

            ((ProfileSelectorValue) this.profileElement.getValue()).getLiveData().postValue(((int) id));
        }
    }

    /**
     * Losing the selection leaves both values unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
