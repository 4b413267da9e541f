package com.ixdario.blq.adapter.model;

/**
 * The label, the optional hint and the current value of a form row. Only the value changes after
 * construction.
 */
public class AdapterDataGenericTextData<T> {

    private final String text;
    private final String hint;
    private T value;

    public AdapterDataGenericTextData(String text, T value) {
        this(text, null, value);
    }

    public AdapterDataGenericTextData(String text, String hint, T value) {
        this.text = text;
        this.hint = hint;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}
