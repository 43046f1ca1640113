/*
 * Checks the log viewer. Lines are logged at two levels and Logcat.dump() is called before the
 * screen opens. The level spinner is then set, and the test waits until the text view shows the
 * error line. The resulting text must contain only that line and colour it with the app's error
 * colour through a foreground span.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.stub.device.Logcat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogShowActivityTest extends ServerTest {

    @Test
    public void listsTheAppsLinesOfThePickedLevelInItsColour() {
        // An error and a warning under the same tag, so the level filter is the only thing that
        // separates them.
        Log.e("Recharge", "operator list failed");
        Log.w("Recharge", "answer was slow");
        Logcat.dump();
        LogShowActivity activity = Robolectric.buildActivity(LogShowActivity.class).setup().get();

        ((Spinner) activity.findViewById(R.id.status)).setSelection(1);
        TextView view = activity.findViewById(R.id.logcat);
        waitFor(() -> view.getText().toString().contains("operator list failed"));

        Spanned log = (Spanned) view.getText();
        assertTrue(log.toString().contains("E Recharge: operator list failed"));
        assertFalse(log.toString().contains("answer was slow"));
        // Only the first colour span is checked, since the error line is the only line expected.
        ForegroundColorSpan colour = log.getSpans(0, log.length(), ForegroundColorSpan.class)[0];
        assertEquals(activity.getColor(R.color.defaultErrorColor), colour.getForegroundColor());
    }
}
