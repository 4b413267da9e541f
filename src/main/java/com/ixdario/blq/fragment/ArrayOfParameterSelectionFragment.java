/*
 * Shows a list of ArrayOfParameter entries in a RecyclerView and hands the entry the user taps
 * back to the fragment that opened it. newInstance packs the list, key, preselected entry and bold
 * flag into the arguments bundle, and onCreate copies them into fields. onCreateView gives those
 * fields to ArrayOfParameterAdapter and subscribes to its click stream. Each click calls setValue,
 * which sends the key and the entry's code to the target fragment's onActivityResult with result
 * code 1, then pops the back stack, so a target fragment must be set before this fragment is
 * shown.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.adapter.ArrayOfParameterAdapter;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Un frammento che mostra una lista di parametri selezionabili
 */
public class ArrayOfParameterSelectionFragment extends GenericFragment {
  /**
   * newInstance writes and onCreate reads with these same constants, so renaming a key on one side
   * alone loses that value.
   */
  private static final String ARG_ARRAYLIST_ELEMENT = "arraylist_element";
  private static final String ARG_ARRAYLIST_SELECTED = "arraylist_selected";
  private static final String ARG_ARRAYLIST_BOLD = "arraylist_bold";
  private static final String ARG_KEY = "key";

  /**
   * Stays null when the fragment was created without arguments.
   */
  protected List<ArrayOfParameter> mListAdapter;
  /**
   * Entry the adapter marks as preselected; null when the caller passed none.
   */
  protected ArrayOfParameter mSelected;
  protected Boolean mFirstBold;
  /**
   * Returned unchanged under the "key" extra of the result intent.
   */
  private String mKey;

  protected ArrayOfParameterAdapter adapter;

  public ArrayOfParameterSelectionFragment() {
    // Costruttore fragment vuoto
  }

  /**
   * The list goes in with putSerializable and the selected entry with putParcelable, so
   * ArrayOfParameter must work with both kinds of storage.
   */
  public static ArrayOfParameterSelectionFragment newInstance(ArrayList<ArrayOfParameter> list, String key, ArrayOfParameter selected, Boolean firstBold) {
    ArrayOfParameterSelectionFragment fragment = new ArrayOfParameterSelectionFragment();
    Bundle args = new Bundle();
    args.putSerializable(ARG_ARRAYLIST_ELEMENT, list);
    args.putParcelable(ARG_ARRAYLIST_SELECTED, selected);
    args.putString(ARG_KEY, key);
    args.putBoolean(ARG_ARRAYLIST_BOLD, firstBold);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Same as the full factory with first-item bold set to false.
   */
  public static ArrayOfParameterSelectionFragment newInstance(ArrayList<ArrayOfParameter> list, String key, ArrayOfParameter selected) {
    return newInstance(list, key, selected, false);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments all four fields stay null, and those nulls reach the adapter in
    // onCreateView.
    if (getArguments() != null) {
      mListAdapter = (ArrayList<ArrayOfParameter>) getArguments().getSerializable(ARG_ARRAYLIST_ELEMENT);
      mSelected = getArguments().getParcelable(ARG_ARRAYLIST_SELECTED);
      mFirstBold = getArguments().getBoolean(ARG_ARRAYLIST_BOLD);
      mKey = getArguments().getString(ARG_KEY);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate del layout
    rootView = inflater.inflate(R.layout.fragment_nationality_list, container, false);
    // Set del contentitore
    RecyclerView list = rootView.findViewById(R.id.list);
    // Uses the fields filled in onCreate, which the fragment lifecycle runs before onCreateView.
    adapter = new ArrayOfParameterAdapter(mListAdapter, mSelected, mFirstBold);
    list.setAdapter(adapter);

    // Each item the adapter emits on a click is forwarded to setValue.
    adapter.getPositionClicks().subscribe(new Consumer<ArrayOfParameter>() {
      @Override
      public void accept(ArrayOfParameter s) throws Exception {
        setValue(s);
      }
    });

    // Ritorna la vista corrente
    return rootView;
  }

  /**
   * Metodo che restituisce al fragment chiamante il codice del parametro selezionato.
   */
  private void setValue(ArrayOfParameter selected) {
    // Creazione intent
    Intent intent = new Intent(context, ArrayOfParameterSelectionFragment.class);
    // Only the key and the entry's code travel back, not the ArrayOfParameter object itself.
    intent.putExtra("key", mKey);
    intent.putExtra("code", selected.getCode());
    // Invio del risultato al fragment chiamante
    getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);
    // Popping the back stack after the result is delivered closes the picker and returns to the
    // caller.
    getActivity().getSupportFragmentManager().popBackStack();
  }
}
