package com.ixdario.blq.components;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A click listener that passes each click to every registered listener, in registration order,
 * since a view holds only one OnClickListener.
 */
public class CompositeListener implements View.OnClickListener {

    private final List<View.OnClickListener> listeners = new ArrayList<>();

    public void registerListener(View.OnClickListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onClick(View view) {
        for (View.OnClickListener listener : listeners) {
            listener.onClick(view);
        }
    }
}
