/*
 * Base fragment that sends server requests through VolleyRequest and receives their outcomes as
 * its listener. Each send method rebuilds the shared Gson with a fixed date pattern, creates a
 * fresh VolleyRequest pointed back at this fragment, and starts a GET or POST; the three callbacks
 * are empty here for subclasses to override.
 */
package rs.lorradex.control.fragment;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import rs.lorradex.control.util.VolleyRequest;

public class BaseFragment extends Fragment implements VolleyRequest.VolleyResponseListener {

  private static final String TAG = "BaseFragment";

  /**
   * The send methods call getContext() at request time instead of reading this field.
   */
  Context context = getContext();
  VolleyRequest volleyRequest;
  Gson gson;

  public void sendServerRequestGET(String completeUrl) {

    try {
      GsonBuilder builder = new GsonBuilder();
      builder.setDateFormat("M/d/yy hh:mm a");
      gson = builder.create();

      volleyRequest = new VolleyRequest();
      volleyRequest.mVolleyResponse = this;
      // Only spaces are rewritten, each to '+', so "a b" becomes "a+b"; no other character is
      // encoded.
      completeUrl = completeUrl.replaceAll(" ", "+");
      volleyRequest.getRequest(getContext(), completeUrl);

      Log.d(TAG, "sendServerRequest: complete url:" + completeUrl);
    } catch (Exception e) {
      Log.d(TAG, "sendServerRequestGET: exception: e: " + e.getMessage());
      e.printStackTrace();
      // Failures while setting up or sending are wrapped in a VolleyError and sent to the same
      // callback as request errors.
      requestEndedWithError(new VolleyError(e));
    }
  }

  public void sendServerRequestPOST(String completeUrl, HashMap<String, String> pathVariables) {
    try {
      GsonBuilder builder = new GsonBuilder();
      builder.setDateFormat("M/d/yy hh:mm a");
      gson = builder.create();

      volleyRequest = new VolleyRequest();
      volleyRequest.mVolleyResponse = this;
      completeUrl = completeUrl.replaceAll(" ", "+");
      volleyRequest.postRequest(getContext(), completeUrl, pathVariables, false);

      Log.d(TAG, "sendServerRequest: complete url:" + completeUrl);
    } catch (Exception e) {
      e.printStackTrace();
      requestEndedWithError(new VolleyError(e));
    }
  }

  @Override
  public void onResponseReceived(String response, String requestName) {

  }

  @Override
  public void requestStarted() {

  }

  @Override
  public void requestEndedWithError(VolleyError error) {

  }
}
