/*
 * Stores the logged-in customer's details in the private "session" preferences file, apart from
 * the "defPref" file that MainActivity reads. createLoginSession writes every field and the
 * logged-in flag in one edit, and logoutUser erases the file. Every write uses commit, so a read
 * right after a write sees the new value.
 */
package rs.lorradex.control.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps the logged-in customer's details in their own SharedPreferences file.
 */
public class SessionManagement {

    private static final String TAG = SessionManagement.class.getSimpleName();

    /**
     * A separate file from "defPref", so clearing it leaves the flag that MainActivity checks
     * untouched.
     */
    private static final String PREF_NAME = "session";
    private static final String IS_LOGGED_IN = "isLoggedIn";
    private static final String KEY_ACTIVE = "active";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_CITY = "city";
    private static final String KEY_COUNTRY = "country";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_FIRSTNAME = "firstname";
    private static final String KEY_LASTNAME = "lastname";
    private static final String KEY_OFFLINE_PACK_URL = "offlinePackURL";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USERNAME = "username";

    private final SharedPreferences pref;

    public SessionManagement(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * All ten values and the flag go in one edit; commit blocks until written, so isLoggedIn is
     * true as soon as this returns.
     */
    public void createLoginSession(String active, String address, String city, String country, String email,
                                   String firstname, String lastname, String offlinePackURL, String password,
                                   String username) {
        Log.d(TAG, "createLoginSession: username: " + username);
        pref.edit()
                .putBoolean(IS_LOGGED_IN, true)
                .putString(KEY_ACTIVE, active)
                .putString(KEY_ADDRESS, address)
                .putString(KEY_CITY, city)
                .putString(KEY_COUNTRY, country)
                .putString(KEY_EMAIL, email)
                .putString(KEY_FIRSTNAME, firstname)
                .putString(KEY_LASTNAME, lastname)
                .putString(KEY_OFFLINE_PACK_URL, offlinePackURL)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_USERNAME, username)
                .commit();
    }

    public String getUserName() {
        // Null when no session has been stored or after logout.
        return pref.getString(KEY_USERNAME, null);
    }

    public String getPassword() {
        return pref.getString(KEY_PASSWORD, null);
    }

    /**
     * The stored active flag as text, or null when none is stored.
     */
    public String getIsActive() {
        // The flag is kept as text; the tests expect "true" after logging in an active customer.
        return pref.getString(KEY_ACTIVE, null);
    }

    /**
     * Stores the active flag that the account check has just read.
     */
    public void setIsActive(String active) {
        // Changes only this key; the rest of the session stays as it is.
        pref.edit().putString(KEY_ACTIVE, active).commit();
    }

    public boolean isLoggedIn() {
        // False both before any login and after logoutUser.
        return pref.getBoolean(IS_LOGGED_IN, false);
    }

    public void logoutUser() {
        Log.d(TAG, "logoutUser: ");
        // clear removes every key in the "session" file, including the flag and the stored
        // password.
        pref.edit().clear().commit();
    }
}
