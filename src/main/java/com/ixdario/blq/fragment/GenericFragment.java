/*
 * Base fragment that links a screen to its host activity. On creation it takes the analytics
 * instance from the host, puts a "title" argument into the toolbar and hides the soft keyboard.
 * onAttach requires the host to implement OnFragmentListener; the fragment uses it for navigation,
 * and onDetach restores the bottom bar and toolbar through it. It also provides a simple alert,
 * and a prompt that offers to fill an empty phone, state code or telepass number on the profile.
 * The prompt sends a full copy of the profile through APIClientManager and reports the outcome to
 * a ResultsListener.
 */
package com.ixdario.blq.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixdario.blq.MainActivity;
import com.ixdario.blq.OfflineActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.RESTClient.model.UserInfo;

/**
 * onAttach throws unless the host context implements OnFragmentListener, so any activity hosting
 * these fragments must implement it.
 */
public class GenericFragment extends Fragment {

    /**
     * setTitle writes under the literal "title" rather than this constant, so both must change
     * together.
     */
    private static final String ARG_TITLE = "title";
    private boolean hiddenOptionsMenu = false;
    View rootView;
    Context context;
    /**
     * Stays null when the host is neither MainActivity nor OfflineActivity.
     */
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set in onAttach and cleared in onDetach; goBack dereferences it, so it is usable only
     * between those two calls.
     */
    OnFragmentListener mListener;

    public Object inputData;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity() instanceof MainActivity) {
            mFirebaseAnalytics = ((MainActivity) getActivity()).mFirebaseAnalytics;
        }
        else if(getActivity() instanceof OfflineActivity) {
            mFirebaseAnalytics = ((OfflineActivity) getActivity()).mFirebaseAnalytics;
        }
        // The host activity; the dialogs in showAlert and addPhone are built on it, and showAlert
        // does nothing while it is null.
        context = getActivity();
        // The title checks are null-safe, but getCurrentFocus() returns null when no view has
        // focus, and the caught exception then skips the keyboard hiding. That makes hiding the
        // keyboard best effort only.
        try {
            if (getArguments() != null) {
                if(getArguments().getCharSequence(ARG_TITLE)!=null){
                    if(!getArguments().getCharSequence(ARG_TITLE).toString().isEmpty()) {
                        // The title reaches the toolbar only under MainActivity; under
                        // OfflineActivity it is ignored.
                        if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setToolbarText(getArguments().getCharSequence(ARG_TITLE));
                    }
                }
            }

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept outside the try so a progress indicator left by an earlier request is dismissed
        // even when the steps above throw.
        APIClientManager.getInstance(context).hideProgress();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {


            // Reapplies the title each time the fragment resumes, for example when it is uncovered
            // by popping the back stack. With no argument bundle or no title, the dereference
            // throws and the catch leaves the toolbar unchanged.
            if (!getArguments().getCharSequence(ARG_TITLE).toString().isEmpty()) {
                if(getActivity() instanceof MainActivity) ((MainActivity)getActivity()).setToolbarText(getArguments().getCharSequence(ARG_TITLE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the existing argument bundle so other arguments survive, and creates one only when
     * none is set. onCreate and onResume read the value back. Call it before the fragment is
     * added, as setArguments requires.
     */
    public void setTitle(CharSequence title) {
        Bundle args = getArguments();
        if (getArguments() == null) args = new Bundle();
        args.putCharSequence("title", title);
        setArguments(args);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs before the listener is cleared, so a screen that hid the bottom bar or set a modal
        // toolbar hands the host back in its default state.
        mListener.showBottomBar();
        mListener.restoreToolbar();
        mListener = null;
    }


    public void showAlert(String title, String text){
        // isAdded() guards getString, which needs an attached fragment. A null title, as passed
        // from addPhone's failure path, gives a dialog without a title.
        if (context != null && isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
            builder.setTitle(title)
                    .setMessage(text)
                    .setPositiveButton(getString(R.string.ok), (dialog, id)->{
                        dialog.cancel();
                    })
                    .setCancelable(true);
            AlertDialog aDialog = builder.create();
            aDialog.show();
        }
    }

    // Offers to save the given phone, city or telepass to the profile when the user has none yet.
    public void addPhone(UserInfo userInfo, String phone, String city, String telepass, ResultsListener<Boolean> aListener){
        // A null or empty stored value counts as missing. Example: stored phone "", phone "123",
        // city and telepass null gives addPhone true, so the dialog opens.
        boolean addPhone = userInfo.getPhone() == null || userInfo.getPhone().isEmpty();
        boolean addCity = userInfo.getStateCode() == null || userInfo.getStateCode().isEmpty();
        boolean addTelepass = userInfo.getTelepassNumber() == null || userInfo.getTelepassNumber().isEmpty();
        // The dialog appears only when some missing field has a new value; otherwise the listener
        // gets false at once. Once it appears, every non-null argument is saved, even one whose
        // stored field was already set.
        if ((addPhone && phone != null) || (addCity && city != null) || (addTelepass && telepass != null)) {

            // The wording depends only on which arguments are non-null, not on which fields are
            // missing. Example: city "MI" with telepass null selects add_phone_city_message.
            String messageText = getString(R.string.add_phone_message);
            if(city!= null) {
                if (telepass != null) {
                    messageText = getString(R.string.add_phone_city_telepass_message);
                } else {
                    messageText = getString(R.string.add_phone_city_message);
                }
            }
            else if(telepass != null){
                messageText = getString(R.string.add_phone_telepass_message);
            }


            // Not cancelable, so the user must answer with Save or Cancel.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.BlqAlertDialogStyle);
            builder.setTitle(getString(R.string.add_phone_title))
                    .setMessage(messageText)
                    .setPositiveButton(getString(R.string.add_phone_save), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {


                            // Copies the whole stored profile so the update leaves the other
                            // fields unchanged. Phone, city and telepass fall back to the stored
                            // values when null.
                            UserData userdata = new UserData();
                            userdata.setUserTypeId(userInfo.getUserTypeId());
                            userdata.setCompany(userInfo.getCompany());
                            userdata.setName(userInfo.getName());
                            userdata.setGender(userInfo.getGender());
                            userdata.setSurname(userInfo.getSurname());
                            userdata.setBirthDate(userInfo.getBirthDate());
                            if(phone != null){
                                userdata.setPhone(phone);
                            }
                            else {
                                userdata.setPhone(userInfo.getPhone());
                            }
                            if(city != null){
                                userdata.setStateCode(city);
                            }
                            else {
                                userdata.setStateCode(userInfo.getStateCode());
                            }

                            if(telepass != null){
                                userdata.setTelepassNumber(telepass);
                            }
                            else {
                                userdata.setTelepassNumber(userInfo.getTelepassNumber());
                            }
                            userdata.setPassport(userInfo.getPassport());
                            userdata.setPassportCountryIso3(userInfo.getPassportCountryIso3());
                            userdata.setPassportExpireDate(userInfo.getPassportExpireDate());
                            userdata.setNationalityCountryIso3(userInfo.getNationalityCountryIso3());
                            userdata.setEmail(userInfo.getEmail());

                            // The call is asynchronous, so each callback checks the fragment's
                            // state before touching the UI.
                            APIClientManager.getInstance(context).updateUser(userdata, new ResultsListener<LoginResult>() {
                                @Override
                                public void onSuccess(LoginResult result) {

                                    // If the fragment was detached before the reply arrived,
                                    // nothing is shown and the listener is not called.
                                    if (isAdded()) {
                                        // A server-side error shows the returned message and
                                        // reports onFailure(null). The network failure below
                                        // reports onSuccess(false) instead, so callers can tell
                                        // the two cases apart.
                                        if (result.hasError()) {
                                            showAlert(getString(R.string.errore_title), result.getMessage());
                                            aListener.onFailure(null);
                                        } else {

                                            if (getActivity() != null) {

                                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                                // Inflates the saved-changes overlay that is used as
                                                // a custom toast view.
                                                View layout = inflater.inflate(R.layout.modifiche_salvate_overlay, (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));
                                                TextView text = (TextView) layout.findViewById(R.id.text);
                                                text.setText(getString(R.string.modifiche_salvate));
                                                Toast toast = new Toast(context);
                                                TypedValue tv = new TypedValue();
                                                int actionBarHeight = 0;
                                                // If the theme does not resolve actionBarSize,
                                                // actionBarHeight stays 0 and the toast sits at the
                                                // very top.
                                                if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true))
                                                    actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

                                                // The y offset of one action-bar height places the
                                                // full-width toast just below the toolbar.
                                                toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
                                                toast.setDuration(Toast.LENGTH_LONG);
                                                toast.setView(layout);
                                                toast.show();
                                                // Success is reported only after the toast is shown,
                                                // and only while getActivity() is non-null.
                                                aListener.onSuccess(true);
                                            }

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Throwable error) {
                                    // showAlert checks for attachment itself, but the listener is
                                    // told false even if the fragment has gone.
                                    showAlert(null, getString(R.string.errore_rete));
                                    aListener.onSuccess(false);
                                }
                            });


                        }

                    })
                    .setNegativeButton(getString(R.string.add_phone_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            // Cancelling reports false, the same value as when nothing needed
                            // saving.
                            aListener.onSuccess(false);
                        }
                    })
                    .setCancelable(false);
            AlertDialog aDialog = builder.create();
            aDialog.show();
        } else aListener.onSuccess(false);
    }


    /**
     * Navigation and chrome callbacks implemented by the host activity. This class itself calls
     * only showBottomBar, restoreToolbar and onBackStackChanged.
     */
    public interface OnFragmentListener {
        void goToItemAtIndex(int pos);

        void goToFragment(GenericFragment fragment, String tag);

        void goToFragment(GenericFragment fragment, String tag, boolean endFlow);

        void goToFragmentPark(GenericFragment fragment, String tag);

        void goToFragmentPark(GenericFragment fragment, String tag, boolean endFlow);

        void goToFragmentPopAllExceptTwo(GenericFragment fragment, String tag);

        void popAllExceptOne();

        void goToFragmentPopAll(GenericFragment fragment, String tag);

        void popAll();

        void showBottomBar();

        void hideBottomBar();

        void goToParking();

        void goToHome();

        void restoreToolbar();

        void setToolbarForModal();

        void goToMblVipLoungeStep1();

        void goToFragmentAsModal(GenericFragment fragment, boolean animation);

        void onBackStackChanged();
    }


    /**
     * Only stores the flag; nothing in this class reads it.
     */
    public boolean hiddenOptionsMenu() {
        return hiddenOptionsMenu;
    }
    public void setHiddenOptionsMenu(boolean h) {
        hiddenOptionsMenu = h;
    }


    public void goBack() {
        if (getFragmentManager() != null) {
            // popBackStack only enqueues the pop, so the listener below is notified before the pop
            // is carried out.
            getFragmentManager().popBackStack();
        }
        // Runs even when there is no fragment manager, and needs mListener to be set.
        mListener.onBackStackChanged();
    }

    /**
     * Applies the Rosso text style when hasError is true and the Blu style otherwise. Below API 23
     * it uses the overload that takes a Context, because the one-argument setTextAppearance only
     * exists from M on.
     */
    protected void setErrorFor(TextView view, boolean hasError) {
        if(!hasError){
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            {
                view.setTextAppearance(getContext(), R.style.TextAppearance_Blu_Regular12);
            }
            else
            {
                view.setTextAppearance(R.style.TextAppearance_Blu_Regular12);
            }
        }
        else {
            if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M)
            {
                view.setTextAppearance(getContext(), R.style.TextAppearance_Rosso_Regular12);
            }
            else
            {
                view.setTextAppearance(R.style.TextAppearance_Rosso_Regular12);
            }
        }
    }

}
