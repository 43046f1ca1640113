/*
 * STAND-IN for CookieBar2 (org.aviran:cookiebar2), which no registry serves: the members the app calls. A custom
 * view laid over the top or bottom of the activity's content, closed by dismiss or, when auto-dismiss is on,
 * after its duration. (Swiping it away is not rebuilt.)
 */
package org.aviran.cookiebar2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A bar is built with Builder and shown with show(), which first removes any bar that carries the
 * shared tag, then adds the inflated layout to android.R.id.content with the chosen gravity and
 * posts a delayed dismiss. In this stub the bar appears and disappears at once, with none of the
 * slide animations that CookieBar2 plays.
 */
public class CookieBar {

    public interface CustomViewInitializer {
        void initView(View view);
    }

    private static final String TAG = "cookiebar";

    public static Builder build(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the activity's shown cookie, if any. */
    public static void dismiss(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View cookie = content.findViewWithTag(TAG);
        if (cookie != null) {
            content.removeView(cookie);
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layout;
        private CustomViewInitializer initializer;
        private boolean autoDismiss = true;
        private long duration = 2000;
        private int gravity = android.view.Gravity.TOP;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCustomView(int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setCustomViewInitializer(CustomViewInitializer initializer) {
            this.initializer = initializer;
            return this;
        }

        public Builder setEnableAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setSwipeToDismiss(boolean swipeToDismiss) {
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setCookiePosition(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public CookieBar show() {
            dismiss(activity);
            ViewGroup content = activity.findViewById(android.R.id.content);
            View cookie = LayoutInflater.from(activity).inflate(layout, content, false);
            cookie.setTag(TAG);
            if (initializer != null) {
                initializer.initView(cookie);
            }
            content.addView(cookie, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
            if (autoDismiss) {
                cookie.postDelayed(() -> dismiss(activity), duration);
            }
            return new CookieBar();
        }
    }
}
