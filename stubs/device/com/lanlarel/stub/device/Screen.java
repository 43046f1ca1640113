/*
 * STAND-IN, part of the device stand-in (stubs/device): the phone's screen. Prints the current activity's shown
 * views, the open dialog and new toasts as text, finds views by their id names, and draws the views' bounds,
 * pictures and texts into a PNG (`shot`; Robolectric's native graphics don't run on every machine, this does).
 */
package com.lanlarel.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

class Screen {

    private final Device device;
    private int toastsSeen;

    Screen(Device device) {
        this.device = device;
    }

    /** The open dialog on top, if any. */
    Dialog dialog() {
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                top = dialog;
            }
        }
        return top;
    }

    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        Activity activity = device.current();
        if (activity == null) {
            throw new IllegalStateException("no screen: start one first");
        }
        return activity.getWindow().getDecorView();
    }

    /** The shown view (of the open dialog, else of the screen) with this id name, else with this text or description. */
    View find(String id) {
        List<View> views = shown(root());
        for (View view : views) {
            if (id.equals(idName(view))) {
                return view;
            }
        }
        for (View view : views) {
            if (view instanceof TextView && id.equalsIgnoreCase(((TextView) view).getText().toString())
                    || id.equalsIgnoreCase(String.valueOf(view.getContentDescription()))) {
                return view;
            }
        }
        return null;
    }

    TextView textView(String id) {
        View view = find(id);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no text field " + id);
        }
        view.requestFocus();
        return (TextView) view;
    }

    /** The shown views under ROOT, parents before children. */
    static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        if (!view.isShown()) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    void print() {
        Activity activity = device.current();
        if (activity != null) {
            System.out.println("== screen " + activity.getClass().getName() + " ==");
            printTree(activity.getWindow().getDecorView(), 1);
        } else {
            System.out.println("== no screen ==");
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog ==");
                printTree(dialog.getWindow().getDecorView(), 1);
            }
        }
        List<Toast> toasts = shadowOf(Device.app()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            System.out.println("== toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text"));
        }
    }

    private void printTree(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        String line = describe(view);
        if (line != null) {
            System.out.println("  ".repeat(depth) + line);
            depth++;
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTree(((ViewGroup) view).getChildAt(i), depth);
            }
        }
    }

    /** "id Type "text" hint=... [x] disabled", or null for a view that shows nothing of its own. */
    private static String describe(View view) {
        String id = idName(view);
        StringBuilder line = new StringBuilder(id == null ? "-" : id).append(' ').append(view.getClass().getSimpleName());
        boolean says = id != null && !id.startsWith("android:");
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText().toString().replace("\n", "\\n")).append('"');
                says = true;
            }
            if (text.getHint() != null && text.getHint().length() > 0) {
                line.append(" hint=\"").append(text.getHint()).append('"');
                says = true;
            }
            if (text.getError() != null) {
                line.append(" error=\"").append(text.getError()).append('"');
                says = true;
            }
        }
        if (!says && view.getContentDescription() != null) {
            line.append(" description=\"").append(view.getContentDescription()).append('"');
            says = true;
        }
        if (view instanceof CompoundButton) {
            line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
        }
        if (view instanceof Spinner) {
            Spinner spinner = (Spinner) view;
            line.append(" selected=\"").append(spinner.getSelectedItem()).append("\" of ").append(spinner.getCount());
            says = true;
        } else if (view instanceof AdapterView) {
            line.append(" rows=").append(((AdapterView<?>) view).getCount());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            line.append(" rows=").append(((RecyclerView) view).getAdapter().getItemCount());
        }
        if (view instanceof Toolbar && ((Toolbar) view).getNavigationIcon() != null) {
            line.append(" [up]");
        }
        if (view instanceof WebView) {
            // a page given as data (loadData) has no url: the page itself is shown
            ShadowWebView web = shadowOf((WebView) view);
            line.append(web.getLastLoadedUrl() == null && web.getLastLoadData() != null
                    ? " data=\"" + web.getLastLoadData().data.replace("\n", "\\n") + '"' : " url=" + web.getLastLoadedUrl());
            says = true;
        }
        if (!view.isEnabled()) {
            line.append(" disabled");
        }
        return says ? line.toString() : null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            Resources res = view.getResources();
            String name = res.getResourceEntryName(view.getId());
            return res.getResourcePackageName(view.getId()).equals("android") ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** shot FILE.png: the shown views' backgrounds, pictures, bounds and texts, with the open dialog drawn over the screen. */
    void shot(String file) throws IOException {
        View decor = device.current().getWindow().getDecorView();
        BufferedImage image = new BufferedImage(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // Unlike the phone, which draws each view itself, this image holds only each shown view's
        // plain-colour background, an ImageView's bitmap stretched to the view's bounds, a light
        // grey outline and a TextView's text (or its hint when the text is empty) as one line.
        // Other drawables, custom drawing, wrapping and gravity are left out.
        draw(g, decor);
        Dialog dialog = dialog();
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            g.translate((image.getWidth() - window.getWidth()) / 2, (image.getHeight() - window.getHeight()) / 2);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, window.getWidth(), window.getHeight());
            draw(g, window);
        }
        g.dispose();
        ImageIO.write(image, "png", new File(file));
        System.out.println("shot " + file);
    }

    private static void draw(Graphics2D g, View root) {
        int[] origin = new int[2];
        root.getLocationInWindow(origin);
        for (View view : shown(root)) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            int x = at[0] - origin[0];
            int y = at[1] - origin[1];
            if (view.getBackground() instanceof ColorDrawable) {
                g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
                g.fillRect(x, y, view.getWidth(), view.getHeight());
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
                int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
                bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
                BufferedImage picture = new BufferedImage(bitmap.getWidth(), bitmap.getHeight(), BufferedImage.TYPE_INT_ARGB);
                picture.setRGB(0, 0, bitmap.getWidth(), bitmap.getHeight(), pixels, 0, bitmap.getWidth());
                g.drawImage(picture, x, y, view.getWidth(), view.getHeight(), null);
            }
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(x, y, view.getWidth() - 1, view.getHeight() - 1);
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                boolean hint = text.getText().length() == 0;
                CharSequence shown = hint ? text.getHint() : text.getText();
                if (shown != null) {
                    g.setColor(new Color(hint ? text.getCurrentHintTextColor() : text.getCurrentTextColor(), true));
                    g.setFont(g.getFont().deriveFont(text.getTextSize()));
                    // The text is placed roughly at the vertical middle rather than where the view
                    // would lay it out: for a view 48 high with text size 16, the baseline sits at
                    // y + (48 + 16) / 2 - 2 = y + 30, after the view's left padding.
                    g.drawString(shown.toString(), x + text.getPaddingLeft(), y + (view.getHeight() + text.getTextSize()) / 2 - 2);
                }
            }
        }
    }
}
