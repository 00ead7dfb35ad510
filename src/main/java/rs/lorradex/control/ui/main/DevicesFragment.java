/*
 * Lists the customer's devices and forwards each user action on a device to MainViewModel. A
 * Firestore query on the devices collection, filtered by the customerId saved in shared
 * preferences, rebuilds the device map on every change and rebinds the adapter with the view
 * model's local streams. A background tick redraws the list every 30 seconds. The tick runs from
 * view creation or resume until pause. The query listener runs from onViewCreated until
 * onDestroyView.
 */
package rs.lorradex.control.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;

import rs.lorradex.control.databinding.MainFragmentBinding;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.ui.DeviceChangeListener;
import rs.lorradex.control.ui.adapters.DeviceAdapter;

public class DevicesFragment extends Fragment implements DeviceChangeListener {

    private MainViewModel mViewModel;
    private DeviceAdapter adapter;
    private MainFragmentBinding binding;
    boolean firstRun = false;
    /**
     * LinkedHashMap keeps the devices in the order the snapshot returned them, keyed by document
     * id.
     */
    HashMap<String, Device> devices = new LinkedHashMap<>();
    /**
     * The device query listener of the current view; onDestroyView removes it.
     */
    ListenerRegistration deviceChanges;

    @Override
    public void chooseStream(Device device) {
    }

    @Override
    public void chooseCategory(String category) {
    }

    @Override
    public void sendOfflineCommand(Device device) {
        mViewModel.updateDevice(device);
    }

    @Override
    public void updateDevice(Device device) {
        mViewModel.updateDevice(device);
    }

    @Override
    public void moveToStream(boolean next, Device device) {
        mViewModel.moveToStream(next, device);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = MainFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on subscribeToDeviceChanges having run in onViewCreated, and stops snapshot
        // events from reaching the adapter after the view is gone.
        deviceChanges.remove();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Disposing ends the tick loop after its current sleep, so no redraws happen while paused.
        if (disposable != null)
            disposable.dispose();
    }

    private void initUI() {
        adapter = new DeviceAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.rvDevices.setAdapter(adapter);
        binding.rvDevices.setLayoutManager(linearLayoutManager);
        binding.rvDevices.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        refreshDevices();
    }

    /**
     * Holds the latest tick subscription, which onSubscribe replaces and onPause disposes.
     */
    Disposable disposable;

    // Emits a tick every 30 seconds so the device list gets redrawn
    private void refreshDevices() {
        // The loop blocks an io thread, sleeping 30000 ms between ticks, and ticks are observed on
        // the main thread because notifyDataSetChanged must run there.
        Observable.<String>create(emitter -> {
            while (!emitter.isDisposed()) {
                try {
                    Thread.sleep(30000);
                } catch (InterruptedException e) {

                }
                emitter.onNext("PING");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        // refreshDevices runs from both initUI and onResume, so the earlier stream
                        // is disposed here to keep only one loop ticking.
                        if (disposable != null) {
                            disposable.dispose();
                            adapter.notifyDataSetChanged();
                        }
                        disposable = d;
                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull String o) {

                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before initUI and subscribeToDeviceChanges, because their callbacks read
        // mViewModel.
        mViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        mViewModel.customerChanges(this);

        initUI();
        subscribeToDeviceChanges();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume, every device currently held by the adapter is written once through the
        // view model.
        for (Device device : adapter.deviceList.values()) {
            new Device(device).setOfflineCommand("WAKE_UP");
            mViewModel.updateDevice(device);
        }
        // Restarts the redraw tick that onPause stopped.
        refreshDevices();
    }

    /**
     * Rebinds the last received device map with the current local streams without waiting for a
     * new snapshot.
     */
    public void updateStreams() {
        adapter.bindDevices(devices, mViewModel.getLocalStreams());
    }

    public void subscribeToDeviceChanges() {

        deviceChanges = FirebaseFirestore.getInstance().collection("devices")
                .whereEqualTo("customerId", getContext().getSharedPreferences("defPref", Context.MODE_PRIVATE).getString("customerKey", null))
                .addSnapshotListener(new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                        // A null snapshot means an error, and it is ignored, so the previous list
                        // stays on screen.
                        if (snapshot != null) {
                            // A fresh map per event means devices deleted or no longer matching
                            // the customer drop out of the list.
                            HashMap<String, Device> deviceList = new LinkedHashMap<>();
                            for (DocumentSnapshot deviceSnapshot : snapshot.getDocuments()) {
                                deviceList.put(deviceSnapshot.getId(), deviceSnapshot.toObject(Device.class));
                            }
                            devices = deviceList;
                            adapter.bindDevices(devices, mViewModel.getLocalStreams());
                        }
                    }
                });
    }
}
