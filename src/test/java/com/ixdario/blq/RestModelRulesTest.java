/*
 * Checks rules in the REST model classes by parsing small JSON snippets and comparing the results
 * with expected values. Order maps numeric OrderStatus and PaymentMode codes to string resources.
 * LoginResult and RequestResult derive hasError from StatusId. A client built by ServiceGenerator
 * is pointed at a local HttpServer to show that it parses the backend's date text.
 * NewParkingReservation's date setters and getters, read back through
 * Utils.getISO8601DataForString, must give the instant that was set.
 */
package com.ixdario.blq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixdario.blq.RESTClient.APIClient;
import com.ixdario.blq.RESTClient.ServiceGenerator;
import com.ixdario.blq.RESTClient.model.LoginResult;
import com.ixdario.blq.RESTClient.model.NewParkingReservation;
import com.ixdario.blq.RESTClient.model.Order;
import com.ixdario.blq.RESTClient.model.RequestResult;
import com.ixdario.blq.RESTClient.model.WaitingStatus;
import com.ixdario.blq.components.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/** The rules in the REST model classes that the jobs rely on. */
@RunWith(RobolectricTestRunner.class)
public class RestModelRulesTest {
    /**
     * One default Gson parses every snippet, so these tests exercise the models' own field mapping
     * rather than any configuration ServiceGenerator adds.
     */
    private final Gson gson = new Gson();

    private Order order(String json) {
        return gson.fromJson(json, Order.class);
    }

    @Test
    public void orderStatusAndPaymentModeMapToTheirTexts() {
        assertEquals(R.string.da_pagare, order("{\"OrderStatus\":1}").getOrderStatusStringRes());
        assertEquals(R.string.pagato, order("{\"OrderStatus\":2}").getOrderStatusStringRes());
        assertEquals(R.string.annullata, order("{\"OrderStatus\":3}").getOrderStatusStringRes());
        assertEquals(R.string.non_acquistabile, order("{\"OrderStatus\":4}").getOrderStatusStringRes());
        // Code 9 lies outside the mapped values and "{}" leaves the field absent; both must fall
        // through to unknow.
        assertEquals(R.string.unknow, order("{\"OrderStatus\":9}").getOrderStatusStringRes());
        assertEquals(R.string.unknow, order("{}").getOrderStatusStringRes());

        assertEquals(R.string.carta_di_credito, order("{\"PaymentMode\":1}").getPaymentModeStringRes());
        assertEquals(R.string.bonifico_bancario, order("{\"PaymentMode\":2}").getPaymentModeStringRes());
        assertEquals(R.string.satispay, order("{\"PaymentMode\":3}").getPaymentModeStringRes());
        assertEquals(R.string.unknow, order("{\"PaymentMode\":9}").getPaymentModeStringRes());
        assertEquals(R.string.unknow, order("{}").getPaymentModeStringRes());
    }

    @Test
    public void onlyStatusZeroIsSuccess() {
        // Only 0 counts as success: -1 and 2 are both errors, so hasError is not a sign test.
        assertFalse(gson.fromJson("{\"StatusId\":0,\"Key\":\"k\"}", LoginResult.class).hasError());
        assertTrue(gson.fromJson("{\"StatusId\":-1,\"Message\":\"no\"}", LoginResult.class).hasError());
        assertTrue(gson.fromJson("{\"StatusId\":2}", LoginResult.class).hasError());
        assertFalse(gson.fromJson("{\"StatusId\":0}", RequestResult.class).hasError());
        assertTrue(gson.fromJson("{\"StatusId\":-3}", RequestResult.class).hasError());
    }

    @Test
    public void serviceGeneratorReadsDatesInTheBackendFormat() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL;
        // a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // LastUpdate has no zone offset and no fraction of a second, which is the form the
            // client's date parsing must accept.
            byte[] body = "{\"Status\":0,\"Minutes\":12,\"LastUpdate\":\"2024-03-05T14:30:15\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The declared length must equal the byte count, so it is taken from the encoded body.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            APIClient client = ServiceGenerator.createService(APIClient.class,
                    "http://localhost:" + server.getAddress().getPort() + "/");
            // The context "/" answers every path, so whatever request getWaitingStatus builds gets
            // this body.
            WaitingStatus status = client.getWaitingStatus(new JsonObject()).execute().body();
            assertEquals(Integer.valueOf(12), status.getMinutes());
            // GregorianCalendar months start at 0, so 2 is March, and the expected Date is built
            // in the default zone: the zoneless text must be read as local time.
            assertEquals(new GregorianCalendar(2024, 2, 5, 14, 30, 15).getTime(), status.getLastUpdate());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void parkingReservationDatesReadBackToTheSameInstant() {
        // The default zone is changed for the whole JVM, so it is saved here and restored in
        // finally.
        TimeZone saved = TimeZone.getDefault();
        // Rome observes summer time, so the July start is at +02:00 and the December end at
        // +01:00; one round trip covers both offsets.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            // 23:45 is close to midnight, so an offset error would also shift the calendar day;
            // the end's 30 seconds show that seconds are kept.
            Date start = new GregorianCalendar(2024, 6, 14, 23, 45, 0).getTime();
            Date end = new GregorianCalendar(2024, 11, 31, 6, 5, 30).getTime();
            NewParkingReservation reservation = new NewParkingReservation();
            reservation.setStartDate(start);
            reservation.setEndDate(end);
            // The getter returns the stored text, and parsing it must give back the same
            // millisecond instant that was set.
            assertEquals(start, Utils.getISO8601DataForString(reservation.getStartDate()));
            assertEquals(end, Utils.getISO8601DataForString(reservation.getEndDate()));
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
