/*
 * Shows one parking lot: a map with its marker and a KML overlay, a summary card, and a booking
 * button when the lot can be booked. The Parking object arrives as a Parcelable argument, is read
 * in onCreate, and is then used unchecked by onCreateView and the map callback. So newInstance
 * must get a non-null parking. The embedded MapView gets its lifecycle from this fragment through
 * onCreate, onResume, onDestroy and onLowMemory.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.data.kml.KmlLayer;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.model.Parking;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class ParkingDetailFragment extends GenericFragment {

    private static final String ARG_PARKING = "parking";

    /**
     * Must be non-null by onCreateView: the view code and the map callback dereference it without
     * a check.
     */
    private Parking mParking;

    /**
     * Created with the view and used by the lifecycle overrides below, which forward to it.
     */
    private MapView mapView;

    public static ParkingDetailFragment newInstance(Parking parking) {
        ParkingDetailFragment fragment = new ParkingDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARKING, parking);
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
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Parcheggi - Mappa", null);
        mFirebaseAnalytics.logEvent("Parcheggi_mappa_view", null);
        // The analytics calls above run on every request, but everything below, map setup
        // included, runs only the first time, because the built view is cached.
        if (rootView != null) return rootView;
        rootView = inflater.inflate(R.layout.fragment_parking_detail, container, false);

        mapView = rootView.findViewById(R.id.mapView);
        // MapView needs its onCreate forwarded before it is used; getMapAsync follows.
        mapView.onCreate(savedInstanceState);

        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                LatLng pos = new LatLng(mParking.getLatitude(), mParking.getLongitude());
                googleMap.addMarker(new MarkerOptions().position(pos).title(mParking.getName()));
                // Centers on the marker at zoom level 17.
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, 17));

                // The KML layer is loaded from a raw resource. If reading or parsing fails, the
                // stack trace is printed, and the marker and camera set above stay in place.
                try {
                    KmlLayer layer = new KmlLayer(googleMap, R.raw.kml_park, FacebookSdk.getApplicationContext());
                    layer.addLayerToMap();
                } catch (IOException ex) {
                    ex.printStackTrace();
                } catch (XmlPullParserException ex) {
                    ex.printStackTrace();
                }
            }
        });

        View vw = rootView.findViewById(R.id.parking);
        ((TextView) vw.findViewById(R.id.title)).setText(mParking.getName());
        ((TextView) vw.findViewById(R.id.description)).setText(mParking.getDistance());
        ((TextView) vw.findViewById(R.id.note)).setText(mParking.getCoverage());
        ImageView image = vw.findViewById(R.id.image);
        int px_size = (int) context.getResources().getDimension(R.dimen.icon_parking);
        // A target height of 0 lets Picasso keep the image's aspect ratio while scaling its width
        // to the icon dimension.
        Picasso.with(context).load(mParking.getIcon()).resize(px_size, 0).into(image);
        vw.findViewById(R.id.separator).setVisibility(View.GONE);


        TextView telepassText = vw.findViewById(R.id.telepass_text);
        ImageView telepassImage = vw.findViewById(R.id.telepass_image);
        // The Telepass label and icon are shown or hidden together.
        if (mParking.getTelepassAvailable()) {
            telepassText.setVisibility(View.VISIBLE);
            telepassImage.setVisibility(View.VISIBLE);
        } else {
            telepassText.setVisibility(View.GONE);
            telepassImage.setVisibility(View.GONE);
        }

        // A non-null parking id is what makes the lot bookable here. It shows the button, which
        // starts the booking flow with this lot, and hides the "not bookable" text; a null id does
        // the reverse.
        if (mParking.getParkingId() != null) {
            Button bottone = rootView.findViewById(R.id.button);
            bottone.setVisibility(View.VISIBLE);
            bottone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFirebaseAnalytics.logEvent("Parcheggi_mappa_prenota", null);
                    ParkingStep1Fragment fragment = ParkingStep1Fragment.newInstance(mParking);
                    mListener.goToFragment(fragment, getString(R.string.seleziona_periodo));
                }
            });

            TextView nonPrenotabile = rootView.findViewById(R.id.nonPrenotabile);
            nonPrenotabile.setVisibility(View.GONE);
        } else {
            Button bottone = rootView.findViewById(R.id.button);
            bottone.setVisibility(View.GONE);

            TextView nonPrenotabile = rootView.findViewById(R.id.nonPrenotabile);
            nonPrenotabile.setVisibility(View.VISIBLE);
        }




        return rootView;
    }

    @Override
    public void onResume() {
        // Forwarded before super.onResume so the map is resumed along with the fragment.
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the MapView's resources along with the fragment.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }
}
