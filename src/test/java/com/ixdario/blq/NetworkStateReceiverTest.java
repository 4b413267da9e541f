/*
 * Drives NetworkStateReceiver through simulated connectivity broadcasts and records what its
 * listeners hear. networkChanges swaps the active network on the shadow ConnectivityManager,
 * broadcasts CONNECTIVITY_ACTION and runs the main looper, so the receiver has already reacted
 * when the next assertion reads a Recorder. The test shows that every broadcast produces one call
 * even when the state repeats. A newly added listener gets the current state at once, and a
 * removed listener hears nothing further.
 */
package com.ixdario.blq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import com.ixdario.blq.utils.NetworkStateReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateReceiverTest {

    /** Writes down every call it gets, as "on" or "off". */
    private static class Recorder implements NetworkStateReceiver.NetworkStateReceiverListener {
        /**
         * Holds the calls in the order received; the assertions compare whole lists, so both order
         * and repeats count.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void networkAvailable() {
            calls.add("on");
        }

        @Override
        public void networkUnavailable() {
            calls.add("off");
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    private void networkChanges(NetworkInfo active) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(active);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast delivery is queued on the main looper; without idling, the receiver would not
        // have run yet and the lists would still be empty.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static NetworkInfo wifi(NetworkInfo.State state, NetworkInfo.DetailedState detailed) {
        // ShadowNetworkInfo.newInstance takes the detailed state, network type, subtype,
        // availability and state, in that order; subtype 0 and availability true are fixed here.
        return ShadowNetworkInfo.newInstance(detailed, ConnectivityManager.TYPE_WIFI, 0, true, state);
    }

    @Test
    public void tellsListenersWhenTheNetworkGoesAndComesBack() {
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        Recorder first = new Recorder();
        receiver.addListener(first);
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        networkChanges(null);
        networkChanges(wifi(NetworkInfo.State.CONNECTING, NetworkInfo.DetailedState.CONNECTING));
        networkChanges(wifi(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
        // No active network and a network still connecting both count as off, and each of those
        // two broadcasts is reported although the state did not change between them; only
        // CONNECTED turns it on.
        assertEquals(List.of("off", "off", "on"), first.calls);

        // A listener added later hears the current state once, and only it is told.
        Recorder second = new Recorder();
        receiver.addListener(second);
        assertEquals(List.of("on"), second.calls);
        assertEquals(3, first.calls.size());

        // A removed listener hears nothing more; the others go on being told.
        receiver.removeListener(first);
        networkChanges(wifi(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
        assertEquals(3, first.calls.size());
        assertEquals(List.of("on", "off"), second.calls);

        // Unregistering keeps the receiver from outliving the test in the shared application
        // context.
        context.unregisterReceiver(receiver);
    }
}
