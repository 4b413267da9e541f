/*
 * Shows the user's privacy consents as a list of toggles and sends the edited values back to the
 * server. onCreateView builds the list once, populateData fetches the current settings, and
 * populateData2 turns them into rows keyed "SpecialCategories", "Newsletter", "Promotions" and
 * "Operative". The save button calls changePrivacySettings, which finds those rows by key through
 * findElementWithKeyForCurrentList, copies their booleans into a PrivacySettings and posts it.
 * mList is shared between the code that builds the rows and the code that saves them, so saving
 * only has an effect after the fetch has filled it.
 */
package com.ixdario.blq.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.adapter.AdapterDataGenericElementAdapter;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataText;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.utils.InvokeTwoData;

import java.util.ArrayList;
import java.util.List;

public class ChangePrivacySettingsFragment extends AdapterDataGenericNationalityCountryFragment {

    public ChangePrivacySettingsFragment() {
        super();
        setHiddenOptionsMenu(true);
    }
    /**
     * Argument key under which newInstance stores the popController flag; onCreate reads it back
     * into mPopController.
     */
    private static final String ARG_PRIVACY = "privacy";

    /**
     * Backing list of the RecyclerView adapter; rows are appended in populateData2 and looked up
     * by key when saving.
     */
    protected List<AdapterDataGenericElement> mList;
    /**
     * Last settings fetched from the server; set only when the fetch succeeds with a non-null
     * result.
     */
    private GetPrivacySettingsResult privacySettings;
    /**
     * When true, a successful save ends with goBack(); it is false by default and when no
     * arguments were set.
     */
    private boolean mPopController;


    /**
     * The flag goes into the arguments Bundle so that onCreate can read it again when the system
     * recreates the fragment.
     */
    public static ChangePrivacySettingsFragment newInstance(boolean popController) {
        ChangePrivacySettingsFragment fragment = new ChangePrivacySettingsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_PRIVACY, popController);
        fragment.setArguments(args);
        return fragment;
    }

    public static ChangePrivacySettingsFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Linear scan in list order that returns the first valued element whose key equals the given
     * key, or null if none matches or the list is empty. Elements without a value are skipped, so
     * plain text rows never match.
     */
    @Override
    protected AdapterDataGenericElementWithValue findElementWithKey(List<AdapterDataGenericElement> mList, String key) {
        for (AdapterDataGenericElement element : mList) {
            if (element instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue elementWithValue = (AdapterDataGenericElementWithValue) element;
                if (elementWithValue.getKey().equals(key)) {
                    return elementWithValue;
                }
            }
        }

        return null;
    }

    /**
     * Binds the lookup to mList, the list this screen builds, so callers pass only the key.
     */
    @Override
    protected AdapterDataGenericElementWithValue findElementWithKeyForCurrentList(String key) {
        return findElementWithKey(mList, key);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPopController keeps its default false.
        if (getArguments() != null) {
            mPopController = getArguments().getBoolean(ARG_PRIVACY, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Analytics are logged on every call, while the view below is built only once.
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Privacy", null);
        mFirebaseAnalytics.logEvent("Privacy_view", null);
        // rootView is reused when the view is requested again, so the adapter, the listeners and
        // the fetch in populateData are set up a single time.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_change_privacy_settings, container, false);

            RecyclerView list = (RecyclerView) rootView.findViewById(R.id.list);
            ArrayList<AdapterDataGenericElement> elements = new ArrayList<>();
            mList = elements;
            adapter = new AdapterDataGenericElementAdapter(elements);
            list.setAdapter(adapter);
            final ChangePrivacySettingsFragment fragment = this;
            // Every row click is forwarded, but only rows with an action run it, with this
            // fragment as the handler. This is how the privacy-info row reaches showPrivacy.
            adapter.getPositionClicks().subscribe(element -> {
                if (element.hasAction()) {
                    element.getAction().call(fragment, element);
                }
            });

            final Button button = (Button) rootView.findViewById(R.id.button);
            button.setText(getString(R.string.salva));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    changePrivacySettings();
                }
            });
            // Called last so that the adapter exists before rows are added and notified.
            populateData();
        }
        return rootView;
    }


    protected void populateData() {
        // The request is asynchronous, so the list stays empty until onSuccess runs. A failure or
        // a null result adds no rows, and saving then returns early because no "SpecialCategories"
        // row exists.
        APIClientManager.getInstance(context).getPrivacySettings(new ResultsListener<GetPrivacySettingsResult>() {
            @Override
            public void onSuccess(GetPrivacySettingsResult result) {
                privacySettings = result;
                if (privacySettings != null) {
                    populateData2();
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        });
    }

    private void populateData2() {
        mList.add(new AdapterDataTextToPageBlu(
                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                    @Override
                    public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement element) {
                        actionHandler.showPrivacy();
                        return null;
                    }
                },
                new AdapterDataGenericTextData<>(getString(R.string.informativa_privacy), null),
                R.style.TextAppearance_Primary_Regular16));

        // Heading row for the mandatory consent; its second argument reuses the
        // "SpecialCategories" string.
        mList.add(new AdapterDataText(getString(R.string.consenso_obbligatorio), "SpecialCategories"));

        // A null settings object gives false for every consent. The elaboration value is also
        // checked on its own, so a null there becomes false too.
        Boolean specialCategories = privacySettings.getSettings() != null ? privacySettings.getSettings().getSpecialCategories() : false;
        // The key must match the one changePrivacySettings looks up. The Boolean inside
        // AdapterDataGenericTextData is the toggle state that is read back at save time.
        mList.add(new AdapterDataTextPrivacy("SpecialCategories", new AdapterDataGenericTextData<>(privacySettings.getSpecialCategoriesDescription(), specialCategories)));

        mList.add(new AdapterDataText(getString(R.string.consenso_facoltativo)));

        mList.add(new AdapterDataText(getString(R.string.consenso_facoltativo_description), "subtitle"));

        Boolean newsletter = privacySettings.getSettings() != null ? privacySettings.getSettings().getNewsletter() : false;
        mList.add(new AdapterDataTextPrivacy("Newsletter", new AdapterDataGenericTextData<>(privacySettings.getNewsletterDescription(), newsletter)));

        Boolean promotion = privacySettings.getSettings() != null ? privacySettings.getSettings().getPromotions() : false;
        mList.add(new AdapterDataTextPrivacy("Promotions", new AdapterDataGenericTextData<>(privacySettings.getPromotionDescription(), promotion)));

        Boolean elaboration = privacySettings.getSettings() != null && privacySettings.getSettings().getElaboration() != null ?
                privacySettings.getSettings().getElaboration() : false;
        // Elaboration is stored under the key "Operative", which changePrivacySettings maps back
        // to setElaboration.
        mList.add(new AdapterDataTextPrivacy("Operative", new AdapterDataGenericTextData<>(privacySettings.getElaborationDescription(), elaboration)));

        // A single notify after all eight rows are appended, so the list redraws once.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void changePrivacySettings() {
        // The parent's work runs before the settings are read from the rows.
        super.changePrivacySettings();
        PrivacySettings privacy = new PrivacySettings();

        AdapterDataTextPrivacy element1 = (AdapterDataTextPrivacy) findElementWithKeyForCurrentList("SpecialCategories");
        // A missing first row means populateData2 never ran, so nothing is sent. populateData2
        // adds all four toggles in one pass, so the remaining lookups assume their rows exist once
        // this one does.
        if (element1 == null) {
            return;
        }
        // getValue() gives the row's AdapterDataGenericTextData, and its own getValue() gives the
        // current Boolean shown by the toggle.
        privacy.setSpecialCategories(element1.getValue().getValue());
        AdapterDataTextPrivacy element2 = (AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Newsletter");
        privacy.setNewsletter(element2.getValue().getValue());
        AdapterDataTextPrivacy element3 = (AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Operative");
        privacy.setElaboration(element3.getValue().getValue());
        AdapterDataTextPrivacy element4 = (AdapterDataTextPrivacy) findElementWithKeyForCurrentList("Promotions");
        privacy.setPromotions(element4.getValue().getValue());

        // The reply is a LoginResult. A result with hasError() is a refusal that carries a
        // message; onFailure instead covers requests that did not complete.
        APIClientManager.getInstance(getContext()).setPrivacySettings(privacy, new ResultsListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // Shows the server's own message in a dismissable dialog and leaves the screen
                // open.
                if (result.hasError()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                    builder.setMessage(result.getMessage());
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert11 = builder.create();
                    alert11.show();
                } else {
                    // Pop up quick con messaggio di conferma.
                    mFirebaseAnalytics.logEvent("Privacy_modifica_successo", null);
                    // If the fragment is no longer attached to an activity, both the confirmation
                    // toast and goBack are skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    // Custom confirmation view; the privacy-specific text is set on it below.
                    View layout = inflater.inflate(R.layout.modifiche_salvate_overlay,
                            (ViewGroup) getActivity().findViewById(R.id.custom_toast_container));

                    ((TextView) layout.findViewById(R.id.text)).setText(getString(R.string.privacy_modificata));

                    Toast toast = new Toast(context);
                    // Default position is the top edge with no offset, used when the action bar
                    // size attribute cannot be resolved.
                    toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                    TypedValue tv = new TypedValue();

                    // Moves the toast just below the action bar. For example, a height of 56dp on
                    // a screen of density 3 becomes an offset of 168 pixels.
                    if (getActivity().getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                        int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, actionBarHeight);
                    }
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(layout);
                    toast.show();

                    // Only screens opened with popController true close themselves after a
                    // successful save.
                    if (mPopController) {
                        goBack();
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Covers requests that did not complete. The generic network-error text is shown
                // because there is no server message.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
                builder.setMessage(getString(R.string.errore_rete));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        });
    }

}
