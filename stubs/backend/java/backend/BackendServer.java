package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST backend, for running and testing the app here: the real server can't be had, so this
 * one is written from the app's own callers (APIClientManager's request bodies, the model classes' JSON names).
 * It answers {@code POST <base>/SOA/App.svc/<Name>} with JSON, keeps accounts, reservations, carts and orders in
 * memory, and reads the lists it serves from stubs/backend/data.json ("{base}" and day tokens such as
 * "{d+3 10:30Z}" are laid on the current day at start). Any other GET under the base answers a small page.
 * Payment is a billing service and is not rebuilt: orders stay unpaid until the stub-only call StubMarkOrderPaid
 * (or {@link #markOrderPaid}) marks one paid. Verification and password-reset links are printed to the log.
 * Start: {@code java -cp <classes>:<gson.jar> backend.BackendServer <port> [data.json]} (port 0 = any free port).
 */
public class BackendServer {

    private static final String API = "/SOA/App.svc/";
    /** Values of the app's OrderStatusEnum, ReservationStatusEnum and PaymentTypeEnum. */
    private static final int PAYABLE = 1, PAID = 2, CANCELED = 3, BOOKED = 1, PAST = 2, TELEPASS = 1;
    private static final String SUCCESS_URL = "airportbologna://appnavigation?tab=5&action=1";
    /** FlightListFragment's time slots, in the order of the day. */
    private static final int[] SLOT_HOURS = {0, 10, 12, 16, 19, 24};
    private static final String[] SLOTS = {"00:00 - 10:00", "10:00 - 12:00", "12:00 - 16:00", "16:00 - 19:00", "19:00 - 24:00"};
    private static final String DAY = "yyyy-MM-dd", DATE = "yyyy-MM-dd'T'HH:mm:ss", ISO = "yyyy-MM-dd'T'HH:mm:ssZ";
    private static final long KEY_LIFE = 30L * 86400000;
    private static final String[] PRIVACY = {"Privacy", "Elaboration", "Newsletter", "Promotions", "SpecialCategories"};
    private static final String[] BILLING = {"Name", "Surname", "TaxCode", "Address", "AddressNumber", "ZipCode", "City",
            "StateCode", "Country", "BirthPlace", "BirthDate"};
    /** Endpoints that answer a list or object of the data file as it is. */
    private static final Map<String, String> LISTS = new HashMap<>();
    static {
        String[] l = {"GetTwitter", "tweets", "GetNews", "news", "GetShoppingContents", "shopping", "GetContactsContent", "contacts",
                "GetParkings", "parking", "GetNationalities", "nationalities", "GetCountries", "countries", "GetStates", "states",
                "GetAirlines", "airlines", "GetTourOperators", "tourOperators", "GetParkingArrivals", "parkingArrivals",
                "GetMblMeetingAreaRequestTypes", "meetingAreaRequestTypes", "GetMblMeetingAreaPreferences", "meetingAreaPreferences"};
        for (int i = 0; i < l.length; i += 2) LISTS.put(l[i], l[i + 1]);
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final String base;
    private final JsonObject data;
    private final List<JsonObject> users = new ArrayList<>(), parkings = new ArrayList<>(), vips = new ArrayList<>(),
            meetings = new ArrayList<>(), notifications = new ArrayList<>(), reports = new ArrayList<>(), orders = new ArrayList<>();
    /** Every key issued, kept until its user is deleted, and the verification and password-reset tokens. */
    private final Map<String, JsonObject> keys = new HashMap<>(), verifyLinks = new HashMap<>(), resetLinks = new HashMap<>();
    /** The keys still signed in (not logged out), with the time of their last log-in or CheckKey. */
    private final Map<String, Long> keyTimes = new HashMap<>();
    private final Map<String, String> lastLinks = new HashMap<>();
    private final Map<Integer, List<JsonObject>> carts = new HashMap<>();
    private int seq = 1000;

    private BackendServer(int port, Path dataFile) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        base = "http://localhost:" + http.getAddress().getPort();
        data = load(dataFile);
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            u.addProperty("_Id", ++seq);
            u.add("_Password", u.remove("Password"));
            u.add("_Privacy", privacy(new JsonObject(), (JsonObject) u.remove("PrivacySettings")));
            if (u.has("Billing")) u.add("_Billing", u.remove("Billing"));
            users.add(u);
        }
        http.createContext("/", this::handle);
        // One thread per exchange: a client that never sends a request line (e.g. the app asking for an https:// image
        // on this http server) must not hold up the others.
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts a server on localhost (port 0 = any free port) with the data file of the system property blq.backendData. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, Paths.get(System.getProperty("blq.backendData", "stubs/backend/data.json")));
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                Paths.get(args.length > 1 ? args[1] : System.getProperty("blq.backendData", "stubs/backend/data.json")));
        System.out.println("[backend] listening on " + s.baseUrl());
    }

    /** The value for the app's base-URL setting, e.g. http://localhost:8089. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification link issued for this e-mail (also printed to the log), or null. */
    public synchronized String verificationLink(String email) {
        return lastLinks.get(email == null ? null : email.toLowerCase(Locale.ROOT));
    }

    /** The suggestions and complaints received (SetSuggestionsAndComplaints), oldest first. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    /** The stub-only payment: marks a payable order and its reservations paid. Also POST StubMarkOrderPaid {orderId}. */
    public synchronized boolean markOrderPaid(int orderId) {
        JsonObject order = find(orders, "Id", String.valueOf(orderId));
        if (order == null || i(order, "OrderStatus", 0) != PAYABLE) return false;
        order.addProperty("OrderStatus", PAID);
        for (JsonObject r : reservations(order)) {
            put(r, "OrderStatus", PAID, "Payable", false);
            r.remove("_OrderId");
        }
        System.out.println("[backend] order " + orderId + " marked paid");
        return true;
    }

    // ---------------------------------------------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            Map<String, String> p = params(x.getRequestURI().getRawQuery());
            byte[] in = x.getRequestBody().readAllBytes();
            if (path.startsWith(API) && "POST".equals(x.getRequestMethod())) {
                String body = new String(in, StandardCharsets.UTF_8).trim();
                JsonElement q = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
                JsonElement r = q.isJsonObject() ? call(path.substring(API.length()), q.getAsJsonObject()) : null;
                send(x, r == null ? 404 : 200, "application/json; charset=utf-8", r == null ? "null" : gson.toJson(clean(r)));
            } else if (path.endsWith(".png")) {
                send(x, 200, "image/png", png(path));
            } else {
                if ("POST".equals(x.getRequestMethod())) p.putAll(params(new String(in, StandardCharsets.UTF_8)));
                page(x, path, p, "POST".equals(x.getRequestMethod()));
            }
        } catch (Exception e) {
            if (!(e instanceof JsonParseException)) e.printStackTrace();
            send(x, e instanceof JsonParseException ? 400 : 500, "text/plain; charset=utf-8", String.valueOf(e));
        }
    }

    private JsonElement call(String name, JsonObject q) {
        JsonObject u = user(q);
        String key = s(q, "key");
        switch (name) {
            // accounts
            case "LoginDevice": {
                JsonObject f = byEmail(s(q, "username"));
                if (f == null || !s(f, "_Password").equals(s(q, "password"))) return err("Indirizzo e-mail o password non corretti");
                return ok("Key", newKey(f));
            }
            case "CheckKey":
                if (u == null) return deny();
                keyTimes.put(key, System.currentTimeMillis());
                return ok("Key", key);
            case "CheckEmail": {
                JsonObject f = byEmail(s(q, "email"));
                return obj("Exists", f != null, "Name", f == null ? null : s(f, "Name"));
            }
            case "AddUser": return addUser(q);
            case "GetUserInfo": return u == null ? deny() : userInfo(u);
            case "UpdateUser": return u == null ? deny() : updateUser(u, o(q, "userData"));
            case "ChangeEmail": {
                String email = s(q, "email");
                if (u == null) return deny();
                if (!validEmail(email)) return err("Indirizzo e-mail non valido");
                JsonObject f = byEmail(email);
                if (f != null) return f == u ? ok() : err("Esiste già un utente registrato con questo indirizzo e-mail");
                put(u, "Email", email, "EmailValidated", false);
                sendLink(u);
                return ok();
            }
            case "ChangePassword":
                if (u == null) return deny();
                if (!s(u, "_Password").equals(s(q, "oldPassword"))) return err("La password attuale non è corretta");
                if (blank(s(q, "newPassword"))) return err("La nuova password non è valida");
                u.addProperty("_Password", s(q, "newPassword"));
                return ok();
            case "ForgotPassword": {
                JsonObject f = byEmail(s(q, q.has("Email") ? "Email" : "email"));
                if (f != null) log("password reset", f, "/ResetPassword?token=", resetLinks);
                return new JsonPrimitive(f != null);
            }
            case "SendVerificationEmail": {
                JsonObject f = key == null ? null : keys.get(key);
                if (f == null) return deny();
                if (b(f, "EmailValidated")) return ok("Message", "Indirizzo e-mail già verificato");
                sendLink(f);
                return ok();
            }
            case "Logout":
                if (u == null) return deny();
                keyTimes.remove(key);
                return ok();
            case "DeleteUser":
                if (u == null) return deny();
                users.remove(u);
                keys.values().removeIf(v -> v == u);
                keyTimes.keySet().retainAll(keys.keySet());
                carts.remove(id(u));
                return ok();
            case "GetPrivacySettings": {
                JsonObject r = o(data, "privacy").deepCopy();
                if (key != null && u == null) return put(r, "StatusId", -1, "Message", "Sessione non valida: accedi di nuovo");
                if (u != null) r.add("Settings", o(u, "_Privacy"));
                if (u != null && b(o(u, "_Privacy"), "Privacy")) r.remove("Alert");
                return put(r, "StatusId", 0);
            }
            case "SetPrivacySettings":
                if (u == null) return deny();
                u.add("_Privacy", privacy(o(u, "_Privacy"), o(q, "privacySettings")));
                return ok();
            // flights, home page, contents
            case "GetDepartures": case "GetArrivals": return flights(name.equals("GetDepartures"), i(q, "range", 3));
            case "GetDeparture": case "GetArrival": {
                Date d = date(s(q, "dateParam"));
                return flight(name.equals("GetDeparture"), s(q, "number"), d == null ? new Date() : d);
            }
            case "GetHomePage": return home();
            case "GetWaitingStatus": return waiting();
            case "GetNewsDetail": return find(arr("news"), "Id", s(q, "id"));
            case "GetContent": return o(data, "contents").get(String.valueOf(i(q, "section", 0)));
            case "SetFlightNotification": {
                if (u == null) return deny();
                Date t = date(s(q, "flightTime"));
                JsonObject f = t == null ? null : flight(b(q, "departure"), s(q, "flightNumber"), t);
                if (f == null) return err("Volo non trovato");
                for (JsonObject n : mine(notifications, u))
                    if (s(n, "FlightNumber").equals(s(f, "Number")) && s(n, "FlightTime").equals(s(f, "Time"))) return ok();
                notifications.add(obj("Id", ++seq, "_UserId", id(u), "FlightNumber", s(f, "Number"), "FlightTime", s(f, "Time")));
                return ok();
            }
            case "GetFlightNotifications": return u == null ? deny("Notifications") : obj("Notifications", array(mine(notifications, u)));
            case "CancelFlightNotification": {
                JsonObject n = u == null ? null : find(mine(notifications, u), "Id", s(q, "notificationId"));
                if (n == null) return u == null ? deny() : err("Notifica non trovata");
                notifications.remove(n);
                return ok();
            }
            // bookings
            case "GetParkingAvailability": return availability(date(s(q, "startDate")), date(s(q, "endDate")), s(q, "tourOperatorCode"));
            case "SetParkingReservation": return u == null ? deny() : setParking(u, o(q, "reservation"));
            case "GetMblVipLoungePrice": return vipPrice(Math.max(1, i(q, "numberOfTickets", 1)));
            case "SetMblVipLoungeReservation": return u == null ? deny() : setVip(u, o(q, "reservation"));
            case "SetMblMeetingAreaReservation": return setMeeting(u, o(q, "reservation"));
            case "GetParkingReservations": return u == null ? deny("Reservations") : obj("Reservations", array(refresh(mine(parkings, u))));
            case "GetMblVipLoungeReservations": return u == null ? deny("Reservations") : obj("Reservations", array(refresh(mine(vips, u))));
            case "GetBookingReservations": return u == null ? deny("Reservations") : obj("Reservations", bookings(u));
            case "GetReservationCounters":
                return put(u == null ? deny() : ok(), "ParkingReservationCount", count(parkings, u), "MblVipLoungeReservationCount",
                        count(vips, u), "FlightReservationCount", u == null ? 0 : bookings(u).size());
            case "CancelParkingReservation": case "CancelMblVipLoungeReservation": {
                JsonObject r = u == null ? null : find(mine(name.contains("Parking") ? parkings : vips, u), "ReservationId", s(q, "reservationId"));
                if (r == null) return u == null ? deny() : err("Prenotazione non trovata");
                if (!b(refresh(r), "Cancelable")) return err("La prenotazione non può essere annullata");
                put(r, "OrderStatus", CANCELED, "Payable", false, "Cancelable", false);
                cart(u).remove(r);
                return ok();
            }
            // cart and orders
            case "AddCartParkingReservation": case "AddCartMblVipLoungeReservation": {
                JsonObject r = u == null ? null : find(mine(name.contains("Parking") ? parkings : vips, u), "ReservationId", s(q, "reservationId"));
                if (r == null) return u == null ? deny() : err("Prenotazione non trovata");
                if (cart(u).contains(r)) return ok("Message", "La prenotazione è già nel carrello");
                if (i(r, "OrderStatus", 0) != PAYABLE || r.has("_OrderId") || i(refresh(r), "Status", 0) == PAST)
                    return err("La prenotazione non è acquistabile");
                cart(u).add(r);
                return ok();
            }
            case "RemoveFromCart":
                if (u == null) return deny();
                return cart(u).remove(find(cart(u), "ReservationId", s(q, "id"))) ? ok() : err("Elemento non presente nel carrello");
            case "ClearCart":
                if (u == null) return deny();
                cart(u).clear();
                return ok();
            case "GetCart": return u == null ? deny("Items") : cartOf(u, key);
            case "CreateOrder": return u == null ? deny() : createOrder(u, key, b(q, "invoice"), i(q, "paymentMode", 1));
            case "GetOrders": {
                if (u == null) return deny("Orders");
                for (JsonObject order : mine(orders, u)) refresh(reservations(order));
                return obj("Orders", array(mine(orders, u)));
            }
            case "CheckOrder": case "PayOrder": case "CancelOrder": {
                JsonObject order = u == null ? null : find(mine(orders, u), "Id", s(q, "orderId"));
                if (order == null) return u == null ? deny() : err("Ordine non trovato");
                boolean payable = i(order, "OrderStatus", 0) == PAYABLE;
                if (name.equals("CheckOrder")) return orderResult(order);
                if (!payable) return err("L'ordine non è più pagabile");
                if (name.equals("PayOrder")) return orderResult(order);
                order.addProperty("OrderStatus", CANCELED);
                for (JsonObject r : reservations(order)) r.remove("_OrderId");
                return ok();
            }
            case "StubMarkOrderPaid": return markOrderPaid(i(q, "orderId", 0)) ? ok() : err("Ordine non trovato o non pagabile");
            // suggestions and complaints, external services
            case "GetSuggestionsAndComplaintsParameters": return suggestionParameters();
            case "SetSuggestionsAndComplaints": return setSuggestion(u, o(q, "newSuggestionsAndComplaints"), o(q, "privacySettings"));
            case "GetSuggestionsAndComplaintsUrl": return ok("RedirectUrl", base + "/it/suggerimenti-e-reclami/");
            case "GetYouFirstVipServiceUrl": return ok("RedirectUrl", base + "/it/youfirst-vip-service/");
            default: return LISTS.containsKey(name) ? data.get(LISTS.get(name)) : null;
        }
    }

    // ------------------------------------------------------------------------------------------------ accounts

    private JsonObject user(JsonObject q) {
        String k = s(q, "key");
        Long t = k == null ? null : keyTimes.get(k);
        return t == null || System.currentTimeMillis() - t > KEY_LIFE ? null : keys.get(k);
    }

    private String newKey(JsonObject u) {
        String k = UUID.randomUUID().toString();
        keys.put(k, u);
        keyTimes.put(k, System.currentTimeMillis());
        return k;
    }

    private JsonObject byEmail(String email) {
        for (JsonObject u : users) if (s(u, "Email").equalsIgnoreCase(String.valueOf(email))) return u;
        return null;
    }

    private JsonElement addUser(JsonObject q) {
        JsonObject d = o(q, "UserData"), p = o(q, "PrivacySettings");
        if (!validEmail(s(d, "Email"))) return err("Indirizzo e-mail non valido");
        if (byEmail(s(d, "Email")) != null) return err("Esiste già un utente registrato con questo indirizzo e-mail");
        if (blank(s(q, "Password"))) return err("La password non è valida");
        if (blank(s(d, "Name")) || blank(s(d, "Surname"))) return err("Nome e cognome sono obbligatori");
        if (!b(p, "Privacy")) return err("È necessario accettare l'informativa privacy");
        JsonObject u = put(d.deepCopy(), "_Id", ++seq, "_Password", s(q, "Password"), "EmailValidated", false);
        u.add("_Privacy", privacy(new JsonObject(), p));
        users.add(u);
        sendLink(u);
        return ok("Key", newKey(u));
    }

    private JsonElement userInfo(JsonObject u) {
        return put(u.deepCopy(), "StatusId", 0, "Billing", billing(u), "NumParkReservations", count(parkings, u),
                "NumMblReservations", count(vips, u), "NumFlightReservations", bookings(u).size());
    }

    private JsonElement updateUser(JsonObject u, JsonObject d) {
        if (blank(s(d, "Name")) || blank(s(d, "Surname"))) return err("Nome e cognome sono obbligatori");
        for (Map.Entry<String, JsonElement> e : d.entrySet())
            if (!e.getKey().equals("Email") && !e.getKey().startsWith("_")) u.add(e.getKey(), e.getValue());
        return ok();
    }

    /** The user's billing data: what the billing page stored, else what the profile holds. */
    private JsonObject billing(JsonObject u) {
        Date birth = date(s(u, "BirthDate"));
        JsonObject b = obj("Name", s(u, "Name"), "Surname", s(u, "Surname"), "Phone", s(u, "Phone"), "Mobile", s(u, "Mobile"),
                "StateCode", s(u, "StateCode"), "BirthDate", birth == null ? null : fmt(ISO, birth));
        for (Map.Entry<String, JsonElement> e : o(u, "_Billing").entrySet()) b.add(e.getKey(), e.getValue());
        return b;
    }

    private static JsonObject privacy(JsonObject old, JsonObject p) {
        JsonObject r = new JsonObject();
        for (String k : PRIVACY) r.addProperty(k, p != null && p.has(k) && !p.get(k).isJsonNull() ? b(p, k) : b(old, k));
        return r;
    }

    private void sendLink(JsonObject u) {
        lastLinks.put(s(u, "Email").toLowerCase(Locale.ROOT), log("verification", u, "/VerifyEmail?token=", verifyLinks));
    }

    private String log(String what, JsonObject u, String path, Map<String, JsonObject> links) {
        String token = UUID.randomUUID().toString().replace("-", "");
        links.put(token, u);
        String url = base + path + token;
        System.out.println("[backend] " + what + " link for " + s(u, "Email") + ": " + url);
        return url;
    }

    // ---------------------------------------------------------------------------------------------- flights

    /** A flight of the data file laid on a day: times, expected time, past/future and a status from the time left. */
    private JsonObject lay(boolean departure, JsonObject t, Calendar day) {
        String[] hm = s(t, "Time").split(":");
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
        Date time = c.getTime(), expected = new Date(time.getTime() + i(t, "DelayMinutes", 0) * 60000L);
        long left = (expected.getTime() - System.currentTimeMillis()) / 60000;
        int status = i(t, "FlightStatus", 0);
        if (status == 0) status = departure ? (left < 0 ? 1 : left < 20 ? 5 : left < 45 ? 3 : left < 120 ? 6 : 0) : (left < 0 ? 2 : 0);
        JsonObject f = put(t.deepCopy(), "Time", fmt(DATE, time), "Expected", fmt(DATE, expected), "PastFuture", left < 0 ? -1 : 1,
                "FlightStatus", status, "NotificationServiceAvailable", true, "UrlDetail", base + "/it/voli/" + s(t, "Number"),
                "UrlFlightRadar24", base + "/it/voli/" + s(t, "Number") + "/mappa");
        f.remove("DelayMinutes");
        return f;
    }

    /** Range 3 is the slot of the current hour, 1-2 the two before it and 4-5 the two after it (across midnight). */
    private JsonObject flights(boolean departure, int range) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY), now = 0;
        while (hour >= SLOT_HOURS[now + 1]) now++;
        int slot = now + range - 3;
        Calendar day = today();
        day.add(Calendar.DATE, Math.floorDiv(slot, 5));
        slot = Math.floorMod(slot, 5);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(departure ? "departures" : "arrivals")) {
            int h = Integer.parseInt(s(e.getAsJsonObject(), "Time").substring(0, 2));
            if (h >= SLOT_HOURS[slot] && h < SLOT_HOURS[slot + 1]) list.add(lay(departure, e.getAsJsonObject(), day));
        }
        return obj(departure ? "Departures" : "Arrivals", list, departure ? "Arrivals" : "Departures", new JsonArray(), "Range", SLOTS[slot],
                "Updated", fmt(DATE, new Date()), "FlightServiceNotAvailableMessage", s(data, "flightServiceNotAvailableMessage"));
    }

    private JsonObject flight(boolean departure, String number, Date when) {
        Calendar day = today();
        day.setTime(when);
        for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) day.set(f, 0);
        JsonObject t = find(arr(departure ? "departures" : "arrivals"), "Number", number);
        return t == null ? null : lay(departure, t, day);
    }

    /** The next five flights from half an hour ago on. */
    private JsonArray upcoming(boolean departure) {
        JsonArray list = new JsonArray();
        Calendar day = today();
        for (int d = 0; d < 2; d++, day.add(Calendar.DATE, 1))
            for (JsonElement e : arr(departure ? "departures" : "arrivals")) {
                JsonObject f = lay(departure, e.getAsJsonObject(), day);
                if (list.size() < 5 && date(s(f, "Time")).getTime() > System.currentTimeMillis() - 1800000) list.add(f);
            }
        return list;
    }

    private JsonObject home() {
        JsonObject w = waiting();
        return obj("Banners", data.get("homeBanners"), "FlightsLastUpdate", fmt(DATE, new Date()), "WaitingLastUpdate", s(w, "LastUpdate"),
                "WaitingMinutes", w.get("Minutes"), "WaitingStatus", w.get("Status"),
                "FlightServiceNotAvailableMessage", s(data, "flightServiceNotAvailableMessage"),
                "FlightDepartures", upcoming(true), "FlightArrivals", upcoming(false));
    }

    /** Status 0-4 by steps of five minutes ("up to" 5, 10, 15, 20, "over" 20); negative minutes = service message. */
    private JsonObject waiting() {
        JsonObject w = o(data, "waiting");
        int minutes = i(w, "Minutes", -1), status = minutes < 0 ? -1 : Math.min(4, Math.max(0, (minutes - 1) / 5));
        return obj("Status", status, "Minutes", status < 0 ? null : Math.min(20, (status + 1) * 5), "LastUpdate", fmt(DATE, new Date()),
                "Message", s(w, "Message"), "MessageDetail", s(w, "MessageDetail"));
    }

    // -------------------------------------------------------------------------------------------- bookings

    private JsonArray availability(Date start, Date end, String tourOperator) {
        JsonArray list = new JsonArray();
        if (start != null && end != null && end.after(start))
            for (JsonElement p : o(data, "parking").getAsJsonArray("Parkings"))
                if (p.getAsJsonObject().has("ParkingId")) list.add(priced(p.getAsJsonObject(), start, end, tourOperator));
        return list;
    }

    /** The parking with Price (daily price × days, less the tour operator's discount), OriginalPrice and TotalDays. */
    private JsonObject priced(JsonObject p, Date start, Date end, String tourOperator) {
        int days = (int) Math.max(1, Math.ceil((end.getTime() - start.getTime()) / 86400000.0));
        double daily = d(p, "DailyPrice"), full = round(daily * days);
        JsonObject to = find(arr("tourOperators"), "Code", tourOperator);
        double discount = d(to, "Discount");
        return put(p.deepCopy(), "TotalDays", days, "OriginalPrice", full, "Price", round(full * (100 - discount) / 100),
                "PriceNotes", String.format(Locale.ITALY, "%d %s × %.2f €%s", days, days == 1 ? "giorno" : "giorni", daily,
                        discount > 0 ? String.format(Locale.ITALY, ", sconto %s %.0f%%", s(to, "DescriptionValue"), discount) : ""));
    }

    private JsonElement setParking(JsonObject u, JsonObject r) {
        JsonObject p = find(o(data, "parking").getAsJsonArray("Parkings"), "ParkingId", s(r, "ParkingId"));
        Date start = date(s(r, "StartDate")), end = date(s(r, "EndDate"));
        if (p == null) return err("Parcheggio non prenotabile");
        if (start == null || end == null || !end.after(start) || start.before(new Date())) return err("Date della sosta non valide");
        if (blank(s(r, "Name")) || blank(s(r, "Surname")) || !validEmail(s(r, "Email"))) return err("Dati del cliente incompleti");
        JsonObject priced = priced(p, start, end, s(r, "TourOperatorCode")), to = find(arr("tourOperators"), "Code", s(r, "TourOperatorCode"));
        Integer paidWith = !blank(s(r, "TelepassNumber")) ? Integer.valueOf(TELEPASS) : to != null && to.has("PaymentType") ? i(to, "PaymentType", 0) : null;
        int id = ++seq;
        JsonObject res = put(r.deepCopy(), "ReservationId", id, "ReservationCode", "PK" + id, "_UserId", id(u),
                "StartDate", fmt(ISO, start), "EndDate", fmt(ISO, end), "Price", priced.get("Price"), "_OriginalPrice", priced.get("OriginalPrice"),
                "TotalDays", priced.get("TotalDays"), "TourOperator", s(to, "DescriptionValue"), "Icon", s(p, "Icon"), "ColorHex", s(p, "ColorHex"),
                "_Name", s(p, "Name"), "BarcodeUrl", base + "/Barcode/PK" + id + ".png", "OrderStatus", paidWith == null ? PAYABLE : PAID,
                "Payable", paidWith == null, "PaymentType", paidWith, "Message", paidWith == null ? null : paidWith == TELEPASS
                        ? "La sosta sarà addebitata sul Telepass all'uscita" : "Sosta pagata con " + s(to, "DescriptionValue"));
        parkings.add(refresh(res));
        return ok("ReservationId", id, "Price", res.get("Price"), "Payable", paidWith == null, "Message", s(res, "Message"));
    }

    private JsonObject vipPrice(int tickets) {
        JsonObject v = o(data, "vipLounge");
        return obj("Price", round(d(v, "Price") * tickets), "BundlePrice", round(d(v, "BundlePrice") * tickets), "Promo", s(v, "Promo"));
    }

    private JsonElement setVip(JsonObject u, JsonObject r) {
        Date day = date(s(r, "DateOfDeparture"));
        int tickets = i(r, "NumberOfTickets", 0);
        if (day == null || day.before(today().getTime())) return err("Data di partenza non valida");
        if (tickets < 1) return err("Numero di ingressi non valido");
        if (blank(s(r, "Name")) || blank(s(r, "Surname")) || !validEmail(s(r, "Email"))) return err("Dati del cliente incompleti");
        boolean upselling = true;
        for (JsonObject p : mine(parkings, u))
            if (i(p, "OrderStatus", 0) != CANCELED && !date(s(p, "StartDate")).after(new Date(day.getTime() + 86399999L))
                    && !date(s(p, "EndDate")).before(day)) upselling = false;
        int id = ++seq;
        JsonObject res = put(r.deepCopy(), "ReservationId", id, "ReservationCode", "VIP" + id, "_UserId", id(u), "DateOfDeparture", fmt(DAY, day),
                "BookingDate", fmt(ISO, day), "Price", vipPrice(tickets).get("Price"), "OrderStatus", PAYABLE, "ParkingUpselling", upselling);
        vips.add(refresh(res));
        return ok("ReservationId", id, "ReservationCode", "VIP" + id, "Price", res.get("Price"), "Payable", true, "ParkingUpselling", upselling);
    }

    private JsonElement setMeeting(JsonObject u, JsonObject r) {
        Date day = date(s(r, "ReservationDate")), start = date(s(r, "StartTime")), end = date(s(r, "EndTime"));
        if (blank(s(r, "Company"))) return err("Compila tutti i campi obbligatori");
        if (!validEmail(s(r, "Email"))) return err("Indirizzo e-mail non valido");
        if (day == null || day.before(today().getTime()) || start == null || end == null || !end.after(start)) return err("Data e orari non validi");
        if (find(arr("meetingAreaRequestTypes"), "Code", s(r, "RequestType")) == null) return err("Tipo di richiesta non valido");
        if (i(r, "NumberOfPartecipants", 0) < 1) return err("Numero di partecipanti non valido");
        int id = ++seq;
        meetings.add(put(r.deepCopy(), "ReservationId", id, "ReservationCode", "MT" + id, "_UserId", u == null ? 0 : id(u)));
        return ok("ReservationId", id, "ReservationCode", "MT" + id, "Payable", false, "ParkingUpselling", false,
                "Message", "Richiesta inviata: riceverai un preventivo via e-mail");
    }

    /** Status (Booked or Past) and Cancelable from the dates and the order state. */
    private JsonObject refresh(JsonObject r) {
        boolean past = r.has("EndDate") ? date(s(r, "EndDate")).before(new Date()) : date(s(r, "DateOfDeparture")).before(today().getTime());
        int os = i(r, "OrderStatus", 0);
        return put(r, "Status", past ? PAST : BOOKED, "Cancelable", !past && os != CANCELED && os != PAID && !r.has("_OrderId"));
    }

    private List<JsonObject> refresh(List<JsonObject> list) {
        for (JsonObject r : list) refresh(r);
        return list;
    }

    private int count(List<JsonObject> list, JsonObject u) {
        int n = 0;
        for (JsonObject r : mine(list, u)) if (i(r, "OrderStatus", 0) != CANCELED) n++;
        return n;
    }

    /** The user's flight bookings of the data file, Past once their last flight has left. */
    private JsonArray bookings(JsonObject u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("bookings")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            if (u == null || !s(u, "Email").equalsIgnoreCase(s(b, "Email"))) continue;
            JsonArray segments = b.getAsJsonArray("BookingSegments");
            Date last = date(s(segments.get(segments.size() - 1).getAsJsonObject(), "DepartureDate"));
            b.remove("Email");
            list.add(put(b, "Status", last.before(new Date()) ? PAST : BOOKED));
        }
        return list;
    }

    // --------------------------------------------------------------------------------------- cart and orders

    private List<JsonObject> cart(JsonObject u) {
        return carts.computeIfAbsent(id(u), k -> new ArrayList<>());
    }

    private JsonObject item(JsonObject r) {
        boolean parking = r.has("ParkingId");
        double price = d(r, "Price");
        return obj("Id", r.get("ReservationId"), "Code", s(r, "ReservationCode"), "Quantity", 1, "UnitPrice", price,
                "OriginalPrice", r.has("_OriginalPrice") ? d(r, "_OriginalPrice") : price, "TelepassNumber", s(r, "TelepassNumber"),
                "ServiceName", parking ? "Parcheggio " + s(r, "_Name") : "MBL VIP Lounge",
                "Description", parking ? s(r, "_Name") + ", " + i(r, "TotalDays", 0) + " giorni"
                        : "MBL VIP Lounge, " + i(r, "NumberOfTickets", 0) + " ingressi, " + s(r, "DateOfDeparture"),
                parking ? "ParkingReservation" : "MblVipLoungeReservation", refresh(r));
    }

    private JsonElement cartOf(JsonObject u, String key) {
        JsonArray items = new JsonArray();
        double total = 0, original = 0;
        for (JsonObject r : cart(u)) {
            JsonObject it = item(r);
            items.add(it);
            total += d(it, "UnitPrice");
            original += d(it, "OriginalPrice");
        }
        return obj("Items", items, "Total", round(total), "OriginalTotal", round(original), "InvoiceRequired", i(u, "UserTypeId", 1) == 2,
                "BillingInformationUrl", base + "/Billing?key=" + key);
    }

    private JsonElement createOrder(JsonObject u, String key, boolean invoice, int paymentMode) {
        List<JsonObject> cart = cart(u);
        if (cart.isEmpty()) return err("Il carrello è vuoto");
        invoice |= i(u, "UserTypeId", 1) == 2;
        JsonObject bill = billing(u);
        if (invoice && (blank(s(bill, "TaxCode")) || blank(s(bill, "Address")) || blank(s(bill, "City"))))
            return obj("StatusId", -4, "Message", "Completa i dati di fatturazione", "RedirectUrl", base + "/Billing?key=" + key);
        int id = ++seq;
        JsonArray items = new JsonArray();
        double total = 0;
        for (JsonObject r : cart) {
            items.add(item(r));
            total += d(r, "Price");
            r.addProperty("_OrderId", id);
        }
        cart.clear();
        JsonObject order = obj("Id", id, "_UserId", id(u), "OrderDate", fmt("yyyy-MM-dd'T'HH:mm:ss.SSSZ", new Date()), "OrderStatus", PAYABLE,
                "PaymentMode", paymentMode, "Invoice", invoice, "Total", round(total), "Items", items, "Name", s(bill, "Name"),
                "Surname", s(bill, "Surname"), "TaxCode", s(bill, "TaxCode"), "StreetAddress", blank(s(bill, "Address")) ? null
                        : s(bill, "Address") + " " + s(bill, "AddressNumber") + ", " + s(bill, "ZipCode") + " " + s(bill, "City"));
        orders.add(order);
        return orderResult(order);
    }

    private JsonObject orderResult(JsonObject order) {
        int status = i(order, "OrderStatus", 0);
        // Satispay orders are paid in the Satispay app, which the app opens with a link of its scheme.
        String pay = i(order, "PaymentMode", 1) == 3 ? "satispay://external/generic/charge?token=" : base + "/Payment?orderId=";
        return ok("Id", "BLQ-" + s(order, "Id"), "OrderStatus", status, "RedirectUrl", status == PAYABLE ? pay + s(order, "Id") : null);
    }

    private static List<JsonObject> reservations(JsonObject order) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            list.add(o(it, it.has("ParkingReservation") ? "ParkingReservation" : "MblVipLoungeReservation"));
        }
        return list;
    }

    // -------------------------------------------------------------------------------- suggestions and complaints

    /** The parameters of the data file, the countries and provinces lists, and the flights grouped by route. */
    private JsonObject suggestionParameters() {
        Map<String, JsonArray> routes = new LinkedHashMap<>();
        for (boolean departure : new boolean[]{true, false})
            for (JsonElement e : arr(departure ? "departures" : "arrivals")) {
                JsonObject f = e.getAsJsonObject();
                String route = departure ? "Bologna - " + s(f, "To") : s(f, "From") + " - Bologna";
                routes.computeIfAbsent(route, k -> new JsonArray()).add(obj("Airline", s(f, "Airline"), "FlightNumber", s(f, "Number")));
            }
        JsonArray details = new JsonArray();
        routes.forEach((route, flights) -> details.add(obj("FromTo", route, "FlightParameters", flights)));
        return put(o(data, "suggestions").deepCopy(), "CountryParameters", arr("countries"), "ProvinceParameters", arr("states"),
                "FlightDetails", details);
    }

    private JsonElement setSuggestion(JsonObject u, JsonObject n, JsonObject privacy) {
        for (String f : new String[]{"Name", "Surname", "Phone", "Description"}) if (blank(s(n, f))) return err("Compila tutti i campi obbligatori");
        if (!validEmail(s(n, "Email"))) return err("Indirizzo e-mail non valido");
        JsonArray areas = n.has("AreaCodes") && n.get("AreaCodes").isJsonArray() ? n.getAsJsonArray("AreaCodes") : new JsonArray();
        JsonArray known = o(data, "suggestions").getAsJsonArray("AreaParameters");
        boolean valid = areas.size() > 0;
        for (JsonElement a : areas) valid &= a.isJsonPrimitive() && find(known, "Code", a.getAsString()) != null;
        if (!valid) return err("Indica l'oggetto della segnalazione");
        if (!b(privacy, "Privacy")) return err("È necessario accettare l'informativa privacy");
        if ("649804".equals(s(n, "UserTypeCode")) && !b(privacy, "SpecialCategories"))
            return err("È necessario il consenso al trattamento dei dati relativi alla salute");
        int id = ++seq;
        reports.add(put(n.deepCopy(), "Id", id, "_UserId", u == null ? null : id(u), "Date", fmt(DATE, new Date()), "PrivacySettings", privacy));
        System.out.println("[backend] suggestion/complaint " + id + " from " + s(n, "Email"));
        return ok("Message", "Segnalazione n. " + id + " ricevuta");
    }

    // ------------------------------------------------------------------------------------------------- pages

    private void page(HttpExchange x, String path, Map<String, String> p, boolean post) throws IOException {
        String title, body;
        JsonObject u;
        switch (path) {
            case "/VerifyEmail":
                u = verifyLinks.remove(String.valueOf(p.get("token")));
                if (u != null && users.contains(u)) u.addProperty("EmailValidated", true);
                title = u != null ? "Indirizzo e-mail verificato" : "Link non valido o già usato";
                body = u != null ? "<p>Ora puoi accedere all'app con " + esc(s(u, "Email")) + ".</p>" : "";
                break;
            case "/ResetPassword":
                u = resetLinks.get(String.valueOf(p.get("token")));
                if (u == null || !users.contains(u)) {
                    title = "Link non valido o già usato";
                    body = "";
                } else if (post && !blank(p.get("Password"))) {
                    u.addProperty("_Password", p.get("Password"));
                    resetLinks.remove(p.get("token"));
                    title = "Password aggiornata";
                    body = "";
                } else {
                    title = "Nuova password per " + s(u, "Email");
                    body = form("/ResetPassword?token=" + p.get("token"), new JsonObject(), "Password");
                }
                break;
            case "/Billing":
                u = user(obj("key", p.get("key")));
                if (u == null) {
                    title = "Sessione non valida";
                    body = "";
                } else {
                    if (post) {
                        JsonObject b = new JsonObject();
                        for (String f : BILLING) if (!blank(p.get(f))) b.addProperty(f, p.get(f));
                        Date birth = date(s(b, "BirthDate"));
                        if (birth != null) b.addProperty("BirthDate", fmt(ISO, birth));
                        u.add("_Billing", b);
                    }
                    title = post ? "Dati di fatturazione salvati" : "Dati di fatturazione";
                    JsonObject values = billing(u);
                    Date birth = date(s(values, "BirthDate"));
                    values.addProperty("BirthDate", birth == null ? "" : fmt(DAY, birth));
                    body = form("/Billing?key=" + p.get("key"), values, BILLING);
                }
                break;
            case "/Payment": {
                JsonObject order = find(orders, "Id", p.get("orderId"));
                if (order != null && i(order, "OrderStatus", 0) == PAID) {
                    x.getResponseHeaders().set("Location", SUCCESS_URL);
                    send(x, 302, "text/html; charset=utf-8", html("Pagamento completato", "<p><a href=\"" + SUCCESS_URL + "\">Torna all'app</a></p>"));
                    return;
                }
                title = order == null ? "Ordine non trovato" : i(order, "OrderStatus", 0) == PAYABLE ? "Pagamento dell'ordine BLQ-" + s(order, "Id")
                        : "Ordine BLQ-" + s(order, "Id") + " non pagabile";
                body = order == null ? "" : String.format(Locale.ITALY, "<meta http-equiv=\"refresh\" content=\"5\"><p>Totale: %.2f €</p>"
                        + "<p>Il servizio di pagamento non è disponibile in questo ambiente: l'ordine risulta non pagato.</p>"
                        + "<p><a href=\"%s/Payment/cancel?orderId=%s\">Annulla</a></p>", d(order, "Total"), base, s(order, "Id"));
                break;
            }
            default:
                String[] parts = path.split("/");
                title = parts.length == 0 ? "Aeroporto di Bologna" : parts[parts.length - 1].replace('-', ' ');
                body = "<p>Pagina " + esc(path) + " del backend di prova.</p>";
        }
        send(x, 200, "text/html; charset=utf-8", html(title, body));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title)
                + "</h1>" + body + "</body></html>";
    }

    private static String form(String action, JsonObject values, String... fields) {
        StringBuilder sb = new StringBuilder("<form method=\"post\" action=\"" + esc(action) + "\">");
        for (String f : fields)
            sb.append("<p><label>").append(f).append(" <input name=\"").append(f).append(f.equals("Password") ? "\" type=\"password" : "").append("\" value=\"")
                    .append(esc(String.valueOf(s(values, f) == null ? "" : s(values, f)))).append("\"></label></p>");
        return sb.append("<p><button type=\"submit\">Salva</button></p></form>").toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small picture for the image URLs of the data file and the reservations' barcodes: stripes drawn from the name. */
    private static byte[] png(String name) throws IOException {
        BufferedImage img = new BufferedImage(160, 80, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            int rgb = ((name.hashCode() + x / 4) * 0x9E3779B9 >>> 31) == 1 ? 0x1A1A1A : 0xF2F2F2;
            for (int y = 0; y < 80; y++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange x, int code, String type, String body) throws IOException {
        send(x, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) m.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return m;
    }

    // --------------------------------------------------------------------------------------------- helpers

    /** The data file with "{base}" and the day tokens {d±N}, {d±N HH:mm} and {d±N HH:mmZ} replaced. */
    private JsonObject load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("{base}", base);
        Matcher m = Pattern.compile("\\{d([+-]\\d+)(?: (\\d\\d):(\\d\\d)(Z?))?\\}").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            Calendar c = today();
            c.add(Calendar.DATE, Integer.parseInt(m.group(1)));
            if (m.group(2) != null) {
                c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(2)));
                c.set(Calendar.MINUTE, Integer.parseInt(m.group(3)));
            }
            m.appendReplacement(sb, fmt(m.group(2) == null ? DAY : m.group(4).isEmpty() ? DATE : ISO, c.getTime()));
        }
        return JsonParser.parseString(m.appendTail(sb).toString()).getAsJsonObject();
    }

    private JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    private List<JsonObject> mine(List<JsonObject> list, JsonObject u) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : list) if (u != null && i(o, "_UserId", -1) == id(u)) r.add(o);
        return r;
    }

    private static int id(JsonObject u) {
        return i(u, "_Id", 0);
    }

    private static JsonObject find(Iterable<?> list, String key, String value) {
        for (Object e : list) {
            JsonObject o = e instanceof JsonObject ? (JsonObject) e : ((JsonElement) e).getAsJsonObject();
            if (value != null && value.equals(s(o, key))) return o;
        }
        return null;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** A copy without the server's own members (names starting with "_"). */
    private static JsonElement clean(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet())
                if (!m.getKey().startsWith("_")) o.add(m.getKey(), clean(m.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement c : e.getAsJsonArray()) a.add(clean(c));
            return a;
        }
        return e;
    }

    private static JsonObject obj(Object... kv) {
        return put(new JsonObject(), kv);
    }

    /** Puts the name/value pairs; null values are left out. */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            String name = (String) kv[k];
            if (v == null) o.remove(name);
            else if (v instanceof JsonElement) o.add(name, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(name, (Number) v);
            else if (v instanceof Boolean) o.addProperty(name, (Boolean) v);
            else o.addProperty(name, v.toString());
        }
        return o;
    }

    private static JsonObject ok(Object... kv) {
        return put(obj("StatusId", 0), kv);
    }

    private static JsonObject err(String message) {
        return obj("StatusId", -1, "Message", message);
    }

    /** The answer to a missing, unknown or expired key, with empty lists where the caller reads one. */
    private static JsonObject deny(String... lists) {
        JsonObject r = err("Sessione non valida: accedi di nuovo");
        for (String l : lists) r.add(l, new JsonArray());
        return r;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static int i(JsonObject o, String k, int def) {
        return (int) Math.round(d(o, k, def));
    }

    private static double d(JsonObject o, String k) {
        return d(o, k, 0);
    }

    private static double d(JsonObject o, String k, double def) {
        try {
            return s(o, k) == null ? def : Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static boolean b(JsonObject o, String k) {
        return "true".equalsIgnoreCase(s(o, k));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean validEmail(String s) {
        return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        for (int f : new int[]{Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND}) c.set(f, 0);
        return c;
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /** Reads the app's date forms: ISO with or without offset or milliseconds, a bare day, or Gson's default form. */
    private static Date date(String s) {
        if (blank(s)) return null;
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ssXXX", DATE, DAY}) {
            ParsePosition pos = new ParsePosition(0);
            Date d = new SimpleDateFormat(p, Locale.US).parse(s, pos);
            if (d != null && pos.getIndex() == s.length()) return d;
        }
        try {
            return new Gson().fromJson(new JsonPrimitive(s), Date.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
