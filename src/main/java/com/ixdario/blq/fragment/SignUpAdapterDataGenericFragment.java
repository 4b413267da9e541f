/*
 * Keeps two alternative sign-up forms, a private-user list and a company list, behind one shared
 * adapter, and swaps which list the adapter shows when the user type changes. onCreateView builds
 * the view once, starts the adapter on the private list, and sends each tapped row's action to
 * this fragment as the handler. It then calls populateData, which subclasses override to fill the
 * lists. Key lookups and validation always target whichever list the adapter currently holds.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.adapter.AdapterDataGenericElementAdapter;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SignUpAdapterDataGenericFragment extends AdapterDataGenericNationalityCountryFragment {
    /**
     * Row lists for the company and private forms; created empty in onCreateView and filled by
     * subclasses in populateData.
     */
    protected List<AdapterDataGenericElement> mListAzienda;
    protected List<AdapterDataGenericElement> mListPrivato;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }

    /**
     * Linear scan that returns the first keyed row whose key equals key, or null if there is none;
     * rows without a key are skipped.
     */
    protected AdapterDataGenericElementWithValue findElementWithKey(List<AdapterDataGenericElement> list, String key) {
        for (AdapterDataGenericElement element : list) {
            if (element instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue e = (AdapterDataGenericElementWithValue) element;
                if (e.getKey().equals(key))
                    return e;
            }
        }
        return null;
    }

    /**
     * Position 1 selects the private list and any other value selects the company list. The swap
     * only happens when the other list is showing. Example: position 1 while the company list is
     * shown switches to the private list; position 1 again leaves it alone.
     */
    public void changedUserType(Integer position) {

        if (position == 1) {
            if (adapter.getValues().equals(mListAzienda)) {
                adapter.setNewValues(mListPrivato);
            }
        } else {
            if (adapter.getValues().equals(mListPrivato)) {
                adapter.setNewValues(mListAzienda);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * The list is chosen by comparing the adapter's values with the private list; in every other
     * case the company list is searched.
     */
    @Override
    protected AdapterDataGenericElementWithValue findElementWithKeyForCurrentList(String key) {
        if (adapter.getValues().equals(mListPrivato))
            return findElementWithKey(mListPrivato, key);
        return findElementWithKey(mListAzienda, key);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view and lists are built only on the first call; later calls reuse rootView, so
        // populateData does not add the rows a second time.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_signup, container, false);


            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
            mListPrivato = new ArrayList<>();
            mListAzienda = new ArrayList<>();

            adapter = new AdapterDataGenericElementAdapter(mListPrivato);
            recyclerView.setAdapter(adapter);

            // Captured so the click consumer can pass the fragment itself as the action handler.
            final SignUpAdapterDataGenericFragment fragment = this;
            adapter.getPositionClicks().subscribe(new Consumer<AdapterDataGenericElement>() {
                @Override
                public void accept(AdapterDataGenericElement element) throws Exception {
                    // Taps on rows without an action are ignored.
                    if (element.hasAction())
                        element.getAction().call(fragment, element);
                }
            });

            populateData();
        }
        return rootView;
    }

    /**
     * Validates only the form that is currently visible.
     */
    protected boolean checkData() {
        return checkData(adapter.getValues().equals(mListPrivato) ? mListPrivato : mListAzienda);
    }

    /**
     * Empty hook; subclasses add rows to both lists here.
     */
    protected void populateData() {

    }
}
