package com.ixdario.blq;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.AddUser;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.UserData;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.BackendServer;

/**
 * Runs the app as a user does: the backend replacement on localhost, MainActivity started under
 * Robolectric with the base-URL setting pointing at it, taps and typed text on its views.
 */
public final class AppTestSupport {
    public static final String PASSWORD = "Password1";
    private static BackendServer backend;
    private static ActivityController<MainActivity> launched;

    private AppTestSupport() {
    }

    /** Starts the backend replacement once per JVM and points the app's base URL at it. */
    public static BackendServer backend() {
        if (backend == null) {
            try {
                backend = BackendServer.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("blq.baseUrl", backend.baseUrl());
        }
        return backend;
    }

    /** Starts MainActivity; the tutorial is marked as seen unless asked for. */
    public static MainActivity launch(boolean firstLaunch) {
        return launch(firstLaunch, null);
    }

    /** The same, started with the intent (null: the launcher's). */
    public static MainActivity launch(boolean firstLaunch, Intent intent) {
        backend();
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("sharedPreference", Context.MODE_PRIVATE).edit().putBoolean("show_tutorial", firstLaunch).commit();
        launched = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return launched.get();
    }

    /** Recreates the launched MainActivity as a rotation does, with its saved state. */
    public static MainActivity recreate() {
        launched.recreate();
        idle();
        return launched.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until the app's client has no call running and every answer has been handled
     * (a handled answer may start further calls). The progress bar can't tell: screens hide it as they open.
     */
    public static void settle() {
        okhttp3.Dispatcher calls = clientCalls();
        if (calls == null) {
            return;
        }
        do {
            waitUntil(() -> calls.runningCallsCount() == 0);
            idle();
        } while (calls.runningCallsCount() != 0);
    }

    /** The dispatcher of the HTTP client behind APIClientManager's Retrofit service (null before its first call). */
    private static okhttp3.Dispatcher clientCalls() {
        try {
            java.lang.reflect.Field field = APIClientManager.class.getDeclaredField("apiClient");
            field.setAccessible(true);
            Object service = field.get(null);
            if (service == null) {
                return null;
            }
            Object handler = java.lang.reflect.Proxy.getInvocationHandler(service);
            for (java.lang.reflect.Field f : handler.getClass().getDeclaredFields()) {
                if (f.getType() == retrofit2.Retrofit.class) {
                    f.setAccessible(true);
                    return ((okhttp3.OkHttpClient) ((retrofit2.Retrofit) f.get(handler)).callFactory()).dispatcher();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no Retrofit behind APIClientManager");
    }

    /** Idles the main looper until the condition holds (network answers arrive on it). */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, AppTestSupport::idle);
    }

    /**
     * As waitUntil, letting the main looper's clock run 10 ms a turn (slower than the real one, which the HTTP
     * client's timeouts would otherwise see racing) so that animations end.
     */
    public static void waitRunningClock(BooleanSupplier condition) {
        waitUntil(condition, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10)));
    }

    private static void waitUntil(BooleanSupplier condition, Runnable turn) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            turn.run();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the shown text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static boolean showsText(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The fragment shown in R.id.container. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits until the fragment shown in R.id.container is of the type and has its view; returns it. */
    public static <T extends Fragment> T await(FragmentActivity activity, Class<T> type) {
        waitUntil(() -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
        return type.cast(shown(activity));
    }

    /** The first shown view under the view (itself included) that matches, or null. */
    public static View find(View view, Predicate<View> p) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (p.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), p);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown text view under the view whose text is exactly the given one, or null. */
    public static TextView find(View view, String text) {
        return (TextView) find(view, v -> hasText(v, text));
    }

    public static boolean hasText(View view, String text) {
        return view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    /** The RecyclerView row holding the view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The RecyclerView row under root holding the text view of exactly the text. */
    public static View row(View root, String text) {
        return rowOf(find(root, text));
    }

    /** A tap on the view, or on the nearest clickable view around it (its list row, its button). */
    public static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** A tap on the text view under root of exactly the text (see click). */
    public static void tapIn(View root, String text) {
        View view = find(root, text);
        assertNotNull("not shown: " + text, view);
        click(view);
    }

    /** Waits until the screen shown shows the text, then taps it (see click). */
    public static void tap(FragmentActivity activity, String text) {
        waitUntil(() -> find(shown(activity).getView(), text) != null);
        tapIn(shown(activity).getView(), text);
    }

    /** Types the text into the edit field of the shown screen's row with the label. */
    public static void type(FragmentActivity activity, String label, String text) {
        ((EditText) row(shown(activity).getView(), label).findViewById(R.id.editText)).setText(text);
    }

    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Once the main looper is idle: the message of the dialog shown last if it is still showing, else null. */
    public static String dialogMessage() {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : message(dialog);
    }

    /** The time picker of the dialog shown last, which is showing. */
    public static TimePicker timePicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog.findViewById(Resources.getSystem().getIdentifier("timePicker", "id", "android"));
    }

    /** Sets the time picker shown to the hour and the minute (its index) and confirms it. */
    public static void setTime(int hour, int minuteIndex) {
        TimePicker picker = timePicker();
        picker.setHour(hour);
        picker.setMinute(minuteIndex);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The day so many days from today (now's time of day). */
    public static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    /** The day of a calendar's (package-private) DayView. */
    public static CalendarDay dayOf(View dayView) {
        try {
            java.lang.reflect.Method m = dayView.getClass().getMethod("getDate");
            m.setAccessible(true);
            return (CalendarDay) m.invoke(dayView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a call of the app's client and waits for its answer: the result; a failure fails the test. */
    @SuppressWarnings("unchecked")
    public static <T> T call(Consumer<ResultsListener<T>> request) {
        Object[] box = {null, null};
        request.accept(new ResultsListener<T>() {
            @Override
            public void onSuccess(T result) {
                box[0] = result;
                box[1] = true;
            }

            @Override
            public void onFailure(Throwable e) {
                box[1] = new AssertionError("call failed", e);
            }
        });
        waitUntil(() -> box[1] != null);
        if (box[1] instanceof AssertionError) {
            throw (AssertionError) box[1];
        }
        return (T) box[0];
    }

    /** Only the privacy policy accepted. */
    public static PrivacySettings privacyAccepted() {
        PrivacySettings privacy = new PrivacySettings();
        privacy.setPrivacy(true);
        return privacy;
    }

    /** The sign-up of a private user with the e-mail and names (set on the data given) and PASSWORD. */
    public static AddUser newUser(String email, UserData data, String name, String surname, PrivacySettings privacy) {
        data.setUserTypeId(1);
        data.setEmail(email);
        data.setName(name);
        data.setSurname(surname);
        AddUser user = new AddUser();
        user.setPassword(PASSWORD);
        user.setUserData(data);
        user.setPrivacySettings(privacy);
        return user;
    }

    /** Signs the user up through the app's own client (for the context), which logs it in. */
    public static void signUp(Context context, AddUser user) {
        backend();
        AppTestSupport.<LoginResult>call(l -> APIClientManager.getInstance(context).addUser(user, l));
    }

    /** Opens the verification link the backend sent to the address: a page, not a redirect. */
    public static void verifyEmail(String email) {
        try {
            HttpURLConnection link = (HttpURLConnection) new URL(backend().verificationLink(email)).openConnection();
            link.setInstanceFollowRedirects(false);
            assertEquals(200, link.getResponseCode());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through the app's own client (for the context). */
    public static void signIn(Context context, String email, String password) {
        backend();
        AppTestSupport.<LoginResult>call(l -> APIClientManager.getInstance(context).login(email, password, l));
        assertTrue(APIClientManager.getInstance(context).isLoggedIn());
    }
}
