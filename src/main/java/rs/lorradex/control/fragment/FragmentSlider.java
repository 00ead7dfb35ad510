/*
 * Shows the fragment_slider layout as its view, inflated without attaching to the container, since
 * the fragment manager adds it.
 */
package rs.lorradex.control.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rs.lorradex.control.R;

public class FragmentSlider extends Fragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    return inflater.inflate(R.layout.fragment_slider, container, false);
  }
}
