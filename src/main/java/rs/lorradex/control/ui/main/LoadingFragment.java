/*
 * Shows a loading layout and hides the host activity's toolbar while it is on screen.
 */
package rs.lorradex.control.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import rs.lorradex.control.R;
import rs.lorradex.control.databinding.FragmentLoadingBinding;

public class LoadingFragment extends Fragment {
    FragmentLoadingBinding binding;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoadingBinding.inflate(inflater, container, false);
        hideToolBar();
        return binding.getRoot();
    }

    void hideToolBar(){
        // GONE also frees the toolbar's space in the layout. The host activity's layout must
        // contain my_toolbar.
        getActivity().findViewById(R.id.my_toolbar).setVisibility(View.GONE);
    }
}
