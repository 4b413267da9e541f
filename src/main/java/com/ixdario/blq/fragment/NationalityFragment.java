/*
 * Lists selectable parameters, such as countries or states, and writes the picked code into the
 * user profile being edited before returning to the previous screen. The list, the current
 * selection and a type value come in through the arguments; onCreate restores them and
 * onCreateView hands them to the adapter. A tap arrives through the adapter's click stream and
 * goes to setNationality, which picks the profile field by the type and saves the profile back
 * into the shared edit singleton.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.adapter.ArrayOfParameterAdapter;
import com.ixdario.blq.adapter.model.AdapterDataTextToListType;
import com.ixdario.blq.adapter.support.EditUserSignleton;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection screen whose list type decides which user profile field a pick updates.
 */
public class NationalityFragment extends GenericFragment {

    private static final String ARG_TTL_TYPE = "ttl_type";
    private static final String ARG_ARRAYLIST_ELEMENT = "arraylist_element";
    private static final String ARG_ARRAYLIST_SELECTED = "arraylist_selected";

    /**
     * Chooses the field written on selection: passport country, state code, or nationality for any
     * other type.
     */
    AdapterDataTextToListType ttlType;

    protected List<ArrayOfParameter> mListAdapter;
    protected ArrayOfParameter mSelected;
    protected ArrayOfParameterAdapter adapter;


    /**
     * The type is stored as its enum ordinal, so onCreate decodes it by position in values() and
     * relies on the enum order staying the same.
     */
    public static NationalityFragment newInstance(AdapterDataTextToListType ttlType, ArrayList<ArrayOfParameter> element, ArrayOfParameter selected) {
        NationalityFragment fragment = new NationalityFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TTL_TYPE, ttlType.ordinal());
        args.putSerializable(ARG_ARRAYLIST_ELEMENT, element);
        args.putParcelable(ARG_ARRAYLIST_SELECTED, selected);
        fragment.setArguments(args);
        return fragment;
    }

    public NationalityFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            ttlType = AdapterDataTextToListType.values()[getArguments().getInt(ARG_TTL_TYPE)];
            // Unchecked cast: the list is put in as a serialized ArrayList by newInstance, so the
            // same type is read back here.
            mListAdapter = (ArrayList<ArrayOfParameter>) getArguments().getSerializable(ARG_ARRAYLIST_ELEMENT);
            mSelected = getArguments().getParcelable(ARG_ARRAYLIST_SELECTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nationality_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        adapter = new ArrayOfParameterAdapter(mListAdapter, mSelected, false);
        recyclerView.setAdapter(adapter);

        // Each item tap pushed by the adapter's stream is handed straight to setNationality.
        adapter.getPositionClicks().subscribe(new Consumer<ArrayOfParameter>() {
            @Override
            public void accept(ArrayOfParameter item) throws Exception {
                setNationality(item);
            }
        });

        return rootView;
    }

    private void setNationality(ArrayOfParameter selected) {
        // Works on the profile held by the shared edit singleton and stores it back, so the
        // editing screen sees the change after goBack.
        UserInfo newInfo = EditUserSignleton.getInstance().getCurrentUserInfo();
        // Passport and state types have their own fields; every other type, including a
        // nationality list, sets the nationality country code.
        if(ttlType == AdapterDataTextToListType.PASSPORT_NATIONALITY){
            newInfo.setPassportCountryIso3(selected.getCode());
        } else if(ttlType == AdapterDataTextToListType.STATES){
            newInfo.setStateCode(selected.getCode());
        } else {
            newInfo.setNationalityCountryIso3(selected.getCode());
        }
        EditUserSignleton.getInstance().setUserInfo(newInfo);
        goBack();
    }

}
