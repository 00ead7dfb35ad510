/*
 * Reports a failed Firestore write task to the waiting Completable as an error.
 */
package rs.lorradex.control.ui.main;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

import io.reactivex.CompletableEmitter;

class DeviceUpdateFailureListener implements OnFailureListener {
    final DeviceViewModel viewModel;
    final CompletableEmitter emitter;

    DeviceUpdateFailureListener(DeviceViewModel viewModel, CompletableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        // tryOnError does nothing if the subscriber has already disposed, so a late failure is not
        // raised as an undeliverable error.
        emitter.tryOnError(e);
    }
}
