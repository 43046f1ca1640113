/*
 * STAND-IN: the banner slider library (no registry serves it): told which banner was tapped.
 */
package bannerslider.events;

public interface OnBannerClickListener {
    void onClick(int position);
}
