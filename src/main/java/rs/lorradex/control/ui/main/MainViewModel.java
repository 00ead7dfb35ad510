/*
 * Keeps the signed-in customer's radio streams for the main screens. customerChanges listens to
 * the customer's Firestore document, fetches every stream it references and, once all replies are
 * in, stores the sorted list. It then regroups that list by category in setupStreams and tells the
 * DevicesFragment to refresh. moveToStream steps a device through those groups, and updateDevice
 * writes the device back to the "devices" collection. The customer id comes from the "defPref"
 * preferences that login fills, so a key must be stored before customerChanges is called.
 */
package rs.lorradex.control.ui.main;

import static android.content.Context.MODE_PRIVATE;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rs.lorradex.control.models.Customer;
import rs.lorradex.control.models.Device;
import rs.lorradex.control.models.RadioStream;

public class MainViewModel extends AndroidViewModel {
    static final String TAG = MainViewModel.class.getSimpleName();

    /**
     * Latest customer from the snapshot listener; it stays null until the first snapshot arrives,
     * and moveToStream checks for that.
     */
    Customer customer;
    //Streams
    private List<RadioStream> localStreams = new ArrayList<>();
    /**
     * Streams grouped under the keys "lorradex", "custom" and "radio"; setupStreams replaces the
     * whole map each time it runs.
     */
    private HashMap<String, List<RadioStream>> streamHashMap = new HashMap<>();
    /**
     * Field initializers run inside the constructor after super(application), so getApplication()
     * is already set here; the key is read only once, so a value stored later is not picked up by
     * this instance.
     */
    String customerId = getApplication().getSharedPreferences("defPref", MODE_PRIVATE).getString("customerKey", null);
    /**
     * The customer subscription; disposing it removes its snapshot listener.
     */
    private Disposable customerSubscription;

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Returns a copy of the list, so callers cannot add to or remove from the held list, though
     * the stream objects themselves are shared.
     */
    public List<RadioStream> getLocalStreams() {
        return new ArrayList<>(localStreams);
    }

    /**
     * The Firestore registration's remove is set as the emitter's cancellable, so disposing the
     * subscription, or an error ending the stream, detaches the snapshot listener.
     */
    public void customerChanges(DevicesFragment listener) {
        Observable.create((ObservableEmitter<Customer> emitter) ->
                emitter.setCancellable(FirebaseFirestore.getInstance().collection("customers").document(customerId).addSnapshotListener((value, error) -> {
                    if (error != null) {
                        emitter.onError(error);
                        return;
                    }

                    // A snapshot of a missing document emits nothing, so the last customer and
                    // streams stay in place.
                    if (value != null && value.exists()) {
                        emitter.onNext(value.toObject(Customer.class));
                    }
                })::remove)).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Customer>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // A new call replaces the earlier subscription
                if (customerSubscription != null) {
                    customerSubscription.dispose();
                }
                customerSubscription = d;
            }

            @Override
            public void onNext(@NonNull Customer cust) {
                customer = cust;
                // Each snapshot fills its own list, so replies for an older snapshot do not land
                // in the new one.
                ArrayList<RadioStream> streamsTmp = new ArrayList<>();
                // With no streams there is nothing to fetch: the streams are emptied at once.
                if (cust.getStreams() == null || cust.getStreams().isEmpty()) {
                    localStreams = streamsTmp;
                    setupStreams();
                    listener.updateStreams();
                    return;
                }
                // One get is made per stream id, and the replies arrive in any order, which is why
                // the count check and the final sort are needed.
                for (int i = 0; i < cust.getStreams().size(); i++) {
                    FirebaseFirestore.getInstance().collection("streams").document(cust.getStreams().get(i)).get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                        @Override
                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                            // A stream that fails to load counts as missing, so the count still reaches the total
                            if (task.isSuccessful() && task.getResult().exists()) {
                                RadioStream stream = task.getResult().toObject(RadioStream.class);
                                streamsTmp.add(stream);
                            } else {
                                streamsTmp.add(null);
                            }
                            // Only the reply that brings the list up to the total publishes the
                            // result. For example, with 3 ids where one fails, the third reply
                            // removes the single null, and 2 sorted streams are grouped and sent
                            // to the fragment.
                            if (streamsTmp.size() == cust.getStreams().size()) {
                                streamsTmp.removeAll(Collections.singleton(null));
                                localStreams = streamsTmp;
                                // Sorting uses RadioStream's natural ordering.
                                Collections.sort(localStreams);
                                setupStreams();
                                listener.updateStreams();
                            }
                        }
                    });
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(@NonNull Throwable e) {

            }
        });
    }

    /**
     * A stream goes into the list of its category, compared case-insensitively with the three
     * names; a stream of any other category is left out. For example, categories "Radio", "radio"
     * and "News" give {"radio": 2 streams}.
     */
    private void setupStreams() {
        HashMap<String, List<RadioStream>> map = new HashMap<>();
        for (RadioStream stream : localStreams) {
            if (stream.getCategory().equalsIgnoreCase("lorradex")) {
                if (!map.containsKey("lorradex")) {
                    map.put("lorradex", new ArrayList<>());
                }
                map.get("lorradex").add(stream);
            }
            if (stream.getCategory().equalsIgnoreCase("custom")) {
                if (!map.containsKey("custom")) {
                    map.put("custom", new ArrayList<>());
                }
                map.get("custom").add(stream);
            }
            if (stream.getCategory().equalsIgnoreCase("radio")) {
                if (!map.containsKey("radio")) {
                    map.put("radio", new ArrayList<>());
                }
                map.get("radio").add(stream);
            }

            // This sort runs inside the stream loop, so each list is sorted again after every
            // stream is added; the final lists come out sorted either way.
            for (List<RadioStream> tmp : map.values()) {
                Collections.sort(tmp);
            }
        }
        streamHashMap = map;
    }

    /**
     * Finds the device's current stream by id in its category's list and steps one place, wrapping
     * around. For example, in [A, B, C], "next" from C gives A and "previous" from A gives C.
     */
    public void moveToStream(boolean next, Device device) {
        // Nothing to move to before the customer's streams are loaded, or with none of the device's category
        if (customer == null || streamHashMap.get(device.getStreamCategory()) == null) {
            return;
        }
        if (next) {
            for (int i = 0; i < streamHashMap.get(device.getStreamCategory()).size(); i++) {
                if (streamHashMap.get(device.getStreamCategory()).get(i).getId().equals(device.getStreamId())) {
                    if (i < streamHashMap.get(device.getStreamCategory()).size() - 1) {
                        device.setStream(streamHashMap.get(device.getStreamCategory()).get(i + 1));
                    } else {
                        device.setStream(streamHashMap.get(device.getStreamCategory()).get(0));
                    }
                    break;
                }
            }
        } else {
            for (int i = 0; i < streamHashMap.get(device.getStreamCategory()).size(); i++) {
                if (streamHashMap.get(device.getStreamCategory()).get(i).getId().equals(device.getStreamId())) {
                    if (i > 0) {
                        device.setStream(streamHashMap.get(device.getStreamCategory()).get(i - 1));
                    } else {
                        device.setStream(streamHashMap.get(device.getStreamCategory()).get(streamHashMap.get(device.getStreamCategory()).size() - 1));
                    }
                    break;
                }
            }
        }
        // The device is written even when its current stream id was not found in the list and
        // nothing was changed.
        updateDevice(device);
    }

    public void updateDevice(Device device) {
        // set writes the whole device object to its document; success completes the Completable,
        // and tryOnError reports a failure without throwing if the stream is already disposed.
        Completable.create((CompletableEmitter emitter) -> FirebaseFirestore.getInstance().collection("devices").document(device.getId()).set(device).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {
                emitter.onComplete();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                emitter.tryOnError(e);
            }
        })).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                }, e -> Log.d(TAG, "updateDevice: onError: " + e.getMessage()));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops the customer document listener when the view model is discarded.
        if (customerSubscription != null) {
            customerSubscription.dispose();
        }
    }
}
