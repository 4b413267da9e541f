package com.ixdario.blq.adapter.model;

import android.view.View;

/**
 * Adapter data text center
 */
public class AdapterDataTextCenter extends AdapterDataText {
    /**
     * Click listener
     */
    private final View.OnClickListener clickListener;

    /**
     * Creates an object
     *
     * @param text          Text
     * @param clickListener Click listener
     */
    public AdapterDataTextCenter(String text, View.OnClickListener clickListener) {
        // Always disabled with no detail. The listener is kept in this class and is not passed to
        // the parent.
        super(AdapterDataElementType.TEXT_CENTER_BOLD, text, false, null);
        this.clickListener = clickListener;
    }

    /**
     * Gets the click listener
     *
     * @return click listener
     */
    public View.OnClickListener getClickListener() {
        return clickListener;
    }
}
