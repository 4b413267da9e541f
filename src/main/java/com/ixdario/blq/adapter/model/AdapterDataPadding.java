/*
 * Describes a PADDING element whose Double value is the size of the gap, with a horizontal flag
 * and a scaled flag. All constructors funnel into the three-argument one, and Integer sizes are
 * widened to Double first.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.utils.InvokeTwoData;

public class AdapterDataPadding extends AdapterDataGenericElementWithValue<Double> {

    /**
     * Stays true unless the (boolean, Double) constructor sets it after delegating.
     */
    private boolean scaled = true;
    private boolean horizontal;
    /**
     * Shared title passed to the parent by every padding element.
     */
    private static String mKey = "PADDING";
    public AdapterDataPadding(Double value, boolean horizontal, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        super(AdapterDataElementType.PADDING,action,mKey,value);
        this.horizontal = horizontal;
    }

    public AdapterDataPadding(Double margin) {
        this(margin,false);
    }

    public AdapterDataPadding(Double margin, boolean horizontal) {
        this(margin,horizontal,null);
    }

    public AdapterDataPadding(Double margin, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(margin,false,action);
    }

    public AdapterDataPadding(boolean scaled, Double margin) {
        this(margin, false, null);
        this.scaled = scaled;
    }

    /**
     * Unboxes with doubleValue, so a null Integer throws NullPointerException; for example, 16
     * becomes 16.0.
     */
    public AdapterDataPadding(Integer margin) {
        this(margin.doubleValue(),false);
    }

    public AdapterDataPadding(Integer margin, boolean horizontal) {
        this(margin.doubleValue(),horizontal,null);
    }

    public AdapterDataPadding(Integer margin, InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> action) {
        this(margin.doubleValue(),false,action);
    }


    public boolean isHorizontal() {
        return horizontal;
    }

    public boolean isScaled() {
        return scaled;
    }
}
