package com.ixdario.blq.fragment;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.ixdario.blq.R;
import com.ixdario.blq.RESTClient.APIClientManager;
import com.ixdario.blq.RESTClient.ResultsListener;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.FlightParameter;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.ReservationResult;
import com.ixdario.blq.RESTClient.model.Status;
import com.ixdario.blq.adapter.AdapterDataGenericElementAdapter;
import com.ixdario.blq.adapter.model.AdapterDataActionHandler;
import com.ixdario.blq.adapter.model.AdapterDataDate;
import com.ixdario.blq.adapter.model.AdapterDataGenericElement;
import com.ixdario.blq.adapter.model.AdapterDataGenericElementWithValue;
import com.ixdario.blq.adapter.model.AdapterDataGenericTextData;
import com.ixdario.blq.adapter.model.AdapterDataMblVipLoungeReservation;
import com.ixdario.blq.adapter.model.AdapterDataOrder;
import com.ixdario.blq.adapter.model.AdapterDataParkingReservation;
import com.ixdario.blq.adapter.model.AdapterDataText;
import com.ixdario.blq.adapter.model.AdapterDataTextCheck;
import com.ixdario.blq.adapter.model.AdapterDataTextEdit;
import com.ixdario.blq.adapter.model.AdapterDataTextEditType;
import com.ixdario.blq.adapter.model.AdapterDataTextPicker;
import com.ixdario.blq.adapter.model.AdapterDataTextPrivacy;
import com.ixdario.blq.adapter.model.AdapterDataTextRadio;
import com.ixdario.blq.adapter.model.AdapterDataTextSwitch;
import com.ixdario.blq.adapter.model.AdapterDataTextTime;
import com.ixdario.blq.adapter.model.AdapterDataTextToList;
import com.ixdario.blq.adapter.model.AdapterDataTextToListUser;
import com.ixdario.blq.adapter.model.Time;
import com.ixdario.blq.components.CustomTimePickerDialog;
import com.ixdario.blq.components.Utils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

// Base class that handles all the actions coming from adapters (button pressed, a date is needed etc.).

public class AdapterDataGenericActionFragment  extends GenericFragment implements AdapterDataActionHandler {

    /**
     * Subclasses must assign this before any dialog or result callback fires. Every callback ends
     * with notifyDataSetChanged on it.
     */
    protected AdapterDataGenericElementAdapter adapter;  // The adapter

    /**
     * This request code pairs showCalendar with onActivityResult. Changing it in one place only
     * would drop calendar results.
     */
    final int FRAGMENT_CODE = 999;
    protected DatePickerDialog datePickerDialog;

    /**
     * Search for an element with a value in a list of ArrayData
     * @param {List<AdapterDataGenericElement>} chosenList - A list of ArrayData
     * @param {String} key - The key for the element research
     * @return {AdapterDataGenericElementWithValue} - The ArrayData that matches the key
     */
    protected AdapterDataGenericElementWithValue findElementWithKey(List<AdapterDataGenericElement> chosenList, String key) {
        // Only elements carrying a value are searched. The first match in list order wins, and
        // null means no match.
        for (AdapterDataGenericElement data: chosenList) {
            if (data instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue dataWithValue = (AdapterDataGenericElementWithValue) data;
                if (dataWithValue.getKey().equals(key)) return dataWithValue;
            }
        }
        return null;
    }

    /**
     * Search for an element in the currentList (to be overridden)
     * @param {String} key - The key for the element research
     * @return {AdapterDataGenericElementWithValue} - The ArrayData that matches the key
     */
    protected AdapterDataGenericElementWithValue findElementWithKeyForCurrentList(String key) {
        // The base version finds nothing. Every picker callback in this class casts and
        // dereferences its result, so subclasses using those pickers must override it.
        return null;
    }

    @Override
    public void saveProfile(){

    }
    /**
     * Search for an element in the currentList (to be overridden)
     * @param {String} key - The key for the element research
     * @return {List<AdapterDataGenericElementWithValue>} - The list of ArrayData that matches the key
     */
    protected List<AdapterDataGenericElementWithValue> findElementsWithKeyForCurrentList(String key) {
        // The base version returns an empty list, so refreshElement clears no other radios unless
        // this is overridden.
        return new ArrayList<>();
    }

    /**
     * Search for an element in the currentList (to be overridden)
     * @param {String} key - The key for the element research
     * @return {AdapterDataGenericElementWithValue} - The ArrayData that is the currently selected one (ex. radio)
     */
    protected AdapterDataGenericElementWithValue findSelectedElementWithKeyForCurrentList(String key) {
        return null;
    }

    /**
     * Search for the selected element (ex. radio) with a key in a list of ArrayData
     * @param {List<AdapterDataGenericElement>} chosenList - A list of ArrayData
     * @param {String} key - The key for the element research
     * @return {AdapterDataGenericElementWithValue} - The selected ArrayData that matches the key
     */
    protected AdapterDataGenericElementWithValue findSelectedElementWithKey(List<AdapterDataGenericElement> chosenList, String key) {
        // Only a radio whose value is true matches. Other element types with the same key are
        // skipped.
        for (AdapterDataGenericElement data: chosenList) {
            if (data instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue dataWithValue = (AdapterDataGenericElementWithValue) data;
                if (dataWithValue.getKey().equals(key)) {
                    if (data instanceof AdapterDataTextRadio && ((AdapterDataTextRadio) data).getValue().getValue()) return dataWithValue;
                }
            }
        }
        return null;
    }

    /**
     * Search for all the elements with a value in a list of ArrayData
     * @param {List<AdapterDataGenericElement>} chosenList - A list of ArrayData
     * @param {String} key - The key for the element research
     * @return {List<AdapterDataGenericElementWithValue>} - A list of ArrayData that matches the key
     */
    protected List<AdapterDataGenericElementWithValue> findElementsWithKey(List<AdapterDataGenericElement> chosenList, String key) {
        // All matches are returned in list order. The list is empty, never null, when nothing
        // matches.
        List<AdapterDataGenericElementWithValue> list = new ArrayList<>();
        for (AdapterDataGenericElement data: chosenList) {
            if (data instanceof AdapterDataGenericElementWithValue) {
                AdapterDataGenericElementWithValue dataWithValue = (AdapterDataGenericElementWithValue) data;
                if (dataWithValue.getKey().equals(key)) list.add(dataWithValue);
            }
        }
        return list;
    }

    /**
     * Go to another fragment(to be overridden)
     * @param {String} title - The title of the fragment
     */
    protected void goToFragment(GenericFragment fragment, String title) {}

    /**
     * Callback for the activity results (to be overridden)
     */
    protected void onActivityResultCallback(int requestCode, int resultCode, Intent data) {}

    @Override
    public void openUrl(String url) {
        // startActivity throws ActivityNotFoundException when no installed app handles the URI.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @Override
    public void showPrivacy() {
        showPrivacy(false);
    }

    @Override
    public void showPrivacy(boolean showAccept){
        PrivacyPolicyFragment privacyPolicyFragment = PrivacyPolicyFragment.newInstance(showAccept);
        mListener.goToFragment(privacyPolicyFragment, getString(R.string.informativa_privacy_title));
    }

    @Override
    public void showDatePicker(AdapterDataDate data) {
        int year, month, day;
        // The dialog always opens on today's date, not on the value already stored in the element.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        datePickerDialog = new DatePickerDialog(getContext(),
                android.app.DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker reports a zero-based month, which this deprecated Date constructor
                // also expects, so only the year needs shifting: the constructor counts years from
                // 1900, so a picked year Y is passed as Y - 1900. The result is local midnight of
                // the chosen day.
                Date date = new Date(year - 1900, month, dayOfMonth);
                // The element is looked up again by key when the user confirms, so the value lands
                // on whatever element the current list holds at that moment. A subclass that shows
                // this picker must override findElementWithKeyForCurrentList, because the result
                // is cast and dereferenced here.
                AdapterDataDate dataDate = (AdapterDataDate) findElementWithKeyForCurrentList(data.getKey());
                // From here on, data names the text holder and hides the method parameter, so the
                // key lookup above must stay before this declaration.
                AdapterDataGenericTextData data = (AdapterDataGenericTextData) dataDate.getValue();
                data.setValue(date);
                adapter.notifyDataSetChanged();
            }
        }, year, month, day);
        datePickerDialog.show();
    }

    @Override
    public void changedUserType(Integer userType) {}

    protected void setFlightNumperParameter(FlightParameter parameter, String value) {

    }

    @Override
    public void editPassword() {
        GenericFragment fragment = ChangePasswordFragment.newInstance();
        mListener.goToFragment(fragment, getString(R.string.modifica_password_title));
    }

    @Override
    public void editEmail() {
        GenericFragment fragment = ChangeEmailFragment.newInstance();
        mListener.goToFragment(fragment, getString(R.string.modifica_email_title));
    }

    @Override
    public void openTransport(Content content) {
        GenericFragment fragment = TransportDetailFragment.newInstance(content);
        mListener.goToFragment(fragment, content.getTitle(), true);
    }

    @Override
    public void goToQRCode(String email){
        GenericFragment fragment = QRCodeFragment.newInstance(email);
        mListener.goToFragment(fragment, context.getString(R.string.qrcode), true);
    }

    @Override
    public void showArrayOfParameterSelection(AdapterDataTextToList data){

    }

    @Override
    public void goToTelepassImage(boolean representativeImage) {
        GenericFragment fragment;
        if (representativeImage)
            fragment = FotoTelepass1Fragment.newInstance();
        else
            fragment = FotoTelepass2Fragment.newInstance();
        mListener.goToFragment(fragment, getString(R.string.telepass));
    }

    @Override
    public void showCalendar(AdapterDataDate data) {
        showCalendar(data, false);
    }

    @Override
    public void showNationalityUser(AdapterDataTextToListUser user) {

    }

    @Override
    public void showStateUser(AdapterDataTextToListUser user) {

    }

    @Override
    public void showNumberPicker(AdapterDataTextPicker data) {
        showNumberPicker(data,false);
    }

    /**
     * Display the calendar for the user to pick a date
     * @param {AdapterDataDate} data - Data related to the date
     * @param {boolean} priceUpdate - If the cart's price has to be updated
     */
    @Override
    public void showCalendar(AdapterDataDate data, boolean priceUpdate) {
        // The element key and priceUpdate go to the calendar. onActivityResult expects the result
        // to carry them back as the "key" and "priceUpdate" extras, to know which date to fill and
        // whether to reprice.
        CalendarFragment calendarFragment = CalendarFragment.newInstance(CalendarDay.today(), false, CalendarDay.today(), null, data.getKey(), priceUpdate);
        // This target and request code are what route the calendar's result back to
        // onActivityResult below.
        calendarFragment.setTargetFragment(AdapterDataGenericActionFragment.this, FRAGMENT_CODE);
        mListener.goToFragment(calendarFragment, getString(R.string.data_di_partenza));
    }

    /**
     * Display a number picker for the user to set a number
     * @param {AdapterDataTextPicker} data - Data related to the number picker
     * @param {boolean} priceUpdate - If the cart's price has to be updated
     */
    @Override
    public void showNumberPicker(AdapterDataTextPicker data, boolean priceUpdate) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The container is passed only to supply layout parameters. attachToRoot is false, so the
        // view goes into the dialog instead.
        View dialogLayout = inflater.inflate(R.layout.number_picker_dialog_layout, ((ViewGroup) getActivity().findViewById(R.id.container)), false);
        NumberPicker npNumPicker = dialogLayout.findViewById(R.id.picker);
        // The picker range is 1 to 50. A stored value must be empty or numeric text, because
        // parseInt throws on anything else. An empty value leaves the picker at its own starting
        // position.
        npNumPicker.setMinValue(1);
        npNumPicker.setMaxValue(50);
        if (!data.getValue().getValue().getValue().isEmpty())
            npNumPicker.setValue(Integer.parseInt(data.getValue().getValue().getValue()));
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(data.getValue().getValue().getText())
                .setView(dialogLayout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AdapterDataTextPicker picker = (AdapterDataTextPicker) findElementWithKeyForCurrentList(data.getKey());
                        AdapterDataGenericTextData textData = picker.getValue().getValue();
                        // The number is stored back as text, the same form that is parsed when the
                        // dialog opens.
                        textData.setValue(String.valueOf(npNumPicker.getValue()));
                        if (priceUpdate) {
                            // The price hook runs before the refresh, so any synchronous change it
                            // makes is drawn together with the new number.
                            updatePrice();
                        }
                        adapter.notifyDataSetChanged();
                    }
                })
                .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Update price method (to be overridden)
     */
    protected void updatePrice() {}

    /**
     * Display the time picker for the user to pick a time
     * @param {AdapterDataTextTime} time - Data related to the time
     */
    @Override
    public void showTime(AdapterDataTextTime time) {
        showTimeWithMinMax(time, null, null);
    }

    /**
     * Display the time picker for the user to pick a time with a minimum
     * @param {AdapterDataTextTime} time - Data related to the time
     * @param {Time} min - The minimum time of the time picker
     */
    @Override
    public void showTimeWithMin(AdapterDataTextTime time, Time min) {
        showTimeWithMinMax(time, min, null);
    }

    /**
     * Display the time picker for the user to pick a time with a max
     * @param {AdapterDataTextTime} time - Data related to the time
     * @param {Time} max - The maximum time of the time picker
     */
    @Override
    public void showTimeWithMax(AdapterDataTextTime time, Time max) {
        showTimeWithMinMax(time, null, max);
    }

    /**
     * Display the time picker for the user to pick a time with a min and a max
     * @param {AdapterDataTextTime} time - Data related to the time
     * @param {Time} min - The minimum time of the time picker
     * @param {Time} max - The maximum time of the time picker
     */
    @Override
    public void showTimeWithMinMax(AdapterDataTextTime time, Time min, Time max) {
        // With no stored time, the picker starts at 00:00 before the bounds are applied.
        int hour = 0;
        int minute = 0;
        if (time.getValue().getValue().getValue() != null) {
            hour = time.getValue().getValue().getValue().getHour();
            minute = time.getValue().getValue().getValue().getMinute();
        }
        // Only the hour decides whether a bound is applied. For example, a stored 07:45 with a
        // minimum of 08:30 opens at 08:45, because the minute 45 is not below 30. A stored 07:10
        // with the same minimum opens at 08:30.
        if (min != null && hour < min.getHour()) {
            hour = min.getHour();
            if (minute < min.getMinute())
                minute = min.getMinute();
        }
        if (max != null && hour > max.getHour()) {
            hour = max.getHour();
            if (minute > max.getMinute())
                minute = max.getMinute();
        }
        // Only the key is captured. The element is fetched again when the time is set, so the
        // current list decides which object is updated.
        final String key = time.getKey();
        CustomTimePickerDialog customTimePickerDialog = new CustomTimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                AdapterDataTextTime timeData = (AdapterDataTextTime) findElementWithKeyForCurrentList(key);
                Time chosenTime = new Time(hourOfDay, minuteOfHour);
                timeData.getValue().getValue().setValue(chosenTime);
                // The hook runs before the refresh, so any change it makes to related elements
                // shows up in the same redraw.
                timeElementChanged(timeData);
                adapter.notifyDataSetChanged();
            }
        }, hour, minute, time.getValue().getValue().getText());
        customTimePickerDialog.setMin(min);
        customTimePickerDialog.setMax(max);
        customTimePickerDialog.show();
    }

    /**
     * Element changed handler
     * @param {AdapterDataTextTime} chosenElement - The element whose value has been changed
     */
    protected void timeElementChanged(AdapterDataTextTime chosenElement) {}

    @Override
    public void changePrivacySettings() {

    }

    @Override
    public void signUp() {

    }

    @Override
    public void deleteAccount() {

    }

    @Override
    public void stepButton(){

    }

    @Override
    public void stepButton(Integer step) {

    }


    /**
     * Actions for the radios (the only selected one becomes true)
     * @param {AdapterDataGenericElement} data - Data of the element that changed
     */
    @Override
    public void refreshElement(AdapterDataGenericElement data) {
        if (data instanceof AdapterDataTextRadio) {
            AdapterDataTextRadio chosenElement = (AdapterDataTextRadio) data;
            String key = chosenElement.getKey();
            // Other radios with the same key are cleared only when the passed radio currently
            // reads false. When it reads true, nothing else changes. Radios equal to the passed
            // one are never touched.
            if (!chosenElement.getValue().getValue()) {
                List<AdapterDataGenericElementWithValue> list = findElementsWithKeyForCurrentList(key);
                for (AdapterDataGenericElementWithValue value: list) {
                    if (value instanceof AdapterDataTextRadio) {
                        AdapterDataTextRadio anotherRadio = (AdapterDataTextRadio) value;
                        if (!anotherRadio.equals(chosenElement))
                            anotherRadio.getValue().setValue(false);
                    }
                }
            }
        }
        // Every element type gets a refresh, including non-radio ones.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void openEmailComposer(String mailTo) {
        android.content.Intent emailIntent = new android.content.Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of addresses, so the single address is wrapped in one.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo});
        emailIntent.setType("text/html");
        startActivity(Intent.createChooser(emailIntent, getString(R.string.invia_email_intent)));
    }

    /**
     * The upselling Dialog (successUpselling to be overridden to specify success actions)
     */
    @Override
    public void openUpsellingFragment(final NewParkingReservation mReservation) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.number_picker_dialog_layout, ((ViewGroup) getActivity().findViewById(R.id.container)), false);
        NumberPicker npNumPicker = dialogLayout.findViewById(R.id.picker);
        npNumPicker.setMinValue(1);
        npNumPicker.setMaxValue(50);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.seleziona_numero_ingressi_richiesti)
                .setView(dialogLayout)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The reservation copies the contact fields from the parking reservation.
                        // The ticket count is the value picked in the dialog, from 1 to 50.
                        final Reservation reservation = new Reservation();
                        reservation.setName(mReservation.getName());
                        // getStartDate is read as an ISO-8601 string and reduced to a yyyyMMdd
                        // day.
                        Date date = Utils.getISO8601DataForString(mReservation.getStartDate());
                        reservation.setDateOfDeparture(Utils.getStringyyyyMMddForDate(date, null));
                        reservation.setEmail(mReservation.getEmail());
                        reservation.setPhone(mReservation.getPhone());
                        reservation.setSurname(mReservation.getSurname());
                        reservation.setNumberOfTickets(npNumPicker.getValue());

                        // The departure date is parsed back and formatted again as yyyyMMdd, so
                        // the string sent for the price matches the reservation's own format.
                        final String dateString = Utils.getStringyyyyMMddForDate(Utils.getDateForString(reservation.getDateOfDeparture()), null);
                        APIClientManager
                                .getInstance(context)
                                .getMblVipLoungePrice(dateString, reservation.getNumberOfTickets(), new ResultsListener<ReservationPrice>() {

                                    @Override
                                    public void onSuccess(final ReservationPrice mReservationPrice) {
                                        // The reservation is sent only after the price request
                                        // succeeds. Its price result is kept for successUpselling
                                        // together with the reservation result.
                                        APIClientManager
                                                .getInstance(context)
                                                .setMblVipLoungeReservation(reservation, new ResultsListener<ReservationResult>() {

                                                    @Override
                                                    public void onSuccess(ReservationResult result) {
                                                        // A negative status id is a server error and its
                                                        // message is shown. Zero or above counts as success.
                                                        if (result.getStatusId() < 0) {
                                                            showAlert(getString(R.string.errore_title), result.getMessage());
                                                        } else {
                                                            successUpselling(mReservationPrice, reservation, result);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Throwable throwable) {

                                                    }
                                                });
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        if (isAdded())
                                            showAlert(null, getString(R.string.errore_rete));
                                    }
                                });
                    }
                })
                .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Success Upselling (empty, to be overridden)
     */
    public void successUpselling(ReservationPrice mReservationPrice, Reservation reservation, ReservationResult result) {

    }

    @Override
    public void openNewMblVipLoungeReservationFragment() {
        MblVipLoungeStep1Fragment fragment = MblVipLoungeStep1Fragment.newInstance();
        mListener.goToFragment(fragment, getString(R.string.dati_prenotazione_title), false);
    }

    /**
     * Open the parking reservation detail
     * @param {AdapterDataParkingReservation} data - Data of the parking reservation business object
     */
    @Override
    public void openParkingReservationDetailFragment(AdapterDataParkingReservation data) {
        GenericFragment fragment = ParkingReservationDetailFragment.newInstance(data.getValue());
        // The title appends the reservation id, so the reservation must carry a non-null id.
        mListener.goToFragment(fragment, getString(R.string.prenotazione_title) + ' ' + data.getValue().getReservationId().toString());
    }

    /**
     * Open the MBL VIP Lounge reservation detail
     * @param {AdapterDataMblVipLoungeReservation} data - Data of the MBL VIP LOUNGE reservation business object
     */
    @Override
    public void openMblVipLoungeReservationDetailFragment(AdapterDataMblVipLoungeReservation data) {
        GenericFragment fragment = MblVipLoungeReservationDetailFragment.newInstance(data.getValue());
        mListener.goToFragment(fragment, getString(R.string.prenotazione_title) + ' ' + data.getValue().getReservationCode());
    }

    /**
     * Cancel the parking reservation method
     * @param {String} mTitle - The Title of the fragment
     * @param {String} title - The Title of the alert dialog
     * @param {String} message - The Message of the alert dialog
     * @param {Integer} id - The ID of the reservation being canceled
     */
    @Override
    public void cancelParkingReservation(String mTitle, String title, String message, Integer id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setMessage(message).setTitle(title);

//Performing action on button click
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.procedi), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        APIClientManager
                                .getInstance(context)
                                .cancelParkingReservation(id, new ResultsListener<Status>() {

                                    @Override
                                    public void onSuccess(Status status) {
                                        // Zero or above means the cancellation succeeded. The
                                        // confirmation screen is opened without adding to the back
                                        // stack.
                                        if (status.getStatusId() >= 0) {
                                            GenericFragment fragment = CancelledReservationFragment.newInstance();
                                            mListener.goToFragment(fragment, mTitle, false);
                                        } else {
                                            showAlert(getString(R.string.errore_title), status.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        if (isAdded())
                                            showAlert(null, getString(R.string.errore_rete));
                                    }
                                });
                        // The dialog closes right after the request is started. It does not wait
                        // for the reply.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
//Creating dialog box
        AlertDialog dialog = builder.create();
//Show the alert box
        dialog.show();
    }

    /**
     * Cancel the VIP Lounge reservation method
     * @param {String} mTitle - The Title of the fragment
     * @param {String} title - The Title of the alert dialog
     * @param {String} message - The Message of the alert dialog
     * @param {Integer} id - The ID of the reservation being canceled
     */
    @Override
    public void cancelMblVipLoungeReservation(String mTitle, String title, String message, Integer id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setMessage(message).setTitle(title);

//Performing action on button click
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.procedi), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        APIClientManager
                                .getInstance(context)
                                .cancelMblVipLoungeReservation(id, new ResultsListener<Status>() {

                                    @Override
                                    public void onSuccess(Status status) {
                                        if (status.getStatusId() >= 0) {
                                            GenericFragment fragment = CancelledReservationFragment.newInstance();
                                            mListener.goToFragment(fragment, mTitle, false);
                                        } else {
                                            showAlert(getString(R.string.errore_title), status.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
//Creating dialog box
        AlertDialog dialog = builder.create();
//Show the alert box
        dialog.show();
    }

    /**
     * Remove an item from the cart method (to be overridden)
     */
    protected void removedCartItem(CartItem chosenItem) {}

    /**
     * Remove an item from the cart fragment
     * @param {CartItem} chosenItem - The Cart Item which will be removed
     */
    @Override
    public void removeCartItem(CartItem chosenItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.BlqAlertDialogStyle);
        builder.setMessage(getString(R.string.elmina_dal_carrello_text)).setTitle(getString(R.string.elmina_dal_carrello_title));

//Performing action on button click
        builder.setCancelable(true)
                .setPositiveButton(getString(R.string.conferma), new DialogInterface.OnClickListener() {
                    // Removal is delegated to the hook, and the dialog closes through the default
                    // button behaviour.
                    public void onClick(DialogInterface dialog, int id) {
                        removedCartItem(chosenItem);
                    }
                })
                .setNegativeButton(R.string.annulla, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();
                    }
                });
//Creating dialog box
        AlertDialog dialog = builder.create();
        //Show the alert box
        dialog.show();
    }

    /**
     * Open the order fragment
     */
    @Override
    public void openOrderFragment() {
        // By default the order list is added to the back stack.
        openOrderFragment(true);
    }

    @Override
    public void openOrderFragment(boolean addToBackStack) {
        GenericFragment fragment = OrderListFragment.newInstance();
        mListener.goToFragment(fragment, getString(R.string.miei_ordini_title), addToBackStack);
    }

    /**
     * Open the order detail
     * @param {AdapterDataOrder} data - Data of the order to be showed
     */
    @Override
    public void openOrderDetailFragment(AdapterDataOrder data) {
        GenericFragment fragment = OrderDetailFragment.newInstance(data.getValue());
        mListener.goToFragment(fragment, getString(R.string.ordine_title) + " " + data.getValue().getId());
    }

    /**
     * Open the order detail
     * @param {Order} data - Data of the order to be showed
     */
    @Override
    public void openOrderDetailFragmentWithOrder(Order data) {
        GenericFragment fragment = OrderDetailFragment.newInstance(data);
        mListener.goToFragment(fragment, getString(R.string.ordine_title) + " " + data.getId());
    }

    /**
     * Open Suggestions fragment
     * @param {String} typeComplaintCode - The default type of the complaint
     */
    @Override
    public void openTipsClaimsFragment(String typeComplaintCode) {
        GenericFragment fragment = SuggestionsFragment.newInstance(typeComplaintCode);
        mListener.goToFragment(fragment, getString(R.string.suggerimenti_e_reclami));
    }

    /**
     * Add a VIP Lounge reservation to the cart. Clears the cart first and then adds it.
     * @param {MblVipLoungeReservation} value - The MBL VIP LOUNGE reservation value
     */
    @Override
    public void addCartMblVipLoungeReservation(final MblVipLoungeReservation value) {
        APIClientManager
                .getInstance(context)
                .clearCart(new ResultsListener<Status>() {
                    @Override
                    public void onSuccess(Status result) {
                        // The clear request's Status is not inspected. The add is attempted
                        // whenever the clear call reports success.
                        APIClientManager
                                .getInstance(context)
                                .addCartMblVipLoungeReservation(value.getReservationId(), new ResultsListener<Status>() {

                                    @Override
                                    public void onSuccess(Status status) {
                                        // The reply can arrive after the fragment has been
                                        // detached. getString and navigation need it attached, so
                                        // the result is dropped in that case.
                                        if (!isAdded())
                                            return;
                                        if (status.getStatusId() < 0) {
                                            showAlert(getString(R.string.errore_title), status.getMessage());
                                        } else {
                                            CartFragment cartFragment = CartFragment.newInstance();
                                            mListener.goToFragment(cartFragment, getString(R.string.carrello_title));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Add a Parking reservation to the cart. Clears the cart first and then adds it.
     * @param {NewParkingReservation} value - The Parking reservation value
     */
    @Override
    public void addCartParkingReservation(final NewParkingReservation value) {
        APIClientManager
                .getInstance(context)
                .clearCart(new ResultsListener<Status>() {
                    @Override
                    public void onSuccess(Status result) {
                        APIClientManager
                                .getInstance(context)
                                .addCartParkingReservation(value.getReservationId(), new ResultsListener<Status>() {

                                    @Override
                                    public void onSuccess(Status status) {
                                        if (!isAdded())
                                            return;
                                        if (status.getStatusId() < 0) {
                                            showAlert(getString(R.string.errore_title), status.getMessage());
                                        } else {
                                            CartFragment cartFragment = CartFragment.newInstance();
                                            mListener.goToFragment(cartFragment, getString(R.string.carrello_title));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {

                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Add a Parking reservation and an MBL VIP LOUNGE reservation to the cart. Clears the cart first and then adds it.
     * @param {NewParkingReservation} parking - The Parking reservation value
     * @param {MblVipLoungeReservation} vipLounge - The MBL VIP LOUNGE reservation value
     */
    @Override
    public void addCartParkingAndMblVipLoungeReservation(final NewParkingReservation parking, final MblVipLoungeReservation vipLounge) {
        APIClientManager
                .getInstance(context)
                .clearCart(new ResultsListener<Status>() {
                    @Override
                    public void onSuccess(Status result) {
                        APIClientManager
                                .getInstance(context)
                                .addCartParkingReservation(parking.getReservationId(), new ResultsListener<Status>() {
                                    @Override
                                    public void onSuccess(Status statusParking) {
                                        // The cart is already cleared at this point. If the
                                        // parking add fails, the alert is shown and the lounge
                                        // reservation is never added.
                                        if (!isAdded())
                                            return;
                                        if (statusParking.getStatusId() < 0) {
                                            showAlert(getString(R.string.errore_title), statusParking.getMessage());
                                        } else {
                                            // The lounge reservation is added only after the
                                            // parking one succeeded, so the cart gets both items
                                            // or just the parking one.
                                            APIClientManager
                                                    .getInstance(context)
                                                    .addCartMblVipLoungeReservation(vipLounge.getReservationId(), new ResultsListener<Status>() {

                                                        @Override
                                                        public void onSuccess(Status status) {
                                                            if (!isAdded())
                                                                return;
                                                            if (status.getStatusId() < 0) {
                                                                showAlert(getString(R.string.errore_title), status.getMessage());
                                                            } else {
                                                                CartFragment cartFragment = CartFragment.newInstance();
                                                                mListener.goToFragment(cartFragment, getString(R.string.carrello_title));
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable throwable) {

                                                        }
                                                    });
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable throwable) {
                                        if (isAdded())
                                            showAlert(null, getString(R.string.errore_rete));
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Throwable throwable) {

                    }
                });
    }

    /**
     * Check if the data are correct before going to another fragment or before signing up
     * @param {List<AdapterDataGenericElement>} data - List of all the data
     * @return {boolean} - True if at least one element has an error
     */
    protected boolean checkData(List<AdapterDataGenericElement> data) {
        // The method returns true when at least one element fails, so callers proceed on false. It
        // does not stop at the first failure, so every invalid field is flagged in a single pass.
        boolean isOneDataWrong = false;
        for (AdapterDataGenericElement listElement: data) {
            if (listElement instanceof AdapterDataTextEdit) {
                AdapterDataTextEdit editData = (AdapterDataTextEdit) listElement;
                // Each block first resets hasError, so an error from a previous pass is cleared
                // once the field becomes valid. The type checks are separate ifs: an element
                // matching more than one type is checked by each block, and a later block's reset
                // clears an earlier block's error.
                editData.setHasError(false);
                // Optional edit fields are never flagged, even when they hold text that is not a
                // valid email.
                if (editData.getIsRequired()) {
                    if (editData.getValue().getValue().isEmpty()) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    } else {
                        if (editData.getEditType() == AdapterDataTextEditType.EMAIL && !Utils.isValidEmail(editData.getValue().getValue())) {
                            editData.setHasError(true);
                            isOneDataWrong = true;
                        }
                        // The equality check runs only if the field has no error yet. It compares
                        // against the first element with the equal key. If that element is missing
                        // or is not an edit field, the check passes.
                        if (editData.getEqualKey() != null && !editData.getHasError()) {
                            AdapterDataGenericElementWithValue valueData = findElementWithKey(data, editData.getEqualKey());
                            if (valueData != null && valueData instanceof AdapterDataTextEdit) {
                                AdapterDataTextEdit equalEditText = (AdapterDataTextEdit) valueData;
                                if (!editData.getValue().getValue().equals(equalEditText.getValue().getValue())) {
                                    editData.setHasError(true);
                                    isOneDataWrong = true;
                                }
                            }
                        }
                    }
                }
            }
            if (listElement instanceof AdapterDataTextSwitch) {
                AdapterDataTextSwitch editData = (AdapterDataTextSwitch) listElement;
                editData.setHasError(false);
                if (editData.getIsRequired()) {
                    if (!editData.getValue().getValue()) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataTextPrivacy) {
                AdapterDataTextPrivacy editData = (AdapterDataTextPrivacy) listElement;
                editData.setHasError(false);
                // A privacy element with no answer at all is an error even when it is not
                // required. When it is required, it must also be true.
                if (editData.getValue().getValue() == null) {
                    editData.setHasError(true);
                    isOneDataWrong = true;
                } else if (editData.getIsRequired()) {
                    if (!editData.getValue().getValue()) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataTextPicker) {
                AdapterDataTextPicker editData = (AdapterDataTextPicker) listElement;
                editData.setHasError(false);
                if (editData.getIsRequired()) {
                    // A required picker fails on both a null and an empty value.
                    if (editData.getValue().getValue().getValue() == null) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    } else if (editData.getValue().getValue().getValue().isEmpty()) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataDate) {
                AdapterDataDate editData = (AdapterDataDate) listElement;
                editData.setHasError(false);
                if (editData.getIsRequired()) {
                    if (editData.getValue().getValue() == null) {
                        editData.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataText) {
                AdapterDataText text = (AdapterDataText) listElement;
                text.setHasError(false);
                if (text.getIsRequired()) {
                    // A required text element tied to a switch through its equal key shows the
                    // error when that switch is off. The switch itself is checked in its own
                    // block.
                    if (text.getEqualKey() != null) {
                        AdapterDataGenericElementWithValue obj = findElementWithKey(data, text.getEqualKey());
                        if (obj != null && obj instanceof AdapterDataTextSwitch) {
                            AdapterDataTextSwitch equalEditText = (AdapterDataTextSwitch) obj;
                            if (!equalEditText.getValue().getValue()) {
                                text.setHasError(true);
                                isOneDataWrong = true;
                            }
                        }
                    }
                }
            }
            if (listElement instanceof AdapterDataTextTime) {
                AdapterDataTextTime time = (AdapterDataTextTime) listElement;
                time.setHasError(false);
                if (time.getIsRequired()) {
                    if (time.getValue().getValue().getValue() == null) {
                        time.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataTextCheck) {
                AdapterDataTextCheck check = (AdapterDataTextCheck) listElement;
                check.setHasError(false);
                if (check.getIsRequired()) {
                    if (!check.getValue().getValue()) {
                        check.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
            if (listElement instanceof AdapterDataTextToList) {
                AdapterDataTextToList list = (AdapterDataTextToList) listElement;
                list.setHasError(false);
                // A required list fails on both a null and an empty value.
                if (list.getIsRequired()) {
                    if (list.getValue().getValue() == null) {
                        list.setHasError(true);
                        isOneDataWrong = true;
                    } else if (list.getValue().getValue().isEmpty()) {
                        list.setHasError(true);
                        isOneDataWrong = true;
                    }
                }
            }
        }
        return isOneDataWrong;
    }

    protected void selectedArrayOfParameter(){

    }

    /**
     * Handles the date chosen in the calendar fragment, then forwards the result to onActivityResultCallback
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar replies with result code 1, not RESULT_OK, and with the request code set in
        // showCalendar. Any other pair skips the date handling but still reaches the callback and
        // the refresh below.
        if (resultCode == 1 && requestCode == FRAGMENT_CODE) {
            long mSelectedDateLong = data.getLongExtra("startDate", 0);
            long mOldSelectedDateLong = data.getLongExtra("endDate", 0);
            String key = data.getStringExtra("key");
            boolean priceUpdate = data.getBooleanExtra("priceUpdate", false);
            Date mSelectedDate = null;
            // A value of 0 means the extra is absent. startDate wins, endDate is the fallback, and
            // when both are 0 the stored date is set to null, which clears the field.
            if (mSelectedDateLong != 0) {
                mSelectedDate = new Date(mSelectedDateLong);
            } else if (mOldSelectedDateLong != 0) {
                mSelectedDate = new Date(mOldSelectedDateLong);
            }
            // The returned element must be an AdapterDataDate under this key, because it is cast
            // without a check.
            AdapterDataDate dataDate = (AdapterDataDate) findElementWithKeyForCurrentList(key);
            AdapterDataGenericTextData dataText = (AdapterDataGenericTextData) dataDate.getValue();
            dataText.setValue(mSelectedDate);
            if (priceUpdate) updatePrice();
        }
        // This runs for every result, not only the calendar one, so subclasses receive all
        // activity results here.
        onActivityResultCallback(requestCode, resultCode, data);
        adapter.notifyDataSetChanged();
    }
}
