/*
 * A LinearLayoutManager, vertical by default, that reports support for predictive item animations,
 * so RecyclerView can animate items moving into and out of view.
 */
package com.ixdario.blq.components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AnimatorLinearLayoutManager extends LinearLayoutManager
{
    public AnimatorLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return true;
    }


}
