/*
 * Builds the four tutorial pages, each a TutorialStepFragment with an icon, title and text chosen
 * by position. getItem turns the zero-based position into a step number and picks that step's
 * resources. Page titles come from TutorialStepFragment.getTitle.
 */
package com.ixdario.blq.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ixdario.blq.R;
import com.ixdario.blq.fragment.TutorialStepFragment;

public class TutorialAdapter extends FragmentPagerAdapter {
    Context ctxt = null;

    /**
     * ctxt must be non-null, because getItem reads strings from it.
     */
    public TutorialAdapter(Context ctxt, FragmentManager fm){
        super(fm);
        this.ctxt = ctxt;
    }
    @Override
    public Fragment getItem(int position) {
        int iconRes;
        String title;
        String text;
        // Steps are one-based, so position 0 is step 1.
        int step_number = position + 1;

        switch (step_number) {
            case 1:
                iconRes = R.drawable.logo_tutorial;
                title   = ctxt.getString(R.string.tutorial_step_1_title);
                text    = ctxt.getString(R.string.tutorial_step_1_text);
                break;

            case 2:
                iconRes = R.drawable.tutorial_notifiche_volo;
                title   = ctxt.getString(R.string.tutorial_step_2_title);
                text    = ctxt.getString(R.string.tutorial_step_2_text);
                break;

            case 3:
                iconRes = R.drawable.tutorial_prenota_acquista;
                title   = ctxt.getString(R.string.tutorial_step_3_title);
                text    = ctxt.getString(R.string.tutorial_step_3_text);
                break;

            // Step 4, the last page, lands here and uses the step_5 strings and the shopping icon;
            // any higher position would as well.
            default:
                iconRes = R.drawable.tutorial_shopping;
                title   = ctxt.getString(R.string.tutorial_step_5_title);
                text    = ctxt.getString(R.string.tutorial_step_5_text);
                break;
        }

        // The last argument is true only for the first page.
        TutorialStepFragment fr = TutorialStepFragment.newInstance(position, title, text, iconRes, (position == 0));
        fr.setTitle("");
        return fr;
    }

    @Override
    public String getPageTitle(int position) {
        return TutorialStepFragment.getTitle(ctxt, position);
    }

    @Override
    public int getCount() {
        // Fixed at four pages: the three numbered cases plus the default.
        return 4;
    }

}
