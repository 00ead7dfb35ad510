/*
 * Completes the waiting Completable when the Firestore write task succeeds.
 */
package rs.lorradex.control.ui.main;

import com.google.android.gms.tasks.OnSuccessListener;

import io.reactivex.CompletableEmitter;

class DeviceUpdateSuccessListener implements OnSuccessListener<Void> {
    final DeviceViewModel viewModel;
    final CompletableEmitter emitter;

    DeviceUpdateSuccessListener(DeviceViewModel viewModel, CompletableEmitter emitter) {
        this.viewModel = viewModel;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(Void aVoid) {
        emitter.onComplete();
    }
}
