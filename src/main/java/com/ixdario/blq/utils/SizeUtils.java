package com.ixdario.blq.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp and sp sizes to pixels with the display metrics of the context.
 */
public class SizeUtils {

    public static float dipToPixels(Context context, double dipValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dipValue, context.getResources().getDisplayMetrics());
    }

    public static float spToPixels(float spValue, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }
}
