/*
 * Shows the contacts screen: a WebView filled from a bundled HTML asset, above a list of link
 * rows. In online mode populateData fetches ContactsContent, which supplies the toolbar title, the
 * all-contacts URL and the social links, and populateData2 builds the rows from it; the
 * suggestions row is added online even without that content. In offline mode no rows are added and
 * the default title is used. onCreateView then replaces the asset HTML with the text of the
 * content whose id is contentId, searched for in the server's content tree.
 */
package com.ixdario.blq.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdario.blq.MainActivity;
import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.ContactsContent;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataContactsButton;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataTextToPageBlu;
import com.ixdario.blq.utils.InvokeTwoData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ContactsFragment extends AdapterDataGenericFragment {

    /**
     * Key for the offline flag in the arguments Bundle; newInstance(boolean) writes it and
     * onCreate reads it into mIsOffline.
     */
    private static final String ARG_OFFLINE = "newsId";

    private boolean mIsOffline;
    /**
     * Id searched for by getContentWithId in offline mode.
     */
    private final Integer contentId = 62150;

    private WebView webView;
    /**
     * Null until a fetch succeeds with a non-null result. populateData2 uses it to choose the
     * title and to decide whether to add the content-based rows.
     */
    private ContactsContent mContactsContent;

    public static ContactsFragment newInstance() {
        return newInstance(false);
    }

    public static ContactsFragment newInstance(boolean newsId) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_OFFLINE, newsId);
        fragment.setArguments(args);
        return fragment;
    }

    public ContactsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent arguments leave mIsOffline false, so the screen runs in online mode.
        if (getArguments() != null) {
            mIsOffline = getArguments().getBoolean(ARG_OFFLINE);
        }
    }

    @Override
    protected void populateData() {
        if (!mIsOffline) {
            // Every outcome reaches populateData2: directly with the content, or through
            // populateContacts with mContactsContent still unset.
            APIClientManager.getInstance(context).getContactsContent(new ResultsListener<ContactsContent>() {
                @Override
                public void onSuccess(ContactsContent result) {
                    if (result != null) {
                        mContactsContent = result;
                        populateData2();
                    } else {
                        populateContacts();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    populateContacts();
                }
            });
        } else {
            populateContacts();
        }
    }

    /**
     * Fallback path used offline, for a null result and on failure; it builds rows from whatever
     * mContactsContent holds.
     */
    private void populateContacts() {
        populateData2();
    }

    private void populateData2() {
        // The content's title goes to the MainActivity toolbar. Any other host activity, missing
        // content or a missing title falls back to the fixed contacts string.
        if (getActivity() instanceof MainActivity && mContactsContent != null && mContactsContent.getTitle() != null) {
            MainActivity activity = (MainActivity) getActivity();
            activity.setToolbarText(mContactsContent.getTitle());
        } else {
            setTitle(getString(R.string.contatti));
        }

        if (!mIsOffline) {
            mList.add(new AdapterDataTextToPageBlu(
                    new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                        @Override
                        public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement element) {
                            // The suggestions URL is fetched only when this row is tapped.
                            goToSuggestions(actionHandler);
                            return null;
                        }
                    },
                    new AdapterDataGenericTextData<>(getString(R.string.suggerimenti_e_reclami), null),
                    R.style.TextAppearance_Grigio_Regular16
            ));

            // The contacts content is missing when its download failed
            if (mContactsContent != null) {
                mList.add(new AdapterDataTextToPageBlu(
                                new InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement>() {
                                    @Override
                                    public Void call(AdapterDataActionHandler actionHandler, AdapterDataGenericElement element) {
                                        // Opens the URL stored as this row's value, which is the
                                        // all-contacts URL passed in below.
                                        actionHandler.openUrl(((AdapterDataTextToPageBlu) element).getValue().getValue());
                                        return null;
                                    }
                                },
                        new AdapterDataGenericTextData<>(getString(R.string.tutti_i_contatti), mContactsContent.getAllContactsUrl()),
                        R.style.TextAppearance_Grigio_Regular16
                ));

                mList.add(new AdapterDataContactsButton(null, mContactsContent.getFacebookUrl(), mContactsContent.getTwitterUrl()));
            }
        }

        // Called in every mode, also when no rows were added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFirebaseAnalytics.setCurrentScreen(getActivity(),"Contatti",null);
        // Layout handed to the parent's onCreateView. It is assigned before that call, and the
        // root it returns must contain R.id.webView.
        resource = R.layout.fragment_contacts;
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        webView = (WebView) rootView.findViewById(R.id.webView);

        String html = getHtmlFromAsset();
        if (html != null) {
            // The assets base URL lets relative references in the HTML resolve to files in the
            // app's assets. If the asset could not be read, nothing is loaded.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
        }
        if (mIsOffline) {

            // Offline only. On success the matching content replaces the asset HTML; a failure or
            // a missing id leaves the asset page in place.
            APIClientManager.getInstance(context).getContentOther(new ResultsListener<Contents>() {
                @Override
                public void onSuccess(Contents result) {
                    if (result != null) {
                        Content contenuto = getContentWithId(contentId, result);
                        if (contenuto != null) {
                            webView.loadDataWithBaseURL(null, contenuto.getText(), "text/html", "UTF-8", null);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable e) {

                }
            });

        }
        return rootView;
    }

    /**
     * Depth-first search that checks a node's own content before its subcontents in order,
     * returning the first match or null. For a root with id 1 whose children are 2 and 3, where 3
     * holds 7, the order checked is 1, 2, 3, 7.
     */
    private Content getContentWithId(Integer contentId, Contents contenuti) {
        if (contenuti.getContent().getId().equals(contentId)) {
            return contenuti.getContent();
        }
        for (Contents contenuto : contenuti.getSubContents()) {
            Content content = getContentWithId(contentId, contenuto);
            if (content != null){
                return content;
            }
        }
        return null;
    }

    private String getHtmlFromAsset() {
        String result = null;
        // The asset name comes from a string resource. try-with-resources closes the stream both
        // on success and on error.
        try (InputStream inputStream = context.getAssets().open(getString(R.string.contacts_html))) {
            if (inputStream != null) {
                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;
                // readLine strips line terminators, so the lines are joined without newlines.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                result = stringBuilder.toString();
            }
        } catch (IOException e) {
            // A read error is logged and null is returned, which skips loading the WebView.
            e.printStackTrace();
        }

        return result;
    }

    private void goToSuggestions(final AdapterDataActionHandler actionHandler) {
        // A failure of this request is ignored, so the tap then has no effect.
        APIClientManager.getInstance(context).getSuggestionsAndComplaintsUrl(new ResultsListener<String>() {
            @Override
            public void onSuccess(String result) {
                actionHandler.openTipsClaimsFragment(result);
            }

            @Override
            public void onFailure(Throwable e) {

            }
        });
    }

}
