/*
 * Opens the operator picker for the prepaid type against the stub server and expects a grid of
 * three operators. It then types into the search field and expects the grid's adapter to narrow,
 * at once and without waiting, to the one operator whose name matches.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.config.AppConfig;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OperatorsSelectActivityTest extends ServerTest {

    @Before
    public void startPicasso() {
        // Sets up Picasso's content provider so Picasso has a context for loading the operator
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void listsTheOperatorsOfTheTypeAndFindsOneByName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperatorsSelectActivity.class)
                .putExtra(AppConfig.EXTRA_TITLE, "Mobile Recharge")
                .putExtra(AppConfig.EXTRA_TYPE, AppConfig.valuePrepaid)
                .putExtra(AppConfig.EXTRA_INFO, "");
        OperatorsSelectActivity activity = Robolectric.buildActivity(OperatorsSelectActivity.class, intent).setup().get();
        GridView grid = activity.findViewById(R.id.gridview);
        waitFor(() -> grid.getAdapter().getCount() == 3);

        ((EditText) activity.findViewById(R.id.search_field)).setText("AIR");
        // "AIR" matching "Airtel" shows the filter ignores case.
        assertEquals(1, grid.getAdapter().getCount());
        // getView with a null convertView inflates a fresh item view, so the text can be read
        // without laying out the grid.
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.android_gridview_text);
        assertEquals("Airtel", name.getText().toString());
    }
}
