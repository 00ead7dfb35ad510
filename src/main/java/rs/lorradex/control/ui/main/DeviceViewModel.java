package rs.lorradex.control.ui.main;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.SetOptions;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import rs.lorradex.control.MDJApplication;
import rs.lorradex.control.models.Device;

/**
 * Reads and writes single documents in the Firestore "devices" collection, keyed by device id.
 */
public class DeviceViewModel extends AndroidViewModel {
    static final String TAG = DeviceViewModel.class.getSimpleName();

    public DeviceViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Each subscription adds its own snapshot listener, so every change to that device document is
     * emitted as a new Device. Disposing the subscription removes the listener.
     */
    public Observable<Device> getDeviceUpdate(String deviceId) {
        return Observable.create(emitter -> {
            ListenerRegistration registration = FirebaseFirestore.getInstance()
                    .collection("devices")
                    .document(deviceId)
                    .addSnapshotListener(new DeviceSnapshotListener(this, emitter));
            emitter.setCancellable(registration::remove);
        });
    }

    Device previousDevice;

    /**
     * Moves to the neighbouring stream in the device's category list, wrapping at both ends, and
     * then saves. With 3 streams, next from index 2 goes to index 0, and previous from index 0
     * goes to index 2. If the current stream id is not in the list, the device is saved unchanged.
     * With no streams of the device's category loaded, nothing is saved.
     */
    public void moveToStream(boolean next, Device device) {
        Log.d(TAG, "moveToStream: ");
        if (((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()) == null) {
            return;
        }
        if (next) {
            for (int i = 0; i < ((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).size(); i++) {
                if (((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(i).getId().equals(device.getStreamId())) {
                    if (i < ((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).size() - 1)
                        device.setStream(((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(i + 1));
                    else {
                        device.setStream(((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(0));
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i < ((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).size(); i++) {
                if (((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(i).getId().equals(device.getStreamId())) {
                    if (i > 0)
                        device.setStream(((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(i - 1));
                    else
                        device.setStream(((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).get(((MDJApplication) getApplication()).radioStreamHashMap.get(device.getStreamCategory()).size() - 1));
                    break;
                }
            }
        }
        updateDevice(device);
    }

    /**
     * Merges only the listed fields, so other fields already in the document stay as they are. A
     * failed write is only logged, so the caller is never told whether the write succeeded.
     */
    public void updateDevice(Device device) {
        Log.d(TAG, "updateDevice: ");
        Completable.create(emitter -> {
            FirebaseFirestore.getInstance()
                    .collection("devices")
                    .document(device.getId())
                    .set(device, SetOptions.mergeFields("streamCategory", "streamId", "offlineCommand", "playing", "volume", "goOffline", "restartApp"))
                    .addOnSuccessListener(new DeviceUpdateSuccessListener(this, emitter))
                    .addOnFailureListener(new DeviceUpdateFailureListener(this, emitter));
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                }, e -> Log.d(TAG, "updateDevice: onError: " + e.getMessage()));
    }
}
