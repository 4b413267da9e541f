/*
 * Wraps the calls to the app's JSON web service behind one process-wide instance. Each public
 * request method builds a JSON body, usually seeded with the device language and the stored access
 * token, and enqueues a Retrofit call through the shared APIClient. The outcome goes to a
 * ResultsListener: onSuccess with the parsed body, or onFailure with the exception or null. Calls
 * are kept in static fields, so starting the same request again cancels the earlier one, and
 * Retrofit reports that cancelled call to its own listener as a failure. Login, registration and
 * key checks write the session token into private SharedPreferences for later requests to read,
 * and logout removes it. Flight lists get the user's flight notifications from a second request
 * before the caller sees them.
 */
package com.ixdario.blq.RESTClient;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixdario.blq.MainActivity;
import com.ixdario.blq.OfflineActivity;
import com.ixdario.blq.RESTClient.model.AddUser;
import com.ixdario.blq.RESTClient.model.AllFlight;
import com.ixdario.blq.RESTClient.model.AllParking;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.BookingReservations;
import com.ixdario.blq.RESTClient.model.Cart;
import com.ixdario.blq.RESTClient.model.CheckEmailResult;
import com.ixdario.blq.RESTClient.model.ContactsContent;
import com.ixdario.blq.RESTClient.model.ContentSectionEnum;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.RESTClient.model.FlightNotificationsResult;
import com.ixdario.blq.RESTClient.model.ForgotPassword;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.HomePage;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.LogoutResult;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservations;
import com.ixdario.blq.RESTClient.model.NewMblMeetingAreaReservation;
import com.ixdario.blq.RESTClient.model.NewSuggestionsAndComplaints;
import com.ixdario.blq.RESTClient.model.News;
import com.ixdario.blq.RESTClient.model.Notification;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.Orders;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.ParkingReservation;
import com.ixdario.blq.RESTClient.model.ParkingReservationResult;
import com.ixdario.blq.RESTClient.model.ParkingReservations;
import com.ixdario.blq.RESTClient.model.PrivacySettings;
import com.ixdario.blq.RESTClient.model.Redirect;
import com.ixdario.blq.RESTClient.model.RequestResult;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationCounters;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.ShoppingContent;
import com.ixdario.blq.RESTClient.model.Status;
import com.ixdario.blq.RESTClient.model.SuggestionsAndComplaintsParameters;
import com.ixdario.blq.RESTClient.model.Tweet;
import com.ixdario.blq.RESTClient.model.UserData;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.RESTClient.model.WaitingStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class APIClientManager {

    public enum ENVIRONMENT { DEV, PROD} // STAGING : DEV - PRODUCTION : PROD
    private static final ENVIRONMENT environment = ENVIRONMENT.PROD; // <--------------------To change environment
    /**
     * URL scheme of the payment app for the chosen environment: DEV gives the staging scheme, PROD
     * the production one. Because environment is a static final constant, the value is fixed when
     * the class loads.
     */
    public static String SATISPAY_SCHEME = environment == ENVIRONMENT.DEV ? "satispay-stag" : "satispay";
    /**
     * Android package name of the payment app, chosen the same way as the scheme above, so the two
     * always refer to the same environment's app.
     */
    public static String SATISPAY_APP_PACKAGE = environment == ENVIRONMENT.DEV ? "com.satispay.customer.staging.debug" : "com.satispay.customer";

    /**
     * Keys inside the preference file named by SHARED_PREFERENCE. setAccessToken writes the same
     * value under KEY_TOKEN and KEY_TOKEN_TEMP, but logout removes only KEY_TOKEN, so the
     * temporary entry outlives a logout.
     */
    private static final String KEY_TOKEN = "accessToken";
    private static final String KEY_TOKEN_TEMP = "accessTokenTemp";
    private static final String FCM_TOKEN = "fcmToken";
    private static final String KEY_REGISTRATION_DATE = "registrationDate";
    private static final String VERSION = "version";
    /**
     * Name of the private preference file that every token, registration date, push token and
     * version helper in this class reads and writes.
     */
    private static final String SHARED_PREFERENCE = "sharedPreference";

    /**
     * The JVM system property blq.baseUrl, when present, replaces the environment-chosen host.
     * Every other URL here is built from this value once, at class initialization, so changing the
     * property later has no effect.
     */
    private static final String BASE_URL = System.getProperty("blq.baseUrl", environment == ENVIRONMENT.DEV ? "https://staging.vendor.example" : "https://www.webportal.example");
    /**
     * Base URL of the service endpoints, handed to ServiceGenerator when the singleton is first
     * created; APIClient's relative paths resolve against it.
     */
    private static final String API_URL = BASE_URL+"/SOA/App.svc/";
    /**
     * The device language is read once, at class initialization. For a default locale in Italian
     * this gives BASE_URL + "/it", and the web page URLs keep that language even if the locale
     * changes later, whereas request bodies read the locale afresh through getLang.
     */
    private static final String WEB_URL = BASE_URL+"/"+ Locale.getDefault().getLanguage();
    /**
     * Web page addresses built on WEB_URL and returned by the getters below; each path and query
     * string is passed through exactly as written here.
     */
    private static final String FAQ_URL = WEB_URL+"/hai-bisogno-di-aiuto/domande-frequenti/?idC=62454&vmode=web";
    private static final String MBL_URL = WEB_URL+"/rilassati-e-parti-in-prima-fila/?idC=62261&vmode=web";
    private static final String MEETING_URL = WEB_URL+"/rilassati-e-parti-in-prima-fila/area-meeting/?idC=62270&vmode=web";
    private static final String BLQFitnessLounge_URL = WEB_URL+"/rilassati-e-parti-in-prima-fila/blq-fitness-lounge-br-il-tuo-benessere-prima-del-volo/?idC=62602&vmode=web";
    private static final String SpecialAssistance_URL = WEB_URL+"/guida-del-passeggero/partire-da-bologna/prima-del-viaggio/assistenze-speciali-in-aeroporto/?idC=62292&idC_L=62304&vmode=web";
    private static final String Families_URL = WEB_URL+"/guida-del-passeggero/necessita-particolari/famiglie-e-minori-in-aeroporto/?idC=62305&vmode=web";
    private static final String Privacy_URL = WEB_URL+"/informativa-privacy/?idC=62027&vmode=web";
    private static final String Privacy_Meeting_URL = WEB_URL+"/testi-legali/privacy-area-meeting/?idC=62512&vmode=web";
    private static final String Credits_URL = WEB_URL+"/credits/?idC=62511&vmode=web";

    /**
     * Retrofit service proxy, created once by the first getInstance call with API_URL as its base.
     * Every request method here goes through it, so any request needs getInstance to have run
     * first.
     */
    private static APIClient apiClient = null;
    /**
     * Singleton instance. It holds no state of its own; all shared state lives in the static
     * fields, so every instance method works on the same calls, context and preferences.
     */
    private static APIClientManager sInstance = null;

    /**
     * Last non-null context given to getInstance. It serves both for SharedPreferences access and
     * for finding the activity whose progress indicator is toggled, so the preference helpers need
     * a non-null context to have been supplied at least once.
     */
    private static Context ctx;

    //LOGIN
    private static Call<LoginResult> callLogin;
    /**
     * Shared by checkKey and checkValidationKey. Starting either one cancels a pending call of the
     * other, and the cancelled call's callback then runs its failure branch.
     */
    private static Call<LoginResult> callCheckKey;
    /**
     * Cancelled and replaced on each getUserInfo call, so only the latest user info request
     * survives.
     */
    private static Call<UserInfo> callUserInfo;
    private static Call<CheckEmailResult> callCheckEmail;

    //HOME PAGE
    private static Call<HomePage> callHomePage;

    //ORDERS
    private static Call<Orders> callGetOrders;

    //WAITING STATUS
    private static Call<WaitingStatus> callWaitingStatus;

    //NEWS
    private static Call<List<News>> callListNews;
    /**
     * Like callListNews and callListTweet, this field is overwritten without cancelling.
     * Overlapping requests all run, and each one reports to its own listener.
     */
    private static Call<News> callNews;

    //TWEET
    private static Call<List<Tweet>> callListTweet;

    //FLIGHT
    private static Call<AllFlight> callAllFlight;
    /**
     * callAllFlight is shared by getArrivals and getDepartures, and callFlight by getArrival and
     * getDeparture. Loading arrivals while departures are pending therefore cancels the departures
     * request, whose listener gets onFailure.
     */
    private static Call<FlightCommon> callFlight;

    //PARKING
    private static Call<AllParking> callAllParking;
    /**
     * Overwritten without cancelling, so overlapping availability queries each complete
     * independently.
     */
    private static Call<List<Parking>> callParkingAvailability;
    /**
     * Shared by six list loaders: tour operators, states, airlines, parking arrivals, meeting area
     * request types and meeting area preferences. A screen that starts two of them at once sees
     * the first one cancelled and reported as a failure.
     */
    private static Call<List<ArrayOfParameter>> callListItem;
    private static Call<ParkingReservationResult> callReservation;
    private static Call<ParkingReservations> callGetParkingReservations;

    /**
     * Each redirect lookup has its own field, so the suggestions URL and the VIP service URL can
     * be fetched at the same time without cancelling each other.
     */
    private static Call<Redirect> callRedirect;
    private static Call<Redirect> callYoufirst;

    //LOGOUT
    private static Call<LogoutResult> callLogout;

    //REGISTRATION
    private static Call<LoginResult> callAddUser;

    /**
     * The forgot-password endpoint answers with a bare Boolean body, which is passed to the
     * listener unchanged.
     */
    private static Call<Boolean> callForgotPassword;
    private static Call<SuggestionsAndComplaintsParameters> callGetSuggestionsAndComplaintsParameters;
    private static Call<RequestResult> callSetSuggestionsAndComplaints;
    /**
     * Nationalities and countries have separate fields, so both lists can load in parallel.
     */
    private static Call<List<ArrayOfParameter>> callGetNationalities;
    private static Call<List<ArrayOfParameter>> callGetCountries;

    //FLIGHT NOTIFICATIONS
    private static Call<FlightNotificationsResult> callGetFlightNotifications;
    /**
     * Setting a notification answers with a LoginResult, while cancelling one answers with a
     * Status.
     */
    private static Call<LoginResult> callSetFlightNotification;
    private static Call<Status> callCancelFlightNotification;

    //USERS
    private static Call<LoginResult> callUpdateUser;
    /**
     * Account changes each keep their own call, so a password change does not cancel a pending
     * email change.
     */
    private static Call<LoginResult> callChangePassword;
    private static Call<LoginResult> callChangeEmail;
    private static Call<LoginResult> callDeleteAccount;

    //PRIVACY SERVICE
    private static Call<LoginResult> callSetPrivacySettings;
    private static Call<GetPrivacySettingsResult> callGetPrivacySettings;

    //CONTENTS
    private static Call<Contents> callGetContentTransport;
    private static Call<Contents> callGetContentPrivacy;
    private static Call<Contents> callGetContentOther;
    private static Call<ShoppingContent> callGetShoppingContent;
    private static Call<ContactsContent> callGetContactsContent;

    //RESERVATIONS
    private static Call<ReservationPrice> callGetMblVipLoungePrice;
    private static Call<MblVipLoungeReservations> callGetMblVipLoungeReservations;
    private static Call<BookingReservations> callGetBookingReservations;
    private static Call<ReservationResult> callSetMblVipLoungeReservation;
    private static Call<ReservationResult> callSetMblMeetingAreaReservation;
    private static Call<ReservationCounters> callGetReservationCounters;
    private static Call<Status> callAddCartMblVipLoungeReservation;
    private static Call<Status> callAddCartParkingReservation;
    private static Call<Status> callRemoveFromCart;
    private static Call<Status> callClearCart;
    private static Call<Status> callCancelMblVipLoungeReservation;
    private static Call<Status> callCancelParkingReservation;

    //ORDERS
    private static Call<OrderResult> callCreateOrder;
    /**
     * Shared by payOrder and checkOrder, so checking an order while a payment request is pending
     * cancels that payment call on the client side.
     */
    private static Call<OrderResult> callPayOrder;
    private static Call<Status> callCancelOrder;
    //CART
    private static Call<Cart> callGetCart;

    /**
     * Used by sendVerificationEmail, the only request here that authenticates with the temporary
     * token key.
     */
    private static Call<LoginResult> callSendVerificationEmail;


    //COSTANT
    public String getBaseUrl(){
        return BASE_URL;
    }
    /**
     * These getters are instance methods, but they return static values fixed at class load, so
     * every instance gives the same text.
     */
    public String getFaqUrl(){
        return FAQ_URL;
    }
    public String getMBLUrl(){
        return MBL_URL;
    }
    public String getMeetingUrl(){
        return MEETING_URL;
    }
    public String getBLQFitnessLoungeUrl(){
        return BLQFitnessLounge_URL;
    }
    public String getSpecialAssistanceUrl(){
        return SpecialAssistance_URL;
    }
    public String getFamiliesUrl(){
        return Families_URL;
    }
    public String getPrivacyUrl(){
        return Privacy_URL;
    }
    public String getPrivacyMeetingUrl(){
        return Privacy_Meeting_URL;
    }
    public String getCreditsUrl(){
        return Credits_URL;
    }



    /**
     * Lazily creates the Retrofit service and the singleton on first use. Later calls only refresh
     * the stored context when one is given, so getInstance(null) returns a working instance only
     * after an earlier call passed a context.
     */
    public static APIClientManager getInstance(Context aContext) {

        // Replacing ctx on every non-null call means progress display and preference access follow
        // the most recent caller, for example the activity that was resumed last.
        if (aContext != null) {
            ctx = aContext;
        }
        if(sInstance == null) {
            // The service is created before the instance, so any method called on the returned
            // instance finds apiClient already set.
            apiClient = ServiceGenerator.createService(APIClient.class, API_URL);
            sInstance = new APIClientManager();
        }
        return sInstance;
    }

    /**
     * Sends the credentials together with the device description and the push token. On a 2xx
     * response whose body has no error flag, it stores the returned key as the session token
     * before notifying the listener. A body that carries an error flag still goes to onSuccess, so
     * callers must check hasError; a null body or a non-2xx status gives onFailure(null).
     */
    public void login(final String username, final String password, final ResultsListener<LoginResult> aListener){

        showProgress();
        // Cancelling the earlier login makes Retrofit invoke that call's onFailure, so a double
        // tap yields one failure followed by the real result.
        if(callLogin != null){
            callLogin.cancel();
        }

        // Starting from getLang puts the device language into the body next to the credentials,
        // for example "lang":"en".
        JsonObject json = getLang();
        json.addProperty("username", username);
        json.addProperty("password", password);
        // appId carries the string from getDeviceInfo and device carries the stored push token,
        // which is null until setFCMToken has been called.
        json.addProperty("appId", getDeviceInfo());
        json.addProperty("device", getFCMToken());

        callLogin = apiClient.login(json);
        callLogin.enqueue(new Callback<LoginResult>(){
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                // Only statuses 200 to 299 count as success: 204 passes, while 302 or 401 go to
                // onFailure(null).
                if (response.code() >= 200 && response.code() < 300) {
                    LoginResult result = response.body();
                    if(result != null) {
                        if(!result.hasError()) {
                            // The token is stored before onSuccess runs, so code in the listener
                            // already sees isLoggedIn return true. SharedPreferences.apply updates
                            // the in-memory values at once and writes to disk later.
                            setAccessToken(result.getKey(), false);
                        }
                        aListener.onSuccess(result);
                        hideProgress();
                    }else{
                        aListener.onFailure(null);
                        hideProgress();
                    }
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }
            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Asks the server about one email address. The body holds only "email" and no language field.
     * A 2xx response with a body goes to onSuccess; a null body or any other status gives
     * onFailure(null).
     */
    public void checkEmail(final String email, final ResultsListener<CheckEmailResult> aListener){

        showProgress();
        if(callCheckEmail != null){
            callCheckEmail.cancel();
        }

        JsonObject json = new JsonObject();
        json.addProperty("email", email);

        callCheckEmail = apiClient.checkEmail(json);
        callCheckEmail.enqueue(new Callback<CheckEmailResult>(){
            @Override
            public void onResponse(Call<CheckEmailResult> call, Response<CheckEmailResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    CheckEmailResult result = response.body();
                    if(result != null) {
                        aListener.onSuccess(result);
                        hideProgress();
                    }else{
                        aListener.onFailure(null);
                        hideProgress();
                    }
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }
            @Override
            public void onFailure(Call<CheckEmailResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Silently refreshes the session key. It shows no progress, takes no listener and does nothing
     * when no token is stored. On a 2xx response without an error flag, the returned key replaces
     * the stored one; every failure is ignored, and the current token is kept.
     */
    public void checkKey(){
        if(callCheckKey != null){
            callCheckKey.cancel();
        }

        String key = getAccessToken();
        if(key != null) {

            // Same fields as login except the password, with the stored key in its place, so the
            // server can reissue the session for this device.
            JsonObject json = getLang();
            json.addProperty("key", key);
            json.addProperty("appId", getDeviceInfo());
            json.addProperty("device", getFCMToken());

            callCheckKey = apiClient.checkKey(json);
            callCheckKey.enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        LoginResult result = response.body();
                        if(result != null) {
                            if(!result.hasError()) {
                                setAccessToken(result.getKey(), false);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(Call<LoginResult> call, Throwable e) {
                }
            });

        }
    }
    /**
     * Validates the stored key and tells the listener whether the server could be reached. On a
     * 2xx response with a null body or an error flag, the local session is cleared. The listener
     * gets true for any HTTP response, whatever its status, and false only on a transport error or
     * cancellation. When no token is stored, no request is made and the listener is never called.
     */
    public void checkValidationKey(final ResultsListener<Boolean> aListener) {

        if (callCheckKey != null) {
            callCheckKey.cancel();
        }

        String key = getAccessToken();
        if (key != null) {

            // Unlike checkKey, this body carries no "device" member, only language, key and appId.
            JsonObject json = getLang();
            json.addProperty("key", key);
            json.addProperty("appId", getDeviceInfo());

            callCheckKey = apiClient.checkKey(json);
            callCheckKey.enqueue(new Callback<LoginResult>() {
                @Override
                public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        LoginResult result = response.body();
                        // A valid answer rotates the key; anything else inside the 2xx branch ends
                        // the session through the local logout, which removes the token and the
                        // registration date.
                        if (result != null && !result.hasError()) {
                            setAccessToken(result.getKey(), false);
                        } else {
                            logout();
                        }
                    }
                    // Reached for every HTTP status, so a 500 still reports true and leaves the
                    // stored token untouched.
                    aListener.onSuccess(true);
                }

                @Override
                public void onFailure(Call<LoginResult> call, Throwable e) {
                    aListener.onSuccess(false);
                }
            });

        }
    }

    /**
     * Fetches the profile for the stored key. With no token it returns an empty UserInfo through
     * onSuccess without any network call, so callers can treat "not logged in" as an empty
     * profile. The request body holds only the key, and a 2xx response passes its body on even
     * when that body is null.
     */
    public void getUserInfo(final ResultsListener<UserInfo> aListener){

        showProgress();
        if(callUserInfo != null){
            callUserInfo.cancel();
        }

        String key = getAccessToken();
        if (key == null){
            aListener.onSuccess(new UserInfo());
            hideProgress();
        }else {
            JsonObject json = new JsonObject();
            json.addProperty("key", key);

            callUserInfo = apiClient.getUserInfo(json);
            callUserInfo.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        aListener.onSuccess(response.body());
                    } else {
                        aListener.onFailure(null);
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<UserInfo> call, Throwable e) {
                    aListener.onFailure(e);
                    hideProgress();
                }
            });
        }
    }

    /**
     * Loads the home page and then runs addNotificationToHome on it. The progress indicator is
     * hidden only after both steps have finished. The surrounding try discards exceptions thrown
     * while the request is being set up; in that case no listener method runs.
     */
    public void getHomePage(final ResultsListener<HomePage> aListener){

        try {

            showProgress();
            if (callHomePage != null) {
                callHomePage.cancel();
            }

            JsonObject json = getLang();

            callHomePage = apiClient.getHomePage(json);
            callHomePage.enqueue(new Callback<HomePage>() {
                @Override
                public void onResponse(Call<HomePage> call, Response<HomePage> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        // For a logged-in user this starts a second request for flight
                        // notifications and marks the matching flights in the page's arrival and
                        // departure lists. A failure of that second request reaches
                        // aListener.onFailure even though the page itself loaded.
                        addNotificationToHome(response.body(), new ResultsListener<HomePage>() {
                            @Override
                            public void onSuccess(HomePage home) {
                                aListener.onSuccess(home);
                                hideProgress();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                aListener.onFailure(e);
                                hideProgress();
                            }
                        });
                    } else {
                        aListener.onFailure(null);
                        hideProgress();
                    }
                }

                @Override
                public void onFailure(Call<HomePage> call, Throwable e) {
                    aListener.onFailure(e);
                    hideProgress();
                }
            });

        }catch(Exception e){
            // errors while starting the request are ignored
        }
    }

    /**
     * Fetches the user's orders. Unlike most methods here, the key is added without a null check,
     * so with no stored token the body carries "key" as a JSON null member.
     */
    public void getOrders(final ResultsListener<Orders> aListener){

        showProgress();
        if(callGetOrders != null){
            callGetOrders.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("key", getAccessToken());

        callGetOrders = apiClient.getOrders(json);
        callGetOrders.enqueue(new Callback<Orders>() {
            @Override
            public void onResponse(Call<Orders> call, Response<Orders> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Orders> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }


    /**
     * Fetches the waiting status. The stored call is replaced without cancelling, so repeated
     * calls run side by side, and each listener gets its own answer.
     */
    public void getWaitingStatus(final ResultsListener<WaitingStatus> aListener){

        showProgress();

        JsonObject json = getLang();

        callWaitingStatus = apiClient.getWaitingStatus(json);
        callWaitingStatus.enqueue(new Callback<WaitingStatus>() {
            @Override
            public void onResponse(Call<WaitingStatus> call, Response<WaitingStatus> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<WaitingStatus> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }



    /**
     * Fetches the news list with only the language in the body; the listener gets the parsed list
     * or null from a 2xx response.
     */
    public void getNews(final ResultsListener<List<News>> aListener){

        showProgress();

        JsonObject json = getLang();

        callListNews = apiClient.getNews(json);
        callListNews.enqueue(new Callback<List<News>>() {
            @Override
            public void onResponse(Call<List<News>> call, Response<List<News>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<News>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }
    /**
     * Same flow as getNews for the tweet list; overlapping calls are not cancelled.
     */
    public void getTwitter(final ResultsListener<List<Tweet>> aListener){

        showProgress();

        JsonObject json = getLang();

        callListTweet = apiClient.getTwitter(json);
        callListTweet.enqueue(new Callback<List<Tweet>>() {
            @Override
            public void onResponse(Call<List<Tweet>> call, Response<List<Tweet>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<Tweet>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Fetches one news item by id. The long is added as a JSON number, for example "id":42, next
     * to "lang".
     */
    public void getNewsDetail(long id, final ResultsListener<News> aListener){

        showProgress();

        JsonObject json = getLang();
        json.addProperty("id", id);

        callNews = apiClient.getNewsDetail(json);
        callNews.enqueue(new Callback<News>() {
            @Override
            public void onResponse(Call<News> call, Response<News> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<News> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Fetches arrivals for the given range, which is sent unchanged as a number. Once the response
     * arrives, the arrivals list goes through addNotificationToFlight, and the enriched list is
     * written back with setArrivals before the listener is called. A null 2xx body gives
     * onFailure(null). Because callAllFlight is shared with getDepartures, the two lists cannot be
     * loaded at the same time.
     */
    public void getArrivals(int range, final ResultsListener<AllFlight> aListener){
        showProgress();
        if(callAllFlight != null){
            callAllFlight.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("range", range);

        callAllFlight = apiClient.getArrivals(json);
        callAllFlight.enqueue(new Callback<AllFlight>() {
            @Override
            public void onResponse(Call<AllFlight> call, Response<AllFlight> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    final AllFlight result = response.body();
                    if(result == null) {
                        aListener.onFailure(null);
                        hideProgress();
                    } else {
                        // The inner listener keeps progress visible until notification matching
                        // ends. If the notification request fails, the whole arrivals request is
                        // reported as failed.
                        addNotificationToFlight(result.getArrivals(), new ResultsListener<List<FlightCommon>>() {
                            @Override
                            public void onSuccess(List<FlightCommon> flightArrivals) {
                                result.setArrivals(flightArrivals);
                                aListener.onSuccess(result);
                                hideProgress();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                aListener.onFailure(e);
                                hideProgress();
                            }
                        });
                    }
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<AllFlight> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    /**
     * Mirror of getArrivals for departures: same range field and same enrichment, but it reads and
     * writes the departures list of the AllFlight body.
     */
    public void getDepartures(int range, final ResultsListener<AllFlight> aListener){
        showProgress();
        if(callAllFlight != null){
            callAllFlight.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("range", range);

        callAllFlight = apiClient.getDepartures(json);
        callAllFlight.enqueue(new Callback<AllFlight>() {
            @Override
            public void onResponse(Call<AllFlight> call, Response<AllFlight> response) {
                if (response.code() >= 200 && response.code() < 300) {
                     final AllFlight result = response.body();
                    if(result == null) {
                        aListener.onFailure(null);
                        hideProgress();
                    } else {
                        addNotificationToFlight(result.getDepartures(), new ResultsListener<List<FlightCommon>>() {
                            @Override
                            public void onSuccess(List<FlightCommon> flightDepartures) {
                                result.setDepartures(flightDepartures);
                                aListener.onSuccess(result);
                                hideProgress();
                            }

                            @Override
                            public void onFailure(Throwable e) {
                                aListener.onFailure(e);
                                hideProgress();
                            }
                        });
                    }
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<AllFlight> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches one arrival by number and date string. The single flight is wrapped in a one-element
     * list so that addNotificationToFlight can be reused, and element 0 is unwrapped for the
     * listener. It shares callFlight with getDeparture.
     */
    public void getArrival(final String number, final String dateParam, final ResultsListener<FlightCommon> aListener){
        showProgress();
        if(callFlight != null){
            callFlight.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("number", number);
        json.addProperty("dateParam", dateParam);

        callFlight = apiClient.getArrival(json);
        callFlight.enqueue(new Callback<FlightCommon>() {
            @Override
            public void onResponse(Call<FlightCommon> call, Response<FlightCommon> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    List<FlightCommon> flight = new ArrayList<>();
                    flight.add(response.body());
                    addNotificationToFlight(flight, new ResultsListener<List<FlightCommon>>() {
                        @Override
                        public void onSuccess(List<FlightCommon> listFlight) {
                            aListener.onSuccess(listFlight.get(0));
                            hideProgress();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            aListener.onFailure(e);
                            hideProgress();
                        }
                    });
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<FlightCommon> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    /**
     * Mirror of getArrival on the departure endpoint. Starting it cancels a pending getArrival,
     * and the other way round.
     */
    public void getDeparture(final String number, final String dateParam, final ResultsListener<FlightCommon> aListener){
        showProgress();
        if(callFlight != null){
            callFlight.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("number", number);
        json.addProperty("dateParam", dateParam);

        callFlight = apiClient.getDeparture(json);
        callFlight.enqueue(new Callback<FlightCommon>() {
            @Override
            public void onResponse(Call<FlightCommon> call, Response<FlightCommon> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    List<FlightCommon> flight = new ArrayList<>();
                    flight.add(response.body());
                    addNotificationToFlight(flight, new ResultsListener<List<FlightCommon>>() {
                        @Override
                        public void onSuccess(List<FlightCommon> listFlight) {
                            aListener.onSuccess(listFlight.get(0));
                            hideProgress();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            aListener.onFailure(e);
                            hideProgress();
                        }
                    });
                } else {
                    aListener.onFailure(null);
                    hideProgress();
                }
            }

            @Override
            public void onFailure(Call<FlightCommon> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches all parkings with only the language in the body; repeated calls are not cancelled.
     */
    public void getParkings(final ResultsListener<AllParking> aListener){

        showProgress();

        JsonObject json = getLang();

        callAllParking = apiClient.getParkings(json);
        callAllParking.enqueue(new Callback<AllParking>() {
            @Override
            public void onResponse(Call<AllParking> call, Response<AllParking> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<AllParking> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Queries parking availability for a period. Both dates are sent as the strings the caller
     * passes, with no parsing here, so their format is whatever the server expects. A null tour
     * operator code becomes a JSON null member.
     */
    public void getParkingAvailability(String startDate, String endDate, String tourOperatorCode, final ResultsListener<List<Parking>> aListener){

        showProgress();

        JsonObject json = getLang();
        json.addProperty("startDate", startDate);
        json.addProperty("endDate", endDate);
        json.addProperty("tourOperatorCode", tourOperatorCode);

        callParkingAvailability = apiClient.getParkingAvailability(json);
        callParkingAvailability.enqueue(new Callback<List<Parking>>() {
            @Override
            public void onResponse(Call<List<Parking>> call, Response<List<Parking>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<Parking>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Loads the tour operator list. Through the shared callListItem it cancels any pending state,
     * airline, parking arrival or meeting area list request.
     */
    public void getTourOperators(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getTourOperators(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Loads the state list through the shared callListItem, with the same cancellation effect on
     * the other list loaders.
     */
    public void getStates(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getStates(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Loads the airline list through the shared callListItem.
     */
    public void getAirlines(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getAirlines(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Loads the parking arrival list through the shared callListItem.
     */
    public void getParkingArrivals(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getParkingArrivals(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }




    /**
     * Submits a parking reservation, and it is the only write here that refuses to run without a
     * token. With none stored, the listener gets onFailure(null) at once and no request is sent.
     * Otherwise Gson serializes the reservation under "reservation" next to "lang" and "key".
     */
    public void setParkingReservations(ParkingReservation parkingReservation, final ResultsListener<ParkingReservationResult> aListener) {

        showProgress();
        if (callReservation != null) {
            callReservation.cancel();
        }

        final String key = getAccessToken();
        if (key == null) {
            aListener.onFailure(null);
            hideProgress();
        } else {

            JsonObject json = getLang();
            json.addProperty("key", key);
            // toJsonTree uses Gson's default settings, so null fields of the reservation are left
            // out of the body rather than sent as nulls.
            json.add("reservation", new Gson().toJsonTree(parkingReservation));

            callReservation = apiClient.setParkingReservation(json);
            callReservation.enqueue(new Callback<ParkingReservationResult>() {
                @Override
                public void onResponse(Call<ParkingReservationResult> call, Response<ParkingReservationResult> response) {
                    if (response.code() >= 200 && response.code() < 300) {
                        aListener.onSuccess(response.body());
                    } else {
                        aListener.onFailure(null);
                    }
                    hideProgress();
                }

                @Override
                public void onFailure(Call<ParkingReservationResult> call, Throwable e) {
                    aListener.onFailure(e);
                    hideProgress();
                }
            });
        }
    }



    /**
     * Ends the session on the server and then locally. With no stored token it fails straight away
     * with a descriptive Throwable and sends nothing. On a 2xx response or a transport failure the
     * local token and registration date are removed; on a non-2xx status they are kept. The body
     * holds only the key, with no language.
     */
    public void logout(final ResultsListener<LogoutResult> aListener) {
        showProgress();
        if (callLogout != null) {
            callLogout.cancel();
        }

        JsonObject json = new JsonObject();
        String accessToken = getAccessToken();
        if(accessToken == null){
            aListener.onFailure(new Throwable("logout called but no access token in memory"));
            hideProgress();
            return;
        }

        json.addProperty("key", accessToken);

        callLogout = apiClient.logout(json);
        callLogout.enqueue(new Callback<LogoutResult>() {
            @Override
            public void onResponse(Call<LogoutResult> call, Response<LogoutResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    LogoutResult result = response.body();
                    if (result != null) {
                        result.hasError();
                    }
                    // The local session is cleared before the listener runs, so the listener
                    // already sees isLoggedIn return false.
                    logout();
                    if (aListener != null) {
                        aListener.onSuccess(result);
                    }
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LogoutResult> call, Throwable e) {
                // Even when the server cannot be reached, the device is logged out locally, so the
                // user is never stuck with a session they cannot end.
                logout();
                if (aListener != null) {
                    aListener.onFailure(e);
                }
                hideProgress();
            }
        });
    }

    /**
     * Local logout only: removes the access token and the registration date, and sends nothing.
     * The temporary token, push token and stored version stay in place. Because apply updates
     * memory at once, getAccessToken returns null as soon as this returns.
     */
    public void logout() {
        showProgress();
        deleteAccessToken();
        deleteRegistrationDate();
        hideProgress();
    }

    /**
     * Reads the privacy settings. The key is added only when a token exists, so a logged-out user
     * can still call it with just the language.
     */
    public void getPrivacySettings(final ResultsListener<GetPrivacySettingsResult> aListener) {

        showProgress();
        if (callGetPrivacySettings != null) {
            callGetPrivacySettings.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetPrivacySettings = apiClient.getPrivacyService(json);
        callGetPrivacySettings.enqueue(new Callback<GetPrivacySettingsResult>() {
            @Override
            public void onResponse(Call<GetPrivacySettingsResult> call, Response<GetPrivacySettingsResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<GetPrivacySettingsResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Registers a user. Every top-level field that Gson produces from AddUser is merged into the
     * body beside lang, appId and device. On a 2xx response without an error flag, the returned
     * key is stored and the registration time is recorded. Any 2xx body, even one with an error
     * flag, goes to onSuccess.
     */
    public void addUser(AddUser addUser, final ResultsListener<LoginResult> aListener){

        showProgress();
        if(callAddUser != null){
            callAddUser.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("appId", getDeviceInfo());
        json.addProperty("device", getFCMToken());


        Gson gson = new Gson();
        JsonObject jsonAddUser = gson.toJsonTree(addUser).getAsJsonObject();
        // JsonObject.add replaces a member that already exists, so an AddUser field named lang,
        // appId or device would override the value set above. Null AddUser fields are dropped by
        // Gson's defaults and never reach the loop.
        for (Map.Entry<String, JsonElement> entry : jsonAddUser.entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }

        callAddUser = apiClient.addUser(json);
        callAddUser.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    LoginResult result = response.body();
                    if(result != null && !result.hasError()){
                        // setAccessToken also fills the temporary token key, which
                        // sendVerificationEmail reads; setRegistrationDate saves the current time
                        // in milliseconds.
                        setAccessToken(result.getKey(), true);
                        setRegistrationDate();
                    }
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Starts password recovery. The ForgotPassword fields are flattened into the top level of the
     * body after "lang", just as in addUser, and the Boolean reply is passed through.
     */
    public void forgotPassword(ForgotPassword forgotPassword, final ResultsListener<Boolean> aListener){
        showProgress();
        if(callForgotPassword != null){
            callForgotPassword.cancel();
        }

        JsonObject json = getLang();
        Gson gson = new Gson();
        JsonObject jsonForgotPassword = gson.toJsonTree(forgotPassword).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonForgotPassword.entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }

        callForgotPassword = apiClient.forgotPassword(json);
        callForgotPassword.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Boolean> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches the options for the suggestions and complaints form; cancels a pending call of the
     * same kind.
     */
    public void getSuggestionsAndComplaintsParameters(final ResultsListener<SuggestionsAndComplaintsParameters> aListener){

        showProgress();
        if(callGetSuggestionsAndComplaintsParameters != null){
            callGetSuggestionsAndComplaintsParameters.cancel();
        }

        JsonObject json = getLang();

        callGetSuggestionsAndComplaintsParameters = apiClient.getSuggestionsAndComplaintsParameters(json);
        callGetSuggestionsAndComplaintsParameters.enqueue(new Callback<SuggestionsAndComplaintsParameters>() {
            @Override
            public void onResponse(Call<SuggestionsAndComplaintsParameters> call, Response<SuggestionsAndComplaintsParameters> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<SuggestionsAndComplaintsParameters> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Submits a suggestion or complaint, together with privacy settings built here on the client.
     * The privacy flag is set to true in every case. The special categories flag is set only when
     * the user type code equals "649804"; a null or different code leaves it at the
     * PrivacySettings default. The key is added without a null check.
     */
    public void setSuggestionsAndComplaints(NewSuggestionsAndComplaints newSuggestionsAndComplaints, final ResultsListener<RequestResult> aListener){
        showProgress();
        if(callSetSuggestionsAndComplaints != null){
            callSetSuggestionsAndComplaints.cancel();
        }

        Gson gson = new Gson();
        PrivacySettings privacySettings = new PrivacySettings();
        privacySettings.setPrivacy(true);

        // The null check comes first, so a missing user type code skips the comparison instead of
        // throwing.
        if(newSuggestionsAndComplaints.getUserTypeCode() != null && newSuggestionsAndComplaints.getUserTypeCode().equals("649804")){
            privacySettings.setSpecialCategories(true);
        }

        JsonObject json = getLang();
        json.addProperty("key", getAccessToken());
        json.add("newSuggestionsAndComplaints", gson.toJsonTree(newSuggestionsAndComplaints).getAsJsonObject());
        json.add("privacySettings", gson.toJsonTree(privacySettings).getAsJsonObject());

        callSetSuggestionsAndComplaints = apiClient.setSuggestionsAndComplaints(json);
        callSetSuggestionsAndComplaints.enqueue(new Callback<RequestResult>() {
            @Override
            public void onResponse(Call<RequestResult> call, Response<RequestResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<RequestResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches nationalities through its own call field, so it does not cancel the shared list
     * loaders.
     */
    public void getNationalities(final ResultsListener<List<ArrayOfParameter>> aListener){
        showProgress();
        if(callGetNationalities != null){
            callGetNationalities.cancel();
        }

        JsonObject json = getLang();

        callGetNationalities = apiClient.getNationalities(json);
        callGetNationalities.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    /**
     * Fetches countries through its own call field; the flow matches getNationalities.
     */
    public void getCountries(final ResultsListener<List<ArrayOfParameter>> aListener){
        showProgress();
        if(callGetCountries != null){
            callGetCountries.cancel();
        }

        JsonObject json = getLang();

        callGetCountries = apiClient.getCountries(json);
        callGetCountries.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Updates the profile. The body has no language member: it holds only the optional key and the
     * UserData object nested under "userData". The stored token is not touched, whatever the
     * response says.
     */
    public void updateUser(UserData userData, final ResultsListener<LoginResult> aListener){
        showProgress();
        if(callUpdateUser != null){
            callUpdateUser.cancel();
        }

        JsonObject json = new JsonObject();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        Gson gson = new Gson();
        json.add("userData", gson.toJsonTree(userData).getAsJsonObject());

        callUpdateUser = apiClient.updateUser(json);
        callUpdateUser.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Sends the old and new passwords with the optional key. The LoginResult is passed on
     * unchanged, and the stored token is not replaced even if the body carries a new key.
     */
    public void changePassword(String oldPassword, String newPassword, final ResultsListener<LoginResult> aListener){
        showProgress();
        if(callChangePassword != null){
            callChangePassword.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("oldPassword", oldPassword);
        json.addProperty("newPassword", newPassword);

        callChangePassword = apiClient.changePassword(json);
        callChangePassword.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Sends the new email address with the optional key. As in changePassword, the stored session
     * is left unchanged.
     */
    public void changeEmail(String email, final ResultsListener<LoginResult> aListener){
        showProgress();
        if(callChangeEmail != null){
            callChangeEmail.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("email", email);

        callChangeEmail = apiClient.changeEmail(json);
        callChangeEmail.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Saves privacy settings, nested as a Gson tree under "privacySettings" next to the language
     * and the optional key.
     */
    public void setPrivacySettings(PrivacySettings privacySettings, final ResultsListener<LoginResult> aListener) {
        showProgress();
        if (callSetPrivacySettings != null) {
            callSetPrivacySettings.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        Gson gson = new Gson();
        JsonElement jsonPrivacySettings = gson.toJsonTree(privacySettings);
        json.add("privacySettings", jsonPrivacySettings);

        callSetPrivacySettings = apiClient.setPrivacySettings(json);
        callSetPrivacySettings.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }


    //ContentTransport
    public void getContentTransport(final ResultsListener<Contents> aListener) {

        // Fetches the content for the Transport section, sending the enum's value as "section".
        // Each section has its own call field, so the three content loaders can run in parallel
        // and only cancel repeats of themselves.
        showProgress();
        if (callGetContentTransport != null) {
            callGetContentTransport.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("section", ContentSectionEnum.Transport.getValue());

        callGetContentTransport = apiClient.getContent(json);
        callGetContentTransport.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    //ContentPrivacy
    public void getContentPrivacy(final ResultsListener<Contents> aListener) {

        // Same request as getContentTransport with the Privacy section value.
        showProgress();
        if (callGetContentPrivacy != null) {
            callGetContentPrivacy.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("section", ContentSectionEnum.Privacy.getValue());

        callGetContentPrivacy = apiClient.getContent(json);
        callGetContentPrivacy.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    //ContentOther
    public void getContentOther(final ResultsListener<Contents> aListener) {

        // Same request as getContentTransport with the Other section value.
        showProgress();
        if (callGetContentOther != null) {
            callGetContentOther.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("section", ContentSectionEnum.Other.getValue());

        callGetContentOther = apiClient.getContent(json);
        callGetContentOther.enqueue(new Callback<Contents>() {
            @Override
            public void onResponse(Call<Contents> call, Response<Contents> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Contents> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Asks for the price of lounge tickets on a date. A null numberOfTickets becomes a JSON null
     * member, because addProperty accepts a null Number.
     */
    public void getMblVipLoungePrice(String dateParam, Integer numberOfTickets, final ResultsListener<ReservationPrice> aListener){

        showProgress();
        if(callGetMblVipLoungePrice != null){
            callGetMblVipLoungePrice.cancel();
        }

        JsonObject json = getLang();
        json.addProperty("dateParam", dateParam);
        json.addProperty("numberOfTickets", numberOfTickets);

        callGetMblVipLoungePrice = apiClient.getMblVipLoungePrice(json);
        callGetMblVipLoungePrice.enqueue(new Callback<ReservationPrice>() {
            @Override
            public void onResponse(Call<ReservationPrice> call, Response<ReservationPrice> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ReservationPrice> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Creates a lounge reservation from the Reservation object, nested under "reservation", with
     * the optional key.
     */
    public void setMblVipLoungeReservation(Reservation reservation, final ResultsListener<ReservationResult> aListener){

        showProgress();
        if(callSetMblVipLoungeReservation != null){
            callSetMblVipLoungeReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.add("reservation", new Gson().toJsonTree(reservation));

        callSetMblVipLoungeReservation = apiClient.setMblVipLoungeReservation(json);
        callSetMblVipLoungeReservation.enqueue(new Callback<ReservationResult>() {
            @Override
            public void onResponse(Call<ReservationResult> call, Response<ReservationResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ReservationResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches the reservation counters without showing progress and without keeping the call.
     * Every invocation is independent: later calls never cancel it, and there is no progress to
     * hide on any path.
     */
    public void getReservationCounters(final ResultsListener<ReservationCounters> aListener){

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        apiClient.getReservationCounters(json).enqueue(new Callback<ReservationCounters>() {
            @Override
            public void onResponse(Call<ReservationCounters> call, Response<ReservationCounters> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
            }
            @Override
            public void onFailure(Call<ReservationCounters> call, Throwable e) {
                aListener.onFailure(e);
            }
        });
    }

    /**
     * Lists the user's lounge reservations; the key is sent when present.
     */
    public void getMblVipLoungeReservations(final ResultsListener<MblVipLoungeReservations> aListener){

        showProgress();
        if(callGetMblVipLoungeReservations != null){
            callGetMblVipLoungeReservations.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetMblVipLoungeReservations = apiClient.getMblVipLoungeReservations(json);
        callGetMblVipLoungeReservations.enqueue(new Callback<MblVipLoungeReservations>() {
            @Override
            public void onResponse(Call<MblVipLoungeReservations> call, Response<MblVipLoungeReservations> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<MblVipLoungeReservations> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Lists the user's booking reservations in the same way.
     */
    public void getBookingReservations(final ResultsListener<BookingReservations> aListener){

        showProgress();
        if(callGetBookingReservations != null){
            callGetBookingReservations.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetBookingReservations = apiClient.getBookingReservations(json);
        callGetBookingReservations.enqueue(new Callback<BookingReservations>() {
            @Override
            public void onResponse(Call<BookingReservations> call, Response<BookingReservations> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<BookingReservations> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Creates a meeting area reservation from the given object, nested under "reservation".
     */
    public void setMblMeetingAreaReservation(NewMblMeetingAreaReservation reservation, final ResultsListener<ReservationResult> aListener){

        showProgress();
        if(callSetMblMeetingAreaReservation != null){
            callSetMblMeetingAreaReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.add("reservation", new Gson().toJsonTree(reservation));

        callSetMblMeetingAreaReservation = apiClient.setMblMeetingAreaReservation(json);
        callSetMblMeetingAreaReservation.enqueue(new Callback<ReservationResult>() {
            @Override
            public void onResponse(Call<ReservationResult> call, Response<ReservationResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ReservationResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }
    /**
     * Lists the user's parking reservations; it cancels only an earlier call of the same kind.
     */
    public void getParkingReservations(final ResultsListener<ParkingReservations> aListener){

        showProgress();
        if(callGetParkingReservations != null){
            callGetParkingReservations.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetParkingReservations = apiClient.getParkingReservations(json);
        callGetParkingReservations.enqueue(new Callback<ParkingReservations>() {
            @Override
            public void onResponse(Call<ParkingReservations> call, Response<ParkingReservations> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ParkingReservations> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Fetches the shopping content with only the language in the body.
     */
    public void getShoppingContents(final ResultsListener<ShoppingContent> aListener) {

        showProgress();
        if (callGetShoppingContent != null) {
            callGetShoppingContent.cancel();
        }

        JsonObject json = getLang();

        callGetShoppingContent = apiClient.getShoppingContents(json);
        callGetShoppingContent.enqueue(new Callback<ShoppingContent>() {
            @Override
            public void onResponse(Call<ShoppingContent> call, Response<ShoppingContent> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ShoppingContent> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Fetches the contacts content with only the language in the body.
     */
    public void getContactsContent(final ResultsListener<ContactsContent> aListener) {

        showProgress();
        if (callGetContactsContent != null) {
            callGetContactsContent.cancel();
        }

        JsonObject json = getLang();

        callGetContactsContent = apiClient.getContactsContent(json);
        callGetContactsContent.enqueue(new Callback<ContactsContent>() {
            @Override
            public void onResponse(Call<ContactsContent> call, Response<ContactsContent> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<ContactsContent> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }


    /**
     * Asks the server to send a verification email. It authenticates with the temporary token key
     * instead of the main one, so it still works after a local logout, which removes only
     * KEY_TOKEN. The key member is left out when no temporary token is stored.
     */
    public void sendVerificationEmail(final ResultsListener<LoginResult> aListener) {

        showProgress();
        if (callSendVerificationEmail != null) {
            callSendVerificationEmail.cancel();
        }

        JsonObject json = getLang();
        String accessTokenTemp = getAccessTokenTemp();
        if (accessTokenTemp != null) {
            json.addProperty("key", accessTokenTemp);
        }

        callSendVerificationEmail = apiClient.sendVerificationEmail(json);
        callSendVerificationEmail.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Adds a lounge reservation, identified by its id, to the cart.
     */
    public void addCartMblVipLoungeReservation(Integer reservationId, final ResultsListener<Status> aListener) {

        showProgress();
        if (callAddCartMblVipLoungeReservation != null) {
            callAddCartMblVipLoungeReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("reservationId", reservationId);

        callAddCartMblVipLoungeReservation = apiClient.addCartMblVipLoungeReservation(json);
        callAddCartMblVipLoungeReservation.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Adds a parking reservation to the cart; same body shape as the lounge variant.
     */
    public void addCartParkingReservation(Integer reservationId, final ResultsListener<Status> aListener){

        showProgress();
        if(callAddCartParkingReservation != null){
            callAddCartParkingReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("reservationId", reservationId);

        callAddCartParkingReservation = apiClient.addCartParkingReservation(json);
        callAddCartParkingReservation.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Removes one cart entry. The id is sent as "id", unlike the "reservationId" member used when
     * adding.
     */
    public void removeFromCart(Integer id, final ResultsListener<Status> aListener){

        showProgress();
        if(callRemoveFromCart != null){
            callRemoveFromCart.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("id", id);

        callRemoveFromCart = apiClient.removeFromCart(json);
        callRemoveFromCart.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Empties the cart for the key that is sent.
     */
    public void clearCart(final ResultsListener<Status> aListener){

        showProgress();
        if(callClearCart != null){
            callClearCart.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callClearCart = apiClient.clearCart(json);
        callClearCart.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Turns the cart into an order. The invoice flag goes out as a JSON boolean and the payment
     * mode as the caller's string, unchanged.
     */
    public void createOrder(boolean invoice, String paymentMode, final ResultsListener<OrderResult> aListener){

        showProgress();
        if(callCreateOrder != null){
            callCreateOrder.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("invoice", invoice);
        json.addProperty("paymentMode", paymentMode);

        callCreateOrder = apiClient.createOrder(json);
        callCreateOrder.enqueue(new Callback<OrderResult>() {
            @Override
            public void onResponse(Call<OrderResult> call, Response<OrderResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<OrderResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Starts payment of an order by id. Its call slot is shared with checkOrder.
     */
    public void payOrder(Integer orderId, final ResultsListener<OrderResult> aListener){

        showProgress();
        if(callPayOrder != null){
            callPayOrder.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("orderId", orderId);

        callPayOrder = apiClient.payOrder(json);
        callPayOrder.enqueue(new Callback<OrderResult>() {
            @Override
            public void onResponse(Call<OrderResult> call, Response<OrderResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<OrderResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Queries the state of an order through the checkOrder endpoint, but stores the call in
     * callPayOrder, so it cancels a pending payOrder call and is cancelled by a later one.
     */
    public void checkOrder(Integer orderId, final ResultsListener<OrderResult> aListener){

        showProgress();
        if(callPayOrder != null){
            callPayOrder.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("orderId", orderId);

        callPayOrder = apiClient.checkOrder(json);
        callPayOrder.enqueue(new Callback<OrderResult>() {
            @Override
            public void onResponse(Call<OrderResult> call, Response<OrderResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<OrderResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Cancels an order by id; it has its own call field.
     */
    public void cancelOrder(Integer orderId, final ResultsListener<Status> aListener){

        showProgress();
        if(callCancelOrder != null){
            callCancelOrder.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("orderId", orderId);

        callCancelOrder = apiClient.cancelOrder(json);
        callCancelOrder.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Cancels a lounge reservation by id.
     */
    public void cancelMblVipLoungeReservation(Integer reservationId, final ResultsListener<Status> aListener){

        showProgress();
        if(callCancelMblVipLoungeReservation != null){
            callCancelMblVipLoungeReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("reservationId", reservationId);

        callCancelMblVipLoungeReservation = apiClient.cancelMblVipLoungeReservation(json);
        callCancelMblVipLoungeReservation.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Cancels a parking reservation by id.
     */
    public void cancelParkingReservation(Integer reservationId, final ResultsListener<Status> aListener){

        showProgress();
        if(callCancelParkingReservation != null){
            callCancelParkingReservation.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }
        json.addProperty("reservationId", reservationId);

        callCancelParkingReservation = apiClient.cancelParkingReservation(json);
        callCancelParkingReservation.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Lists the user's flight notifications. It is also called by addNotificationToFlight and
     * addNotificationToHome, so two flight or home loads that overlap cancel each other's
     * notification step, and the earlier load then fails.
     */
    public void getFlightNotifications(final ResultsListener<FlightNotificationsResult> aListener){

        showProgress();
        if(callGetFlightNotifications != null){
            callGetFlightNotifications.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetFlightNotifications = apiClient.getFlightNotifications(json);
        callGetFlightNotifications.enqueue(new Callback<FlightNotificationsResult>() {
            @Override
            public void onResponse(Call<FlightNotificationsResult> call, Response<FlightNotificationsResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<FlightNotificationsResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Subscribes to one flight. The departure flag tells departures from arrivals, and the number
     * and time strings are sent unchanged.
     */
    public void setFlightNotification(boolean departure, String flightNumber, String flightTime, final ResultsListener<LoginResult> aListener) {

        showProgress();
        if(callSetFlightNotification != null){
            callSetFlightNotification.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        json.addProperty("departure", departure);
        json.addProperty("flightNumber", flightNumber);
        json.addProperty("flightTime", flightTime);

        callSetFlightNotification = apiClient.setFlightNotification(json);
        callSetFlightNotification.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Removes a flight subscription by the notification id that addNotificationToFlight attaches
     * to each matched flight.
     */
    public void cancelFlightNotification(int notificationId, final ResultsListener<Status> aListener) {

        showProgress();
        if(callCancelFlightNotification != null){
            callCancelFlightNotification.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        json.addProperty("notificationId", notificationId);

        callCancelFlightNotification = apiClient.cancelFlightNotification(json);
        callCancelFlightNotification.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Status> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }

    /**
     * Fetches the current cart for the key that is sent.
     */
    public void getCart(final ResultsListener<Cart> aListener){

        showProgress();
        if(callGetCart != null){
            callGetCart.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callGetCart = apiClient.getCart(json);
        callGetCart.enqueue(new Callback<Cart>() {
            @Override
            public void onResponse(Call<Cart> call, Response<Cart> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Cart> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });
    }

    /**
     * Loads the meeting area request types through the shared callListItem, so it cancels any
     * other pending list loader.
     */
    public void getMblMeetingAreaRequestTypes(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getMblMeetingAreaRequestTypes(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }
    /**
     * Loads the meeting area preferences through the shared callListItem.
     */
    public void getMblMeetingAreaPreferences(final ResultsListener<List<ArrayOfParameter>> aListener){

        showProgress();
        if(callListItem != null){
            callListItem.cancel();
        }

        JsonObject json = getLang();

        callListItem = apiClient.getMblMeetingAreaPreferences(json);
        callListItem.enqueue(new Callback<List<ArrayOfParameter>>() {
            @Override
            public void onResponse(Call<List<ArrayOfParameter>> call, Response<List<ArrayOfParameter>> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<List<ArrayOfParameter>> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }


    /**
     * Resolves the suggestions and complaints web address and hands the listener only the URL
     * string.
     */
    public void getSuggestionsAndComplaintsUrl(final ResultsListener<String> aListener){
        //Submit your opinions about the airport
        showProgress();
        if(callRedirect != null){
            callRedirect.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callRedirect = apiClient.getSuggestionsAndComplaintsUrl(json);
        callRedirect.enqueue(new Callback<Redirect>() {
            @Override
            public void onResponse(Call<Redirect> call, Response<Redirect> response) {
                // Here the accepted range is wider, 200 to 399, so a 302 counts as a success,
                // unlike in the other methods.
                boolean successHttpCode = response.code() >= 200 && response.code() < 400;
                // The body must also report statusId 0 and a non-empty URL. For example, status
                // 200 with statusId 1 goes to onFailure(null).
                boolean successResponse = (response.body() != null) && (response.body().getStatusId() == 0) && !(response.body().getRedirectUrl().isEmpty() );

                if (successHttpCode && successResponse) {
                    aListener.onSuccess(response.body().getRedirectUrl());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Redirect> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }
    /**
     * Same flow as getSuggestionsAndComplaintsUrl for the VIP service page, with its own call
     * field, so the two lookups do not cancel each other.
     */
    public void getYoufirstVipServiceUrl(final ResultsListener<String> aListener){
        showProgress();
        if(callYoufirst != null){
            callYoufirst.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callYoufirst = apiClient.getYouFirstVipServiceUrl(json);
        callYoufirst.enqueue(new Callback<Redirect>() {
            @Override
            public void onResponse(Call<Redirect> call, Response<Redirect> response) {
                // HTTP statuses 200 to 399 pass, and the body check that follows still requires
                // statusId 0 and a non-empty URL.
                boolean successHttpCode = response.code() >= 200 && response.code() < 400;
                boolean successResponse = (response.body() != null) && (response.body().getStatusId() == 0) && !(response.body().getRedirectUrl().isEmpty() );

                if (successHttpCode && successResponse) {
                    aListener.onSuccess(response.body().getRedirectUrl());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<Redirect> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }


    /**
     * Deletes the account on the server and passes the LoginResult on. The stored token and
     * registration date are not cleared here, so the caller has to run the local logout afterwards
     * if the session should end.
     */
    public void deleteUser(final ResultsListener<LoginResult> aListener){

        showProgress();
        if(callDeleteAccount != null){
            callDeleteAccount.cancel();
        }

        JsonObject json = getLang();
        String accessToken = getAccessToken();
        if (accessToken != null) {
            json.addProperty("key", accessToken);
        }

        callDeleteAccount = apiClient.deleteUser(json);
        callDeleteAccount.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.code() >= 200 && response.code() < 300) {
                    aListener.onSuccess(response.body());
                } else {
                    aListener.onFailure(null);
                }
                hideProgress();
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable e) {
                aListener.onFailure(e);
                hideProgress();
            }
        });

    }


    //UTILS
    public String getLanguage(){
        // Reads the value back out of a fresh getLang object, so it always matches what request
        // bodies send, for example "en".
        return getLang().get("lang").getAsString();
    }
    
    /**
     * Returns a new object on each call, so each request can add its own members without affecting
     * the others.
     */
    private JsonObject getLang(){
        JsonObject json = new JsonObject();
        // language of the device
        json.addProperty("lang", Locale.getDefault().getLanguage());
        return json;
    }

    /**
     * Builds the appId string from the platform build fields. With release "13", manufacturer "M"
     * and model "X" it gives "it.BLQ.android | Android 13 | M X | 3.4", where the last part is
     * fixed text.
     */
    public String getDeviceInfo(){
        String rtrn = "it.BLQ.android | " + "Android "+ Build.VERSION.RELEASE+" | " + Build.MANUFACTURER+" "+Build.MODEL+" | 3.4";
        return rtrn;
    }

    /**
     * Writes the same token under the main and the temporary key, whatever isTemp says, so
     * getAccessTokenTemp returns the latest key after any login, key check or registration. apply
     * updates memory at once and the disk later.
     */
    public void setAccessToken(String token, boolean isTemp) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_TOKEN, token);
        editor.putString(KEY_TOKEN_TEMP, token);
        editor.apply();
    }

    /**
     * Returns null when no token is stored. Many methods use that null to decide whether to add
     * "key" to the body.
     */
    public String getAccessToken() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(KEY_TOKEN, null);
    }

    /**
     * Only the main token key is removed; the temporary one stays for sendVerificationEmail.
     */
    private void deleteAccessToken() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove(KEY_TOKEN);
        spEditor.apply();
    }

    public String getAccessTokenTemp() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(KEY_TOKEN_TEMP, null);
    }

    /**
     * The only place in this class that removes the temporary token key.
     */
    public void deleteAccessTokenTemp() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove(KEY_TOKEN_TEMP);
        spEditor.apply();
    }

    /**
     * Stores the push token that login, checkKey and addUser send as "device".
     */
    public void setFCMToken(String token) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(FCM_TOKEN, token);
        editor.apply();
    }

    public String getFCMToken() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(FCM_TOKEN, null);
    }

    /**
     * Returns 0 when no registration has been recorded, or after a logout has removed the value.
     */
    public long getRegistrationDate(){
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getLong(KEY_REGISTRATION_DATE, 0);
    }

    /**
     * Saves the current time as milliseconds since the epoch; only a successful addUser calls it.
     */
    private void setRegistrationDate() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(KEY_REGISTRATION_DATE, new Date().getTime());
        editor.apply();
    }
    private void deleteRegistrationDate() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove(KEY_REGISTRATION_DATE);
        spEditor.apply();
    }

    /**
     * Stores a free-form version string in the same preference file; this class never reads it on
     * its own.
     */
    public void setVersion(String version) {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(VERSION, version);
        editor.apply();
    }

    public String getVersion() {
        SharedPreferences sp = ctx.getSharedPreferences(SHARED_PREFERENCE, Context.MODE_PRIVATE);
        return sp.getString(VERSION, null);
    }

    /**
     * Logged in means a non-null, non-empty stored token: a stored "" gives false, just like a
     * missing token.
     */
    public boolean isLoggedIn() {
        if(getAccessToken() != null) {
            return !(getAccessToken().isEmpty());
        }else{
            return false;
        }
    }

    /**
     * Marks flights that the user follows. For a logged-out user the list comes back unchanged
     * without any request. Otherwise it fetches the notifications, sets the flag and the
     * notification id on every matching flight, and returns the same list object. When the fetch
     * fails or is cancelled, the listener gets onFailure and none of the flights.
     */
    private void addNotificationToFlight(final List<FlightCommon> flights, final ResultsListener<List<FlightCommon>> aListener) {

        if(isLoggedIn()) {
            getFlightNotifications(new ResultsListener<FlightNotificationsResult>() {
                @Override
                public void onSuccess(FlightNotificationsResult flightNotificationsResult) {
                    // A null result or a null notification list is not an error here: the flights
                    // pass through unmarked.
                    if (flightNotificationsResult != null && flightNotificationsResult.getNotifications() != null) {
                        List<Notification> notifications = flightNotificationsResult.getNotifications();
                        for (Notification notification : notifications) {
                            for (int i = 0; i < flights.size(); i++) {
                                FlightCommon flight = flights.get(i);
                                // A flight matches when its number contains the notification's
                                // flight number as a substring and its time compares equal. For
                                // example, "XY1234" matches a notification for "XY123" at the same
                                // time.
                                if (flight.getNumber().contains(notification.getFlightNumber()) && flight.getTimeDate().compareTo(notification.getFlightTime()) == 0) {
                                    flight.setIsNotification(true);
                                    flight.setNotificationId(notification.getId());
                                    // The flight object has already been changed in place, so this
                                    // set leaves the list contents as they were; the caller's list
                                    // itself is modified.
                                    flights.set(i, flight);
                                }
                            }
                        }
                    }
                    aListener.onSuccess(flights);
                }

                @Override
                public void onFailure(Throwable e) {
                    aListener.onFailure(e);
                }
            });
        }else{
            aListener.onSuccess(flights);
        }

    }
    /**
     * Same matching rule as addNotificationToFlight, applied to both the arrival and the departure
     * list of the home page for each notification. The page object is modified in place and then
     * handed to the listener. A logged-out user gets the page back without a request.
     */
    private void addNotificationToHome(final HomePage result, final ResultsListener<HomePage> aListener) {

        if(isLoggedIn()) {
            getFlightNotifications(new ResultsListener<FlightNotificationsResult>() {
                @Override
                public void onSuccess(FlightNotificationsResult flightNotificationsResult) {
                    if (flightNotificationsResult != null) {
                        if(flightNotificationsResult.getNotifications() != null) {
                            List<Notification> notifications = flightNotificationsResult.getNotifications();
                            for (Notification notification : notifications) {

                                    List<FlightCommon> arrivals = result.getFlightArrivals();
                                    for (int i = 0; i < arrivals.size(); i++) {
                                        FlightCommon flight = arrivals.get(i);
                                        if (flight.getNumber().contains(notification.getFlightNumber()) && flight.getTimeDate().compareTo(notification.getFlightTime()) == 0) {
                                            flight.setIsNotification(true);
                                            flight.setNotificationId(notification.getId());
                                            arrivals.set(i, flight);
                                        }
                                    }
                                    // Setting the list back hands the page the same list object it
                                    // already holds, changed in place by the loop above.
                                    result.setFlightArrivals(arrivals);

                                    List<FlightCommon> departures = result.getFlightDepartures();
                                    for (int i = 0; i < departures.size(); i++) {
                                        FlightCommon flight = departures.get(i);
                                        if (flight.getNumber().contains(notification.getFlightNumber()) && flight.getTimeDate().compareTo(notification.getFlightTime()) == 0) {
                                            flight.setIsNotification(true);
                                            flight.setNotificationId(notification.getId());
                                            departures.set(i, flight);
                                        }
                                    }
                                    result.setFlightDepartures(departures);

                            }
                        }

                    }
                    aListener.onSuccess(result);
                }

                @Override
                public void onFailure(Throwable e) {
                    aListener.onFailure(e);
                }
            });
        }else{
            aListener.onSuccess(result);
        }

    }

    /**
     * Posts to the main looper, so it can be called from any thread. The context type is checked
     * when the task runs, so a context that is neither MainActivity nor OfflineActivity shows
     * nothing.
     */
    public void showProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(ctx instanceof MainActivity){
                    ((MainActivity)ctx).showProgress();
                }else if(ctx instanceof OfflineActivity){
                    ((OfflineActivity)ctx).showProgress();
                }
            }
        });
    }

    /**
     * Counterpart of showProgress, posted to the main thread in the same way. It runs after each
     * request finishes, so nested requests such as the notification step post several show and
     * hide pairs.
     */
    public void hideProgress() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if(ctx instanceof MainActivity){
                    ((MainActivity)ctx).hideProgress();
                }else if(ctx instanceof OfflineActivity){
                    ((OfflineActivity)ctx).hideProgress();
                }
            }
        });
    }



}
