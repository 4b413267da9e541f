package com.ixdario.blq.adapter.data;

import androidx.lifecycle.MutableLiveData;

/**
 * Holds an observable number string for an edit row plus one isImage1 flag, which can still change
 * after construction through setIsImage1.
 */
public class TelepassEditValue {

    private final MutableLiveData<String> telepassNumero;
    private boolean isImage1;

    public MutableLiveData<String> getTelepassNumero() {
        return telepassNumero;
    }

    public boolean getIsImage1() {
        return this.isImage1;
    }

    public void setIsImage1(boolean val) {
        this.isImage1 = val;
    }

    public TelepassEditValue(MutableLiveData<String> telepassNumero) {
        this.telepassNumero = telepassNumero;
        // A new instance starts with isImage1 true until setIsImage1 changes it.
        this.isImage1 = true;
    }
}
