package rs.lorradex.control.ui.main;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

import io.reactivex.ObservableEmitter;

import rs.lorradex.control.models.Device;

/**
 * Turns each Firestore snapshot of one device document into one Device emission on the Rx emitter.
 */
class DeviceSnapshotListener implements EventListener<DocumentSnapshot> {
    final DeviceViewModel viewModel;
    final ObservableEmitter emitter;

    DeviceSnapshotListener(DeviceViewModel viewModel, ObservableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
        // The snapshot is null when the listener reports an error, which ends the updates.
        if (snapshot == null) {
            emitter.tryOnError(e);
            return;
        }
        // "active" is logged only when the document has that field.
        if(snapshot.contains("active"))
            Log.d(DeviceViewModel.TAG, "onEvent: active: " + snapshot.get("active"));
        Log.d(DeviceViewModel.TAG, "onEvent: playing: "+ snapshot.get("playing"));
        // toObject fills Device from the document fields by property name; a deleted document
        // has no Device to emit.
        if (snapshot.exists()) {
            emitter.onNext(snapshot.toObject(Device.class));
        }
    }
}
