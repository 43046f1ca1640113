/*
 * STAND-IN: the banner slider library (no registry serves it): a banner whose picture is loaded from an address.
 */
package bannerslider.banners;

public class RemoteBanner extends Banner {

    private final String url;

    public RemoteBanner(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
