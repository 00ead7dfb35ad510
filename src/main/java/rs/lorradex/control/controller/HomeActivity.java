/*
 * Runs the main signed-in screen: a drawer whose header switches between a menu and a live list of
 * the customer's devices, and a frame whose content changes by replacing fragments. onCreate binds
 * views and, when online, creates the session helper and device list, starts the account listener,
 * wires clicks and builds the recycler view; offline it shows only a retry layout. onResume
 * restarts the Firestore listeners for the account and the devices, starts stream loading and
 * shows the home fragment, and onStop removes those listeners and stops the inactivity timer. The
 * account listener drives the loading, blocked and home views through the shared isActive flag and
 * can sign the user out.
 */
package rs.lorradex.control.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.MainActivity;
import rs.lorradex.control.R;
import rs.lorradex.control.activity.BaseActivity;
import rs.lorradex.control.activity.SignIn;
import rs.lorradex.control.adapter.NavigationDeviceAdapter;
import rs.lorradex.control.fragment.FragmentSlider;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.ui.main.AboutFragment;
import rs.lorradex.control.ui.main.HomeFragment;
import rs.lorradex.control.ui.main.NewDeviceFragment;
import rs.lorradex.control.ui.main.SupportFragment;
import rs.lorradex.control.util.SessionManagement;

public class HomeActivity extends BaseActivity {

    DrawerLayout drawer;

    View headerView;
    View homeAppBar;
    ImageView navigationDrawerIcon;
    ImageView activeAvailableDevices;
    TextView appBarTitle;
    NavigationView navigationView;

    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    View includeNoInternetConnection;
    View includeAccountBlockedLayout;
    View includeLoadingLayout;
    ConstraintLayout navigationLayout;
    ConstraintLayout recyclerViewLayout;
    ImageView activeNavigationOptions;
    static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Static, so every instance of this activity shares it; onStop sets it and onResume clears it,
     * and the inactivity callback reads it so it does not commit a fragment transaction while the
     * activity is stopped.
     */
    static boolean isOnStopCalled = false;
    TextView userName;
    ProgressDialog progressDialog;
    SessionManagement sessionManagement;
    //navigation
    ConstraintLayout homeLayout;
    LinearLayout devicesLayout;
    ConstraintLayout supportLayout;
    ConstraintLayout aboutLayout;
    ConstraintLayout rateAppLayout;
    ConstraintLayout signOut;
    //RecyclerView
    private List<Device> list;
    RecyclerView deviceRecyclerView;
    NavigationDeviceAdapter navigationDeviceAdapter;
    // The account and device list listeners; onStop removes them and onResume adds them again.
    ListenerRegistration userActiveListener;
    ListenerRegistration deviceListListener;
    /**
     * Starts true and is rewritten by each account snapshot; the Home menu entry reads it to
     * choose between the home fragment and the blocked layout.
     */
    boolean isActive = true;
    /**
     * Keys in the "defPref" preferences file: LOGGED_IN decides whether streams are loaded, and
     * CUSTOMER_KEY supplies the id passed to getStreams.
     */
    public static final String CUSTOMER_KEY = "customerKey";
    public static final String LOGGED_IN = "loggedIn";

    public final static long DISCONNECT_TIMEOUT = 90000; // 90 sec of inactivity
    /**
     * Static handler that disconnectCallback is posted on; handleMessage only logs and returns
     * true, so plain messages are consumed and nothing else happens. Runnables posted through
     * postDelayed run directly and never reach this callback.
     */
    private static Handler disconnectHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Log.d(TAG, "handleMessage: userInteraction: ");
            return true;
        }
    });


    /*
     * Called with every touch in the app; restarts the inactivity timer.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Log.d(TAG, "onUserInteraction: userInteraction: ");
        resetDisconnectTimer();
    }

    /**
     * Runs when DISCONNECT_TIMEOUT passes with no touch and puts a fresh home fragment in the
     * frame. The isOnStopCalled check keeps it from committing after onStop, when the fragment
     * manager may already have saved its state and commit would throw.
     */
    private Runnable disconnectCallback = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "run: disconnectCallBank: userInteraction: ");
            if (!isOnStopCalled){
                setHomeFragment();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        Log.d(TAG, "onCreate: ");
        // Must run first, because every later step uses the views it binds.
        setIds();
        // The loading layout stays up until an account snapshot with a matching document hides it.
        setLoadingLayout(true);
        Log.d(TAG, "onCreate: isOnline: " + isOnline());
        if (isOnline()) {
            Log.d(TAG, "onCreate: inside Online is true");
            setInternetConnectionLayout(true);

            // Creates sessionManagement and list, so it has to come before checkIsUserActive and
            // setUpDeviceRecyclerView, which use both.
            initialize();

            checkIsUserActive();
            showToolbar(true);
            setListener();
            // The adapter is built here, before onResume's getDeviceList can deliver a snapshot,
            // so sortDeviceList has an adapter to notify.
            setUpDeviceRecyclerView();
        } else {
            //offline: show the retry layout
            setInternetConnectionLayout(false);
            showToolbar(false);
            setRetryListener();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
        isOnStopCalled = false;
        // Each return to the foreground starts a new 90 second window.
        resetDisconnectTimer();
        // A Home created offline has only its retry layout, whatever the network is now
        if (isOnline() && sessionManagement != null) {
            // onStop nulls userActiveListener, so a resumed screen reattaches it here; on the
            // first resume after onCreate it is already set and no second listener is added.
            if (userActiveListener == null) {
                checkIsUserActive();
            }
            //load the device list into the recycler view
            getDeviceList();
            loadStreamsIfLoggedIn();
            // The frame is reset to a new home fragment on every resume, so coming back from
            // another screen shows home and not the last fragment.
            setHomeFragment();
        }
    }


    void setIds() {
        navigationDrawerIcon = findViewById(R.id.customNavigationDrawerIcon);

        homeAppBar = findViewById(R.id.includeAppBar);
        appBarTitle = homeAppBar.findViewById(R.id.appBarTitle);
        drawer = findViewById(R.id.drawerLayout);

        navigationView = findViewById(R.id.home_fragment_nav_view);
        // Header views are found through the NavigationView's first header, not the activity root;
        // every later method assumes these fields were found and are non-null.
        headerView = navigationView.getHeaderView(0);
        activeNavigationOptions = headerView.findViewById(R.id.activeNavigationOptions);
        activeAvailableDevices = headerView.findViewById(R.id.activeAvailableDevices);
        navigationLayout = headerView.findViewById(R.id.navigationLayout);
        recyclerViewLayout = headerView.findViewById(R.id.recyclerViewLayout);

        userName = headerView.findViewById(R.id.userName);
        deviceRecyclerView = headerView.findViewById(R.id.activeDevicesRecyclerView);

        homeLayout = headerView.findViewById(R.id.homeLL);
        devicesLayout = headerView.findViewById(R.id.deviceLL);
        supportLayout = headerView.findViewById(R.id.supportLL);
        aboutLayout = headerView.findViewById(R.id.aboutLL);
        rateAppLayout = headerView.findViewById(R.id.rateAppLL);
        signOut = headerView.findViewById(R.id.logoutLL);

        includeNoInternetConnection = findViewById(R.id.includeNoInternetConnection);
        includeAccountBlockedLayout = findViewById(R.id.includeAccountBlockedLayout);
        includeLoadingLayout = findViewById(R.id.includeLoadingLayout);
    }

    void initialize() {
        navigationDrawerIcon.setVisibility(View.VISIBLE);
        setAppBarTitle("Home");
        // The progress dialog made here is only shown by the review flow.
        progressDialog = new ProgressDialog(this);
        sessionManagement = new SessionManagement(this);
        userName.setText(sessionManagement.getUserName());
        list = new ArrayList<>();
    }


    //nav-listener
    void setListener() {
        navigationDrawerIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
            }
        });

        // Header tabs: this one shows the menu and hides the device list, tinting its own icon
        // with the accent colour and the other white; the next listener does the reverse, so one
        // panel and one highlighted icon are shown at a time.
        activeNavigationOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationLayout.setVisibility(View.VISIBLE);
                recyclerViewLayout.setVisibility(View.GONE);
                activeNavigationOptions.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
                activeAvailableDevices.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        });

        activeAvailableDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationLayout.setVisibility(View.GONE);
                recyclerViewLayout.setVisibility(View.VISIBLE);
                activeNavigationOptions.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.white), android.graphics.PorterDuff.Mode.MULTIPLY);
                activeAvailableDevices.setColorFilter(ContextCompat.getColor(HomeActivity.this, R.color.colorAccent), android.graphics.PorterDuff.Mode.MULTIPLY);
            }
        });


        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
                // For a blocked account this shows the blocked layout again and keeps the frame
                // hidden instead of loading home.
                if (isActive) {
                    setAppBarTitle("Home");
                    setHomeFragment();
                } else {
                    //we only go here if customer account is inactive
                    setAccountDisabledLayout(false);
                }
            }
        });

        devicesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
                setDeviceFragment();
            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
                setAppBarTitle("Support");
                setSupportFragment();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
                setAppBarTitle("About");
                setAboutFragment();
            }
        });

        rateAppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                stopKeyBoardPopUp();
                setRateAppFragment();
            }
        });

        signOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseDrawer();
                // signOutUser does nothing unless the session reports a logged-in user.
                signOutUser();
            }
        });
    }

    /**
     * isDrawerVisible is true even while the drawer is only partly open, so a tap during the slide
     * closes it. The menu handlers call this to close the drawer that was opened to reach them.
     */
    void openOrCloseDrawer() {
        stopKeyBoardPopUp();
        if (drawer.isDrawerVisible(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            drawer.openDrawer(GravityCompat.START);
        }
    }


    /**
     * Each call creates a new HomeFragment and replaces whatever is in frameLayout; the
     * transaction is not added to the back stack, so Back does not return to the previous
     * fragment, and commit schedules the change rather than applying it at once. It is called from
     * the timer, from onResume and from each active account snapshot, so home can replace whatever
     * the user was viewing.
     */
    void setHomeFragment() {
        Log.d(TAG, "setHomeFragment: userInteraction: ");
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new HomeFragment();
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        //it will commit the above transactions
        fragmentTransaction.commit();
    }

    /**
     * Same replace pattern as setHomeFragment, with a new FragmentSlider; the fragment manager is
     * looked up once and cached in the field.
     */
    void setDeviceFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new FragmentSlider();
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        //it will commit the above transactions
        fragmentTransaction.commit();
    }

    /**
     * Same replace pattern, with a new SupportFragment.
     */
    void setSupportFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new SupportFragment();
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        //it will commit the above transactions
        fragmentTransaction.commit();
    }

    /**
     * Same replace pattern, with a new AboutFragment.
     */
    void setAboutFragment() {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new AboutFragment();
        fragmentTransaction.replace(R.id.frameLayout, fragment);

        //it will commit the above transactions
        fragmentTransaction.commit();
    }


    void setRateAppFragment() {
        // Rating opens the Play in-app review flow, not a fragment, so the frame content stays as
        // it is.
        createInAppReview();
    }


    void createInAppReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        // Asks the review manager for a ReviewInfo first; the review flow can only be launched
        // with the ReviewInfo that this request returns.
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Log.d(TAG, "createInAppReview: reviewInfo: " + reviewInfo.describeContents());
                // Only a successful launch task is handled; no failure listener is attached, so a
                // failed launch leaves the user on this screen.
                Task<Void> flow = manager.launchReviewFlow(HomeActivity.this, reviewInfo);
                flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // The flow has finished. The API does not indicate whether the user
                        // reviewed or not, or even whether the review dialog was shown. Thus, no
                        // matter the result, we continue our app flow.
                        progressDialog.setMessage("Thanks for taking time to rate our app.");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // After showing the dialog the app restarts from MainActivity and this
                        // activity finishes; overridePendingTransition gives that switch the zoom
                        // animations.
                        Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
                    }
                });
            } else {
                // There was some problem, log the error.
                Log.d(TAG, "createInAppReview: task: exception: " + task.getException());
            }
        });
    }


    //my methods
    public void checkIsUserActive() {
        Log.d(TAG, "checkIsUserActive: ");
        // The stored user name becomes the filter only while the session says logged in.
        String customerId = "";
        if (sessionManagement.isLoggedIn()) {
            customerId = sessionManagement.getUserName();
        }
        Log.d(TAG, "checkIsUserActive: customerId: " + customerId);
        // Removing the old registration first keeps a repeated call from leaving two listeners
        // that both write isActive.
        if (userActiveListener != null) {
            userActiveListener.remove();
        }
        userActiveListener = FirebaseFirestore
                .getInstance()
                .collection("customers")
                .whereEqualTo("username", customerId)
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // snapshot is null when the listener reports an error
                        if (queryDocumentSnapshots == null) {
                            return;
                        }
                        // Only the first matching document is read; with no match nothing changes,
                        // so the loading layout stays visible.
                        if (!queryDocumentSnapshots.getDocuments().isEmpty()) {
                            if (queryDocumentSnapshots.getDocuments().get(0).get("active") != null) {
                                Log.d(TAG, "checkIsUserActive: onEvent: isActive: " + queryDocumentSnapshots.getDocuments().get(0).get("active"));
                                // equals(false) matches only a Boolean false; a true value or any
                                // other type, such as the string "false", takes the active branch.
                                // Example: active = "false" gives String.equals(Boolean.FALSE) =
                                // false, so the account counts as active.
                                if (queryDocumentSnapshots.getDocuments().get(0).get("active").equals(false)) {
                                    isActive = false;
                                    setAccountDisabledLayout(false);
                                    setLoadingLayout(false);
                                } else {
                                    isActive = true;
                                    setAccountDisabledLayout(true);
                                    setLoadingLayout(false);
                                    // Each active snapshot, including later updates to the same
                                    // document, replaces the frame with a new home fragment.
                                    setHomeFragment();
                                }
                            } else {
                                isActive = true;
                                setAccountDisabledLayout(true);
                                setLoadingLayout(false);
                                setHomeFragment();
                            }
                            // The stored flag follows the account, so that the Home screen shown
                            // here loads instead of asking for this check again.
                            sessionManagement.setIsActive(String.valueOf(isActive));
                            // When the document has a password field, its text is compared with
                            // the password in the session; any difference signs the user out, so a
                            // changed stored value ends this session while the listener is
                            // attached.
                            if (queryDocumentSnapshots.getDocuments().get(0).get("password") != null) {
                                Log.d(TAG, "onEvent: password received");
                                String password = queryDocumentSnapshots.getDocuments().get(0).get("password").toString();
                                if (!password.equals(sessionManagement.getPassword())) {
                                    Log.d(TAG, "onEvent: logout");
                                    signOutUser();
                                }
                            }
                        }

                    }
                });

    }


    void setAccountDisabledLayout(boolean enabled) {
        // true means the account is usable: the blocked layout is hidden and the frame is shown;
        // false hides the frame behind the blocked layout. The app bar is made visible in both
        // cases.
        if (enabled) {
            includeAccountBlockedLayout.setVisibility(View.GONE);
            findViewById(R.id.frameLayout).setVisibility(View.VISIBLE);
            homeAppBar.setVisibility(View.VISIBLE);
        } else {
            includeAccountBlockedLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.frameLayout).setVisibility(View.GONE);
            homeAppBar.setVisibility(View.VISIBLE);
        }
    }


    void showToolbar(boolean show) {
        Log.d(TAG, "showToolbar: ");
        // Only the app bar changes; the drawer and frame keep their current visibility.
        if (show) {
            homeAppBar.setVisibility(View.VISIBLE);
        } else {
            homeAppBar.setVisibility(View.GONE);
        }
    }


    public boolean isOnline() {
        Log.d(TAG, "isOnline: ");
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Online only when an active network exists and is both connected and available.
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
            return true;
        }
        // Every false result shows a long toast, so each call made while offline adds one.
        Toast.makeText(this, "No Internet connection!", Toast.LENGTH_LONG).show();
        return false;
    }


    void setInternetConnectionLayout(boolean connectionIsOn) {
        Log.d(TAG, "setInternetConnectionLayout: ");
        if (connectionIsOn) {
            includeNoInternetConnection.setVisibility(View.GONE);
        } else {
            includeNoInternetConnection.setVisibility(View.VISIBLE);
        }
    }

    void setLoadingLayout(boolean isLoading) {
        Log.d(TAG, "setLoadingLayout: ");
        if (isLoading) {
            includeLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            includeLoadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The whole no-internet layout is the click target; MainActivity starts again and this
     * activity finishes, so the connectivity check runs from the beginning.
     */
    void setRetryListener() {
        Log.d(TAG, "setRetryListener: ");
        //retry restarts the app from MainActivity
        includeNoInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: includeNoInternetConnection");
                Intent intent = new Intent(HomeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    void setAppBarTitle(String title) {
        Log.d(TAG, "setAppBarTitle: ");
        appBarTitle.setText(title);
    }

    //recyclerview

    void setUpDeviceRecyclerView() {
        Log.d(TAG, "setUpDeviceRecyclerView: ");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        deviceRecyclerView.setLayoutManager(layoutManager);
        // The adapter reads the shared list, so it shows devices only after getDeviceList fills it
        // and sortDeviceList notifies it.
        navigationDeviceAdapter = new NavigationDeviceAdapter(list, this, new NavigationDeviceAdapter.MenuClickListener() {
            @Override
            public void selected(Device device) {
                Log.d(TAG, "selected: name: " + device.getName());
                setAppBarTitle("Device");
                openOrCloseDrawer();

                Bundle bundle = new Bundle();
                // The device id goes to NewDeviceFragment under "deviceKey"; the drawer is toggled
                // closed and the title set to "Device" before the fragment is swapped in.
                bundle.putString("deviceKey", device.getId());
                openDeviceFragment(bundle);

            }
        });
        deviceRecyclerView.setAdapter(navigationDeviceAdapter);
    }


    void getDeviceList() {
        Log.d(TAG, "getDeviceList: customerId: first: " +
                returnFirstLetterLowerCase(sessionManagement.getUserName()));
        Log.d(TAG, "getDeviceList: customerId: " + sessionManagement.getUserName());
        if (deviceListListener != null) {
            deviceListListener.remove();
        }
        // Listens on devices whose customerId equals the stored user name. Each snapshot holds the
        // full current result set, so the list is cleared and rebuilt each time rather than
        // patched.
        deviceListListener = FirebaseFirestore
                .getInstance()
                .collection("devices")
                .whereEqualTo("customerId", sessionManagement.getUserName())
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot queryDocumentSnapshots, @Nullable FirebaseFirestoreException e) {
                        // snapshot is null when the listener reports an error
                        if (queryDocumentSnapshots == null) {
                            return;
                        }

                        Log.d(TAG, "onEvent: queryDocumentSnapshots: count: " + queryDocumentSnapshots.size());
                        list.clear();
                        Log.d(TAG, "onEvent: list: count: " + list.size());
                        for (DocumentSnapshot d : queryDocumentSnapshots) {
                            // toObject maps the document's fields onto a new Device for each
                            // document in the snapshot.
                            Device device = d.toObject(Device.class);
                            Log.d(TAG, "onEvent: deviceId: " + device.getId());
                            list.add(device);
                        }
                        sortDeviceList();
                    }
                });
    }

    void sortDeviceList() {

        // Sorts by name with String.compareTo, which compares UTF-16 code units and so is
        // case-sensitive: "Zeta" comes before "alpha" because 'Z' is 90 and 'a' is 97. Each device
        // needs a non-null name, or the comparison throws.
        Collections.sort(list, new Comparator<Device>() {
            @Override
            public int compare(Device device1, Device device2) {
                return device1.getName().compareTo(device2.getName());
            }
        });
        // Redraws the whole list at once, because the list was cleared and refilled rather than
        // changed item by item.
        navigationDeviceAdapter.notifyDataSetChanged();
    }






    void signOutUser() {
        /*
         * Clear stored preferences, log out.
         * Navigate to SignIn.
         * */
        if (sessionManagement.isLoggedIn()) {

            Log.d(TAG, "signOutUser: ");

            // Clears the whole "defPref" file on an io thread; commit writes synchronously there,
            // so the main-thread onComplete runs only after the data is stored.
            Completable.create(emitter -> {
                SharedPreferences prefs = getSharedPreferences("defPref", MODE_PRIVATE);
                prefs.edit().clear().commit();

                emitter.onComplete();


            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            Log.d(TAG, "onSubscribe: ");
                        }

                        @Override
                        public void onComplete() {
                            Log.d(TAG, "onComplete: ");
                            // Runs on the main thread after the clear: the session is logged out,
                            // a toast shown, SignIn started and this activity finished.
                            sessionManagement.logoutUser();

                            Toast.makeText(HomeActivity.this, "Signed out user.", Toast.LENGTH_SHORT).show();
                            Intent i = new Intent(HomeActivity.this, SignIn.class);
                            startActivity(i);
                            finish();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d(TAG, "onError: ");

                        }
                    });
        }
    }


    private void logout() {


        Completable.create(emitter -> {
            SharedPreferences prefs = getSharedPreferences("defPref", MODE_PRIVATE);
            prefs.edit().clear().commit();

            emitter.onComplete();


        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        recreate();

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });


    }


    void openDeviceFragment(Bundle bundle) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        fragment = new NewDeviceFragment();
        //set arguments in fragment and then in transaction. Not directly.
        fragment.setArguments(bundle);

        // The arguments are attached before the transaction runs, so the new fragment can read
        // deviceKey from its arguments when it is created.
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        //it will commit the above transactions
        fragmentTransaction.commit();
    }


    void loadStreamsIfLoggedIn(){
        //check is user logged in
        Single
                .create((SingleOnSubscribe<Boolean>) emitter -> {

                    // Reads LOGGED_IN from "defPref" on an io thread; only when it is true does
                    // the next step hand CUSTOMER_KEY, or null when it is absent, together with
                    // the emitter to the application's getStreams.
                    SharedPreferences sharedPreferences = getSharedPreferences("defPref", MODE_PRIVATE);
                    boolean isLoggedIn = sharedPreferences.getBoolean(LOGGED_IN, false);

                    emitter.onSuccess(isLoggedIn);

                })
                .subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: ");
                    }

                    @Override
                    public void onSuccess(Boolean isLoggedIn) {

                        Log.d(TAG, "onSuccess: ");

                        if (isLoggedIn) {
                            //if we are logged in then get stream data.
                            Completable
                                    .create(emitter ->
                                            ((MDJApplication) getApplication()).getStreams(getSharedPreferences("defPref", MODE_PRIVATE).getString(CUSTOMER_KEY, null), emitter))
                                    .subscribeOn(Schedulers.io()).
                                    observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new CompletableObserver() {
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
                                            Log.d(TAG, "onError: ");
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }



    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: userInteraction: ");
        // Set before anything else, so a timer callback that is already running skips its fragment
        // commit.
        isOnStopCalled = true;
        stopDisconnectTimer();
        if (userActiveListener != null) {
            userActiveListener.remove();
            // Nulled so onResume attaches a new account listener; deviceListListener keeps its
            // reference, and getDeviceList removes it again before adding a new one.
            userActiveListener = null;
        }
        if (deviceListListener != null) {
            deviceListListener.remove();
        }
    }

    public void resetDisconnectTimer(){
        Log.d(TAG, "resetDisconnectTimer: userInteraction: ");
        // Removing before posting keeps at most one pending callback: a touch at 60 s moves the
        // deadline from 90 s to 150 s.
        disconnectHandler.removeCallbacks(disconnectCallback);
        disconnectHandler.postDelayed(disconnectCallback, DISCONNECT_TIMEOUT);
    }

    public void stopDisconnectTimer(){

        Log.d(TAG, "stopDisconnectTimer: userInteraction: ");
        // Cancels only this instance's pending callback; onStop calls this so home is not forced
        // while the screen is hidden, and onResume starts the timer again.
        disconnectHandler.removeCallbacks(disconnectCallback);
    }
}
