/*
 * Shows a login form, looks up the entered username in the Firestore "customers" collection and
 * compares the stored password with the typed one. On a match it saves the customer's fields
 * through SessionManagement and writes the customer key and a logged-in flag to the "defPref"
 * preferences. It then asks the application object to load that customer's streams, and
 * MainActivity starts its transition only after that load completes. A wrong username or password
 * puts an error on the matching input layout instead. onViewCreated runs init before initUI
 * because the submit handler uses the progress dialog and session manager that init creates.
 */
package rs.lorradex.control.ui.main;

import static android.content.Context.MODE_PRIVATE;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.MainActivity;
import rs.lorradex.control.R;
import rs.lorradex.control.databinding.FragmentLoginBinding;
import rs.lorradex.control.models.Customer;
import rs.lorradex.control.util.SessionManagement;

public class LoginFragment extends Fragment {

    static final String TAG = LoginFragment.class.getSimpleName();

    FragmentLoginBinding binding;
    SessionManagement sessionManagement;
    ProgressDialog progressDialog;
    /**
     * Registration of the pending username query, kept so that a second tap can drop the first
     * query before it starts another.
     */
    ListenerRegistration loginListener;

    public LoginFragment() {
        // Required empty public constructor
    }

    /**
     * The argument bundle is empty because the fragment takes no parameters.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        // Hides the host activity's toolbar while the login screen is shown; this needs the
        // fragment to be attached, which holds while its view is being inflated.
        hideToolBar();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        initUI();
    }

    /**
     * Uses the fragment's context, which is available because this runs from onViewCreated.
     */
    void init() {
        progressDialog = new ProgressDialog(getContext());
        sessionManagement = new SessionManagement(getContext());
    }

    private void initUI() {
        // Tapping the text opens the fixed address in whichever app handles ACTION_VIEW for that
        // URI.
        binding.tvUrl.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://www.streambox.example"));
            startActivity(intent);
        });
        // The progress dialog is shown first and dismissed on each early return and on each
        // outcome the listener reports.
        binding.bSubmit.setOnClickListener(v -> {
            Log.d(TAG, "initUI: ");
            progressDialog.setMessage("Verifying");
            progressDialog.show();
            String username = binding.etUsername.getText().toString();
            String password = binding.etPassword.getText().toString();
            Log.d(TAG, "initUI: username: " + username);
            // Blank fields stop the attempt before any query is made; these errors go on the
            // EditTexts, while the later errors go on the surrounding layouts.
            if (username.isEmpty()) {
                progressDialog.dismiss();
                binding.etUsername.setError("Username cannot be empty");
                return;
            }
            if (password.isEmpty()) {
                progressDialog.dismiss();
                binding.etPassword.setError("Password cannot be empty");
                return;
            }
            // Removing an earlier registration keeps two queries from both answering when the
            // button is tapped again before the first reply arrives.
            if (loginListener != null) {
                loginListener.remove();
            }
            // One answer decides the login: the listener is removed when it comes.
            loginListener = FirebaseFirestore.getInstance().collection("customers").whereEqualTo("username", username).addSnapshotListener(new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                    // Removing the listener first keeps later snapshot updates for the same query
                    // from running the login again.
                    loginListener.remove();
                    // snapshot is null when the listener reports an error
                    if (queryDocumentSnapshots == null) {
                        progressDialog.dismiss();
                        return;
                    }
                    Log.d(TAG, "onEvent: queryDocumentSnapshots: " + queryDocumentSnapshots.isEmpty());
                    // Only the first matching document is used, so if several customers share a
                    // username the others are ignored.
                    if (!queryDocumentSnapshots.getDocuments().isEmpty()) {
                        progressDialog.dismiss();
                        Customer customer = queryDocumentSnapshots.getDocuments().get(0).toObject(Customer.class);
                        // The check is plain case-sensitive String equality between the stored
                        // value and the typed text.
                        if (!customer.getPassword().equals(password)) {
                            // Clears the username error so that a "Wrong username!" left from an
                            // earlier attempt does not stay beside the new message.
                            binding.etlUsername.setError(null);
                            binding.etlPassword.setError("Wrong password!");
                            return;
                        } else {
                            // Each field is read raw from the document and turned into text with
                            // toString, or becomes an empty string when the key is absent; for
                            // example, a document without "city" yields city = "".
                            String active = queryDocumentSnapshots.getDocuments().get(0).contains("active") ? queryDocumentSnapshots.getDocuments().get(0).get("active").toString() : "";
                            String address = queryDocumentSnapshots.getDocuments().get(0).contains("address") ? queryDocumentSnapshots.getDocuments().get(0).get("address").toString() : "";
                            String city = queryDocumentSnapshots.getDocuments().get(0).contains("city") ? queryDocumentSnapshots.getDocuments().get(0).get("city").toString() : "";
                            String country = queryDocumentSnapshots.getDocuments().get(0).contains("country") ? queryDocumentSnapshots.getDocuments().get(0).get("country").toString() : "";
                            String email = queryDocumentSnapshots.getDocuments().get(0).contains("email") ? queryDocumentSnapshots.getDocuments().get(0).get("email").toString() : "";
                            String firstname = queryDocumentSnapshots.getDocuments().get(0).contains("firstname") ? queryDocumentSnapshots.getDocuments().get(0).get("firstname").toString() : "";
                            String lastname = queryDocumentSnapshots.getDocuments().get(0).contains("lastname") ? queryDocumentSnapshots.getDocuments().get(0).get("lastname").toString() : "";
                            String offlinePackURL = queryDocumentSnapshots.getDocuments().get(0).contains("offlinePackURL") ? queryDocumentSnapshots.getDocuments().get(0).get("offlinePackURL").toString() : "";
                            String passwordStr = queryDocumentSnapshots.getDocuments().get(0).contains("password") ? queryDocumentSnapshots.getDocuments().get(0).get("password").toString() : "";
                            String usernameStr = queryDocumentSnapshots.getDocuments().get(0).contains("username") ? queryDocumentSnapshots.getDocuments().get(0).get("username").toString() : "";
                            // The argument order matters: active, address, city, country, email,
                            // firstname, lastname, offlinePackURL, password, username.
                            sessionManagement.createLoginSession(active, address, city, country, email, firstname, lastname, offlinePackURL, passwordStr, usernameStr);


                            // The preference writes and stream loading run on an io thread, and
                            // commit() blocks until each value is written, so the key and the flag
                            // are stored before getStreams starts. The emitter is handed to
                            // getStreams, which decides when the Completable completes or fails.
                            Completable.create(emitter -> {
                                getContext().getSharedPreferences("defPref", MODE_PRIVATE).edit().putString("customerKey", customer.getId()).commit();
                                getContext().getSharedPreferences("defPref", MODE_PRIVATE).edit().putBoolean("loggedIn", true).commit();
                                ((MDJApplication) getActivity().getApplication()).getStreams(queryDocumentSnapshots.getDocuments().get(0).getId(), emitter);
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    Log.d(TAG, "onSubscribe: ");
                                }

                                @Override
                                public void onComplete() {
                                    // observeOn puts this on the main thread, so the activity
                                    // transition happens only once the streams have loaded.
                                    Log.d(TAG, "onComplete: ");
                                    ((MainActivity) getActivity()).initiateTransition();
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // A failure is only logged, so the user stays on the login
                                    // screen; the progress dialog was already dismissed before the
                                    // password check.
                                    Log.d(TAG, "onError: e: " + e.getMessage());
                                }
                            });
                        }
                    } else {
                        // No customer has that username; the password error is cleared so that
                        // only the username message shows.
                        progressDialog.dismiss();
                        binding.etlPassword.setError(null);
                        binding.etlUsername.setError("Wrong username!");
                    }
                }
            });


        });
    }

    /**
     * The toolbar is looked up by id in the host activity's layout, not in this fragment's own
     * view.
     */
    void hideToolBar() {
        getActivity().findViewById(R.id.my_toolbar).setVisibility(View.GONE);
    }
}
