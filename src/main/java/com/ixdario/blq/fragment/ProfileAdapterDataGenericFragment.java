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

/**
 * Base for profile forms that keep two alternative field lists, private (mListPrivato) and company
 * (mListAzienda), behind one RecyclerView adapter that shows one list at a time. Subclasses fill
 * both lists in populateData. changedUserType swaps the list shown, and key lookup and checkData
 * always work on the list that is currently bound. Clicking an element that has an action runs
 * that action with this fragment.
 */
public class ProfileAdapterDataGenericFragment extends AdapterDataGenericNationalityCountryFragment {

    protected List<AdapterDataGenericElement> mListAzienda;
    protected List<AdapterDataGenericElement> mListPrivato;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected AdapterDataGenericElementWithValue findElementWithKey(List<AdapterDataGenericElement> elements, String key) {
        // Returns the first value-bearing element whose key equals the given key; elements without
        // a value are skipped, and null means no match.
        for(AdapterDataGenericElement element:elements){
            if(element instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue ele = (AdapterDataGenericElementWithValue) element;
                if (ele.getKey().equals(key))
                    return ele;
            }
        }
        return null;
    }

    @Override
    public void changedUserType(Integer type){
        // Type 0 selects the private list and any other value the company list; the swap and
        // refresh happen only when the other list is shown, so repeating the same type does
        // nothing.
        if(type.intValue() == 0){ // Cambia il gruppo
            if(adapter.getValues().equals(mListAzienda)) {
                adapter.setNewValues(mListPrivato);
                adapter.notifyDataSetChanged();
            }
        }else{
            if(adapter.getValues().equals(mListPrivato)){
                adapter.setNewValues(mListAzienda);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected AdapterDataGenericElementWithValue findElementWithKeyForCurrentList(String key) {
        // The bound list is identified by comparing with mListPrivato; anything else is treated as
        // the company list.
        if(adapter.getValues().equals(mListPrivato))
            return findElementWithKey(mListPrivato, key);
        else
            return findElementWithKey(mListAzienda, key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
        rootView = inflater.inflate(R.layout.fragment_signup, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        mListPrivato = new ArrayList<>();
        mListAzienda = new ArrayList<>();
        // The private list is shown first.
        adapter = new AdapterDataGenericElementAdapter(mListPrivato);
        recyclerView.setAdapter(adapter);
        ProfileAdapterDataGenericFragment ctx = this;
        // The click subscription is made once per inflated view, and an element without an action
        // ignores the click.
        adapter.getPositionClicks().subscribe(new Consumer<AdapterDataGenericElement>() {
            @Override
            public void accept(AdapterDataGenericElement model) throws Exception {
                if(model.hasAction()){
                    model.getAction().call(ctx, model);
                }
            }
        });
        populateData();
        }else{
            // The root view is reused here, so the lists are rebuilt empty and refilled by
            // populateData.
            mListPrivato = new ArrayList<>();
            mListAzienda = new ArrayList<>();
            populateData();
        }
        
        return rootView;
    }

    protected boolean checkData(){
        return checkData(adapter.getValues().equals(mListPrivato)?mListPrivato:mListAzienda);
    }

    /**
     * Empty hook; subclasses add their elements to both lists.
     */
    protected void populateData() {}
    
}
