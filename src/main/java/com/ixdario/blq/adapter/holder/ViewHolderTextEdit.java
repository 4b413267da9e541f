/*
 * Caches the title and EditText of an input row, and attaches the adapter's text watcher to the
 * EditText once, at construction.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.utils.AdapterDataTextWatcher;

public class ViewHolderTextEdit extends RecyclerView.ViewHolder {

    public final View mView;
    public final TextView text;
    public final EditText editText;
    public AdapterDataTextWatcher adapterDataTextWatcher;

    public ViewHolderTextEdit(View view, AdapterDataTextWatcher adapterDataTextWatcher) {
        super(view);
        this.mView = view;
        text = (TextView) mView.findViewById(R.id.title);
        editText = (EditText) mView.findViewById(R.id.editText);
        this.adapterDataTextWatcher = adapterDataTextWatcher;
        // addTextChangedListener adds rather than replaces, so each further call on the same
        // EditText would stack another watcher; here it runs only once per holder.
        editText.addTextChangedListener(adapterDataTextWatcher);
    }
}
