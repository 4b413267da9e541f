/*
 * Static helpers, mostly for converting between Date values and strings: UTC ISO 8601 timestamps,
 * several display patterns, and a plain yyyy-MM-dd parser. The parsers return null for empty or
 * unparseable input, and most do so for null as well, printing the parse error; the display
 * formatters return a caller-supplied placeholder for a null date. The class also checks email
 * syntax, formats euro prices and builds a fixed banner list from embedded JSON. Each call creates
 * its own SimpleDateFormat, so no formatter state is shared between calls.
 */
package com.ixdario.blq.components;

import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdario.blq.RESTClient.model.Banner;
import com.ixdario.blq.adapter.model.Time;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * HelperClass for common operations
 */

public class Utils {
    public static String PARKING_TAG = "parkingTag";

    /**
     * The private constructor keeps this holder of static members from being instantiated.
     */
    private Utils() {

    }

    public static String getISO8601StringForCurrentDate() {
        return getISO8601StringForDate(new Date());
    }

    public static String getISO8601StringForDate(Date date) {
        // Formats with a literal Z and the UTC zone, so the text is always UTC: 14:30 on a device
        // at UTC+2 becomes T12:30:00Z. Locale.US keeps the digits ASCII whatever the device
        // locale.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String string = dateFormat.format(date);
        return string;
    }

    public static String getISO8601StringForCalendar(Calendar calendar) {
        return getISO8601StringForDate(calendar.getTime());
    }

    /**
     * Parses yyyy-MM-dd and reformats it as dd-MM-yyyy, so the day moves to the front; null, empty
     * or unparseable input gives "".
     */
    public static String getStringForDate(String date) {
        return getStringForDate(getDateForString(date), "");
    }

    public static String getStringForDate(Date date) {
        return getStringForDate(date, "");
    }

    public static String getStringForDate(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        // No explicit locale or zone is given, so the device defaults apply.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        return dateFormat.format(date);
    }

    public static String getStringForDateAndTime(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        return dateFormat.format(date);
    }

    public static String getStringForDateAndTime2(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy - HH:mm");
        return dateFormat.format(date);
    }

    public static String getStringForDateAndTime3(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy - HH:mm");
        return dateFormat.format(date);
    }

    public static String getParkingStringForDateAndTime(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        // EEE and MMM give abbreviated weekday and month names in the device's default locale,
        // followed by the day number and then " - HH:mm".
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE dd MMM - HH:mm");
        return dateFormat.format(date);
    }

    public static String getStringForTime(Date date) {
        return getStringForTime(date, "");
    }

    public static String getStringForTime(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(date);
    }

    public static String getStringyyyyMMddForDate(Date date, String emptyDate) {

        if (date == null) {
            return emptyDate;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Parses in the device's default time zone, giving local midnight of that day; on a
     * ParseException the trace is printed and null is returned.
     */
    public static Date getDateForString(String date) {

        if (date == null) {
            return null;
        }

        if (date.isEmpty()) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date result = null;

        try {
            result = dateFormat.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return result;
    }

    /**
     * An unquoted Z is a zone pattern letter, so an offset in the input such as +0100 is read and
     * sets the instant, unlike getISO8601DataForString2, which expects a literal Z.
     */
    public static Date getISO8601DataForString(String date) {

        if (date == null) {
            return null;
        }

        if (date.isEmpty()) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = null;

        try {
            result = dateFormat.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return result;
    }

    /**
     * Z is quoted, so the input must end with the letter Z, and the time is read as UTC.
     */
    public static Date getISO8601DataForString2(String date) {

        if (date == null) {
            return null;
        }

        if (date.isEmpty()) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = null;

        try {
            result = dateFormat.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return result;
    }
    /**
     * Like getISO8601DataForString, but it requires three millisecond digits after the seconds;
     * date must not be null, since isEmpty is called on it directly.
     */
    public static Date getISO8601SSSDataForString(String date) {

        if (date.isEmpty()) {
            return null;
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date result = null;

        try {
            result = dateFormat.parse(date);
        } catch (ParseException pe) {
            pe.printStackTrace();
        }

        return result;
    }

    /**
     * Keeps the day of date, replaces its hour and minute with those from time in the device's
     * default zone, then renders the result as UTC through getISO8601StringForCalendar; seconds
     * come from date. For example, 09:30 on a device at UTC+1 gives T08:30:00Z.
     */
    public static String getISO8601StringForDateTime(Date date, Time time){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, time.getHour());
        calendar.set(Calendar.MINUTE, time.getMinute());
        return Utils.getISO8601StringForCalendar(calendar);
    }

    /**
     * The whole string must match Android's email pattern; a match on only part of it fails.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String getPriceInEuro(final Double price) {

        if (price == null) {
            return "";
        }

        // Uses no grouping separator, at least one integer digit and exactly two decimals, with
        // the default locale's decimal mark and HALF_EVEN rounding: 5 gives "5.00 €" in an English
        // locale, and 1234.5 gives "1234,50 €" in Italian.
        final DecimalFormat decimalFormat = new DecimalFormat("##0.00");
        return decimalFormat.format(price) + " €";
    }

    /**
     * Deserializes an embedded JSON array of five banners into a list with Gson; the TypeToken
     * supplies the generic element type, and the JSON keys must match Banner's field or serialized
     * names to be filled.
     */
    public static List<Banner> getTestBanners() {

        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Banner>>() {
        }.getType();
        List<Banner> list = new Gson().fromJson("[\n" +
                "        {\n" +
                "            \"Id\": 1176253,\n" +
                "            \"ImageUrl\": \"http://staging.cdn.example/System/1176253/staging-Banner-Bratislava-it.jpg\",\n" +
                "            \"Link\": \"http://www.site.example/it/viaggiare/voli-e-destinazioni/destinazioni/aeroporti/bratislava.aspx?idC=61868&idO=34841&LN=it-IT&New=1\",\n" +
                "            \"Priority\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"Id\": 1176251,\n" +
                "            \"ImageUrl\": \"http://staging.cdn.example/System/1176251/staging-Banner-Napoli-it.jpg\",\n" +
                "            \"Link\": \"http://www.site.example/it/viaggiare/voli-e-destinazioni/destinazioni/aeroporti/napoli.aspx?Data=2017-10&idC=61868&idO=34754&LN=it-IT&New=1\",\n" +
                "            \"Priority\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"Id\": 1103909,\n" +
                "            \"ImageUrl\": \"http://staging.cdn.example/System/1103909/staging-Banner-Amburgo-it.jpg\",\n" +
                "            \"Link\": \"http://www.site.example/it/viaggiare/voli-e-destinazioni/destinazioni/aeroporti/amburgo.aspx?idC=61868&idO=34797&LN=it-IT\",\n" +
                "            \"Priority\": 2\n" +
                "        },\n" +
                "        {\n" +
                "            \"Id\": 1103912,\n" +
                "            \"ImageUrl\": \"http://staging.cdn.example/System/1103912/Banner-Airbeacon-it.png\",\n" +
                "            \"Link\": \"airportbologna://appnavigation?tab=0&action=1\",\n" +
                "            \"Priority\": 3\n" +
                "        },\n" +
                "        {\n" +
                "            \"Id\": 1176250,\n" +
                "            \"ImageUrl\": \"http://staging.cdn.example/System/1176250/Banner-DutyFree-it.jpg\",\n" +
                "            \"Link\": \"http://www.site.example/it/viaggiare/servizi-e-shopping-in-aeroporto/shop-e-eat/general-stores/heinemann-duty-free.aspx?idC=61775&idO=47070&LN=it-IT\",\n" +
                "            \"Priority\": 1\n" +
                "        }\n" +
                "    ]", listType);

        return list;
    }
}
