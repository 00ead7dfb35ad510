/*
 * Shows a home web page and an image slider filled from the Firestore slider collection, but only
 * when the session's active flag is unset or "true". Otherwise it asks the host HomeActivity to
 * check the user. The slider's snapshot listener rebuilds the shared list of SliderImageModel
 * objects and then setSlideImages turns them into slides. Tapping a slide opens its url in another
 * app. Because the listener and the click handler read the same list, slide positions match list
 * indexes. The listener lives until onDestroyView.
 */
package rs.lorradex.control.ui.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

import rs.lorradex.control.R;
import rs.lorradex.control.controller.HomeActivity;
import rs.lorradex.control.databinding.FragmentHomeBinding;
import rs.lorradex.control.models.SliderImageModel;
import rs.lorradex.control.util.SessionManagement;

public class HomeFragment extends Fragment {
    private final static String TAG = HomeFragment.class.getSimpleName();

    FragmentHomeBinding binding;
    private List<SliderImageModel> list;
    SessionManagement sessionManagement;
    ProgressDialog progressDialog;
    ImageSlider imageSlider;
    SliderImageModel sliderImageModel;
    /**
     * The slider listener of the current view; onDestroyView removes it.
     */
    ListenerRegistration sliderListener;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setIds(view);
        initialize();

        if(sessionManagement != null) {
            Log.d(TAG, "onViewCreated: isActive: "+sessionManagement.getIsActive());
            // A flag that was never stored is treated like "true", and "TRUE" also matches. Any
            // other value skips loading and requires the host to be a HomeActivity because of the
            // cast.
            if(sessionManagement.getIsActive() == null) {
                initUI();
                getSliderImages();
                setListener();
            }else {
                if(sessionManagement.getIsActive().equalsIgnoreCase("true")) {
                    initUI();
                    getSliderImages();
                    setListener();
                }else {
                    ((HomeActivity)getActivity()).checkIsUserActive();
                }
            }
        }
    }

    void setIds(View view) {
        imageSlider = view.findViewById(R.id.imageSlider);
    }

    void initialize() {
        progressDialog = new ProgressDialog(getContext());
        list = new ArrayList<>();
        sessionManagement = new SessionManagement(getContext());
    }

    private void initUI() {
        // With a WebViewClient set, link taps stay inside this WebView.
        binding.wvHome.setWebViewClient(new WebViewClient());
        binding.wvHome.loadUrl("https://www.vendor.example/apphome/");
    }

    void showToolbar() {
        // Makes the toolbar visible again after LoadingFragment hid it.
        getActivity().findViewById(R.id.my_toolbar).setVisibility(View.VISIBLE);

        // This callback is added without a lifecycle owner, so it is not tied to this view's
        // lifecycle. While enabled, Back finishes the activity with its exit transition.
        getActivity().getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().finishAfterTransition();
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // sliderListener is only set when getSliderImages ran, and that step is skipped for
        // inactive users, so it can still be null here.
        if (sliderListener != null) {
            sliderListener.remove();
        }
    }

    // region Slider images logic

    void getSliderImages() {
        sliderListener = FirebaseFirestore.getInstance().collection("slider").addSnapshotListener(new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                // snapshot is null when the listener reports an error
                if (snapshot == null) {
                    return;
                }
                Log.d(TAG, "onEvent: size: " + snapshot.getDocuments().size());
                // Dismissed on the first successful snapshot, whether it holds documents or not.
                progressDialog.dismiss();

                // An empty snapshot leaves the previous list and slides in place.
                if (!snapshot.getDocuments().isEmpty()) {
                    Log.d(TAG, "onEvent: is not empty");
                    // Cleared first so each snapshot replaces the slides instead of appending
                    // duplicates.
                    list.clear();
                    for (int i = 0; i < snapshot.getDocuments().size(); i++){
                        // Each slider document is expected to have name, img and url fields.
                        String imgName = snapshot.getDocuments().get(i).get("name").toString();
                        String imgLink = snapshot.getDocuments().get(i).get("img").toString();
                        String imgUrl = snapshot.getDocuments().get(i).get("url").toString();
                        sliderImageModel = new SliderImageModel();
                        sliderImageModel.setImageName(imgName);
                        sliderImageModel.setImageLink(imgLink);
                        sliderImageModel.setImageUrl(imgUrl);
                        Log.d(TAG, "onComplete: link: " + imgLink);
                        list.add(sliderImageModel);
                    }
                    setSlideImages();
                } else {
                    Log.d(TAG, "onEvent: empty " +
                            snapshot.getDocuments().size());
                }

            }
        });

    }

    void setSlideImages() {
        ArrayList<SlideModel> slideModels = new ArrayList<>();

        for (int i = 0; i < list.size(); i++){
            // Only the image link is shown, with an empty title and FIT scaling. Slides are added
            // in list order, so slide i matches list entry i.
            slideModels.add(new SlideModel(list.get(i).getImageLink(), "", ScaleTypes.FIT));
        }

        imageSlider.setImageList(slideModels);
        imageSlider.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemSelected(int i) {
                Log.d(TAG, "onItemSelected: i: " + i);
                String imgUrl = list.get(i).getImageUrl();
                // An empty url makes the tap do nothing.
                if(!imgUrl.isEmpty()) {
                    if(!imgUrl.contains("http")){
                        imgUrl = "http://"+imgUrl;
                    }
                    Log.d(TAG, "onItemSelected: url: "+imgUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(imgUrl));
                    // ACTION_VIEW hands the address to whichever installed app handles that URI.
                    startActivity(intent);
                }
            }
        });
    }

    // endregion

    // region set Listener

   void setListener() {

    }

    // endregion
}
