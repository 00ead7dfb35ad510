/*
 * Each test starts a JDK HttpServer on a free loopback port with two paths: /echo answers with the
 * method, raw query and body, and /broken answers 500 with no body. A RecordingFragment added to a
 * bare FragmentActivity logs each callback as a string in arrival order, and awaitEvents keeps
 * calling settle until the expected number of entries arrive.
 */
package rs.lorradex.control.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import rs.lorradex.control.AppTestBase;

/**
 * GET and POST from a fragment reach a loopback server through VolleyRequest, and the answers
 * come back to the fragment's callbacks.
 */
public class BaseFragmentTest extends AppTestBase {

    private HttpServer server;
    private String base;
    private List<String> events;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the second 0 leaves the backlog at its default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/echo", exchange -> {
            // E.g. "GET q=a+b " for a GET with an empty body, ending in a space.
            String body = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.createContext("/broken", exchange -> {
            // Length -1 sends the 500 status with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The URL is built from the port the server actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Records the callbacks it receives.
     */
    public static class RecordingFragment extends BaseFragment {
        /**
         * The test's events field points at this same list, set in attachedFragment.
         */
        final List<String> events = new ArrayList<>();

        @Override
        public void onResponseReceived(String response, String requestName) {
            events.add("response " + response);
        }

        @Override
        public void requestStarted() {
            events.add("started");
        }

        @Override
        public void requestEndedWithError(VolleyError error) {
            events.add("error");
        }
    }

    private RecordingFragment attachedFragment() {
        RecordingFragment fragment = new RecordingFragment();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added without a view under a tag; commitNow attaches it before any request is sent.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "requests").commitNow();
        events = fragment.events;
        return fragment;
    }

    private void awaitEvents(int count) {
        // At most 100 settle calls, stopping as soon as count entries are there; if they never
        // arrive, the assertions report what did.
        for (int i = 0; i < 100 && events.size() < count; i++) {
            settle();
        }
    }

    @Test
    public void getAndPostReachTheCallbacksAndAnErrorIsReported() {
        RecordingFragment fragment = attachedFragment();
        // The space in the query is expected back as "+" in the raw query, so the request encodes
        // it.
        fragment.sendServerRequestGET(base + "/echo?q=a b");
        awaitEvents(2);
        assertEquals(List.of("started", "response GET q=a+b "), events);

        events.clear();
        HashMap<String, String> form = new HashMap<>();
        form.put("venue", "bar");
        fragment.sendServerRequestPOST(base + "/echo", form);
        awaitEvents(2);
        assertEquals("started", events.get(0));
        // A POST has no query, so getRawQuery gives null, printed as "null"; the body must start
        // with the form encoded, and startsWith allows more after it.
        assertTrue(events.get(1), events.get(1).startsWith("response POST null venue=bar"));

        events.clear();
        fragment.sendServerRequestGET(base + "/broken");
        awaitEvents(2);
        assertEquals("started", events.get(0));
        // The 500 answer reaches requestEndedWithError after started.
        assertEquals("error", events.get(1));
    }
}
