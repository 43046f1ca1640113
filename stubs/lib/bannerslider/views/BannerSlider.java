/*
 * STAND-IN: the banner slider library (no registry serves it). Shows its banners one at a time, loaded with
 * Picasso; a tap tells the listener which banner is shown and moves on to the next one.
 */
package bannerslider.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import bannerslider.banners.Banner;
import bannerslider.banners.RemoteBanner;
import bannerslider.events.OnBannerClickListener;

public class BannerSlider extends FrameLayout {

    private final ImageView image;
    private final List<Banner> banners = new ArrayList<>();
    private OnBannerClickListener listener;
    private int current;

    public BannerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> {
            if (!banners.isEmpty()) {
                if (listener != null) {
                    listener.onClick(current);
                }
                show((current + 1) % banners.size());
            }
        });
    }

    public void setBanners(List<Banner> banners) {
        this.banners.clear();
        this.banners.addAll(banners);
        if (!banners.isEmpty()) {
            show(0);
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    private void show(int position) {
        current = position;
        Picasso.get().load(((RemoteBanner) banners.get(position)).getUrl()).into(image);
    }
}
