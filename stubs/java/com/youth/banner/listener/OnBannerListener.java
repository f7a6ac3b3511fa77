// Stand-in for the banner library's click listener, written for this project: gets the 0-based
// position of the tapped banner image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
