/*
 * STAND-IN: the banner slider library (no registry serves it): a banner that a BannerSlider shows.
 */
package bannerslider.banners;

public abstract class Banner {
}
