/*
 * Contact form that checks its four fields and posts them as multipart text parts, through
 * Retrofit, to a form endpoint. The base url comes from a system property or the default. The
 * endpoint's JSON answer supplies the toast text. The fields are cleared only when the answer's
 * status is "mail_sent". Callbacks run on the main thread, so they may touch the views directly.
 */
package rs.lorradex.control.ui.main;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import rs.lorradex.control.Interfaces.JsonPlaceHolderAPI;
import rs.lorradex.control.databinding.FragmentSupportBinding;

/**
 * Contact form: name, e-mail, subject and message are posted to the vendor site's form endpoint.
 */
public class SupportFragment extends Fragment {

    static final String TAG = SupportFragment.class.getSimpleName();

    /**
     * System property naming the base url of the form endpoint; the vendor site by default.
     */
    public static final String BASE_URL_SETTING = "rs.lorradex.control.supportBaseUrl";
    /**
     * Retrofit requires a base url that ends in "/", and a value set through BASE_URL_SETTING has
     * to as well.
     */
    static final String DEFAULT_BASE_URL = "https://www.vendor.example/wp-json/";
    /**
     * Used both as a form field and inside the unit tag, which gives "wpcf7-f2770-o1".
     */
    static final String FORM_ID = "2770";

    FragmentSupportBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSupportBinding.inflate(inflater, container, false);
        binding.send.setOnClickListener(v -> send());
        return binding.getRoot();
    }

    void send() {
        // All four fields are checked before returning, so every empty field shows its error at
        // once rather than one per tap.
        String name = required(binding.username, "Please enter your name");
        String email = required(binding.email, "Please enter your e-mail");
        String subject = required(binding.subject, "Please enter a subject");
        String message = required(binding.yourMessage, "Please enter your message");
        if (name == null || email == null || subject == null || message == null) {
            return;
        }

        // A new client is built on each send; the scalars converter hands the body over as a
        // String, and the main executor lets the callbacks update the views and show toasts.
        JsonPlaceHolderAPI api = new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_SETTING, DEFAULT_BASE_URL))
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(ContextCompat.getMainExecutor(requireContext()))
                .build()
                .create(JsonPlaceHolderAPI.class);
        // The order of these parts has to match the parameter order of sendMyMessage, because they
        // are passed by position.
        api.sendMyMessage(part(FORM_ID), part("5.4"), part("en_US"), part("wpcf7-f" + FORM_ID + "-o1"), part("0"), part(""),
                part(name), part(email), part(subject), part(message)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // A non-2xx answer is handled like an empty body, so the user gets the same retry
                // toast.
                String body = response.isSuccessful() ? response.body() : null;
                Log.d(TAG, "onResponse: code: " + response.code() + " body: " + body);
                if (body == null) {
                    showToast("Message could not be sent, please try again.");
                    return;
                }
                // The body has to be a JSON object with "message" and "status" fields; the
                // server's message is shown whatever the status.
                JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                showToast(answer.get("message").getAsString());
                // On any other status the text stays in the fields, so the user can correct it and
                // send again.
                if ("mail_sent".equals(answer.get("status").getAsString())) {
                    binding.username.setText("");
                    binding.email.setText("");
                    binding.subject.setText("");
                    binding.yourMessage.setText("");
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                Log.d(TAG, "onFailure: " + t.getMessage());
                showToast("Message could not be sent, please try again.");
            }
        });
    }

    /**
     * The trimmed text, or null after setting the error when the field is empty.
     */
    private String required(EditText field, String error) {
        // Trimming makes a field of only spaces count as empty.
        String text = field.getText().toString().trim();
        if (text.isEmpty()) {
            field.setError(error);
            return null;
        }
        return text;
    }

    private RequestBody part(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private void showToast(String text) {
        // getContext is null once the fragment is detached, so a late answer then shows no toast.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_LONG).show();
        }
    }
}
