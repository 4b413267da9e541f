/*
 * Declares every callback an element action can reach. Each element's action is an InvokeTwoData
 * typed to receive an implementation of this interface together with the element itself, so the
 * implementing class does the navigation, picker, cart and account work while the element only
 * names which of these methods to call. Implementations must supply every method, including each
 * overload.
 */
package com.ixdario.blq.adapter.model;

import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.Order;

public interface AdapterDataActionHandler {
    void openTransport(Content content);
    void openParkingReservationDetailFragment(AdapterDataParkingReservation item);
    void openMblVipLoungeReservationDetailFragment(AdapterDataMblVipLoungeReservation item);
    void openOrderDetailFragment(AdapterDataOrder item);
    void openOrderDetailFragmentWithOrder(Order order);
    /**
     * The boolean form and the argument-free form are separate methods, so an implementation needs
     * a body for both.
     */
    void openOrderFragment(boolean isOrder);
    void openOrderFragment();
    void editEmail();
    void editPassword();
    void openUrl(String url);
    void addCartParkingReservation(NewParkingReservation order);
    void addCartParkingAndMblVipLoungeReservation(NewParkingReservation parkingReservation, MblVipLoungeReservation mblVipLoungeReservation);
    void addCartMblVipLoungeReservation(MblVipLoungeReservation order);
    void removeCartItem(CartItem cartItem);
    void changePrivacySettings();
    void showCalendar(AdapterDataDate item);
    /**
     * The isFormattedDate flag exists only on this second form; showPrivacy likewise has a second
     * form taking isBottom.
     */
    void showCalendar(AdapterDataDate item, boolean isFormattedDate);
    void showDatePicker(AdapterDataDate item);
    void showTime(AdapterDataTextTime item);
    /**
     * The Time variants differ only in the bounds they pass: a minimum, a maximum, or both, while
     * showTime passes none.
     */
    void showTimeWithMin(AdapterDataTextTime item, Time timeMin);
    void showTimeWithMax(AdapterDataTextTime item, Time timeMax);
    void showTimeWithMinMax(AdapterDataTextTime item, Time timeMin, Time timeMax);
    void openTipsClaimsFragment(String uuid);
    void showArrayOfParameterSelection(AdapterDataTextToList arrayOfParameterName);
    void showStateUser(AdapterDataTextToListUser stateArray);
    void showNationalityUser(AdapterDataTextToListUser nationalityArray);
    void changedUserType(Integer type);
    void saveProfile();
    void showPrivacy();
    void showPrivacy(boolean isBottom);
    void signUp();
    /**
     * Takes the element itself, the same type every action receives as its second argument.
     */
    void refreshElement(AdapterDataGenericElement dataGenericElement);
    void openEmailComposer(String address);
    void showNumberPicker(AdapterDataTextPicker picker);
    /**
     * The onlyInteger flag exists only on this second form.
     */
    void showNumberPicker(AdapterDataTextPicker picker, boolean onlyInteger);
    void deleteAccount();
    /**
     * stepButton comes with an Integer index here and without one in the overload below.
     */
    void stepButton(Integer index);
    void stepButton();
    void goToTelepassImage(boolean isPositive);
    void goToQRCode(String text);
    void cancelParkingReservation(String parkingReservationUuid, String firstName, String lastName, Integer success);
    void cancelMblVipLoungeReservation(String parkingReservationUuid, String firstName, String lastName, Integer success);
    void openUpsellingFragment(NewParkingReservation item);
    void openNewMblVipLoungeReservationFragment();
}
