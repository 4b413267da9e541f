/*
 * Adds a typed value to an element, plus the form state kept beside it: a key naming the value, a
 * required flag, an error flag and an equalKey. Every constructor ends in the eight-argument one,
 * and each shorter form fills what it omits with null callbacks, false flags and a null equalKey.
 * Value, error flag and required flag can change after construction, while key and equalKey are
 * fixed.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataGenericElementWithValue<T> extends AdapterDataGenericElement {

    private T value;
    private String key;
    private boolean isRequired;
    /**
     * Starts false unless the full constructor passes true; afterwards only setHasError changes
     * it.
     */
    private boolean hasError;
    /**
     * Only stored and returned here; nothing in this class compares it with anything.
     */
    private String equalKey;

    /**
     * hasError comes before isRequired here, so callers must not swap these two adjacent booleans.
     */
    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> actionLongPress, String key, T value, boolean hasError, boolean isRequired, String equalKey) {
        super(type, action, actionLongPress);
        this.hasError = hasError;
        this.isRequired = isRequired;
        this.equalKey = equalKey;
        this.key = key;
        this.value = value;
    }

    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String key, T value, boolean hasError, boolean isRequired, String equalKey) {
        this(type, action, null, key, value, hasError, isRequired, equalKey);
    }

    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> actionLongPress, String key, T value) {
        this(type, action, actionLongPress, key, value, false, false, null);
    }

    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String key, T value) {
        this(type, action, key, value, false, false, null);
    }

    /**
     * Sets only isRequired; hasError still starts false.
     */
    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String key, T value, boolean isRequired) {
        this(type, action, key, value, false, isRequired, null);
    }

    public AdapterDataGenericElementWithValue(AdapterDataElementType type, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action, String key, T value, boolean isRequired, String equalKey) {
        this(type, action, key, value, false, isRequired, equalKey);
    }

    /**
     * These key-first forms also drop the click action, so they suit elements that only show or
     * hold data.
     */
    public AdapterDataGenericElementWithValue(AdapterDataElementType type, String key, T value, boolean isRequired, String equalKey) {
        this(type, null, key, value, isRequired, equalKey);
    }

    public AdapterDataGenericElementWithValue(AdapterDataElementType type, String key, T value, boolean isRequired) {
        this(type, null, key, value, isRequired, null);
    }

    /**
     * Example: AdapterDataDetailOrderRecapList comes through here and passes through three more
     * constructors, ending with a null action and long-press action, false error and required
     * flags, and a null equalKey.
     */
    public AdapterDataGenericElementWithValue(AdapterDataElementType type, String key, T value) {
        this(type, null, key, value);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean getHasError() {
        return hasError;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    public boolean getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(boolean isRequired) {
        this.isRequired = isRequired;
    }

    public String getKey() {
        return key;
    }

    public String getEqualKey() {
        return equalKey;
    }

}
