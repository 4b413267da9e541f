/*
 * Shows a list of ArrayOfParameter items with one of them marked as selected; both are passed
 * through the arguments bundle. Clicking an item hands it back to the target fragment's
 * onActivityResult, using the target request code, result code 1 and the extra "item", and then
 * goes back through the activity.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.adapter.ItemAdapter;

import java.util.ArrayList;

public class ListFragment extends GenericFragment implements ItemAdapter.OnItemClickListener {
	private static final String ARG_ITEMS = "items";
	private static final String ARG_ITEM_SELECTED = "itemSelected";

	private ArrayList<ArrayOfParameter> mItems;
	private ArrayOfParameter mItemSelected;
	ItemAdapter.OnItemClickListener itemClickListener;

	/**
	 * Arguments survive fragment recreation; onCreate reads them back.
	 */
	public static ListFragment newInstance(ArrayList<ArrayOfParameter> items, ArrayOfParameter selected) {
		ListFragment fragment = new ListFragment();
		Bundle args = new Bundle();

		args.putParcelableArrayList(ARG_ITEMS, items);
		args.putParcelable(ARG_ITEM_SELECTED, selected);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mItems = getArguments().getParcelableArrayList(ARG_ITEMS);
			mItemSelected = getArguments().getParcelable(ARG_ITEM_SELECTED);
		}

		itemClickListener = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		rootView = inflater.inflate(R.layout.fragment_list, container, false);

		RecyclerView parent = rootView.findViewById(R.id.list);
		parent.setAdapter(new ItemAdapter(mItems, mItemSelected, itemClickListener));

		return rootView;
	}

	@Override
	public void onItemClicked(ArrayOfParameter item) {
		// The intent only carries the chosen item as a result and is never used to start a
		// component.
		Intent i = new Intent(context, ListFragment.class);
		i.putExtra("item", (Parcelable) item);

		// The caller must have set a target fragment, or this call fails.
		getTargetFragment().onActivityResult(getTargetRequestCode(), 1, i);

		getActivity().onBackPressed();
	}
}
