/*
 * Shows a screen whose rate-app text, when tapped, asks the Play In-App Review API for review info
 * and, if the request succeeds, launches the review flow over this activity.
 */
package rs.lorradex.control.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

import rs.lorradex.control.R;

public class GarageWork extends AppCompatActivity {

    static final String TAG = GarageWork.class.getSimpleName();

    TextView rateApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage_work);


        rateApp = findViewById(R.id.rateApp);


        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // A new manager and request are made on every tap; nothing is kept between taps.
                ReviewManager manager = ReviewManagerFactory.create(GarageWork.this);
                Task<ReviewInfo> request = manager.requestReviewFlow();
                // requestReviewFlow answers asynchronously, and only a successful task carries the
                // ReviewInfo that launchReviewFlow needs.
                request.addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // We can get the ReviewInfo object
                        ReviewInfo reviewInfo = task.getResult();
                        Log.d(TAG, "createInAppReview: reviewInfo: " + reviewInfo.describeContents());
                        Log.d(TAG, "createInAppReview: reviewInfo: " + reviewInfo.describeContents());
                        Log.d(TAG, "createInAppReview: reviewInfo: " + reviewInfo.describeContents());

                        // The Play Store decides whether a review dialog really appears, so a
                        // launch may show nothing.
                        Task<Void> flow = manager.launchReviewFlow(GarageWork.this, reviewInfo);
                        flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                            // Success carries no value. It only means the flow ended, not that a
                            // review was left, so it is just logged.
                            @Override
                            public void onSuccess(Void aVoid) {
                                Log.d(TAG, "onSuccess: unused: "+aVoid );
                            }
                        });
                    } else {
                        // There was some problem, continue regardless of the result.
                        Log.d(TAG, "createInAppReview: task: exception: " + task.getException() );
                    }
                });
            }
        });


    }
}
