/*
 * Fills in and sends the support form of HomeActivity to a local ContactFormServer. The server's
 * base URL reaches SupportFragment through a system property that is set before each test and
 * cleared after it. Empty name and message must be flagged on their fields with no toast. A
 * refused send keeps the form, while an accepted one clears the message and is the only message
 * the server records.
 */
package rs.lorradex.control.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import contactform.ContactFormServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import rs.lorradex.control.AppTestBase;
import rs.lorradex.control.R;
import rs.lorradex.control.controller.HomeActivity;

public class SupportFragmentTest extends AppTestBase {

    private ContactFormServer server;
    private HomeActivity home;

    @Before
    public void startEndpoint() throws Exception {
        server = new ContactFormServer(0);
        System.setProperty(SupportFragment.BASE_URL_SETTING, server.getBaseUrl());
    }

    @After
    public void stopEndpoint() {
        server.stop();
        System.clearProperty(SupportFragment.BASE_URL_SETTING);
    }

    private EditText field(int id) {
        return home.findViewById(id);
    }

    private void send() throws InterruptedException {
        home.findViewById(R.id.send).performClick();
        // The reply is awaited by settling until a toast appears, for up to 50 rounds;
        // ShadowToast.reset before the second send makes this loop wait for the new toast instead
        // of returning on the old one.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
    }

    @Test
    public void emptyFieldsAreMarkedAndAnAcceptedMessageClearsTheForm() throws Exception {
        customer("support", true);
        home = logInToHome("support");
        home.findViewById(R.id.supportLL).performClick();
        settle();

        home.findViewById(R.id.send).performClick();
        settle();
        assertEquals("Please enter your name", field(R.id.username).getError().toString());
        assertEquals("Please enter your message", field(R.id.yourMessage).getError().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        field(R.id.username).setText("Ana");
        // With this address the send is refused: the toast reports field errors, the typed name
        // stays, and the message is not stored, as the final count of one shows.
        field(R.id.email).setText("not-an-address");
        field(R.id.subject).setText("Volume");
        field(R.id.yourMessage).setText("The bar player is too quiet.");
        send();
        assertEquals("One or more fields have an error. Please check and try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana", field(R.id.username).getText().toString());

        ShadowToast.reset();
        field(R.id.email).setText("ana@venue.example");
        send();
        assertEquals("Thank you for your message. It has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(R.id.yourMessage).getText().toString());
        assertEquals(1, server.getMessages().size());
        assertEquals("The bar player is too quiet.", server.getMessages().get(0).get("your-message"));
        // The request must carry the form's _wpcf7 value along with the typed fields.
        assertEquals("2770", server.getMessages().get(0).get("_wpcf7"));
    }
}
