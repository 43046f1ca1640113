/*
 * Shows the referral screen: it builds step and note grids from comma-separated text kept in
 * AppSession, shows the referral code, and lets the user copy it or share it with an image and a
 * link. Three request methods send the user id and source to different referral URLs, with this
 * activity as listener for the reply. onResponse routes on the returned code string: it either
 * fills the three count views from AppSession or binds a ReferClickAdapter over the shared
 * AppUtils.referClicks list in "C" or "U" mode. The views are looked up in onCreate before any
 * request is sent, and onResponse relies on them.
 */
package com.lanlarel.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.ReferClick;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.utils.AppUtils;
import com.lanlarel.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nhaarman.listviewanimations.ArrayAdapter;
import savebitmapandsharelib.BitmapShareHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReferActivity extends AppCompatActivity implements View.OnClickListener, ResponseListener {
    /**
     * Looked up once in onCreate; onResponse writes to the three count views, so they must exist
     * before any reply arrives.
     */
    public TextView referCodeView, clickCountView, createCountView, totalRewardsView;
    public GridView stepGrid,noteGrid;
    // Session Manager Class
    public AppSession appSession;
    // Context
    public Context context;
    // Progress dialog
    public PopupDialog progressDialog;
    // Response
    public ResponseListener listener;
    /**
     * Used as the Crashlytics log message when a click or request fails.
     */
    public static final String TAG = ReferActivity.class.getSimpleName();
    /**
     * Backs the steps grid; adapter1 backs the notes grid, and the two differ only in the mode
     * string passed in.
     */
    public StepNoteAdapter adapter;
    public StepNoteAdapter adapter1;

    static {
        // Lets AppCompat inflate vector drawables from resources on older platforms; it runs once
        // when the class loads, before any instance is created.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    /**
     * Sets up the window, toolbar and both grids, then starts the referred-users request. Any
     * exception inside the try aborts the rest of the setup, so later views may stay unbound.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_refer);
        //status bar code
        AppSession statusBarUtil = new AppSession(ReferActivity.this);
        statusBarUtil.setupWindow(getWindow(), getWindow().getDecorView());
        context = this;
        listener = this;
        // Uses the application context for the session that is kept in the field, while the
        // status-bar helper above uses the activity.
        appSession = new AppSession(getApplicationContext());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.refer_friend));
        toolbar.setNavigationIcon(R.drawable.ic_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // Replaces the string-resource title set just above with the one from the session.
            toolbar.setTitle(appSession.getReferTitle());
            stepGrid = (GridView) findViewById(R.id.gridviewstep);
            // Splits on commas and strips double quotes from each piece, so "\"Share\",\"Earn\""
            // becomes the two steps Share and Earn. An empty string still yields one empty step,
            // because split returns a single empty element.
            String referSteps = appSession.getReferSteps();
            String[] arrayString = referSteps.split(",");
            String[] arraystep = new String[arrayString.length];
            for (int i = 0; i < arrayString.length; i++) {
                arraystep[i] = arrayString[i].replace("\"", "");
                if (AppConfig.DEBUG)
                    Log.e("ReferralSteps", " == " + arraystep[i]);
            }
            // "STEP" makes the adapter draw each row with the pointing icon and black text.
            adapter = new StepNoteAdapter(context, arraystep,"STEP");
            stepGrid.setAdapter(adapter);
            referCodeView = (TextView) findViewById(R.id.refer_code);
            referCodeView.setText(appSession.getReferCode());

            noteGrid = (GridView) findViewById(R.id.gridviewnotes);
            // Parsed the same way as the steps: comma split, then quotes removed.
            String NOtes = appSession.getReferNotes();
            String[] arrayNotes = NOtes.split(",");
            String[] arrayNote = new String[arrayNotes.length];
            for (int i = 0; i < arrayNotes.length; i++) {
                arrayNote[i] = arrayNotes[i].replace("\"", "");
                if (AppConfig.DEBUG)
                    Log.e("Referralnotes", " == " + arrayNote[i]);
            }
            // "NOTE" switches the rows to the dot icon and AppConfig.TEXT_COLOR.
            adapter1 = new StepNoteAdapter(context, arrayNote,"NOTE");
            noteGrid.setAdapter(adapter1);

            findViewById(R.id.refer_copy).setOnClickListener(this);
            findViewById(R.id.refer_panel).setOnClickListener(this);

            //refered list
            referGrid = (GridView) findViewById(R.id.gridview_refer);
            clickCountView= (TextView) findViewById(R.id.click_count);
            createCountView= (TextView) findViewById(R.id.create_count);
            totalRewardsView= (TextView) findViewById(R.id.total_rewards);
            // Starts the referred-users request when the screen opens; the other two requests run
            // only on taps.
            loadReferUsers();
            findViewById(R.id.ref_click).setOnClickListener(this);
            findViewById(R.id.ref_count).setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the tapped view id. Any exception, including one from loading the share image,
     * is logged to Crashlytics rather than thrown.
     */
    @Override
    public void onClick(View v) {
        try {
            if (v.getId() == R.id.refer_copy) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the code as currently shown in the view, trimmed, not a fresh value from
                // the session.
                ClipData clip = ClipData.newPlainText("text", referCodeView.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            } else if (v.getId() == R.id.refer_panel) {
                // The share text is the session's referral message, a newline, then this link
                // built by appending the referral code to AppConfig.REFER_LINK.
                String referLink = AppConfig.REFER_LINK + appSession.getReferCode();
                // image shared along with the referral text
                Uri imageUri = Uri.parse("android.resource://com.lanlarel/2131231313");
                // Loads the bundled image through the content resolver; it throws on failure,
                // which the catch below records.
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
                // The file name is prefixed with the current millis, so repeated shares produce
                // distinct names.
                BitmapShareHelper.shareBitmap((AppCompatActivity) context, imageBitmap,System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), getResources().getString(R.string.refer_friend), appSession.getReferMessage() + "\n" + referLink, true);
            } else if (v.getId() == R.id.ref_click) {
                loadReferClicks();
            } else if (v.getId() == R.id.ref_count) {
                loadReferCount();
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

    }

    /**
     * Shows a non-cancelable progress dialog and posts the user id and source to the refer-count
     * URL. When there is no network it shows an alert and sends nothing.
     */
    public void loadReferCount() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The dialog is kept in the field so onResponse can dismiss it when the reply
                // comes.
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_SOURCE,AppConfig.SOURCE);
                ApiRequest.getInstance(context).send(listener, AppConfig.URL_REFER_COUNT, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
    /**
     * Same flow as loadReferCount, but posts to the refer-click URL.
     */
    public void loadReferClicks() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_SOURCE,AppConfig.SOURCE);
                ApiRequest.getInstance(context).send(listener, AppConfig.URL_REFER_CLICK, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Posts to the refer-users URL without showing a progress dialog, because it runs during
     * onCreate.
     */
    public void loadReferUsers() {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                Map<String, String> params = new HashMap<>();
                params.put(AppConfig.KEY_USER_ID, appSession.getUserId());
                params.put(AppConfig.KEY_SOURCE,AppConfig.SOURCE);
                ApiRequest.getInstance(context).send(listener, AppConfig.URL_REFER_USERS, params);
            } else {
                appSession.showDialog(context, DialogType.ALERT, getResources().getString(R.string.oops), getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }
    /**
     * Receives the adapter built for the "REF_COUNT" and "REF_USERS" replies.
     */
    public GridView referGrid;
    public ReferClickAdapter referAdapter;

    /**
     * Handles every reply from the three requests. The code string picks the branch, and message
     * is shown only in the failure dialogs.
     */
    @Override
    public void onResponse(String code, String message) {
        try {
            // The null check covers loadReferUsers, which sets no dialog; a dialog left from an
            // earlier request may be dismissed again here.
            if (progressDialog != null)
                progressDialog.dismiss();
            // These counts are read from AppSession, not from message.
            if (code.equals("REF_CLICK")) {
                clickCountView.setText(appSession.getReferClickCount());
                createCountView.setText(appSession.getReferCreateCount());
                totalRewardsView.setText(appSession.getReferTotalRewards());

            } else if (code.equals("REF_COUNT")) {

                // An empty list leaves whatever adapter the grid already had.
                if (AppUtils.referClicks.size() > 0) {
                    // "C" mode always hides the reward column.
                    referAdapter = new ReferClickAdapter(context, AppUtils.referClicks,"C");
                    referAdapter.notifyDataSetChanged();
                    referGrid.setAdapter(referAdapter);
                }
            } else if (code.equals("REF_USERS")) {
                if (AppUtils.referClicks.size() > 0) {
                    referAdapter = new ReferClickAdapter(context, AppUtils.referClicks,"U");
                    referAdapter.notifyDataSetChanged();
                    referGrid.setAdapter(referAdapter);
                }
            } else if (code.equals("FAILED")) {
                appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), message);
            } else if (code.equals("ERROR")) {
                appSession.showDialog(context, DialogType.FAILED, getResources().getString(R.string.oops), message);
            } else {
                // An unknown code is shown as the dialog title itself.
                appSession.showDialog(context, DialogType.FAILED, code, message);
            }
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Renders ReferClick rows with a location, a formatted click time and, in "U" mode only, a
     * reward.
     */
    public static class ReferClickAdapter extends ArrayAdapter {
        public static final String TAG = "ReferActivity$b";
        public final Context context;
        public List items, filteredItems;
        public LayoutInflater inflater;
        public String mode;

        /**
         * Keeps the caller's list by reference and also copies it into filteredItems; the count
         * and rows come from items.
         */
        public ReferClickAdapter(Context context, List items, String mode) {
            super();
            this.context = context;
            this.items = items;
            this.mode = mode;
            filteredItems = new ArrayList();
            filteredItems.addAll(items);
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override //stable ID
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public int getCount() {
            // Counts items, so any later change to the shared list changes the number of rows.
            return items.size();
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;

            // Inflates and caches the three text views on the first use of a row view; recycled
            // views reuse the holder from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gridview_layout_referclick, viewGroup, false);
                holder = new ViewHolder();
                holder.locationView = (TextView) convertView.findViewById(R.id.text);
                holder.timeView = (TextView) convertView.findViewById(R.id.time);
                holder.rewardsView = (TextView) convertView.findViewById(R.id.rewards);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Each element is cast to ReferClick; a failed cast or parse is caught below, and
                // the row is returned only partly filled.
                if (items.size() > 0) {
                    holder.locationView.setText(((ReferClick) items.get(i)).getLocation());
                    // The click time goes through DateUtils.parseDate and then formatDate before
                    // it is displayed.
                    Date date = DateUtils.parseDate(((ReferClick) items.get(i)).getClickedAt());
                    String resultDate = DateUtils.formatDate(date);
                    holder.timeView.setText(resultDate);
                    // The reward appears only when mode is "U" and the value is non-empty. For
                    // example, a reward of "5" in "C" mode stays hidden.
                    if (((ReferClick) items.get(i)).getRewardValue().length()>0 &&mode.equals("U")) {
                        holder.rewardsView.setVisibility(View.VISIBLE);
                        holder.rewardsView.setText(((ReferClick) items.get(i)).getRewardValue());
                    } else {
                        // Clearing the text as well keeps a recycled view from showing a previous
                        // row's reward.
                        holder.rewardsView.setVisibility(View.GONE);
                        holder.rewardsView.setText("");
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return convertView;
        }

        public static class ViewHolder {
            public TextView locationView,timeView,rewardsView;
        }
    }

    /**
     * Renders one icon and label per string; the mode decides the icon and the text color.
     */
    public static class StepNoteAdapter extends ArrayAdapter {
        public static final String TAG = "ReferActivity$c";
        public final Context context;
        public String[] items;
        public LayoutInflater inflater;
        public String mode;
        public StepNoteAdapter(Context context, String[] items,String mode) {
            super();
            this.context = context;
            this.items = items;
            this.mode=mode;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        public static class ViewHolder {
            public ImageView icon;
            public TextView label;
        }
        /**
         * One row per parsed string, so a single empty string still shows one row.
         */
        public int getCount() {
            return items.length;
        }
        @Override //stable ID
        public boolean hasStableIds() {
            return true;
        }
        /**
         * Uses the same holder reuse as ReferClickAdapter. With a mode other than "STEP" or
         * "NOTE", the row keeps whatever the recycled view showed.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            View view1 = view;
            final ViewHolder holder;
            if (view1 == null) {
                view1 = inflater.inflate(R.layout.list_step, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) view1.findViewById(R.id.step1);
                holder.label = (TextView) view1.findViewById(R.id.ref_step1);
                view1.setTag(holder);
            } else {
                holder = (ViewHolder) view1.getTag();
            }
            try {
                if (items.length > 0 && mode.equals("STEP")) {
                    holder.icon.setImageResource(R.drawable.pointing_left);
                    holder.label.setText(items[position]);
                    holder.label.setTextColor(Color.BLACK);

                }else if (items.length > 0 &&mode.equals("NOTE") ) {
                    holder.icon.setImageResource(R.drawable.dot);
                    holder.label.setText(items[position]);
                    // Throws if AppConfig.TEXT_COLOR is not a parseable color; the catch records
                    // it, and the row keeps the icon and text already set.
                    holder.label.setTextColor(Color.parseColor(AppConfig.TEXT_COLOR));
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            return view1;
        }
    }
}
