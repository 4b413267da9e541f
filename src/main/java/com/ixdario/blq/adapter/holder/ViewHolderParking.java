/*
 * Holder for a parking row with many optional parts, each looked up once by id at construction and
 * kept in a final public field. Most info items come as a container plus a TextView, so binding
 * can hide a whole item when it has no value and otherwise set only its text. Because RecyclerView
 * reuses holders, any container hidden or shown for one parking stays that way for the next row
 * unless binding sets its visibility every time.
 */
package com.ixdario.blq.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;

public class ViewHolderParking extends RecyclerView.ViewHolder {

    public final View mView;
    /**
     * Plain View fields expose only View methods without a cast, which is enough for spacing,
     * dividers and visibility changes.
     */
    public final View padding;
    public final View lineView;
    /**
     * Coverage, disable, distance, walking and bus each pair a container with its text; hiding the
     * container hides its icon and text together.
     */
    public final View coverageContainer;
    public final TextView coverageText;
    public final View disableContainer;
    public final TextView disableText;
    public final View distanceContainer;
    public final TextView distanceText;
    public final View walkingContainer;
    public final TextView walkingText;
    public final View busContainer;
    public final TextView busText;
    public final ImageView image;
    /**
     * Field and id keep the snake_case spelling extra_container, unlike the camelCase names used
     * for the other fields.
     */
    public final View extra_container;
    public final View telepass;
    public final TextView duration;
    public final TextView price;
    /**
     * Typed as View rather than Button, so only View methods, such as a click listener, are
     * available on it; buttonContainer wraps it for showing or hiding the whole button area.
     */
    public final View button;
    public final View buttonContainer;
    /**
     * Last lookup; like every other field here, it is null if the inflated layout has no
     * R.id.promo.
     */
    public final TextView promo;

    public ViewHolderParking(View view){
        super(view);

        this.mView = view;
        this.padding = view.findViewById(R.id.padding);
        this.lineView = view.findViewById(R.id.line_view);
        this.coverageContainer = view.findViewById(R.id.coverage_container);
        this.coverageText = view.findViewById(R.id.coverage_text);
        this.disableContainer = view.findViewById(R.id.disable_container);
        this.disableText = view.findViewById(R.id.disable_text);
        this.distanceContainer = view.findViewById(R.id.distance_container);
        this.distanceText = view.findViewById(R.id.distance_text);
        this.walkingContainer = view.findViewById(R.id.walking_container);
        this.walkingText = view.findViewById(R.id.walking_text);
        this.busContainer = view.findViewById(R.id.bus_container);
        this.busText = view.findViewById(R.id.bus_text);
        this.image = view.findViewById(R.id.image);
        this.extra_container = view.findViewById(R.id.extra_container);
        this.telepass = view.findViewById(R.id.telepass);
        this.duration = view.findViewById(R.id.duration);
        this.price = view.findViewById(R.id.price);
        this.button = view.findViewById(R.id.button);
        this.buttonContainer = view.findViewById(R.id.button_container);
        this.promo = view.findViewById(R.id.promo);
    }
}
