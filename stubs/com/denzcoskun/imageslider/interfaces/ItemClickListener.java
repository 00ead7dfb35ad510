// Stand-in for the image slider library's ItemClickListener: told the index of a tapped slide.
package com.denzcoskun.imageslider.interfaces;

public interface ItemClickListener {
    void onItemSelected(int position);
}
