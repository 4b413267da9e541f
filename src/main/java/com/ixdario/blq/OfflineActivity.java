/*
 * Screen shown while the device is offline: it places an OfflineFragment in the container and
 * listens through a NetworkStateReceiver registered for CONNECTIVITY_ACTION broadcasts. When the
 * receiver reports the network as available, the activity finishes with RESULT_FIRST_USER. A back
 * press with an empty back stack finishes with RESULT_CANCELED, so the caller can tell the two
 * outcomes apart. showProgress and hideProgress share a counter, so the progress bar stays up
 * until every show has a matching hide. Among the GenericFragment.OnFragmentListener callbacks,
 * only goToFragment(fragment, title) does anything; the rest are empty.
 */
package com.ixdario.blq;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixdario.blq.fragment.GenericFragment;
import com.ixdario.blq.fragment.OfflineFragment;
import com.ixdario.blq.utils.NetworkStateReceiver;

public class OfflineActivity extends AppCompatActivity implements GenericFragment.OnFragmentListener, NetworkStateReceiver.NetworkStateReceiverListener {
    public FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Count of outstanding showProgress calls. hideProgress decrements it, hides the bar only at
     * zero, and resets negative values to zero.
     */
    private int progressCount = 0;
    private NetworkStateReceiver networkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The listener is added and the receiver registered here, and both are undone in onDestroy
        // in reverse order, so the registration made against this activity is released when it is
        // destroyed.
        networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        OfflineFragment offlineFragment = new OfflineFragment();
        offlineFragment.setTitle("BLQ - Bologna Airport");
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.container, offlineFragment, "BLQ - Bologna Airport");
        fragmentTransaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        networkStateReceiver.removeListener(this);
        this.unregisterReceiver(networkStateReceiver);
    }

    @Override
    public void onBackPressed() {
        // Runs on every back press, so one pending progress count is released even when the screen
        // being left never showed the bar.
        hideProgress();
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            // A cancelled result tells the caller the user left while still offline, as opposed to
            // RESULT_FIRST_USER from networkAvailable.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The toolbar callbacks from the listener interface have no effect in this activity.
     */
    @Override
    public void setToolbarForModal() {
    }

    @Override
    public void restoreToolbar() {
    }

    /**
     * If the swipe container is already showing its own refresh indicator, the counter is left
     * alone. Otherwise each call adds one, so two calls need two hideProgress calls before the bar
     * disappears.
     */
    public void showProgress() {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            // Already refreshing: no progress bar is shown
        } else {
            progressCount++;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            // Below API 23 the indeterminate drawable is tinted with the app colour through a
            // MULTIPLY colour filter.
            if (Build.VERSION.SDK_INT < 23) {
                progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.blqCiano), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    public void hideProgress() {
        // Example: a count of 1 drops to 0 and the bar is hidden. A hide at 0 gives -1, which is
        // reset to 0 and hides the bar again.
        progressCount--;
        if (progressCount <= 0) {
            progressCount = 0;
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void goToFragment(GenericFragment fragment, String title) {
        GenericFragment firstFragment = (GenericFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        // A new fragment is placed unless the container already shows a visible fragment of the
        // same class, so repeated requests for the current screen don't stack duplicates.
        boolean putFragment = (firstFragment == null || !firstFragment.isVisible() || !firstFragment.getClass().equals(fragment.getClass()));
        if (putFragment && fragment != null) {
            fragment.setTitle(title);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Lollipop and later use activity-style open and close animations. Older versions fade
            // for enter, exit, pop-enter and pop-exit alike.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fragmentTransaction.setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit, R.anim.activity_close_enter, R.anim.activity_close_exit);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            }
            fragmentTransaction.replace(R.id.container, fragment, title);
            // The back stack entry, named by title, lets onBackPressed pop to the previous
            // fragment instead of finishing.
            fragmentTransaction.addToBackStack(title);
            fragmentTransaction.commit();
        }
    }

    /**
     * These navigation callbacks have no effect in this activity; only the two-argument
     * goToFragment navigates.
     */
    @Override
    public void goToFragment(GenericFragment fragment, String title, boolean addToBackStack) {
    }

    @Override
    public void goToFragmentPark(GenericFragment fragment, String title) {
    }

    @Override
    public void goToFragmentPark(GenericFragment fragment, String title, boolean addToBackStack) {
    }

    @Override
    public void goToFragmentAsModal(GenericFragment fragment, boolean addToBackStack) {
    }

    @Override
    public void goToFragmentPopAll(GenericFragment fragment, String Title) {
    }

    @Override
    public void goToFragmentPopAllExceptTwo(GenericFragment fragment, String title) {
    }

    @Override
    public void goToItemAtIndex(int index) {
    }

    @Override
    public void showBottomBar() {
    }

    @Override
    public void hideBottomBar() {
    }

    @Override
    public void goToHome() {
    }

    @Override
    public void goToParking() {
    }

    @Override
    public void goToMblVipLoungeStep1() {

    }

    @Override
    public void popAll() {
    }

    @Override
    public void popAllExceptOne() {
    }

    @Override
    public void onBackStackChanged() {
    }

    /**
     * Connectivity is back, so the activity finishes with RESULT_FIRST_USER and the starting
     * activity can resume online work.
     */
    @Override
    public void networkAvailable() {
        Log.d("NetworkStatReceiver", "Network Available");
        setResult(RESULT_FIRST_USER);
        finish();
    }

    @Override
    public void networkUnavailable() {
        // While the device stays offline this only logs, and the activity remains on screen.
        Log.d("NetworkStateReceiver", "Network Unavailable");
    }
}
