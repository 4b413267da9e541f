package com.ixdario.blq.adapter.data;

import androidx.lifecycle.MutableLiveData;

import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;

/**
 * Couples an Integer text entry with a MutableLiveData<Integer> for a selector row, both fixed at
 * construction.
 */
public class ProfileSelectorValue {

    private final AdapterDataGenericTextData<Integer> textData;
    /**
     * The constructor stores this reference without copying it, so a value set here is seen by
     * anyone else holding the same LiveData.
     */
    private final MutableLiveData<Integer> liveData;

    public ProfileSelectorValue(AdapterDataGenericTextData<Integer> textData, MutableLiveData<Integer> liveData) {
        this.textData = textData;
        this.liveData = liveData;
    }

    public AdapterDataGenericTextData<Integer> getTextData() {
        return textData;
    }

    public MutableLiveData<Integer> getLiveData() {
        return liveData;
    }
}
