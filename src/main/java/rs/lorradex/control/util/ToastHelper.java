package rs.lorradex.control.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the message in a short toast on the given context.
 */
public class ToastHelper {

    public static void displayToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
