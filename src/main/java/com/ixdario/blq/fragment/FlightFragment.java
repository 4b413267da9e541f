/*
 * Shows the details of one departing or arriving flight, using the FlightCommon passed to
 * newInstance and the departure flag. The layout is inflated once, and then updateFlight fills
 * every text and image from mFlight. initChatBot loads the flight's chatbot page into an offscreen
 * WebView so that startChatBot can later pull an m.me link out of it. For departures only, a
 * waiting-time panel is fetched on its own and shown only once data arrives. getFlight can refetch
 * the flight by number and time, then redraws the same views through updateFlight and initChatBot.
 */
package com.ixdario.blq.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.RESTClient.model.WaitingStatus;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlightFragment extends GenericFragment {

    private static final String ARG_IS_DEPARTURE = "isDeparture";
    private static final String ARG_FLIGHT = "flight";

    /**
     * Chosen once from the arguments and used by almost every setter to pick departure-only or
     * arrival-only views and strings.
     */
    private boolean mIsDeparture;
    private FlightCommon mFlight;
    /**
     * Kept as a field because startChatBot reads the page loaded here long after initChatBot
     * returns; it is only created when the chatbot button is made visible.
     */
    private WebView mWebView;
    private CompoundButton.OnCheckedChangeListener changeListener;

    SwipeRefreshLayout swipeContainer;

    /**
     * Both values go into the arguments Bundle rather than fields, so onCreate can read them back
     * each time the fragment is created.
     */
    public static FlightFragment newInstance(boolean isDeparture, FlightCommon flight) {
        FlightFragment fragment = new FlightFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_DEPARTURE, isDeparture);
        args.putParcelable(ARG_FLIGHT, flight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mFlight stays null and the later setters would fail on their first
        // mFlight call.
        if (getArguments() != null) {
            mIsDeparture = getArguments().getBoolean(ARG_IS_DEPARTURE);
            mFlight = getArguments().getParcelable(ARG_FLIGHT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Voli - Dettaglio", null);
        // A cached rootView is returned as is, so views are not inflated and filled again.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_my_flight, container, false);

        updateFlight();
        initChatBot();

        // hideViewBasedOnFlightType has just made this panel visible for departures, so it is
        // hidden again until getWaitingStatus delivers data; arrivals keep it hidden.
        rootView.findViewById(R.id.waitingView).setVisibility(View.GONE);

        if (mIsDeparture) {
            getWaitingStatus();
        }

        return rootView;
    }

    /**
     * On failure nothing happens, so the waiting panel stays hidden.
     */
    void getWaitingStatus() {
        APIClientManager.getInstance(context).getWaitingStatus(new ResultsListener<WaitingStatus>() {
            @Override
            public void onSuccess(WaitingStatus data) {
                // The reply may come after the fragment was detached, when getString and
                // getResources would fail.
                if (!isAdded())
                    return;
                updateWaitingStatus(data);
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * A status of zero or more shows a timer icon and a minutes figure; a negative status instead
     * shows the server's message and detail and hides the minutes row.
     */
    private void updateWaitingStatus(WaitingStatus data) {
        if (data == null)
            return;

        View view = rootView.findViewById(R.id.waitingView);
        ImageView imageWaiting = rootView.findViewById(R.id.imageWaiting);
        View waitingTimeView = rootView.findViewById(R.id.waitingTimeView);
        TextView waitingLabel = rootView.findViewById(R.id.waitingLabel);
        TextView waitingMinutes = rootView.findViewById(R.id.waitingMinutes);
        TextView waitingTitle = rootView.findViewById(R.id.waitingTitle);
        TextView waitingDescription = rootView.findViewById(R.id.waitingDescription);
        TextView textWaiting = rootView.findViewById(R.id.textWaiting);

        if (data.getStatus() >= 0) {
            if (data.getLastUpdate() != null) {
                Calendar cal = GregorianCalendar.getInstance();
                cal.setTime(data.getLastUpdate());
                // %tR prints 24-hour hours and minutes, so an update at 14:05 reads as the label
                // followed by "14:05".
                String text = String.format(Locale.getDefault(), "%s %tR", getString(R.string.ultimo_aggiornamento), cal);
                textWaiting.setText(text);
                textWaiting.setVisibility(View.VISIBLE);
            }
            else
                textWaiting.setVisibility(View.GONE);

            // The drawable name is built from status plus one, so status 0 loads ic_timer1 and
            // status 3 loads ic_timer4; a status with no matching drawable gives identifier 0.
            String timer_icon = String.format(Locale.getDefault(), "ic_timer%d", data.getStatus() + 1);
            imageWaiting.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(timer_icon, "drawable", context.getPackageName())));
            waitingTimeView.setVisibility(View.VISIBLE);

            // From status 4 up, the minutes are shown as a lower bound ("oltre"); below that, as
            // an upper bound ("fino_a").
            if (data.getStatus() >= 4)
                waitingLabel.setText(getString(R.string.oltre));
            else
                waitingLabel.setText(getString(R.string.fino_a));

            String mins = String.format(Locale.getDefault(), "%d %s", data.getMinutes(), getString(R.string.min));
            waitingMinutes.setText(mins);
        }
        else {
            imageWaiting.setImageResource(R.drawable.ic_timer0);
            waitingTimeView.setVisibility(View.GONE);
            waitingTitle.setText(data.getMessage());
            waitingDescription.setText(data.getMessageDetail());
            textWaiting.setVisibility(View.GONE);
        }

        view.setVisibility(View.VISIBLE);
    }

    /**
     * Both branches do the same thing apart from the endpoint, keyed by the flight number and
     * scheduled time of the current mFlight.
     */
    void getFlight() {
        if (mIsDeparture) {
            APIClientManager.getInstance(context).getDeparture(mFlight.getNumber(), mFlight.getTime(), new ResultsListener<FlightCommon>() {
                @Override
                public void onSuccess(FlightCommon data) {
                    if (data == null)
                        return;

                    // mFlight is replaced before the isAdded check, so fresh data is kept even
                    // when the views cannot be updated yet.
                    mFlight = data;
                    if (!isAdded())
                        return;

                    updateFlight();
                    initChatBot();
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
        else {
            APIClientManager.getInstance(context).getArrival(mFlight.getNumber(), mFlight.getTime(), new ResultsListener<FlightCommon>() {
                @Override
                public void onSuccess(FlightCommon data) {
                    if (data == null)
                        return;

                    mFlight = data;
                    if (!isAdded())
                        return;

                    updateFlight();
                    initChatBot();
                }

                @Override
                public void onFailure(Throwable t) {
                }
            });
        }
    }

    /**
     * Both temperatures are needed; with low 12 and high 20 the result is "12°C | 20°C", otherwise
     * "--".
     */
    String getMeteoText() {
        if (mFlight.getTempLow() != null && mFlight.getTempHigh() != null) {
            String low = mFlight.getTempLow() + "\u00B0C";
            String high = mFlight.getTempHigh() + "\u00B0C";
            return low + " | " + high;
        }
        else
            return "--";
    }

    void setOrarioProgrammato() {
        TextView orarioProgrammato = rootView.findViewById(R.id.orarioProgrammato);
        // Calendar.setTime throws on a null date; the catch turns that into "--".
        try {
            Calendar calendar = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
            calendar.setTime(mFlight.getTimeDate());
            orarioProgrammato.setText(String.format(Locale.getDefault(), "%tR", calendar));
        } catch (Exception ex) {
            orarioProgrammato.setText("--");
        }
    }

    void setOrarioStimato() {
        TextView orarioStimato = rootView.findViewById(R.id.orarioStimato);

        // Like setOrarioProgrammato, a null time date falls back to "--".
        if (mFlight.getTimeDate() == null) {
            orarioStimato.setText("--");
            return;
        }

        // Both calendars use the Rome time zone, so %tR prints local airport time whatever the
        // device zone is.
        Calendar calendarTime = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        calendarTime.setTime(mFlight.getTimeDate());

        Calendar calendarTimeEstimated = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        // A missing expected time counts as equal to the scheduled one, so it falls into the
        // on-time branch.
        calendarTimeEstimated.setTime(mFlight.getExpected() != null ? mFlight.getExpected() : mFlight.getTimeDate());

        // compareTo compares exact instants, so a difference of seconds alone also shows a time
        // and a color.
        if (calendarTime.compareTo(calendarTimeEstimated) != 0) {
            orarioStimato.setText(String.format(Locale.getDefault(), "%tR", calendarTimeEstimated));

            // Scheduled 10:00 and expected 10:25 gives "10:25" in status_negative; expected 09:50
            // gives "09:50" in status_positive.
            if (calendarTime.before(calendarTimeEstimated)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    orarioStimato.setTextColor(context.getColor(R.color.status_negative));
                else
                    orarioStimato.setTextColor(context.getResources().getColor(R.color.status_negative));
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    orarioStimato.setTextColor(context.getColor(R.color.status_positive));
                else
                    orarioStimato.setTextColor(context.getResources().getColor(R.color.status_positive));
            }
        }
        else {
            orarioStimato.setText(context.getString(R.string.in_orario));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                orarioStimato.setTextColor(context.getColor(R.color.text_color_page_paragraph));
            else
                orarioStimato.setTextColor(context.getResources().getColor(R.color.text_color_page_paragraph));

            // The on-time text drops any layout background and padding, so it reads as plain text.
            orarioStimato.setBackgroundResource(0);
            orarioStimato.setPadding(0, 0, 0, 0);
        }
    }

    void setAirlineTitle() {
        TextView airline = rootView.findViewById(R.id.airline);
        // The airline and number are joined as raw text into the HTML, with only the number in
        // bold.
        airline.setText(Html.fromHtml(getContext().getString(R.string.volo_my_flight) + " " + mFlight.getAirline() + " <b>" + mFlight.getNumber() + "</b>"));
    }

    void setAirlineSubTitle() {
        TextView airlineSubtitle = rootView.findViewById(R.id.airlineSubtitle);
        if (mIsDeparture)
            airlineSubtitle.setText(Html.fromHtml(getContext().getString(R.string.in_partenza_per) + " <b>" + mFlight.getTo() + "</b>"));
        else
            airlineSubtitle.setText(Html.fromHtml(getContext().getString(R.string.in_arrivo_da) + " <b>" + mFlight.getFrom() + "</b>"));
    }

    void setHeaderLabel() {
        TextView headerLabel = rootView.findViewById(R.id.headerLabel);
        if (mIsDeparture)
            headerLabel.setText(R.string.informazioni_sul_volo_in_partenza);
        else
            headerLabel.setText(R.string.informazioni_sul_volo_in_arrivo);
    }

    /**
     * Departures and arrivals show the number in different views, because the other set of views
     * is hidden by hideViewBasedOnFlightType.
     */
    void setNumber() {
        TextView number;
        if (mIsDeparture)
            number = rootView.findViewById(R.id.number);
        else
            number = rootView.findViewById(R.id.numberArrival);

        number.setText(mFlight.getNumber());
    }

    void setStateNotes() {
        TextView notes;
        if (mIsDeparture)
            notes = rootView.findViewById(R.id.notes);
        else
            notes = rootView.findViewById(R.id.notesArrival);

        // getStatus is used directly as an index into this array, so it must be within the array's
        // range.
        String[] states = context.getResources().getStringArray(R.array.flight_status);
        // When notes exist they follow the status label, for example the label for status 6
        // followed by the notes text, always in plain style.
        if (mFlight.getNotes() != null && !mFlight.getNotes().isEmpty()) {
            notes.setText(String.format(Locale.getDefault(), "%s %s", states[mFlight.getStatus()], mFlight.getNotes()));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                notes.setTextColor(context.getColor(R.color.text_color_page_paragraph));
            else
                notes.setTextColor(context.getResources().getColor(R.color.text_color_page_paragraph));
            notes.setBackgroundResource(0);
            notes.setPadding(0, 0, 0, 0);
        }
        else {
            notes.setText(states[mFlight.getStatus()]);
            // Only statuses 4, 7 and 8 get white text on the rounded status background; every
            // other status is plain text.
            if (mFlight.getStatus() == 4 || mFlight.getStatus() == 7 || mFlight.getStatus() == 8) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    notes.setTextColor(context.getColor(R.color.white));
                else
                    notes.setTextColor(context.getResources().getColor(R.color.white));
                notes.setBackground(ContextCompat.getDrawable(context, R.drawable.status_rounded_corner));
            }
            else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    notes.setTextColor(context.getColor(R.color.text_color_page_paragraph));
                else
                    notes.setTextColor(context.getResources().getColor(R.color.text_color_page_paragraph));
                notes.setBackgroundResource(0);
                notes.setPadding(0, 0, 0, 0);
            }
        }

        // If the chosen array entry is blank, the field still shows "--" rather than staying
        // empty.
        if (notes.getText() == null || notes.getText().toString().trim().isEmpty())
            notes.setText("--");
    }

    void setNastroBagagli() {
        TextView nastro = rootView.findViewById(R.id.nastroBagagli);
        if (mFlight.getBaggageBelt() != null && !mFlight.getBaggageBelt().trim().isEmpty())
            nastro.setText(mFlight.getBaggageBelt());
        else
            nastro.setText("--");

    }

    void setDataArrival() {
        TextView data = rootView.findViewById(R.id.dataArrival);
        Calendar calendarTime = new GregorianCalendar(TimeZone.getTimeZone("Europe/Rome"));
        try {
            calendarTime.setTime(mFlight.getTimeDate());
            // The month name comes from the default locale and the day is taken in Rome time,
            // giving text such as "05 March".
            SimpleDateFormat format = new SimpleDateFormat("dd MMMM");
            format.setTimeZone(calendarTime.getTimeZone());
            data.setText(format.format(calendarTime.getTime()));
        } catch (Exception ex) {
            data.setText("--");
        }
    }

    void setImageStatus() {
        ImageView imageStatus = rootView.findViewById(R.id.imageStatus);
        if (mIsDeparture)
            imageStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flight_departure));
        else
            imageStatus.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_flight_arrival));
    }

    /**
     * Each direction hides the other direction's rows, so the layout must contain all ten row ids
     * whatever the flight type is.
     */
    void hideViewBasedOnFlightType() {
        if (mIsDeparture) {
            rootView.findViewById(R.id.arrivalView1).setVisibility(View.GONE);
            rootView.findViewById(R.id.arrivalView2).setVisibility(View.GONE);
            rootView.findViewById(R.id.arrivalView3).setVisibility(View.GONE);
            rootView.findViewById(R.id.arrivalView4).setVisibility(View.GONE);

            rootView.findViewById(R.id.waitingView).setVisibility(View.VISIBLE);
        }
        else {
            rootView.findViewById(R.id.departureView1).setVisibility(View.GONE);
            rootView.findViewById(R.id.departureView2).setVisibility(View.GONE);
            rootView.findViewById(R.id.departureView3).setVisibility(View.GONE);
            rootView.findViewById(R.id.departureView4).setVisibility(View.GONE);
            rootView.findViewById(R.id.departureView5).setVisibility(View.GONE);
            rootView.findViewById(R.id.departureView6).setVisibility(View.GONE);

            rootView.findViewById(R.id.waitingView).setVisibility(View.GONE);
        }
    }

    /**
     * Run from onCreateView and again after getFlight succeeds, so each step sets its views from
     * mFlight whether or not they were filled before.
     */
    void updateFlight() {
        hideViewBasedOnFlightType();

        setAirlineTitle();
        setAirlineSubTitle();
        setHeaderLabel();

        setOrarioProgrammato();
        setOrarioStimato();

        setNumber();
        setStateNotes();
        setNastroBagagli();
        setDataArrival();
        setImageStatus();

        ImageView imageView = rootView.findViewById(R.id.imageView);
        Picasso.with(context).load(mFlight.getTail()).into(imageView);

        String checkIn = "--";
        // Notes hold the check-in desks only for status 6; for any other status the check-in field
        // shows "--".
        if (mFlight.getStatus() == 6 && mFlight.getNotes() != null)
            checkIn = mFlight.getNotes();
        TextView check_in = rootView.findViewById(R.id.check_in);
        check_in.setText(checkIn);

        // When there is no airplane value, the view keeps whatever text it had, from the layout or
        // from an earlier update.
        if (mFlight.getAirplane() != null && !mFlight.getAirplane().isEmpty()) {
            TextView airplane = rootView.findViewById(R.id.airplane);
            airplane.setText(mFlight.getAirplane());
        }

        TextView gate = rootView.findViewById(R.id.gate);
        if (mFlight.getGate() != null && !mFlight.getGate().trim().isEmpty())
            gate.setText(mFlight.getGate());
        else
            gate.setText("--");

        TextView meteoTextView = rootView.findViewById(R.id.meteoTextView);
        ImageView meteoImageView = rootView.findViewById(R.id.meteoImageView);

        // The forecast icon and tail image load asynchronously through Picasso, so they may appear
        // after the text fields.
        Picasso.with(context).load(mFlight.getForecastIcon()).into(meteoImageView);

        meteoTextView.setText(getMeteoText());
    }

    void initChatBot() {
        Button buttonChatbot = rootView.findViewById(R.id.button_chatbot);

        // evaluateJavascript, used by startChatBot, needs KitKat, so older devices never show the
        // button.
        if (mFlight.getUrlChatbot() == null || !mFlight.getNotificationServiceAvailable() || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            buttonChatbot.setVisibility(View.GONE);
            return;
        }

        // The WebView is never attached to the layout; it only loads the page in the background so
        // that its HTML can be read on click.
        mWebView = new WebView(context);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);

        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setWebViewClient(new WebViewClient());

        String url = mFlight.getUrlChatbot().replace("http://", "https://");
        mWebView.loadUrl(url);

        // The listener is set only here, after mWebView exists, so a click never reaches
        // startChatBot with a null WebView.
        buttonChatbot.setOnClickListener(v -> startChatBot());
        buttonChatbot.setVisibility(View.VISIBLE);
    }

    // Reads the loaded chatbot page and opens the first m.me link found in it
    void startChatBot() {
        // The callback value arrives as a JSON-encoded string, so inner quotes come back escaped
        // with backslashes.
        mWebView.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();", value -> {
            String str = value.replace("\\", "");
            String pattern = "link=`(https:\\/\\/m\\.me\\/.+)".replace('`', '"');
            Pattern p = Pattern.compile(pattern);
            Matcher matcher = p.matcher(str);

            if (matcher.find()) {
                MatchResult m = matcher.toMatchResult();
                String linkStr = m.group(1).substring(0, m.group(1).indexOf('\"'));
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkStr));
                startActivity(browserIntent);
            }
        });
    }
}
