package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

/**
 * Shows a QR code image loaded from the URL passed in the arguments. The progress indicator is
 * shown before Picasso starts loading and is hidden in both the success and the error callback, so
 * it is cleared whichever way the load ends.
 */
public class QRCodeFragment extends GenericFragment {
    private static final String ARG_QRCODE = "qrcode";

    private String qrCodeURL;

    /**
     * The URL is kept in the arguments so a recreated fragment reloads the same image.
     */
    public static QRCodeFragment newInstance(String qrcodeURL) {
        QRCodeFragment fragment = new QRCodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_QRCODE, qrcodeURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            qrCodeURL = getArguments().getString(ARG_QRCODE);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //With firebase
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Prenotazioni Parcheggio - QR Code",null);

        APIClientManager.getInstance(context).showProgress();
        int layout = R.layout.fragment_qrcode;
        rootView = inflater.inflate(layout, container, false);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.imageView);
        // A new view is inflated and the image reloaded on every onCreateView call.
        Picasso.with(context).load(qrCodeURL).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                APIClientManager.getInstance(context).hideProgress();
            }

            @Override
            public void onError() {
                APIClientManager.getInstance(context).hideProgress();
            }
        });
        return rootView;
    }
}
