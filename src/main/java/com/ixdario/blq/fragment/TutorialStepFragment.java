/*
 * Displays one tutorial page made of an image, a title, a text and optional top and bottom
 * padding. newInstance packs these values into the arguments bundle under the KEY_ constants,
 * onCreate reads them back into fields, and onCreateView binds them to the inflated views. Because
 * the values travel in the arguments, they survive the system recreating the fragment.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdario.blq.R;

public class TutorialStepFragment extends GenericFragment {

    /**
     * Bundle keys shared by newInstance and onCreate; both sides must use the same constant for
     * each value.
     */
    private static final String KEY_POSITION = "frag_position";
    private static final String KEY_IMAGE = "frag_image";
    private static final String KEY_TITLE = "frag_title";
    private static final String KEY_TEXT = "frag_text";
    private static final String KEY_PADDING = "frag_padding";

    private int position;
    /**
     * Drawable resource id shown by the ImageView.
     */
    private int image;
    private String title;
    private String text;
    private boolean padding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: 0 for the ints, null for the strings
        // and false for padding.
        if (getArguments() != null) {
            position = getArguments().getInt(KEY_POSITION);
            image = getArguments().getInt(KEY_IMAGE);
            title = getArguments().getString(KEY_TITLE);
            text = getArguments().getString(KEY_TEXT);
            padding = getArguments().getBoolean(KEY_PADDING);
        }
    }

    /**
     * Creates a page with all its values. The no-argument constructor alone leaves every value at
     * its default.
     */
    public static TutorialStepFragment newInstance(int position, String title, String text, int image, boolean padding) {
        TutorialStepFragment fragment = new TutorialStepFragment();

        Bundle args=new Bundle();

        args.putInt(KEY_POSITION, position);
        args.putInt(KEY_IMAGE, image);
        args.putString(KEY_TITLE, title);
        args.putString(KEY_TEXT, text);
        args.putBoolean(KEY_PADDING, padding);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tutorial_step, container, false);

        TextView tc = (TextView) view.findViewById(R.id.title);
        TextView tv = (TextView) view.findViewById(R.id.text);
        ImageView iv = (ImageView) view.findViewById(R.id.image);

        iv.setImageResource(image);
        tc.setText(title);
        tv.setText(text);

        FrameLayout topPadding = (FrameLayout) view.findViewById(R.id.topPadding);
        FrameLayout bottomPadding = (FrameLayout) view.findViewById(R.id.bottomPadding);

        // When padding is true both spacer frames are shown. When it is false they are set to
        // GONE, so they also give up their space instead of only being hidden.
        if(padding) {
            topPadding.setVisibility(View.VISIBLE);
            bottomPadding.setVisibility(View.VISIBLE);
        } else {
            topPadding.setVisibility(View.GONE);
            bottomPadding.setVisibility(View.GONE);
        }

        return view;
    }

    public static String getTitle(Context context, int position) {
        return("");
    }
}
