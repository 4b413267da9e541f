/*
 * Retrofit service interface for the app's backend. Each method posts a caller-built JsonObject
 * body to a named operation and returns a Call typed with the model the response is converted
 * into. Nothing is sent until the Call is executed or enqueued on a Retrofit-built implementation,
 * and a Call runs once, so a retry needs clone(). The interface fixes no parameter names; callers
 * must put the fields each operation expects into the JsonObject. The operations span social feed,
 * flights, parking, lounge and meeting-area reservations, cart and orders, user accounts, privacy
 * and content.
 */
package com.ixdario.blq.RESTClient;

import com.google.gson.JsonObject;
import com.ixdario.blq.RESTClient.model.AllFlight;
import com.ixdario.blq.RESTClient.model.AllParking;
import com.ixdario.blq.RESTClient.model.ArrayOfParameter;
import com.ixdario.blq.RESTClient.model.BookingReservations;
import com.ixdario.blq.RESTClient.model.Cart;
import com.ixdario.blq.RESTClient.model.CheckEmailResult;
import com.ixdario.blq.RESTClient.model.ContactsContent;
import com.ixdario.blq.RESTClient.model.Contents;
import com.ixdario.blq.RESTClient.model.FlightCommon;
import com.ixdario.blq.RESTClient.model.FlightNotificationsResult;
import com.ixdario.blq.RESTClient.model.GetPrivacySettingsResult;
import com.ixdario.blq.RESTClient.model.HomePage;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.LogoutResult;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservations;
import com.ixdario.blq.RESTClient.model.News;
import com.ixdario.blq.RESTClient.model.OrderResult;
import com.ixdario.blq.RESTClient.model.Orders;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.ParkingReservationResult;
import com.ixdario.blq.RESTClient.model.ParkingReservations;
import com.ixdario.blq.RESTClient.model.Redirect;
import com.ixdario.blq.RESTClient.model.RequestResult;
import com.ixdario.blq.RESTClient.model.ReservationCounters;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.ShoppingContent;
import com.ixdario.blq.RESTClient.model.Status;
import com.ixdario.blq.RESTClient.model.SuggestionsAndComplaintsParameters;
import com.ixdario.blq.RESTClient.model.Tweet;
import com.ixdario.blq.RESTClient.model.UserInfo;
import com.ixdario.blq.RESTClient.model.WaitingStatus;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface APIClient {

    static final String BASE_API = "/SOA/App.svc";


    @POST("GetTwitter")
    Call<List<Tweet>> getTwitter(@Body JsonObject params);

    @POST("CheckEmail")
    Call<CheckEmailResult> checkEmail(@Body JsonObject params);

    @POST("Logout")
    Call<LogoutResult> logout(@Body JsonObject params);

    @POST("SetSuggestionsAndComplaints")
    Call<RequestResult> setSuggestionsAndComplaints(@Body JsonObject params);

    /**
     * AddUser is typed LoginResult, and so are SetFlightNotification, CheckKey, SetPrivacySettings
     * and the account-changing calls further down, so callers read one result model for all of
     * them.
     */
    @POST("AddUser")
    Call<LoginResult> addUser(@Body JsonObject params);

    /**
     * Lookup tables come back as a JSON array decoded into List<ArrayOfParameter>. The same shape
     * is used for request types, tour operators, parking arrivals, airlines, nationalities,
     * countries and states.
     */
    @POST("GetMblMeetingAreaPreferences")
    Call<List<ArrayOfParameter>> getMblMeetingAreaPreferences(@Body JsonObject params);

    @POST("GetMblMeetingAreaRequestTypes")
    Call<List<ArrayOfParameter>> getMblMeetingAreaRequestTypes(@Body JsonObject params);

    @POST("GetSuggestionsAndComplaintsParameters")
    Call<SuggestionsAndComplaintsParameters> getSuggestionsAndComplaintsParameters(@Body JsonObject params);

    @POST("SetMblMeetingAreaReservation")
    Call<ReservationResult> setMblMeetingAreaReservation(@Body JsonObject params);

    @POST("GetShoppingContents")
    Call<ShoppingContent> getShoppingContents(@Body JsonObject params);

    @POST("GetHomePage")
    Call<HomePage> getHomePage(@Body JsonObject params);

    @POST("GetTourOperators")
    Call<List<ArrayOfParameter>> getTourOperators(@Body JsonObject params);

    @POST("GetParkingArrivals")
    Call<List<ArrayOfParameter>> getParkingArrivals(@Body JsonObject params);

    /**
     * Availability returns a plain list of Parking, whereas GetParkings returns a single
     * AllParking wrapper object.
     */
    @POST("GetParkingAvailability")
    Call<List<Parking>> getParkingAvailability(@Body JsonObject params);

    @POST("GetParkings")
    Call<AllParking> getParkings(@Body JsonObject params);

    @POST("SetFlightNotification")
    Call<LoginResult> setFlightNotification(@Body JsonObject params);

    @POST("GetFlightNotifications")
    Call<FlightNotificationsResult> getFlightNotifications(@Body JsonObject params);

    /**
     * Cancel operations here and below (parking reservation, order, lounge reservation) return
     * only a Status, not the updated record, so callers reload data themselves if needed.
     */
    @POST("CancelFlightNotification")
    Call<Status> cancelFlightNotification(@Body JsonObject params);

    @POST("SetParkingReservation")
    Call<ParkingReservationResult> setParkingReservation(@Body JsonObject params);

    @POST("CheckKey")
    Call<LoginResult> checkKey(@Body JsonObject params);

    @POST("GetNews")
    Call<List<News>> getNews(@Body JsonObject params);

    @POST("GetNewsDetail")
    Call<News> getNewsDetail(@Body JsonObject params);

    /**
     * The plural operations return an AllFlight collection; the singular GetArrival and
     * GetDeparture return one FlightCommon.
     */
    @POST("GetArrivals")
    Call<AllFlight> getArrivals(@Body JsonObject params);

    @POST("GetArrival")
    Call<FlightCommon> getArrival(@Body JsonObject params);

    @POST("GetDepartures")
    Call<AllFlight> getDepartures(@Body JsonObject params);

    @POST("GetDeparture")
    Call<FlightCommon> getDeparture(@Body JsonObject params);

    @POST("GetContent")
    Call<Contents> getContent(@Body JsonObject params);

    @POST("GetReservationCounters")
    Call<ReservationCounters> getReservationCounters(@Body JsonObject params);

    @POST("GetContactsContent")
    Call<ContactsContent> getContactsContent(@Body JsonObject params);

    @POST("GetUserInfo")
    Call<UserInfo> getUserInfo(@Body JsonObject params);

    @POST("GetParkingReservations")
    Call<ParkingReservations> getParkingReservations(@Body JsonObject params);

    @POST("CancelParkingReservation")
    Call<Status> cancelParkingReservation(@Body JsonObject params);

    @POST("GetBookingReservations")
    Call<BookingReservations> getBookingReservations(@Body JsonObject params);

    @POST("GetOrders")
    Call<Orders> getOrders(@Body JsonObject params);

    @POST("CancelOrder")
    Call<Status> cancelOrder(@Body JsonObject params);

    /**
     * CheckOrder, PayOrder and CreateOrder share OrderResult, so one model carries each step of
     * the order flow.
     */
    @POST("CheckOrder")
    Call<OrderResult> checkOrder(@Body JsonObject params);

    @POST("GetMblVipLoungeReservations")
    Call<MblVipLoungeReservations> getMblVipLoungeReservations(@Body JsonObject params);

    @POST("SetMblVipLoungeReservation")
    Call<ReservationResult> setMblVipLoungeReservation(@Body JsonObject params);

    @POST("GetAirlines")
    Call<List<ArrayOfParameter>> getAirlines(@Body JsonObject params);

    @POST("PayOrder")
    Call<OrderResult> payOrder(@Body JsonObject params);

    @POST("CreateOrder")
    Call<OrderResult> createOrder(@Body JsonObject params);

    /**
     * The cart is read as a Cart object, while the calls that change it (AddCart*, RemoveFromCart,
     * ClearCart) return only a Status.
     */
    @POST("GetCart")
    Call<Cart> getCart(@Body JsonObject params);

    @POST("RemoveFromCart")
    Call<Status> removeFromCart(@Body JsonObject params);

    @POST("AddCartParkingReservation")
    Call<Status> addCartParkingReservation(@Body JsonObject params);

    @POST("GetMblVipLoungePrice")
    Call<ReservationPrice> getMblVipLoungePrice(@Body JsonObject params);

    @POST("AddCartMblVipLoungeReservation")
    Call<Status> addCartMblVipLoungeReservation(@Body JsonObject params);

    @POST("CancelMblVipLoungeReservation")
    Call<Status> cancelMblVipLoungeReservation(@Body JsonObject params);

    @POST("GetWaitingStatus")
    Call<WaitingStatus> getWaitingStatus(@Body JsonObject params);

    @POST("SetPrivacySettings")
    Call<LoginResult> setPrivacySettings(@Body JsonObject params);

    @POST("GetNationalities")
    Call<List<ArrayOfParameter>> getNationalities(@Body JsonObject params);

    @POST("GetCountries")
    Call<List<ArrayOfParameter>> getCountries(@Body JsonObject params);

    @POST("GetStates")
    Call<List<ArrayOfParameter>> getStates(@Body JsonObject params);

    @POST("ClearCart")
    Call<Status> clearCart(@Body JsonObject params);

    /**
     * Both URL lookups return a Redirect model rather than content, and the caller opens the
     * returned target.
     */
    @POST("GetYouFirstVipServiceUrl")
    Call<Redirect> getYouFirstVipServiceUrl(@Body JsonObject params);

    @POST("UpdateUser")
    Call<LoginResult> updateUser(@Body JsonObject params);

    @POST("GetSuggestionsAndComplaintsUrl")
    Call<Redirect> getSuggestionsAndComplaintsUrl(@Body JsonObject params);

    @POST("ChangePassword")
    Call<LoginResult> changePassword(@Body JsonObject params);

    /**
     * The body is a bare JSON boolean decoded into a boxed Boolean; Retrofit's body() is null for
     * non-2xx responses, so unboxing it without a check can throw.
     */
    @POST("ForgotPassword")
    Call<Boolean> forgotPassword(@Body JsonObject params);

    @POST("ChangeEmail")
    Call<LoginResult> changeEmail(@Body JsonObject params);

    @POST("SendVerificationEmail")
    Call<LoginResult> sendVerificationEmail(@Body JsonObject params);

    @POST("DeleteUser")
    Call<LoginResult> deleteUser(@Body JsonObject params);

    /**
     * The Java name login posts to the LoginDevice operation, so the method name and the server
     * operation differ.
     */
    @POST("LoginDevice")
    Call<LoginResult> login(@Body JsonObject params);

    /**
     * getPrivacyService posts to GetPrivacySettings and returns a GetPrivacySettingsResult,
     * despite its method name.
     */
    @POST("GetPrivacySettings")
    Call<GetPrivacySettingsResult> getPrivacyService(@Body JsonObject params);
}
