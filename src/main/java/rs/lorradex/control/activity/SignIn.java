/*
 * Signs a customer in by looking up the entered username in the Firestore customers collection and
 * comparing the entered password with the stored one. validate copies and checks the two inputs,
 * and callSignInApi runs a one-shot query. On a match it copies the customer's fields into
 * SessionManagement, records the customer key and a logged-in flag in the defPref preferences,
 * starts loading streams through MDJApplication.getStreams, and opens HomeActivity. Field errors
 * on the two inputs report an unknown username or a wrong password.
 */
package rs.lorradex.control.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.R;
import rs.lorradex.control.controller.HomeActivity;
import rs.lorradex.control.models.Customer;
import rs.lorradex.control.util.SessionManagement;

public class SignIn extends BaseActivity {

    private static final String TAG = SignIn.class.getSimpleName();



    /**
     * The Value fields are filled by validate and read later by callSignInApi, so validate must
     * run first.
     */
    TextInputEditText username ;
    String usernameValue ;
    TextInputEditText password ;
    String passwordValue ;

    TextView signIn, appBarTitle;
    ImageView backIcon;

    ProgressDialog progressDialog;
    /**
     * Held so that a running query can be removed, both on the next tap and inside its own first
     * callback.
     */
    ListenerRegistration signInListener;
    SessionManagement sessionManagement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        Log.d(TAG, "onCreate: ");

        // The order matters: initialize and setListener use the views that setIds looks up.
        setIds();
        initialize();
        setListener();

    }

    void setIds() {
        Log.d(TAG, "setIds: ");
        backIcon = findViewById(R.id.backIcon);
        appBarTitle = findViewById(R.id.appBarTitle);
        username = findViewById(R.id.etUsername);
        password = findViewById(R.id.etPassword);
        signIn = findViewById(R.id.bSubmit);
    }


    void initialize() {

        Log.d(TAG, "initialize: ");
        appBarTitle.setText("SignIn");
        progressDialog = new ProgressDialog(this);

        sessionManagement = new SessionManagement(this) ;

    }

    void setListener() {
        Log.d(TAG, "setListener: ");
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: ");

                onBackPressed();
            }
        });



        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(SignIn.this, username);

                if (validate()){
                    callSignInApi();
                }
            }
        });


    }


    //---------- Validation ----------//
    public boolean validate() {
        Log.d(TAG, "validate: ");
        boolean valid = true;
        // Values are trimmed, so input made only of spaces counts as empty, and leading or
        // trailing spaces never reach the query or the password check.
        usernameValue = username.getText().toString().trim();
        passwordValue = password.getText().toString().trim();


        // Both checks run without returning early, so both fields can show an error at once.
        if (usernameValue.isEmpty()) {
            username.setError("Please enter your username");
            valid = false;
        }
        if (passwordValue.isEmpty()) {
            password.setError("Please enter your password");
            valid = false;
        }

        return valid;

    }

    void callSignInApi() {
        progressDialog.setMessage("Verifying");
        progressDialog.show();

        // Drops an unfinished query from an earlier tap so that only the latest one can answer.
        if (signInListener != null) {
            signInListener.remove();
        }
        // One answer decides the sign-in: the listener is removed when it comes.
        signInListener = FirebaseFirestore.getInstance().collection("customers").whereEqualTo("username", usernameValue).addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(final QuerySnapshot queryDocumentSnapshots, FirebaseFirestoreException e) {
                // Removing the listener at the first event makes it act like a single read; later
                // changes to the collection fire nothing.
                signInListener.remove();
                // snapshot is null when the listener reports an error
                if (queryDocumentSnapshots == null) {
                    progressDialog.dismiss();
                    return;
                }
                Log.d(TAG, "onEvent: queryDocumentSnapshots: " + queryDocumentSnapshots.isEmpty());

                // An empty result means no customer has that username.
                if (!queryDocumentSnapshots.getDocuments().isEmpty()) {
                    progressDialog.dismiss();
                    // Only the first match is used. If several documents share the username, the
                    // one taken is whichever the query returns first.
                    final Customer customer = queryDocumentSnapshots.getDocuments().get(0).toObject(Customer.class);


                    // The stored password must equal the trimmed input exactly, case included. For
                    // example, the input ' abc ' becomes 'abc' and matches a stored 'abc'.
                    if (customer.getPassword().equals(passwordValue)) {


                        // active defaults to "true" when the document lacks the field. A value
                        // that is present is turned into text, so a boolean false becomes "false".
                        String active = "true";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("active")) {
                            active = queryDocumentSnapshots.getDocuments().get(0).get("active").toString();

                        }

                        // Each remaining field defaults to an empty string when the document has
                        // no such field.
                        String address = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("address")) {
                            address = queryDocumentSnapshots.getDocuments().get(0).get("address").toString();

                        }

                        String city = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("city")) {
                            city = queryDocumentSnapshots.getDocuments().get(0).get("city").toString();

                        }

                        String country = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("country")) {
                            country = queryDocumentSnapshots.getDocuments().get(0).get("country").toString();

                        }

                        String email = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("email")) {
                            email = queryDocumentSnapshots.getDocuments().get(0).get("email").toString();

                        }

                        String firstname = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("firstname")) {
                            firstname = queryDocumentSnapshots.getDocuments().get(0).get("firstname").toString();

                        }

                        String lastname = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("lastname")) {
                            lastname = queryDocumentSnapshots.getDocuments().get(0).get("lastname").toString();

                        }

                        String offlinePackURL = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("offlinePackURL")) {
                            offlinePackURL = queryDocumentSnapshots.getDocuments().get(0).get("offlinePackURL").toString();

                        }

                        // These locals shadow the password and username text fields until the end
                        // of this block. The setError calls in the else branches below fall
                        // outside the block and reach the text fields.
                        String password = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("password")) {
                            password = queryDocumentSnapshots.getDocuments().get(0).get("password").toString();

                        }

                        String username = "";
                        if (queryDocumentSnapshots.getDocuments().get(0).contains("username")) {
                            username = queryDocumentSnapshots.getDocuments().get(0).get("username").toString();

                        }


                        sessionManagement.createLoginSession(active, address, city, country, email, firstname, lastname, offlinePackURL, password, username);


                        // The subscribe body runs on an io thread. Its outcome, delivered on the
                        // main thread, is only logged.
                        Completable.create(new CompletableOnSubscribe() {
                            @Override
                            public void subscribe(CompletableEmitter emitter) throws Exception {


                                // customerKey is taken from the Customer object's id, while
                                // getStreams is given the document id. commit writes each value
                                // synchronously before the next step runs.
                                getSharedPreferences("defPref", MODE_PRIVATE).edit().putString("customerKey", customer.getId()).commit();

                                getSharedPreferences("defPref", MODE_PRIVATE).edit().putBoolean("loggedIn", true).commit();

                                ((MDJApplication)SignIn.this.getApplication()).getStreams(queryDocumentSnapshots.getDocuments().get(0).getId(), emitter);

                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CompletableObserver() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                Log.d(TAG, "onSubscribe: ");
                            }

                            @Override
                            public void onComplete() {

                                Log.d(TAG, "onComplete: ");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "onError: e: " + e.getMessage());
                            }
                        });


                        // HomeActivity is started at once, without waiting for the streams to
                        // load, so it may find radioStreamHashMap not yet filled.
                        Toast.makeText(SignIn.this, "User Successfully Signed In.", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(SignIn.this, HomeActivity.class);
                        startActivity(intent);

                    } else {
                        // Clears any earlier username error so that only the password field is
                        // marked.
                        username.setError(null);
                        password.setError("Wrong password!");
                    }

                } else {
                    // Every path through onEvent dismisses the progress dialog: the null-snapshot
                    // return, the found branch and this one.
                    progressDialog.dismiss();
                    password.setError(null);
                    username.setError("Wrong username!");


                }

            }
        });
    }
}
