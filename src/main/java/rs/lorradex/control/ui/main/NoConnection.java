/*
 * A fragment that only inflates the fragment_no_connection layout and has no behavior of its own.
 */
package rs.lorradex.control.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rs.lorradex.control.R;

public class NoConnection extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_connection, container, false);
    }
}
