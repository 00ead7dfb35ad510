/*
 * Picks the first screen on a fresh start. It shows the loading fragment, then swaps in the
 * no-connection screen when offline, hands over to Home when the "defPref" file holds the
 * logged-in flag, or else shows the login screen. Every screen goes into R.id.root through
 * showFragment. The network check comes before the flag, so an offline start never reaches Home. A
 * recreated activity only rebuilds its layout and keeps the fragment restored from saved state.
 */
package rs.lorradex.control;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import rs.lorradex.control.controller.HomeActivity;
import rs.lorradex.control.databinding.MainActivityBinding;
import rs.lorradex.control.ui.main.LoadingFragment;
import rs.lorradex.control.ui.main.LoginFragment;
import rs.lorradex.control.ui.main.NoConnection;

/**
 * The app's start: loading screen, then the login screen, Home when already logged in, or the
 * no-connection screen without a network.
 */
public class MainActivity extends AppCompatActivity {

    static final String TAG = MainActivity.class.getSimpleName();

    MainActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Both overlays start hidden; nothing in this class shows them again.
        binding.noInternetConnection.setVisibility(View.GONE);
        binding.accountBlockedLayout.setVisibility(View.GONE);
        // With saved state the fragment manager puts back the fragment that was in R.id.root, and
        // running the choice again would replace it.
        if (savedInstanceState != null) {
            return;
        }
        // Each later showFragment call replaces this loading fragment in the same container.
        showFragment(new LoadingFragment());

        if (!isOnline()) {
            Log.d(TAG, "onCreate: no connection");
            showFragment(new NoConnection());
        } else if (getSharedPreferences("defPref", MODE_PRIVATE).getBoolean(HomeActivity.LOGGED_IN, false)) {
            initiateTransition();
        } else {
            showFragment(LoginFragment.newInstance());
        }
    }

    void showFragment(Fragment fragment) {
        // replace removes whatever sits in R.id.root, so one screen shows at a time; commit is
        // asynchronous and throws if called after the state is saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.root, fragment).commit();
    }

    boolean isOnline() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null without any active network, which the tests use to reach
        // the no-connection screen.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Opens Home and closes the start screen.
     */
    public void initiateTransition() {
        Log.d(TAG, "initiateTransition: ");
        startActivity(new Intent(this, HomeActivity.class));
        // The animation override has to follow startActivity to apply to this transition; finish
        // then drops the start screen, so Back from Home does not return here.
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        finish();
    }
}
