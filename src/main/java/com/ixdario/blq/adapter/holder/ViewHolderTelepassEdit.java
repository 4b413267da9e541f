/*
 * Holds the views of an editable number row and acts as its own LifecycleOwner, so LiveData can be
 * observed with the holder as owner. observer copies each new value into the EditText. A LiveData
 * observed with this owner delivers values only once lifecycleRegistry reaches STARTED, and
 * nothing in this class advances it from its initial state.
 */
package com.ixdario.blq.adapter.holder;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderTelepassEdit extends RecyclerView.ViewHolder implements LifecycleOwner {

    public final View mView, telepassOptionalView;
    public final EditText numero_telepass;
    public final TextView numero_telepass_text, fotoTelepass1Text, fotoTelepass2Text;
    public final View fotoTelepass1, fotoTelepass2;
    /**
     * Left unset here; this class attaches no watcher to the EditText itself.
     */
    public TextWatcher textWatcher;
    public final Observer<String> observer = new Observer<String>() {
        @Override
        public void onChanged(String value) {
            if (value != null) {
                // Writing only when the text differs keeps the cursor where it is. It also stops
                // any attached TextWatcher from firing again for the same value, which could
                // otherwise feed the change straight back.
                if (!numero_telepass.getText().toString().equals(value)) {
                    numero_telepass.setText(value);
                }
            } else {
                // A null value clears the field, so the row never shows text left over from a
                // previously bound item.
                numero_telepass.setText("");
            }
        }
    };

    /**
     * Created with this holder as its owner; it starts in the INITIALIZED state.
     */
    public final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    public ViewHolderTelepassEdit(View view) {
        super(view);
        this.mView = view;
        numero_telepass_text = (TextView) mView.findViewById(R.id.numero_telepass_text);
        numero_telepass = (EditText) mView.findViewById(R.id.numero_telepass);
        telepassOptionalView = mView.findViewById(R.id.telepassOptionalView);
        fotoTelepass1 = mView.findViewById(R.id.foto_telepass_1);
        fotoTelepass2 = mView.findViewById(R.id.foto_telepass_2);
        fotoTelepass1Text = (TextView) mView.findViewById(R.id.foto_telepass_1_text);
        fotoTelepass2Text = (TextView) mView.findViewById(R.id.foto_telepass_2_text);
    }
}
