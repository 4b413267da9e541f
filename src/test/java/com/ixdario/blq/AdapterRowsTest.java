/*
 * Builds one row of each type that AdapterDataGenericElementAdapter renders, hands the list to a
 * real adapter inside a Robolectric MainActivity, and creates and binds a view holder for each
 * position. Model objects are filled through Gson from JSON using their serialized field names,
 * not through setters. As rows are bound, an EnumSet of row types is drained, so a type with no
 * row in the list fails the test. A row that throws while inflating or binding is reported under
 * its type name.
 */
package com.ixdario.blq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.FrameLayout;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixdario.blq.RESTClient.model.BookingReservation;
import com.ixdario.blq.RESTClient.model.CartItem;
import com.ixdario.blq.RESTClient.model.Content;
import com.ixdario.blq.RESTClient.model.MblVipLoungeReservation;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.Parking;
import com.ixdario.blq.RESTClient.model.Reservation;
import com.ixdario.blq.RESTClient.model.ReservationPrice;
import com.ixdario.blq.RESTClient.model.Shop;
import com.ixdario.blq.adapter.AdapterDataGenericElementAdapter;
import com.ixdario.blq.adapter.data.*;
import com.ixdario.blq.adapter.model.*;
import com.ixdario.blq.utils.InvokeTwoData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

/**
 * Every row type of AdapterDataGenericElementAdapter is created and bound through the adapter, with
 * data shaped as the screens build it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    /**
     * Shared action handler for every row that takes one; it does nothing and returns null,
     * because only inflation and binding are exercised, never clicks.
     */
    private static final InvokeTwoData<Void, AdapterDataActionHandler, AdapterDataGenericElement> NOOP = (h, e) -> null;
    /**
     * Image and link URLs point at port 1 on the local machine, so no image load or link targets a
     * remote server.
     */
    private static final String URL = "http://localhost:1/img.png";
    /**
     * One text appearance is reused by every row constructor that takes a style resource.
     */
    private static final int STYLE = R.style.TextAppearance_Grigio_Regular14;
    private final Gson gson = new Gson();

    /**
     * Short form for the label-and-value pair most rows take; nesting two calls gives a pair whose
     * value is itself a pair, as the picker and time rows need.
     */
    private static <T> AdapterDataGenericTextData<T> td(String text, T value) {
        return new AdapterDataGenericTextData<>(text, value);
    }

    /**
     * The activity is passed in because the shop row takes one; row order does not affect the
     * test, since each position is bound on its own.
     */
    private List<AdapterDataGenericElement> rows(MainActivity activity) {
        // The parking reservation JSON is kept as a string because it is parsed twice: once on its
        // own and once nested inside the cart item below.
        String parkingReservationJson = "{\"ReservationId\":501,\"ParkingId\":1,\"StartDate\":\"2024-03-05T14:30:00+0100\","
                + "\"EndDate\":\"2024-03-08T09:00:00+0100\",\"Status\":1,\"OrderStatus\":1,\"Price\":36.0,\"TotalDays\":3,"
                + "\"Icon\":\"" + URL + "\",\"ColorHex\":\"#E30613\",\"Payable\":true,\"Cancelable\":true}";
        NewParkingReservation parkingReservation = gson.fromJson(parkingReservationJson, NewParkingReservation.class);
        // The same JSON fills both the VIP lounge reservation and the generic Reservation used by
        // the recap row.
        String mblJson = "{\"ReservationId\":77,\"ReservationCode\":\"MBL-77\",\"DateOfDeparture\":\"2024-03-05\","
                + "\"NumberOfTickets\":2,\"Status\":1,\"OrderStatus\":1,\"Price\":50.0,\"Cancelable\":true}";
        MblVipLoungeReservation mbl = gson.fromJson(mblJson, MblVipLoungeReservation.class);
        // One booking segment is enough, because the bottom flight row below is given segment
        // zero.
        BookingReservation booking = gson.fromJson("{\"BookingId\":\"B-7001\",\"Pnr\":\"QX7TRE\",\"Price\":89.9,"
                + "\"BookingDate\":\"2024-02-20T18:22:00+0000\",\"Status\":1,\"BookingSegments\":[{\"DepartureAirport\":\"BLQ\","
                + "\"ArrivalAirport\":\"FCO\",\"DepartureDate\":\"2024-03-05T06:45:00+0000\",\"FlightCode\":\"AZ1302\","
                + "\"Tail\":\"" + URL + "\"}]}", BookingReservation.class);
        // The order has an empty item list; it serves the order row and both recap list rows.
        Order order = gson.fromJson("{\"Id\":123,\"OrderDate\":\"2024-03-01T10:00:00.000+0100\",\"OrderStatus\":1,"
                + "\"PaymentMode\":1,\"Total\":36.0,\"Invoice\":false,\"Items\":[]}", Order.class);
        // Two positions give the shop row more than one floor to bind.
        Shop shop = gson.fromJson("{\"Id\":1,\"Name\":\"Caffè\",\"Image\":\"" + URL + "\",\"Logo\":\"" + URL + "\","
                + "\"ShopPositions\":[{\"Floor\":\"Piano terra\",\"UrlGoogleMap\":\"http://localhost:1/map\"},"
                + "{\"Floor\":\"Primo piano\",\"UrlGoogleMap\":\"http://localhost:1/map2\"}]}", Shop.class);
        Parking parking = gson.fromJson("{\"ParkingId\":1,\"Name\":\"P1\",\"Icon\":\"" + URL + "\",\"ColorHex\":\"#E30613\","
                + "\"Alert\":\"Promo\",\"AlertCode\":1,\"Coverage\":\"Coperto\",\"Distance\":\"50 m\",\"MinutesOnFoot\":\"1\","
                + "\"MinutesByShuttle\":\"5\",\"ReservedSeats\":\"150\",\"Price\":36.0,\"TotalDays\":3,"
                + "\"TelepassAvailable\":true}", Parking.class);
        Content content = gson.fromJson("{\"Id\":1101,\"Title\":\"Treno\",\"Text\":\"<p>Testo</p>\"}", Content.class);
        // The cart item embeds the parking reservation JSON under ParkingReservation, so its
        // nested model is filled too.
        CartItem cartItem = gson.fromJson("{\"Id\":1,\"Code\":\"PRK\",\"Description\":\"Parcheggio\",\"Quantity\":1,"
                + "\"UnitPrice\":36.0,\"OriginalPrice\":40.0,\"ParkingReservation\":" + parkingReservationJson + "}", CartItem.class);
        Reservation reservation = gson.fromJson(mblJson, Reservation.class);
        ReservationPrice price = gson.fromJson("{\"Price\":25.0,\"BundlePrice\":20.0}", ReservationPrice.class);
        // The recap pairs are shared by the recap list row and the order recap list row.
        List<AdapterDataGenericTextData<String>> recap = new ArrayList<>();
        recap.add(td("Numero ordine", "123"));
        recap.add(td("Data", "01-03-2024"));

        // Every non-action type in AdapterDataElementType needs a row here, or the final assertion
        // fails.
        List<AdapterDataGenericElement> rows = new ArrayList<>();
        rows.add(new AdapterDataUserType(NOOP, 1));
        rows.add(new AdapterDataUserTypePadding(NOOP, 2));
        rows.add(new AdapterDataButton(NOOP, "Procedi"));
        rows.add(new AdapterDataButton(NOOP, "Procedi", true));
        rows.add(new AdapterDataImage(NOOP, R.drawable.placeholder_shopping));
        rows.add(new AdapterDataDate("ReservationDate", td("Data", new Date()), NOOP));
        rows.add(new AdapterDataTextToList("Nationality", NOOP, td("Nazionalità", "ITA"), AdapterDataTextToListType.NATIONALITY));
        rows.add(new AdapterDataTextToListUser("NationalityCountryIso3", NOOP, td("Nazionalità", "ITA"), AdapterDataTextToListType.NATIONALITY));
        rows.add(new AdapterDataTextEdit("Email", td("Email", "mario.rossi@example.com"), AdapterDataTextEditType.EMAIL));
        rows.add(new AdapterDataTextEditLast("Password", td("Password", "Password1"), AdapterDataTextEditType.PASSWORD));
        rows.add(new AdapterDataTextEditPadding("Phone", td("Telefono", "+39 333"), AdapterDataTextEditType.PHONE));
        rows.add(new AdapterDataTextEditPaddingLast("Notes", td("Note", "testo"), AdapterDataTextEditType.TEXT_MULTI_LINE));
        rows.add(new AdapterDataTextGenderSpinner("Gender", td("Sesso", 1)));
        rows.add(new AdapterDataText("Testo"));
        rows.add(new AdapterDataTextPadding("Testo"));
        // Rows that take a plain View listener get an empty lambda instead of NOOP, since their
        // callback type differs; the same holds for the parking and recap list rows.
        rows.add(new AdapterDataTextCenter("Password dimenticata?", v -> { }));
        rows.add(new AdapterDataTextPrimary("Consenso obbligatorio"));
        rows.add(new AdapterDataTextStyle("Dati cliente", STYLE));
        rows.add(new AdapterDataTextStyleNoPadding("Metodo di pagamento", STYLE));
        rows.add(new AdapterDataTextPadding32Style("Testo", STYLE));
        rows.add(new AdapterDataTextSwitch("Newsletter", td("Newsletter", true)));
        rows.add(new AdapterDataTextSwitchPadding("Promotions", td("Promozioni", false)));
        rows.add(new AdapterDataTextToPageBlu(NOOP, td("Vai", "page"), STYLE));
        rows.add(new AdapterDataTextToPageBluPadding(NOOP, td("Vai", "page"), STYLE));
        rows.add(new AdapterDataTextToPageGrey(NOOP, td("Vai", "page")));
        rows.add(new AdapterDataTextToPageGreyPadding(NOOP, td("Vai", "page")));
        rows.add(new AdapterDataTextDetailEditButton(NOOP, "Email", td("Email", "mario.rossi@example.com"), AdapterDataTextEditType.EMAIL));
        rows.add(new AdapterDataContentToPageGrey(NOOP, td("Treno", content), "1101"));
        // The picker's value is a pair whose value is another pair, built with nested td calls.
        rows.add(new AdapterDataTextPicker("NumberOfPartecipants", NOOP, td("Partecipanti", td("Numero", "2")), true));
        rows.add(new AdapterDataTextPrice("price", td("Prezzo", "25,00 €")));
        // The time row also nests pairs, with a Time of nine thirty as the innermost value.
        rows.add(new AdapterDataTextTime("StartTime", td("Ora", td("Ora", new Time(9, 30))), NOOP));
        rows.add(new AdapterDataTextCheck("Catering", td("Catering", true)));
        rows.add(new AdapterDataTextRadio("paymentMode", "1", td("Carta di credito", true)));
        rows.add(new AdapterDataParkingReservation(NOOP, NOOP, "501", parkingReservation, false));
        rows.add(new AdapterDataMblVipLoungeReservation(NOOP, NOOP, "77", mbl, false));
        rows.add(new AdapterDataFlightTopReservation(NOOP, "B-7001", booking));
        // FlightBottomData pairs the booking with its first segment, matching the single segment
        // parsed above.
        rows.add(new AdapterDataFlightBottomReservation(NOOP, "B-7001", new FlightBottomData(booking, booking.getBookingSegments().get(0))));
        rows.add(new AdapterDataSeparator());
        rows.add(new AdapterDataTextSuccess("Grazie", STYLE));
        rows.add(new AdapterDataTextSuccessUpsellingPrice("Ingresso 25,00 €", "25,00 €"));
        rows.add(new AdapterDataTextSuccessNoTopBottomPadding("Grazie", STYLE));
        rows.add(new AdapterDataTextSuccessNoBottomPadding("Grazie", STYLE, NOOP));
        rows.add(new AdapterDataTextSuccessNoTopPadding("info@example.com", STYLE, NOOP));
        rows.add(new AdapterDataIconSuccess());
        rows.add(new AdapterDataTextDetailLeftRight(td("Ingressi", "2")));
        rows.add(new AdapterDataTextDetailLeftBoldRight(td("Totale", "25,00 €")));
        rows.add(new AdapterDataTextDetailLeftBoldRightBold(td("Totale", "25,00 €")));
        rows.add(new AdapterDataTextRight("Testo", STYLE));
        rows.add(new AdapterDataTextAsterisk("Testo", Color.WHITE, 1));
        rows.add(new AdapterDataSuccessButton(NOOP, Color.BLUE, "Torna alla home"));
        rows.add(new AdapterDataSuccessNoTopPaddingButton(NOOP, Color.BLUE, "Torna alla home"));
        rows.add(new AdapterDataTelepass());
        rows.add(new AdapterDataFullSeparator());
        rows.add(new AdapterDataFullSeparatorPadding4());
        rows.add(new AdapterDataUpsellingParking(NOOP, "Prenota il parcheggio"));
        rows.add(new AdapterDataUpsellingParkingInMbl(NOOP));
        rows.add(new AdapterDataUpsellingParkingInMblWhite(NOOP));
        rows.add(new AdapterDataPadding16());
        rows.add(new AdapterDataTextStyleNoBottomPadding("I tuoi dati", STYLE));
        rows.add(new AdapterDataOrder(NOOP, "123", order));
        rows.add(new AdapterDataShop("1", shop, activity));
        // The contacts row takes null as its first argument together with two local link URLs.
        rows.add(new AdapterDataContactsButton(null, "http://localhost:1/fb", "http://localhost:1/tw"));
        rows.add(new AdapterDataOrderUser("Dati", "Mario", "Rossi", "RSSMRA", "Via Emilia", "40100", "Bologna"));
        rows.add(new AdapterDataOrderUserButton(NOOP, "Dati", "Mario", "Rossi", "RSSMRA", "Via Emilia", "40100", "Bologna", false));
        rows.add(new AdapterDataOrderItem("Parcheggio", "P1", "05-03-2024", "08-03-2024", "36,00 €", "40,00 €"));
        rows.add(new AdapterDataCartItem(NOOP, NOOP, "1", cartItem, "Parcheggio", "P1", "05-03-2024", "08-03-2024", "36,00 €", "40,00 €"));
        rows.add(new AdapterDataUpsellingParkingPrice(td("Parcheggio", "36,00 €"), "40,00 €", true, true));
        rows.add(new AdapterDataUpsellingTotalPrice("TotalPrice", td("Totale", "56,00 €"), "65,00 €", true));
        rows.add(new AdapterDataTextUpsellingPrice("price", td("Ingresso", "20,00 €"), "25,00 €"));
        rows.add(new AdapterDataTextPrivacy("Privacy", td("Accetto l'informativa", false)));
        rows.add(new AdapterDataTextPrivacyPadding("Elaboration", td("Acconsento", true)));
        // The telepass edit value wraps a MutableLiveData that already holds a number, so binding
        // has a value to show.
        rows.add(new AdapterDataTelepassEdit("telepass", NOOP, new TelepassEditValue(new MutableLiveData<>("1234567890"))));
        rows.add(new AdapterDataTelepassMoreInfo("1234567890", NOOP));
        rows.add(new AdapterDataTelepassMoreInfoCart("1234567890", NOOP));
        rows.add(new AdapterDataPadding(18));
        rows.add(new AdapterDataTextDoLogin());
        rows.add(new AdapterDataTextStyleWithBackground("Credenziali", STYLE));
        rows.add(new AdapterDataPopupAlreadyRegistered("mario.rossi@example.com"));
        rows.add(new AdapterDataParking(new ParkingValue(parking, v -> { })));
        // The profile selector holds its label pair plus a MutableLiveData starting at 1.
        rows.add(new AdapterDataProfileSelectorSpinner("ProfileType", new ProfileSelectorValue(td("Tipo utente", 0), new MutableLiveData<>(1))));
        rows.add(new AdapterDataProfileEmail(new ProfileEmailValue("mario.rossi@example.com", false)));
        rows.add(new AdapterDataProfileAvatar("Mario Rossi"));
        // The recap row combines the generic reservation, its code and the parsed price pair with
        // two boolean flags.
        rows.add(new AdapterDataMblRecapReservation(new MblRecapReservationValue(reservation, "MBL-77", true, price, true)));
        rows.add(new AdapterDataTotalPrice(new TotalPriceValue("25,00 €", "20,00 €")));
        rows.add(new AdapterDataRecapList(recap, v -> { }, order));
        rows.add(new AdapterDataFlightReservation(booking));
        rows.add(new AdapterDataQRCode(NOOP, URL));
        rows.add(new AdapterDataDetailText("Il tuo parcheggio è prenotato"));
        rows.add(new AdapterDataCancelReservation(NOOP));
        rows.add(new AdapterDataOrderDetailText("La tua prenotazione è pagabile"));
        rows.add(new AdapterDataOrderDetailText2(new SpannableStringBuilder("Ordine 123")));
        rows.add(new AdapterDataDetailOrderRecapList(new OrderRecapListValue(recap, order)));
        rows.add(new AdapterDataCovidMessage(new MessageValue("Avviso", R.color.detail_background)));
        return rows;
    }

    @Test
    public void everyRowTypeInflatesAndBinds() {
        // The app's base URL is read once per test sandbox: point it at the backend replacement first.
        AppTestSupport.backend();
        // setup() takes the activity through create, start and resume, so rows inflate with the
        // app's theme and resources.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // A bare FrameLayout becomes the content view and serves as the parent for every view
        // holder created below.
        activity.setContentView(parent);
        List<AdapterDataGenericElement> rows = rows(activity);
        AdapterDataGenericElementAdapter adapter = new AdapterDataGenericElementAdapter(rows);

        // ABSTRACT_ACTION is not a row: the adapter only emits it for the contacts buttons.
        EnumSet<AdapterDataElementType> missing = EnumSet.complementOf(EnumSet.of(AdapterDataElementType.ABSTRACT_ACTION));
        // The view type comes from the adapter's getItemViewType, not straight from the row, so
        // the adapter's own type mapping is exercised.
        for (int position = 0; position < rows.size(); position++) {
            AdapterDataElementType type = rows.get(position).getType();
            // Removing a type that is already gone does nothing, so two rows of the same type do
            // no harm.
            missing.remove(type);
            try {
                // createViewHolder and bindViewHolder are RecyclerView's public wrappers around
                // onCreateViewHolder and onBindViewHolder, so the adapter runs as it would inside
                // a list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, adapter.getItemViewType(position));
                assertNotNull(type + ": no view holder", holder);
                adapter.bindViewHolder(holder, position);
            } catch (RuntimeException e) {
                // Rethrowing as AssertionError puts the failing row type in the message, and the
                // original exception stays attached as its cause.
                throw new AssertionError(type + " row failed: " + e, e);
            }
        }
        // An empty set means every type except ABSTRACT_ACTION had a row; a new enum constant
        // added without a row in the list fails here.
        assertEquals("row types left untested", EnumSet.noneOf(AdapterDataElementType.class), missing);
    }
}
