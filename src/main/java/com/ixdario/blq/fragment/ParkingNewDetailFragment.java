/*
 * Shows the details of one parking lot that arrives as a Parcelable argument. newInstance stores
 * the lot in the fragment's arguments, onCreate reads it back into mParking, and onCreateView
 * fills the layout from it once. Each optional field shows its row only when it holds non-blank
 * text. The color strip and the icon come from the lot, and the button goes back.
 */
package com.ixdario.blq.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.squareup.picasso.Picasso;

public class ParkingNewDetailFragment extends GenericFragment {
    /**
     * Bundle key shared by newInstance and onCreate; both must use the same key, or mParking stays
     * null.
     */
    private static final String ARG_PARKING = "parking";
    private Parking mParking;
    public ParkingNewDetailFragment() {
        super();
        setHiddenOptionsMenu(true);
    }

    /**
     * The framework keeps fragment arguments when it recreates the fragment, so passing the
     * Parking this way lets onCreate restore it without a constructor argument.
     */
    public static ParkingNewDetailFragment newInstance(Parking result) {
        ParkingNewDetailFragment fragment = new ParkingNewDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARKING, result);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParking = getArguments().getParcelable(ARG_PARKING);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Analytics are logged on every call, even when the cached view below is reused.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - Mappa", null);
        mFirebaseAnalytics.logEvent("Parcheggi_mappa_view", null);
        // rootView is an inherited field kept between calls, so a second call returns the existing
        // view without rebuilding it or reading mParking again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_parking_new_detail, container, false);
            TextView name = (TextView) rootView.findViewById(R.id.name);
            View lineView = rootView.findViewById(R.id.line_view);
            View coverageContainer = rootView.findViewById(R.id.coverage_container);
            TextView coverageText = (TextView) rootView.findViewById(R.id.coverage_text);
            View disableContainer = rootView.findViewById(R.id.disable_container);
            TextView disableText = (TextView) rootView.findViewById(R.id.disable_text);
            View distanceContainer = rootView.findViewById(R.id.distance_container);
            TextView distanceText = (TextView) rootView.findViewById(R.id.distance_text);
            View walkingContainer = rootView.findViewById(R.id.walking_container);
            TextView walkingText = (TextView) rootView.findViewById(R.id.walking_text);
            View busContainer = rootView.findViewById(R.id.bus_container);
            TextView busText = (TextView) rootView.findViewById(R.id.bus_text);
            ImageView image = (ImageView) rootView.findViewById(R.id.image);
            // A value counts as present only if it is non-null and not blank after trimming, so "
            // " hides the row just as null does; the distance, walking and shuttle rows use the
            // same test.
            if (mParking.getCoverage() != null && !mParking.getCoverage().trim().equalsIgnoreCase("")) {
                coverageText.setText(mParking.getCoverage());
                coverageContainer.setVisibility(View.VISIBLE);
            }else{
                coverageContainer.setVisibility(View.GONE);
            }
            if(mParking.getDistance() != null && !mParking.getDistance().trim().equalsIgnoreCase("") ){
                distanceText.setText(mParking.getDistance());
                distanceContainer.setVisibility(View.VISIBLE);
            }else{
                distanceContainer.setVisibility(View.GONE);
            }
            if(mParking.getMinutesOnFoot() != null && !mParking.getMinutesOnFoot().trim().equalsIgnoreCase("") ){
                walkingText.setText(mParking.getMinutesOnFoot());
                walkingContainer.setVisibility(View.VISIBLE);
            }else{
                walkingContainer.setVisibility(View.GONE);
            }
            if(mParking.getMinutesByShuttle() != null && !mParking.getMinutesByShuttle().trim().equalsIgnoreCase("") ){
                busText.setText(mParking.getMinutesByShuttle());
                busContainer.setVisibility(View.VISIBLE);
            }else{
                busContainer.setVisibility(View.GONE);
            }
            // Only whether reserved seats are present is used here, to show or hide the row.
            if(mParking.getReservedSeats() != null && !mParking.getReservedSeats().trim().equalsIgnoreCase("") ){
                disableContainer.setVisibility(View.VISIBLE);
            }else{
                disableContainer.setVisibility(View.GONE);
            }
            // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else; when there is no color the strip is set
            // transparent.
            if(mParking.getColorHex() != null){
                lineView.setBackgroundColor(Color.parseColor(mParking.getColorHex()));
            }else{
                lineView.setBackgroundResource(android.R.color.transparent);
            }
            // getDimension returns pixels, truncated here; for example 48dp on a screen with
            // density 2.0 gives 96. A height of 0 in resize lets Picasso keep the image's aspect
            // ratio, so only the width is fixed.
            int widthIcon = (int) context.getResources().getDimension(R.dimen.icon_parking_big);
            Picasso.with(context).load(mParking.getIcon())
                    .resize(widthIcon,0)
                    .into(image);
            // The title is the localized parking label, a space, then the lot name.
            name.setText(getString(R.string.parcheggio) + " " + mParking.getName());
            rootView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // goBack is called only when the host listener is attached; otherwise the tap
                    // does nothing.
                    if (mListener != null){
                        goBack();
                    }
                }
            });
        }
        return rootView;
    }
}
