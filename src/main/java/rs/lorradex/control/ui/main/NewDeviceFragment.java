/*
 * Shows and controls one remote player device, identified by the DEVICE_KEY argument. An Rx stream
 * from DeviceViewModel delivers each device state on the main thread. updateDeviceData renders
 * that state, and only afterwards is it stored as viewModel.previousDevice, which the control
 * listeners read; their edits go to a new Device built from it and are sent back through the view
 * model. While the fragment is resumed, a background thread polls the Firestore "active"
 * collection every 9 s and writes offlineCommand OFFLINE to the device document once
 * lastTimeUpdated is more than 10 s old, then stops. A restartApp flag opens a blocking progress
 * dialog that closes on the next update without the flag, or after one minute.
 */
package rs.lorradex.control.ui.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.slider.RangeSlider;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.storage.FirebaseStorage;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.LocalDateTime;

import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.R;
import rs.lorradex.control.databinding.ListItemDeviceBinding;
import rs.lorradex.control.fragment.BaseFragment;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;
import rs.lorradex.control.ui.NewDeviceChangeListener;

/**
 * updateDevice is the NewDeviceChangeListener callback; this fragment passes itself as that
 * listener to StreamsDialogFragment when the streams button is tapped.
 */
public class NewDeviceFragment extends BaseFragment implements NewDeviceChangeListener {
    public static final String TAG = NewDeviceFragment.class.getSimpleName();
    /**
     * Inflated in onCreateView and used by every render and control method, so those methods may
     * run only while the view exists.
     */
    ListItemDeviceBinding binding;
    DeviceViewModel viewModel;
    /**
     * Holds the device-update subscription; onDestroyView clears it so no further emissions are
     * rendered.
     */
    CompositeDisposable disposable = new CompositeDisposable();
    public static final String DEVICE_KEY = "deviceKey";
    /**
     * Firestore document id of the device, read once from the arguments; both offline writes and
     * the "active" query use it.
     */
    String deviceKey;
    /**
     * Set only by updateDevice and used only in a log line in setOfflineCommand.
     */
    String deviceId = "";
    /**
     * Name of the last stream found in the lookup; it is shown again on renders that skip the
     * lookup because the stream did not change.
     */
    String streamTitle = "";
    ListenerRegistration listenerRegistration;
    int checkOfflineDelay = 10000; // 10 seconds delay
    Runnable offlineRunnable;
    Fragment fragment;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * Polling thread, started in onResume and interrupted in onPause or after a successful OFFLINE
     * write.
     */
    Thread offlineCheckThread;
    boolean isOffline = false;
    /**
     * True while the restart dialog is open for a restartApp flag. It stops the dialog from
     * reopening on each update that still carries the flag, and it marks the first update without
     * the flag as a completed restart.
     */
    boolean shown = false;
    /**
     * Restart progress dialog, assigned when the first restart begins and never set back to null.
     */
    Dialog dialog = null;
    /**
     * Posted for one minute when the restart dialog opens; updateDeviceData removes it when an
     * update without restartApp arrives first.
     */
    Runnable restartTimeout = new Runnable() {
        @Override
        public void run() {
            if (dialog != null) {
                Log.d(TAG, "run: ");
                dialog.cancel();
                // The dialog's context stays valid after the user has left this screen
                Toast.makeText(dialog.getContext(), "App is not responding, try restarting device!", Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Bound to the main looper, so restartTimeout runs on the UI thread, where the dialog may be
     * cancelled.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = ListItemDeviceBinding.inflate(inflater, container, false);
        Log.d(TAG, "lifecycle: onCreateView: ");
        return binding.getRoot();
    }

    @Override
    public void updateDevice(Device device) {
        Log.d(TAG, "updateDevice: ");
        this.deviceId = device.getId();
        if (device != null) {
            viewModel.updateDevice(device);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "lifecycle: onViewCreated: ");

        // Obtain the ViewModel component.
        viewModel = ViewModelProviders.of(this).get(DeviceViewModel.class);

        Log.d(TAG, "onViewCreated: viewModel: " + viewModel);
        // Back finishes the host activity with its exit transition instead of popping this
        // fragment, for as long as this view lives.
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                Log.d(TAG, "handleOnBackPressed: ");
                getActivity().finishAfterTransition();
            }
        });
        // Listeners are attached before the first emission. Until onNext has stored
        // previousDevice, each control ignores taps, except ivStreams, which still makes its
        // container visible.
        initUI();
        subscribeToDeviceUpdate();

    }


    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "reconnection: lifecycle: onResume: ");
        // The streams container is hidden on every resume and becomes visible again only through
        // the ivStreams click.
        binding.fcvStreams.setVisibility(View.GONE);

        // onPause interrupts this thread, so polling normally runs only between onResume and
        // onPause.
        startThreadToCheckOfflineCommand();
    }

    private void initUI() {
        Log.d(TAG, "initUI: ");
        // The volume range is 0 to 15 in whole steps, so the device's integer volume maps directly
        // onto slider values.
        binding.slVolume.setLabelFor(0);
        binding.slVolume.setValueFrom(0);
        binding.slVolume.setValueTo(15);

        binding.slVolume.setStepSize(1);
        // Colour 0 is fully transparent ARGB, so the step tick marks are not visible.
        binding.slVolume.setTickTintList(ColorStateList.valueOf(0));

        // A TextView that ellipsizes with marquee scrolls its text only while selected, which lets
        // long track names scroll.
        binding.tvTrackName.setSelected(true);

        binding.ivStreams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: ivStreams: ");
                Log.d(TAG, "onClick: viewModel: previousDevice: " + viewModel.previousDevice);

                if (viewModel.previousDevice != null) {
                    // Each tap adds a new StreamsDialogFragment to fcvStreams. It receives the
                    // application-wide stream map, the current device and this fragment as the
                    // change listener.
                    getChildFragmentManager().beginTransaction().add(R.id.fcvStreams, StreamsDialogFragment.newInstance(((MDJApplication) getActivity().getApplication()).radioStreamHashMap, viewModel.previousDevice, NewDeviceFragment.this)).commit();
                }
                binding.fcvStreams.setVisibility(View.VISIBLE);
            }
        });


        binding.slVolume.addOnChangeListener(new RangeSlider.OnChangeListener() {
            @Override
            public void onValueChange(@NonNull RangeSlider slider, float value, boolean fromUser) {
                Log.d(TAG, "onValueChange: ");
                // setValues in updateDeviceData also fires this listener, with fromUser false;
                // without the check, every incoming update would be written straight back.
                if (viewModel.previousDevice != null && fromUser) {
                    // The edit goes to a new Device built from previousDevice, so the stored state
                    // changes only when the updated device comes back through onNext.
                    Device device = new Device(viewModel.previousDevice);
                    // The slider has a single thumb, so value 0 is the volume; for example, a
                    // float of 7.0 rounds to 7.
                    device.setVolume(Math.round(slider.getValues().get(0)));
                    viewModel.updateDevice(device);
                }
            }
        });

        binding.ivNext.setOnClickListener(view -> {
            Log.d(TAG, "initUI: binding.ivNext");
            if (viewModel.previousDevice != null) {
                Device device = new Device(viewModel.previousDevice);
                // The two buttons differ only in this flag: true for ivNext and false for
                // ivPrevious.
                viewModel.moveToStream(true, device);
            }
        });

        binding.ivPrevious.setOnClickListener(view -> {
            Log.d(TAG, "initUI: binding.ivPrevious");
            if (viewModel.previousDevice != null) {
                Device device = new Device(viewModel.previousDevice);
                viewModel.moveToStream(false, device);
            }
        });

        binding.ivPause.setOnClickListener(
                view -> {
                    Log.d(TAG, "initUI: binding.ivPause");
                    if (viewModel.previousDevice != null) {
                        Device device = new Device(viewModel.previousDevice);
                        device.setPlaying(false);
                        viewModel.updateDevice(device);
                        // The spin stops at the tap without waiting for the device to confirm;
                        // ivPlay starts it the same way.
                        stopAnimation();
                    }
                });

        binding.ivPlay.setOnClickListener(
                view -> {
                    Log.d(TAG, "initUI: binding.ivPlay");
                    if (viewModel.previousDevice != null) {
                        Device device = new Device(viewModel.previousDevice);
                        device.setPlaying(true);
                        viewModel.updateDevice(device);
                        startAnimation();
                    }
                });


        binding.ivLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "onClick: binding.ivLogo");
                if (viewModel.previousDevice != null) {
                    // LocalDateTime.parse expects an ISO local date-time such as "…T10:00:00"; any
                    // other form throws DateTimeParseException.
                    LocalDateTime start = LocalDateTime.parse(viewModel.previousDevice.getDeviceTimestamp());
                    // WAKE_UP is written only if the device last reported more than two minutes
                    // ago. A timestamp of 10:00 with the phone at 10:01:30 does nothing; at 10:03
                    // it writes. LocalDateTime.now() uses the phone's default zone, so the stored
                    // timestamp must be in that zone too.
                    if (start.isBefore(LocalDateTime.now().minusMinutes(2))) {
                        if (viewModel.previousDevice != null) {
                            FirebaseFirestore.getInstance()
                                    .collection("devices")
                                    .document(viewModel.previousDevice.getId())
                                    .update("offlineCommand", "WAKE_UP");
                        }
                    }
                }
            }
        });
    }

    private void subscribeToDeviceUpdate() {
        Log.d(TAG, "subscribeToDeviceUpdate: ");
        // The key is read from the arguments only once and kept across view recreation.
        if (deviceKey == null) {
            deviceKey = getArguments().getString(DEVICE_KEY);
        }
        Log.d(TAG, "subscribeToDeviceUpdate: deviceKey: " + getArguments().getString(DEVICE_KEY));

        // The source is subscribed on the io scheduler, and results are delivered on the main
        // thread because updateDeviceData changes views.
        viewModel.getDeviceUpdate(deviceKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Device>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "subscribeToDeviceUpdate: onSubscribe: ");
                        // Registering here lets disposable.clear() in onDestroyView end the
                        // subscription.
                        disposable.add(d);
                    }

                    @Override
                    public void onNext(Device device) {
                        Log.d(TAG, "subscribeToDeviceUpdate: onNext: ");
                        // Rendering comes before previousDevice is replaced, because
                        // updateDeviceData compares the new device's stream against the previous
                        // one to decide whether to look the stream up again.
                        updateDeviceData(device);
                        viewModel.previousDevice = device;

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; under the Rx contract an observer gets no
                        // further events after onError, so the screen stops updating.
                        Log.d(TAG, "subscribeToDeviceUpdate: onError: ");
                    }

                    @Override
                    public void onComplete() {
                        Log.d(TAG, "subscribeToDeviceUpdate: onComplete: ");
                    }
                });

    }

    /**
     * Renders one device state in stages: the restart dialog, device name and track, play state
     * and volume, then one of three modes (OFFLINE or WAKE_UP, goOffline, or online with a stream
     * lookup), and finally the vinyl icon.
     */
    private void updateDeviceData(Device device) {
        Log.d(TAG, "subscribeToDeviceUpdate: updateDeviceData: ");

        // The first update with restartApp opens the dialog. Later updates that still carry the
        // flag change nothing because shown is true. The first update without the flag cancels the
        // dialog, removes the timeout and reports success.
        if (device.isRestartApp() && !shown) {
            shown = true;
            // setCancelable(false) keeps back presses and outside taps from closing the dialog, so
            // only an update or restartTimeout can close it.
            dialog = new MaterialAlertDialogBuilder(getContext())
                .setTitle("Restarting application")
                .setIcon(R.drawable.indeterminate_progress)
                    .setCancelable(false)
                .setMessage("Please wait").show();

                    // 1 * 60 * 1000 = 60 000 ms, one minute.
                    handler.postDelayed(restartTimeout, 1*60*1000);
        } else {
            if(shown) {
                shown = false;
                if(dialog != null) {
                    dialog.cancel();

                    handler.removeCallbacks(restartTimeout);
                    Toast.makeText(getContext(), "App successfully restarted!", Toast.LENGTH_SHORT).show();
                }
            }else{
                // dialog keeps its reference after cancel, so this branch runs on every later
                // update without a restart in progress; it also removes any timeout still pending.
                if(dialog != null) {
                    dialog.cancel();

                    handler.removeCallbacks(restartTimeout);
                }
            }

        }
        binding.tvDeviceName.setText(device.getName());

        // The track is stored as "artist~title". "Adele~Hello" shows "Adele - Hello", and "A~B~C"
        // shows "A - B". "Artist~" splits into a single part and falls through to the last branch,
        // which shows the raw string.
        if (device.getCurrentTrack().contains("~") && device.getCurrentTrack().split("~").length >= 2) {
            String[] data = device.getCurrentTrack().split("~");
            String artist = data[0], title = data[1];
            setAlphaAnimation(binding.tvTrackName, artist + " - " + title);
        } else if (device.isGoOffline()) {
            binding.tvTrackName.setText("");
        } else {
            setAlphaAnimation(binding.tvTrackName, device.getCurrentTrack());
        }

        if (device.getPlaying()) {
            startAnimation();

            binding.songImage.setVisibility(View.VISIBLE);
            binding.ivPlay.setVisibility(View.GONE);
            binding.ivPause.setVisibility(View.VISIBLE);

            // This choice is overridden by the final vinyl check at the end of the method.
            if (!device.getOfflineCommand().equalsIgnoreCase("OFFLINE")) {
                binding.vinylIcon.setVisibility(View.VISIBLE);
            } else {
                binding.vinylIcon.setVisibility(View.GONE);
            }
        } else {
            binding.vinylIcon.setVisibility(View.VISIBLE);
            binding.songImage.setVisibility(View.VISIBLE);
            binding.ivPlay.setVisibility(View.VISIBLE);
            binding.ivPause.setVisibility(View.GONE);
        }
        // RangeSlider requires each value to lie between 0 and 15 on a step of 1, so a device
        // volume outside that range makes the slider throw.
        binding.slVolume.setValues(Float.valueOf(device.getVolume()));

        Log.d(TAG, "updateDeviceData: command: offlineCommand: " + device.getOfflineCommand());
        Log.d(TAG, "updateDeviceData: offline: seconds: " + ("OFFLINE".equals(device.getOfflineCommand()) || "WAKE_UP".equals(device.getOfflineCommand())));
        Log.d(TAG, "updateDeviceData: offline: seconds: " + LocalDateTime.parse(device.getDeviceTimestamp()).isBefore(LocalDateTime.now().minusSeconds(20)));

        // OFFLINE and WAKE_UP both mean the device is unreachable. Controls are hidden and
        // disabled, the logo becomes a red error icon, and the reconnecting banner is shown only
        // briefly.
        if ("OFFLINE".equals(device.getOfflineCommand()) || "WAKE_UP".equals(device.getOfflineCommand())) {
            binding.songImage.setVisibility(View.GONE);
            binding.ivPause.setVisibility(View.GONE);
            binding.ivLogo.setVisibility(View.VISIBLE);
            binding.ivPlay.setVisibility(View.VISIBLE);

            binding.tvTrackName.setText("");
            setAlphaAnimation(binding.tvStreamName, "OFFLINE");

            Drawable d = ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.ic_baseline_error_outline_24);
            d.setTint(ContextCompat.getColor(binding.getRoot().getContext(), R.color.red));
            Glide.with(this).load(d).transition(DrawableTransitionOptions.withCrossFade()).into(binding.ivLogo);

            binding.vinylIcon.setVisibility(View.GONE);
            // The banner is shown here and hideReconnecting hides it 10 s later.
            binding.weAreReconnectingLayout.setVisibility(View.VISIBLE);
            hideReconnecting();
            disableControls();
            hideControls();
        } else if (device.isGoOffline()) {
            enableControls();
            showControls();

            Log.d(TAG, "updateDeviceData: device.isGoOffline: " + device.isGoOffline());
            binding.vinylIcon.setVisibility(View.VISIBLE);
            binding.songImage.setVisibility(View.GONE);
            binding.ivLogo.setVisibility(View.VISIBLE);
            setAlphaAnimation(binding.tvStreamName, "OFFLINE");

            // enableControls ran above, so after these lines volume, play, pause and streams stay
            // usable while next and previous are off.
            binding.ivNext.setEnabled(false);
            binding.ivPrevious.setEnabled(false);

            binding.ivPause.setEnabled(true);
            binding.ivPlay.setEnabled(true);
            binding.slVolume.setEnabled(true);


            Drawable d = ContextCompat.getDrawable(binding.getRoot().getContext(), R.drawable.offline);
            Glide.with(this).load(d).transition(DrawableTransitionOptions.withCrossFade()).into(binding.ivLogo);


            binding.tvTrackName.clearAnimation();
            binding.tvTrackName.setText("");

            Log.d(TAG, "updateDeviceData: tvTrackName: text: " + binding.tvTrackName.getText());

        } else {
            Log.d(TAG, "else: updateDeviceData: else: offlineCommand: " + device.getOfflineCommand());

            enableControls();
            showControls();

            // Resource id 0 clears the offline or error image shown in the other two modes.
            binding.ivLogo.setImageResource(0);
            Log.d(TAG, "updateDeviceData: streamTitle: " + streamTitle);
            // The last known stream name is shown at once; the lookup below replaces it when it
            // runs.
            setAlphaAnimation(binding.tvStreamName, streamTitle);

            binding.weAreReconnectingLayout.setVisibility(View.GONE);
            // The lookup runs when there is no previous device, when the stream changed, or when
            // the previous state was WAKE_UP or goOffline, whose branches overwrote the title and
            // logo.
            if (viewModel.previousDevice == null || !viewModel.previousDevice.getStreamId().equals(device.getStreamId()) || viewModel.previousDevice.getOfflineCommand().equals("WAKE_UP") || viewModel.previousDevice.isGoOffline()) {
                Log.d(TAG, "else: updateDeviceData: streamCategory: " + device.getStreamCategory());
                Log.d(TAG, "else: updateDeviceData: isNull: " + (((MDJApplication) getActivity().getApplication()).radioStreamHashMap == null));
                Log.d(TAG, "else: updateDeviceData: size: " + ((MDJApplication) getActivity().getApplication()).radioStreamHashMap.size());

                // The application map is keyed by stream category, and each list is searched for
                // the device's stream id.
                List<RadioStream> radioStreams = ((MDJApplication) getActivity().getApplication()).radioStreamHashMap.get(device.getStreamCategory());
                if (radioStreams == null) {
                    // none of the customer's streams is of this category, or they are still loading
                    radioStreams = new ArrayList<>();
                }

                // The first stream with a matching id is used and the loop stops; no match leaves
                // streamTitle and the images unchanged.
                for (RadioStream stream : radioStreams) {
                    if (stream.getId().equals(device.getStreamId())) {
                        // getActivity() returns null once the fragment is detached, and the stream
                        // is then skipped.
                        if (getActivity() != null) {

                            Log.d(TAG, "else: updateDeviceData: stream: name: " + stream.getName());

                            streamTitle = stream.getName();
                            Log.d(TAG, "updateDeviceData: streamTitle: " + streamTitle);
                            setAlphaAnimation(binding.tvStreamName, streamTitle);
                            binding.ivLogo.setImageResource(0);
                            binding.vinylIcon.setVisibility(View.VISIBLE);
                            binding.songImage.setVisibility(View.VISIBLE);

                            Log.d(TAG, "updateDeviceData: streamLogo: " + stream.getLogo());

                            // The logo is a Cloud Storage URL and must be resolved to a download
                            // URL before Glide can load it. A failure is recorded in Crashlytics
                            // and leaves the previous image in place, as does a URL that comes
                            // after the user has left this screen.
                            FirebaseStorage.getInstance().getReferenceFromUrl(stream.getLogo()).getDownloadUrl()
                                    .addOnFailureListener(e -> FirebaseCrashlytics.getInstance().recordException(e))
                                    .addOnSuccessListener(uri -> {
                                        if (getActivity() != null) {
                                            Glide.with(this)
                                                    .load(uri)
                                                    .transition(DrawableTransitionOptions.withCrossFade())
                                                    .into(binding.songImage);
                                        }
                                    });
                        }
                        break;
                    }
                }
            }

        }


        // This final pass decides the vinyl icon whatever the branches above set: visible unless
        // the command is OFFLINE or WAKE_UP (case-insensitive), in which case the spin also stops.
        if (!device.getOfflineCommand().equalsIgnoreCase("OFFLINE") && !device.getOfflineCommand().equalsIgnoreCase("WAKE_UP")) {
            binding.vinylIcon.setVisibility(View.VISIBLE);
        } else {
            stopAnimation();
            binding.vinylIcon.setVisibility(View.GONE);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // clear() disposes the subscription but keeps the composite usable, so the next
        // onViewCreated can add a new one.
        disposable.clear();
        Log.d(TAG, "lifecycle: onDestroyView: ");
    }

    private void startAnimation() {
        Log.d(TAG, "startAnimation: ");
        // Pivots at half the view's width and height turn the icon about its centre, one full turn
        // every 3000 ms.
        RotateAnimation rotateAnim = new RotateAnimation(
                0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(3000);
        rotateAnim.setRepeatCount(Animation.INFINITE); // Repeat animation indefinitely
        // startAnimation replaces any running animation on the view, so each playing update
        // restarts the spin from 0°.
        binding.vinylIcon.startAnimation(rotateAnim); // Apply animation to image view
    }

    void stopAnimation() {
        Log.d(TAG, "stopAnimation: ");
        binding.vinylIcon.clearAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "lifecycle: onStart: ");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "lifecycle: onCreate: ");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "lifecycle: onStop: ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "lifecycle: onDestroy: ");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "lifecycle: onViewStateRestored: ");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "lifecycle: onSaveInstanceState: ");
    }

    /**
     * Fades the view to 30% alpha over 1 s, swaps the text when the fade-out ends, then fades back
     * to full over 1 s, for 2 s in all. Overlapping calls run independently, and the text that
     * stays is from the call whose fade-out ends last.
     */
    public static void setAlphaAnimation(final TextView tv, final String newText) {
        // fade out remove text then fade in show text again

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(tv, "alpha", 1f, .3f);
        fadeOut.setDuration(1000);

        final ObjectAnimator fadeIn = ObjectAnimator.ofFloat(tv, "alpha", .3f, 1f);
        fadeIn.setDuration(1000);

        final AnimatorSet mAnimationSet = new AnimatorSet();

        mAnimationSet.play(fadeOut);

        mAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                tv.setText("");
                tv.setText(newText);

                AnimatorSet mAnimationSet = new AnimatorSet();
                mAnimationSet.play(fadeIn);
                mAnimationSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
                mAnimationSet.start();
            }
        });
        mAnimationSet.start();
    }

    void hideControls() {
        // INVISIBLE keeps the controls' layout space, so the surrounding views do not shift when
        // controls are hidden.
        binding.GenericPlayerControlsLayout.setVisibility(View.INVISIBLE);
    }

    void showControls() {
        binding.GenericPlayerControlsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * ivLogo is not in this set, so the WAKE_UP tap still works while the other controls are
     * disabled.
     */
    void enableControls() {
        binding.slVolume.setEnabled(true);
        binding.ivPrevious.setEnabled(true);
        binding.ivNext.setEnabled(true);
        binding.ivPause.setEnabled(true);
        binding.ivPlay.setEnabled(true);
        binding.ivStreams.setEnabled(true);
    }

    void disableControls() {
        binding.slVolume.setEnabled(false);
        binding.ivPrevious.setEnabled(false);
        binding.ivNext.setEnabled(false);
        binding.ivPause.setEnabled(false);
        binding.ivPlay.setEnabled(false);
        binding.ivStreams.setEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "reconnection: lifecycle: onPause: ");
        Log.d(TAG, "reconnection: createNewOfflineCheckHandler: onPause: ");

        if (listenerRegistration != null) {
            listenerRegistration.remove();
        }

        if (offlineCheckThread != null) {
            // interrupt wakes the thread from sleep and it returns. If the thread is inside
            // getLastUpdatedTime instead, the interrupt flag stays set and its next sleep throws
            // at once.
            offlineCheckThread.interrupt();
        }
    }

    /**
     * Writes the given offlineCommand to this device's document; the success, cancel and failure
     * listeners only log.
     */
    void callOfflineCommand(String offlineCommand) {
        Log.d(TAG, "createNewOfflineCheckHandler: callOfflineCommand: diffInSec: ");

        FirebaseFirestore.getInstance()
                .collection("devices")
                .document(deviceKey)
                .update("offlineCommand", offlineCommand)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "callOfflineCommand: refreshDevices: onSuccess: diffInSec: ");
                    }
                }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                Log.d(TAG, "callOfflineCommand: refreshDevices: onCanceled: diffInSec: ");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "callOfflineCommand: refreshDevices: onFailure: diffInSec: ");
            }
        });
    }

    public String getCurrentUTCTime() {
        // With the zone set to UTC, the pattern yields strings of the form "yyyy-MM-dd HH:mm:ss
        // UTC", the form compareBothUTCTimeZone parses back.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Log.d(TAG, "getUTCTime: time: " + sdf.format(new Date()));
        return sdf.format(new Date());
    }


    void hideReconnecting() {
        Log.d(TAG, "hideReconnecting: ");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A Handler created without a looper uses the calling thread's looper, which here
                // is the main thread because of runOnUiThread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: after 25 seconds");
                        // Runs 10 000 ms after the post.
                        binding.weAreReconnectingLayout.setVisibility(View.GONE);
                    }
                }, 10 * 1000);


            }
        });

    }

    /**
     * Only one polling thread runs per fragment instance: a new one is created only while none is
     * alive, otherwise onResume just logs "already running". Each pass queries Firestore and then
     * sleeps 9000 ms; an interrupt (onPause, or the OFFLINE write) ends the thread.
     */
    void startThreadToCheckOfflineCommand() {
        Log.d(TAG, "reconnection: ");

        if (offlineCheckThread == null || !offlineCheckThread.isAlive()) {
            Log.d(TAG, "reconnection: offlineCheckThread == null && !offlineCheckThread.isAlive()");
            offlineCheckThread = new Thread(new Runnable() {
                @Override
                public void run() {

                    // Each pass only starts an asynchronous query. The sleep does not wait for the
                    // result, and Firestore delivers its callbacks on the main thread.
                    while (true) {
                        Log.d(TAG, "reconnection: Service: Service is running...");
                        getLastUpdatedTime();
                        try {
                            Thread.sleep(9000);
                        } catch (InterruptedException e) {
                            Log.d(TAG, "reconnection: run: InterruptedException: exception: " + e.getMessage());
                            return;
                        }
                    }
                }
            });

            offlineCheckThread.start();
        } else {
            Log.d(TAG, "reconnection: already running");
        }
    }

    /**
     * Queries the "active" documents whose deviceId equals deviceKey. Each one holding
     * lastTimeUpdated, expected as a string in the getCurrentUTCTime form, is checked. An empty
     * result or a failed query does nothing, so the device is not marked offline on that pass.
     */
    void getLastUpdatedTime() {

        FirebaseFirestore.getInstance().collection("active")
                .whereEqualTo("deviceId", deviceKey)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot queryDocumentSnapshots) {
                        Log.d(TAG, "reconnection: get: checkIsDeviceActive: onSuccess: queryDocumentSnapshots: " + queryDocumentSnapshots.isEmpty());
                        for (DocumentSnapshot val : queryDocumentSnapshots) {
                            if (val.contains("lastTimeUpdated")) {
                                String lastTimeUpdated = (String) val.get("lastTimeUpdated");
                                Log.d(TAG, "reconnection: get: checkIsDeviceActive: onEvent: isContain: lastTimeUpdated: " + lastTimeUpdated);
                                compareBothUTCTimeZone(lastTimeUpdated);

                            }
                        }
                    }
                });
    }

    /**
     * Marks the device OFFLINE once its last report is more than 10 s behind now. With "… 12:00:00
     * UTC" and now 12:00:11, the difference is 11 s and OFFLINE is written; at 12:00:10 it is 10 s
     * and nothing happens. A report that is ahead of now gives a negative difference and no write.
     */
    void compareBothUTCTimeZone(String lastTimeUpdated) {
        // Create a new DateFormat instance
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");

            // Set the time zone of the DateFormat to UTC
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            // Create a Date object representing the given date and time in UTC
            Date dateUTC = dateFormat.parse(lastTimeUpdated);
            // Get the current date and time in UTC
            dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Formatting now and parsing it back truncates the milliseconds, so both instants
            // carry whole seconds.
            Date currentUTC = dateFormat.parse(getCurrentUTCTime());

            // Calculate the difference between the two dates in seconds
            long diffInMs = currentUTC.getTime() - dateUTC.getTime();
            // toSeconds truncates toward zero, so 10 999 ms counts as 10 s and does not pass the
            // check.
            long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diffInMs);
            Log.d(TAG, "reconnection: compareBothUTCTimeZone: diffInSec: " + diffInSec);
            if (diffInSec > 10) {
                Log.d(TAG, "reconnection: compareBothUTCTimeZone: offlineCheckThread: " + offlineCheckThread);
                Log.d(TAG, "reconnection: compareBothUTCTimeZone: call offlineCommand to true");
                Log.d(TAG, "reconnection: compareBothUTCTimeZone: call setOfflineCommand(OFFLINE)");
                setOfflineCommand("OFFLINE");
            }

        } catch (ParseException e) {
            Log.d(TAG, "reconnection: runThreadToUpdateOfflineCommand: compareBothUTCTimeZone: parseException: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.d(TAG, "reconnection: runThreadToUpdateOfflineCommand: compareBothUTCTimeZone: nullPointerException: " + e.getMessage());

        }
    }

    /**
     * Writes the command to this device's document. On success it interrupts the polling thread,
     * so polling stops until the next onResume starts a new one. On failure the thread keeps
     * polling and tries again on a later pass.
     */
    void setOfflineCommand(String command) {

        Log.d(TAG, "reconnection: setLastTimeUpdated: setOfflineCommand: ");
        Log.d(TAG, "reconnection: setLastTimeUpdated: setOfflineCommand: deviceId: " + deviceId);

        FirebaseFirestore.getInstance()
                .collection("devices")
                .document(deviceKey)
                .update("offlineCommand", command)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Log.d(TAG, "reconnection: setLastTimeUpdated: setOfflineCommand: onSuccess: ");
                        if (offlineCheckThread != null) {
                            if (offlineCheckThread.isAlive()) {
                                offlineCheckThread.interrupt();

                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Log.d(TAG, "setLastTimeUpdated: setOfflineCommand: onFailure: ");

            }
        });
    }
}
