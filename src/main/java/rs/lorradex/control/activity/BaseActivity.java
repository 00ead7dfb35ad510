/*
 * Helpers that activities inherit: hiding the soft keyboard and lower-casing the first letter of a
 * text.
 */
package rs.lorradex.control.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Keyboard and text helpers shared by the app's activities.
 */
public class BaseActivity extends AppCompatActivity {

    public void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies the window token, so it has to be attached to a window; the flag 0
        // asks for no special hide behaviour.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void stopKeyBoardPopUp() {
        // The soft input mode keeps the keyboard hidden when the window gains focus later, and the
        // call below closes a keyboard that is already open; with no focused view nothing more is
        // done.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        View focused = getCurrentFocus();
        if (focused != null) {
            hideSoftKeyboard(this, focused);
        }
    }

    /**
     * "Venue" gives "venue"; null and "" come back as they are.
     */
    public String returnFirstLetterLowerCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // toLowerCase uses the default locale, and only the first character changes, so "ABC"
        // gives "aBC".
        return text.substring(0, 1).toLowerCase() + text.substring(1);
    }
}
