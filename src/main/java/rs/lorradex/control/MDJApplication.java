/*
 * Sets up process-wide libraries at start and, on request, loads a customer's radio streams from
 * Firestore into a map keyed by category. getStreams watches the customers/{userId} document and
 * fetches each stream document it lists from the streams collection. Once every fetch has
 * answered, it hands the found streams to setupStreams and completes the emitter. setupStreams
 * then swaps a fresh category map into radioStreamHashMap.
 */
package rs.lorradex.control;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.jakewharton.threetenabp.AndroidThreeTen;

import io.reactivex.CompletableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import rs.lorradex.control.models.Customer;
import rs.lorradex.control.models.RadioStream;

public class MDJApplication extends Application {


    private static final String TAG = MDJApplication.class.getSimpleName();

    /**
     * Maps a category name to its sorted streams. setupStreams replaces the whole map rather than
     * editing it, and the map stays empty until the first load completes.
     */
    public LinkedHashMap<String, List<RadioStream>> radioStreamHashMap = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate: ");

        // Loads the time zone data used by the ThreeTen backport before any date-time code runs.
        AndroidThreeTen.init(this);

        // With persistence off, reads come from the server rather than a local cache. Firestore
        // settings must be applied before the first Firestore use, so this runs in onCreate.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(false)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);

    }


    public void getStreams(String userId, CompletableEmitter completableEmitter) {


        // This is a snapshot listener, not a one-time read, so the callback runs again whenever
        // the customer document changes, and each run rebuilds the stream list from scratch.
        FirebaseFirestore.getInstance().collection("customers").
                document(userId).addSnapshotListener(new EventListener<DocumentSnapshot>() {
                    @Override
                    public void onEvent(final DocumentSnapshot documentSnapshot, FirebaseFirestoreException e) {
                        if (e != null) {
                            Log.e("NIKOLA",e.toString(), e);
                            // tryOnError delivers the error only while the subscriber is still
                            // attached, instead of passing it to RxJava's global error handler.
                            completableEmitter.tryOnError(e);
                            return;
                        }


                        ArrayList<RadioStream> arrayListRadioStream = new ArrayList<>();


                            final Customer customer = documentSnapshot.toObject(Customer.class);
                            if (customer != null) {
                                // With no streams there is nothing to fetch: the empty streams are set up at once.
                                if (customer.getStreams() == null || customer.getStreams().isEmpty()) {
                                    setupStreams(arrayListRadioStream);
                                    if (!completableEmitter.isDisposed()) {
                                        completableEmitter.onComplete();
                                    }
                                    return;
                                }

                                for (int j = 0; j < customer.getStreams().size(); j++) {


                                    Log.d(TAG, "onEvent: getStream: " + customer.getStreams().get(j));

                                    // All fetches start together and finish in any order, so the
                                    // list follows completion order rather than the customer's
                                    // order; the sort in setupStreams gives a stable order.
                                    FirebaseFirestore.getInstance().collection("streams").document(customer.getStreams().get(j)).
                                            get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                                            // A stream that fails to load counts as missing, so the count still reaches the total
                                            if (task.isSuccessful() && task.getResult().exists()) {
                                                RadioStream radioStream = task.getResult().toObject(RadioStream.class);
                                                arrayListRadioStream.add(radioStream);
                                            } else {
                                                // Adding null keeps one entry per answered fetch.
                                                // For example, three ids where the second document
                                                // is missing give [a, null, c]; size 3 equals 3, so
                                                // the nulls are dropped and two streams are set up.
                                                arrayListRadioStream.add(null);
                                            }

                                            // All streams of the customer have been fetched
                                            if (arrayListRadioStream.size() == customer.getStreams().size()) {

                                                arrayListRadioStream.removeAll(Collections.singleton(null));
                                                setupStreams(arrayListRadioStream);

                                                if (!completableEmitter.isDisposed()) {
                                                    completableEmitter.onComplete();

                                                }

                                            }

                                        }
                                    });
                                }


                            }

                    }
                });

    }

    /**
     * Groups streams by category, compared without case, under the fixed keys lorradex, custom and
     * radio; a stream with any other category is left out. Keys keep the order in which each
     * category is first seen. For example, categories Radio, lorradex, radio, news give radio with
     * two streams, then lorradex with one.
     */
    private void setupStreams(List<RadioStream> localStreams) {

        Log.d(TAG, "setupStreams: localStreams: size: " + localStreams.size() );
        LinkedHashMap<String, List<RadioStream>> tempStreams = new LinkedHashMap<>();

        for (RadioStream stream : localStreams) {


            Log.d(TAG, "setupStreams: stream: "+stream.getCategory() );

            if (stream.getCategory().equalsIgnoreCase("lorradex")) {


                if (!tempStreams.containsKey("lorradex")) {
                    tempStreams.put("lorradex", new ArrayList<>());

                }

                tempStreams.get("lorradex").add(stream);

            }

            if (stream.getCategory().equalsIgnoreCase("custom")) {


                if (!tempStreams.containsKey("custom")) {
                    tempStreams.put("custom", new ArrayList<>());

                }

                tempStreams.get("custom").add(stream);

            }

            if (stream.getCategory().equalsIgnoreCase("radio")) {


                if (!tempStreams.containsKey("radio")) {
                    tempStreams.put("radio", new ArrayList<>());

                }

                tempStreams.get("radio").add(stream);

            }

            // This runs after each stream is added, so every list is re-sorted on each pass; the
            // result is each list in RadioStream's natural order.
            for (List<RadioStream> value : tempStreams.values()) {
                Collections.sort(value);
            }


        }



        // Sorts the lists of the map that is about to be replaced; callers see the new map
        // afterwards.
        for (List<RadioStream> value : radioStreamHashMap.values()) {
            if (value==null){
                continue;
            }
            Collections.sort(value);
        }

        // Assigning a new map means a caller still holding the old reference keeps its old
        // contents.
        radioStreamHashMap = tempStreams;

    }



}
