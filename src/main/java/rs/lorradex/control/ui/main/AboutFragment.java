/*
 * Shows an about web page inside a WebView, and while this view exists the Back button closes the
 * host activity instead of returning to an earlier fragment.
 */
package rs.lorradex.control.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import rs.lorradex.control.databinding.FragmentAboutBinding;

public class AboutFragment extends Fragment {
    FragmentAboutBinding binding;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentAboutBinding.inflate(inflater, container, false);
        // Back finishes the whole host activity with its exit transition instead of popping this
        // fragment, for as long as this view lives.
        getActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                getActivity().finishAfterTransition();
            }
        });
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    private void initUI() {
        // Setting a WebViewClient makes links tapped on the page open inside this WebView rather
        // than being handed to an external browser app.
        binding.wvAbout.setWebViewClient(new WebViewClient());
        binding.wvAbout.loadUrl("https://vendor.example/about-app/");
    }
}
