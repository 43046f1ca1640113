/*
 * Shows a user's transaction history in a RecyclerView, loads further pages as the user scrolls,
 * and lets them share a row as an image or complain about a transaction to ask for a refund. Rows
 * live in items, which is the list the caller passed in, and in fullHistory, a copy that
 * filterHistory searches. When the last row is bound, bindRow may call fetchHistory, whose reply
 * reaches onResponse; onResponse appends the new page to both lists and sets the shared
 * AppConfig.loadMore flag. Complaints run as onClick, then a confirm popup, then
 * showComplainDialog, then sendRefundRequest, with the reply also handled by onResponse. Both
 * network paths show an indicator, and hideProgress closes it at the start of every onResponse.
 */
package com.lanlarel.payment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.HistoryBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiClient2;
import com.lanlarel.request.RefundRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;
import savebitmapandsharelib.BitmapShareHelper;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ResponseListener itself, so replies to both the history request and the refund
 * request come back to this adapter's onResponse.
 */
public class HistoryAdapter extends RecyclerView.Adapter implements ResponseListener {
    /**
     * Used only as the breadcrumb text logged to Crashlytics before each recorded exception.
     */
    public static final String TAG = "c";
    public final Context context;
    /**
     * The caller's own list is changed in place: filterHistory clears and refills it, and
     * onResponse appends to it, so the caller sees the same rows the adapter shows.
     */
    public List items;
    /**
     * Unfiltered copy of every row loaded so far. A filter can be undone only because items is
     * rebuilt from this list.
     */
    public List fullHistory;
    /**
     * Supplies the base URL, icon path, session id, user name and dialogs used throughout the
     * adapter.
     */
    public AppSession session;
    public LayoutInflater inflater;
    /**
     * Told through onAction after a "COMP" reply. May be null, and onResponse checks for that.
     */
    public ActionListener3 callback;
    /**
     * Bottom-anchored, non-cancelable indicator shown while a history page is being fetched.
     */
    public ProgressDialog loadingDialog;
    public ResponseListener responseListener;
    /**
     * Holds the progress popup from sendRefundRequest so that hideProgress can close it when the
     * reply arrives.
     */
    public PopupDialog progressPopup;

    public String unusedTextOne = "";
    public String unusedTextTwo = "";
    public String unusedTextThree = "";
    public String unusedTextFour = "";
    public String unusedTextFive = "";

    /**
     * Date range, user number and status filter. Every page request sends them again, so each
     * later page matches the first one.
     */
    public String startDate, endDate, userId, sessionToken;


    /**
     * Sets up shared state before any row is bound. responseListener is this adapter, and the
     * ProgressDialog is built once and reused for every page load.
     */
    public HistoryAdapter(Context context, List items, ActionListener3 actionListener3, String startDate, String endDate, String userId, String sessionToken) {
        this.context = context;
        this.items = items;
        this.callback = actionListener3;
        this.responseListener = this;
        this.startDate = startDate;
        this.endDate = endDate;
        this.userId = userId;
        this.sessionToken = sessionToken;
        // A new list pages from its start, whatever the last list's end left in the shared flag.
        AppConfig.loadMore = true;
        // Built from the same context as the adapter. Its values are read when rows are bound and
        // when requests are built.
        session = new AppSession(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // fullHistory is a copy of the rows present at construction. filterHistory searches only
        // this copy, and rows appended later in onResponse are added to it as well.
        fullHistory = new ArrayList<>();
        fullHistory.addAll(items);

        // Non-cancelable, so the user cannot dismiss it while a page is loading. Only hideProgress
        // closes it.
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setCancelable(false);

    }

    /**
     * Every row uses the same layout. The view type is ignored, because one bindRow covers every
     * status.
     */
    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_history_mem, parent, false);
        return new HistoryViewHolder(listItem);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindRow((HistoryViewHolder) holder, position);
    }

    /**
     * Counts the shown, possibly filtered list rather than fullHistory. bindRow therefore uses
     * this count both to detect the last row and as the paging offset.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Rebuilds items from fullHistory, keeping rows whose balance, status or optranid contains the
     * text, ignoring case under the default locale. For example, "succ" matches a status of
     * "SUCCESS". An empty text brings back every loaded row.
     */
    public void filterHistory(String filteredText) {
        try {
            String charText = filteredText.toLowerCase(Locale.getDefault());
            // Clearing first is only safe because fullHistory holds the same rows. Clearing
            // without that copy would lose them.
            items.clear();
            if (charText.length() == 0) {
                items.addAll(fullHistory);
            } else {
                // The else-if chain adds a row at most once, even when several of its fields
                // match. A null field makes toLowerCase throw, and the catch below logs it.
                for (HistoryBean wp : (List<HistoryBean>) fullHistory) {
                    if (wp.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getStatus().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    } else if (wp.getOptranid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(wp);
                    }
                }
            }
            // The list is replaced wholesale, so the whole data set is reported changed rather
            // than single ranges.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /*********
     * Create a holder Class to contain inflated xml file elements
     *********/
    public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views of one history row, looked up once per holder. The holder also handles the row's
         * share and refund-request taps.
         */
        public ImageView providerIcon;
        public TextView mnText;
        public TextView providerText;
        public TextView amountText;
        public LinearLayout commContainer;
        public TextView commText;
        public TextView statusText;
        public ProgressBar loadingBar;
        public TextView timeText;
        public TextView summaryText;
        public TextView refundText;
        public CardView refundCard;
        public RelativeLayout shareLayout;

        /**
         * Registers this holder as click listener on the request_refund and share views. onClick
         * tells them apart by view id.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            providerIcon = (ImageView) itemView.findViewById(R.id.provider_icon);
            mnText = (TextView) itemView.findViewById(R.id.mn);
            providerText = (TextView) itemView.findViewById(R.id.provider);
            amountText = (TextView) itemView.findViewById(R.id.amt);
            commContainer = (LinearLayout) itemView.findViewById(R.id.comm_text);
            commText = (TextView) itemView.findViewById(R.id.comm);
            statusText = (TextView) itemView.findViewById(R.id.status_first);
            loadingBar = (ProgressBar) itemView.findViewById(R.id.loading);
            timeText = (TextView) itemView.findViewById(R.id.time);
            summaryText = (TextView) itemView.findViewById(R.id.summary);
            refundCard = (CardView) itemView.findViewById(R.id.request_refund_card);
            refundText = (TextView) itemView.findViewById(R.id.request_refund);
            itemView.findViewById(R.id.request_refund).setOnClickListener(this);

            shareLayout = (RelativeLayout) itemView.findViewById(R.id.file_share);
            // Lets the share area's drawing cache be built before it is turned into a bitmap in
            // onClick.
            shareLayout.setDrawingCacheEnabled(true);
            itemView.findViewById(R.id.share).setOnClickListener(this);

        }

        /**
         * Reads the tapped row through getAdapterPosition at click time, because a recycled holder
         * may show a different row than when it was bound.
         */
        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.share) {
                    // Builds the drawing cache, then drawViewToBitmap renders the area onto a new
                    // bitmap that is passed to the share helper.
                    shareLayout.buildDrawingCache();
                    Bitmap bm = drawViewToBitmap(shareLayout);
                    // The cast assumes the adapter was created with an activity context. Any other
                    // context throws ClassCastException, which the catch below records.
                    AppCompatActivity activity = (AppCompatActivity) context;
                    // The name starts with the current time in milliseconds, so two shares do not
                    // reuse the same name.
                    BitmapShareHelper.shareBitmap(activity, bm, System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.share_transaction_title), context.getResources().getString(R.string.share_transaction), false);
                } else if (v.getId() == R.id.request_refund) {
                    // If the row has left the adapter, getAdapterPosition returns
                    // RecyclerView.NO_POSITION (-1), items.get throws, and the catch records it.
                    final String tranID = ((HistoryBean) items.get(getAdapterPosition())).getTranid();
                    final String status = ((HistoryBean) items.get(getAdapterPosition())).getIsrefundprocessed();
                    final String summary = ((HistoryBean) items.get(getAdapterPosition())).getSummary();
                    // Only rows whose refund field is exactly "Complain" react to the tap. Any
                    // other value does nothing. A null value throws here and goes to the catch.
                    if (status.equals("Complain")) {
                        if (tranID != null && !tranID.isEmpty()) {
                            // Asks for confirmation first. Only the positive button opens the
                            // complaint form. The negative button just runs the default handling.
                            PopupDialog.create(context).setType(DialogType.STANDARD)
                                    .setTitle(context.getString(R.string.are))
                                    .setMessage(context.getString(R.string.refund))
                                    .setIcon(R.drawable.transaction_search)
                                    .setPositiveButton(context.getResources().getString(R.string.positive))
                                    .setNegativeButton(context.getResources().getString(R.string.negative))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onNegativeClick(Dialog dialog) {
                                            super.onNegativeClick(dialog);
                                        }

                                        @Override
                                        public void onPositiveClick(final Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            // Passes the row's summary and transaction id as they
                                            // were when the row was tapped.
                                            showComplainDialog(summary, tranID);
                                        }

                                    });

                        } else {
                            // A "Complain" row with no transaction id cannot be reported, so an
                            // alert is shown instead.
                            session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getResources().getString(R.string.req_not));
                        }
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                e.fillInStackTrace();
            }
        }

    }

    /**
     * Custom, untitled, non-cancelable dialog that shows the transaction summary and collects a
     * written reason.
     */
    private void showComplainDialog(final String summary, final String tranID) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Without cancel, the user can leave only through the cancel or submit button.
            dialog.setCancelable(false);
            // A transparent window background lets the layout's own background and shape show
            // through.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.complain);
            TextView summaryText = (TextView) dialog.findViewById(R.id.summary);
            summaryText.setText(summary);
            final EditText reasonText = (EditText) dialog.findViewById(R.id.reason);
            Button cancel = (Button) dialog.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button btnSubmit = (Button) dialog.findViewById(R.id.btn_submit);
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Length is checked after trimming. A reason of only spaces fails this
                    // check.
                    if (reasonText.getText().toString().trim().length() < 1) {
                        Toast.makeText(context, context.getString(R.string.err_msg_reason), Toast.LENGTH_LONG).show();
                    } else {
                        // Dismisses before sending, so the form cannot be submitted twice. The
                        // trimmed reason is sent: "  late  " goes out as "late".
                        dialog.dismiss();
                        sendRefundRequest(tranID, reasonText.getText().toString().trim());
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Fills one row according to the row's status string. Each branch sets the visibility of the
     * comm container, loading bar, amount and refund views again, because holders are recycled and
     * would otherwise keep the previous row's settings. Afterwards, the last row may trigger
     * loading of the next page.
     */
    public void bindRow(HistoryViewHolder hViewHolder, final int pos) {
        try {
            // The guard skips only the filling. The paging check below still runs.
            if (!items.isEmpty()) {
                // The operator icon URL is built from base URL, icon path, operator name and the
                // configured extension. Picasso then loads it into the row.
                final String imageUrl = session.getBaseUrl() + session.getIconPath() + ((HistoryBean) items.get(pos)).getOpname() + AppConfig.ICON_EXTENSION;
                Picasso.get().load(imageUrl).into(hViewHolder.providerIcon);
                // Statuses are compared with equals, so they must match the AppConfig constants
                // exactly, case included. Any other status falls to the final branch. A null
                // status throws, and the outer catch records it.
                if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_BALANCE)) {
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setText("");
                    hViewHolder.statusText.setTextColor(Color.BLACK);
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());
                    hViewHolder.amountText.setVisibility(View.VISIBLE);
                    hViewHolder.amountText.setTextColor(Color.BLACK);
                    // Balance rows show the balance field, not the amount, with no sign.
                    hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + ((HistoryBean) items.get(pos)).getBalance());
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    try {
                        // NO_TIMESTAMP is shown as it is. Any other value goes through
                        // formatTimestamp, which returns its input if parsing fails. The catch
                        // here handles a null timestamp, where equals throws.
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.GONE);
                    hViewHolder.refundText.setVisibility(View.GONE);
                } else if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_SUCCESS)) {
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    // Only an amount that is empty or exactly "0" is hidden. INVISIBLE keeps the
                    // space it takes in the layout, so the row does not shift.
                    if (!((HistoryBean) items.get(pos)).getAmt().isEmpty() && !((HistoryBean) items.get(pos)).getAmt().equals("0")) {
                        hViewHolder.amountText.setVisibility(View.VISIBLE);
                        hViewHolder.amountText.setTextColor(Color.BLACK);
                        // Success and pending rows get a minus sign after the currency sign,
                        // credit rows a plus sign, and failed and other rows a space.
                        hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + "-" + ((HistoryBean) items.get(pos)).getAmt());
                    } else {
                        hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    }
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getMn());
                    hViewHolder.statusText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setTextColor(Color.parseColor("#007a00"));
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());

                    // Commission shows only when the field is non-empty. It is formatted with at
                    // most two decimals: "5.456" shows as 5.46 and "5.0" as 5. A value that is not
                    // a number throws, and the outer catch records it.
                    if (!((HistoryBean) items.get(pos)).getComm().isEmpty()) {
                        hViewHolder.commContainer.setVisibility(View.VISIBLE);
                        hViewHolder.commText.setTextColor(Color.BLACK);
                        hViewHolder.commText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + new DecimalFormat("##.##").format(Double.parseDouble(((HistoryBean) items.get(pos)).getComm())));
                    } else {
                        hViewHolder.commContainer.setVisibility(View.GONE);
                    }
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    // Of all the branches, only success and pending rows show the refund card and
                    // its text, so only they can be tapped to complain.
                    hViewHolder.refundCard.setVisibility(View.VISIBLE);
                    hViewHolder.refundText.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_PENDING)) {
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    // Pending is the only status that shows the loading bar.
                    hViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    if (!((HistoryBean) items.get(pos)).getAmt().isEmpty() && !((HistoryBean) items.get(pos)).getAmt().equals("0")) {
                        hViewHolder.amountText.setVisibility(View.VISIBLE);
                        hViewHolder.amountText.setTextColor(Color.BLACK);
                        hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + "-" + ((HistoryBean) items.get(pos)).getAmt());
                    } else {
                        hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    }
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getMn());
                    hViewHolder.statusText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_PENDING));
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.VISIBLE);
                    hViewHolder.refundText.setVisibility(View.VISIBLE);
                } else if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_FAILED)) {
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getMn());
                    if (!((HistoryBean) items.get(pos)).getAmt().isEmpty() && !((HistoryBean) items.get(pos)).getAmt().equals("0")) {
                        hViewHolder.amountText.setVisibility(View.VISIBLE);
                        hViewHolder.amountText.setTextColor(Color.BLACK);
                        // Failed amounts carry no sign, only a space after the currency sign.
                        hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) items.get(pos)).getAmt());
                    } else {
                        hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    }
                    hViewHolder.statusText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_FAILED));
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.GONE);
                    hViewHolder.refundText.setVisibility(View.GONE);
                } else if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_CREDIT)) {
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    if (!((HistoryBean) items.get(pos)).getAmt().isEmpty() && !((HistoryBean) items.get(pos)).getAmt().equals("0")) {
                        hViewHolder.amountText.setVisibility(View.VISIBLE);
                        hViewHolder.amountText.setTextColor(Color.BLACK);
                        hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + "+" + ((HistoryBean) items.get(pos)).getAmt());
                    } else {
                        hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    }
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getMn());
                    hViewHolder.statusText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setTextColor(Color.BLACK);
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.GONE);
                    hViewHolder.refundText.setVisibility(View.GONE);
                } else if (((HistoryBean) items.get(pos)).getStatus().equals(AppConfig.STATUS_POINTS)) {
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    // Points rows hide the amount and blank the number and status. The app name
                    // stands in the operator column.
                    hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    hViewHolder.mnText.setText("");
                    hViewHolder.statusText.setText("");
                    hViewHolder.providerText.setText(context.getString(R.string.app_name));
                    // The deduction is read as a double and truncated to an int. "12.7" becomes
                    // 12, and an empty deduction shows 0.
                    int point = 0;
                    if (!((HistoryBean) items.get(pos)).getDeduction().isEmpty()) {
                        point = (int) Double.parseDouble(((HistoryBean) items.get(pos)).getDeduction());
                    }
                    // The summary is built here from the session user name, the point count and
                    // the app name. The row's own summary is not used.
                    hViewHolder.summaryText.setText(session.getUserName() + " Point " + point + " loaded by " + context.getString(R.string.app_name));
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.GONE);
                    hViewHolder.refundText.setVisibility(View.GONE);
                } else {
                    // Fallback for any status not matched above. It is shown in black with no
                    // loading bar and no refund option.
                    hViewHolder.commContainer.setVisibility(View.GONE);
                    hViewHolder.loadingBar.setVisibility(View.GONE);
                    if (!((HistoryBean) items.get(pos)).getAmt().isEmpty() && !((HistoryBean) items.get(pos)).getAmt().equals("0")) {
                        hViewHolder.amountText.setVisibility(View.VISIBLE);
                        hViewHolder.amountText.setTextColor(Color.BLACK);
                        hViewHolder.amountText.setText(context.getResources().getString(R.string.ruppe_sign) + " " + ((HistoryBean) items.get(pos)).getAmt());
                    } else {
                        hViewHolder.amountText.setVisibility(View.INVISIBLE);
                    }
                    hViewHolder.mnText.setText(((HistoryBean) items.get(pos)).getMn());
                    hViewHolder.statusText.setText(((HistoryBean) items.get(pos)).getStatus());
                    hViewHolder.statusText.setTextColor(Color.BLACK);
                    hViewHolder.providerText.setText(((HistoryBean) items.get(pos)).getOpname());
                    try {
                        if (!((HistoryBean) items.get(pos)).getTimestamp().equals(AppConfig.NO_TIMESTAMP)) {
                            hViewHolder.timeText.setText(formatTimestamp(((HistoryBean) items.get(pos)).getTimestamp()));
                        } else {
                            hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        }
                    } catch (Exception e) {
                        e.fillInStackTrace();
                        hViewHolder.timeText.setText(((HistoryBean) items.get(pos)).getTimestamp());
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                    hViewHolder.summaryText.setText(((HistoryBean) items.get(pos)).getSummary());
                    hViewHolder.refundText.setText(((HistoryBean) items.get(pos)).getIsrefundprocessed());
                    hViewHolder.refundCard.setVisibility(View.GONE);
                    hViewHolder.refundText.setVisibility(View.GONE);
                }
            }
            // Reached the last row: request the next page
            if (pos == getItemCount() - 1) {
                // The offset is the number of rows now shown. With 50 rows, binding row 49 asks
                // for rows starting at offset "50".
                final String l_id = Integer.toString(getItemCount());
                // Paging runs only while loadMore is set and at least 50 rows are shown. A list
                // shorter than that never asks for more.
                if (AppConfig.loadMore && getItemCount() >= 50) {
                    fetchHistory(l_id, AppConfig.PAGE_LIMIT, startDate, endDate, userId, sessionToken);
                }


            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends one history page request. Parameter names do not match their use: openingBalance is
     * sent as the limit, and token is sent as the status filter. The reply arrives in onResponse,
     * which closes the indicator shown here.
     */
    private void fetchHistory(final String l_ID, final String openingBalance, final String sTime, final String eTime, final String userID, final String token) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                loadingDialog.setMessage("Please wait loading...");
                // getWindow can be called before show because ProgressDialog already has a window
                // once it is created.
                loadingDialog.getWindow().setGravity(Gravity.BOTTOM);

                // showProgress does nothing if the dialog is already up, so repeated page requests
                // do not stack dialogs.
                showProgress();

                // The placeholder "Select Status" is sent as an empty filter. Any other value is sent unchanged.
                String filter = token.equals("Select Status") ? "" : token;

                // Each value goes under its AppConfig parameter key, together with the current
                // session id and the configured format value.
                Map<String, String> data = new HashMap<>();
                data.put(AppConfig.PARAM_SESSION_KEY, session.getSessionId());
                data.put(AppConfig.PARAM_OFFSET, l_ID);
                data.put(AppConfig.PARAM_LIMIT, openingBalance);
                data.put(AppConfig.KEY_FROM_DATE, sTime);
                data.put(AppConfig.KEY_TO_DATE, eTime);
                data.put(AppConfig.KEY_NUMBER, userID);
                data.put(AppConfig.KEY_STATUS, filter);
                data.put(AppConfig.FORMAT_KEY, AppConfig.FORMAT_VALUE);
                ApiClient2.getInstance(context).send(responseListener, AppConfig.API_HISTORY_URL, data);
            } else {
                // When offline, nothing is sent and no indicator is shown, so loadMore is
                // unchanged and a later bind of the last row tries again.
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sorts replies by their type string. History pages change the lists and the paging flag. The
     * other types build popups, and "COMP" also notifies the callback.
     */
    @Override
    public void onResponse(String type, String result) {
        try {
            // Runs before the type is checked, so whichever request replied, both the page dialog
            // and the refund progress popup close.
            hideProgress();
            if (type.equals("HISTORY")) {
                // Every page is appended; one shorter than PAGE_SIZE is the last, so no further
                // page is asked for. Rows come from AppUtils.historyList, not from result.
                items.addAll(AppUtils.historyList);
                fullHistory.addAll(AppUtils.historyList);
                // For example, with a PAGE_SIZE of 50, a page of 50 rows keeps paging on and a
                // page of 12 turns it off.
                AppConfig.loadMore = AppUtils.historyList.size() >= AppConfig.PAGE_SIZE;
                notifyDataSetChanged();

            } else if (type.equals("ELSE")) {
                // An empty page ends the list: no further page is asked for until a new list is
                // shown.
                AppConfig.loadMore = false;
            } else if (type.equals("COMP")) {
                // A "COMP" reply builds a success popup with the server message as its body.
                PopupDialog.create(context)
                        .setType(DialogType.SUCCESS)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }

                        });
                // After a complaint reply, the callback is told through onAction with the session,
                // a null argument and three empty strings.
                if (callback != null) {
                    callback.onAction(session, null, "", "", "");
                }
            } else if (type.equals("ERROR")) {
                // An "ERROR" reply builds an alert titled with the oops text and carrying the
                // server message.
                PopupDialog.create(context)
                        .setType(DialogType.ALERT)
                        .setTitle(context.getString(R.string.oops))
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }

                        });
            } else {
                // Any other type builds an alert with the type string itself as the title.
                PopupDialog.create(context)
                        .setType(DialogType.ALERT)
                        .setTitle(type)
                        .setMessage(result)
                        .setCancelable(false)
                        .setListener(new PopupDialogListener() {
                            @Override
                            public void onPositiveClick(Dialog dialog) {
                                super.onPositiveClick(dialog);
                            }

                        });
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends the complaint for one transaction with the trimmed reason. The progress popup shown
     * here stays up until hideProgress runs in onResponse.
     */
    private void sendRefundRequest(final String tranID, final String resDetails) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // The popup is stored in progressPopup because hideProgress closes it from
                // onResponse, outside this method.
                progressPopup = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> data = new HashMap<>();
                data.put(AppConfig.PARAM_SESSION_KEY, session.getSessionId());
                data.put(AppConfig.PARAM_TRAN_ID, tranID);
                data.put(AppConfig.PARAM_REASON, resDetails);
                data.put(AppConfig.FORMAT_KEY, AppConfig.FORMAT_VALUE);
                RefundRequest.getInstance(context).send(responseListener, AppConfig.URL_COMPLAIN, data);
            } else {
                // When offline, nothing is sent, no popup is stored, and the offline alert is
                // shown instead.
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Renders the view at its current size onto a new ARGB_8888 bitmap. The view's background is
     * drawn first, or white if it has none, and then the view itself is drawn on top.
     */
    private Bitmap drawViewToBitmap(View v) {
        Bitmap bitmap = null;
        try {
            // A view that has not been laid out has width or height 0. createBitmap then throws,
            // the catch logs it, and null is returned.
            bitmap = Bitmap.createBitmap(v.getWidth(),
                    v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            // Without this step, a view with no background would render on transparent pixels. The
            // white fill gives the shared image an opaque backdrop.
            Drawable bgDrawable = v.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(c);
            } else {
                c.drawColor(Color.WHITE);
            }
            v.draw(c);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        // Null when creation failed, and the caller passes that result on to the share helper.
        return bitmap;

    }

    /**
     * Turns "yyyy-MM-dd'T'HH:mm:ss" text into a day-month-year date, a line break, and 12-hour
     * time with an AM/PM marker, so a time of 14:05:00 shows as "02:05 PM". Both patterns use
     * Locale.ENGLISH, so the AM/PM marker does not depend on the device language.
     */
    private String formatTimestamp(String timestamp) {
        String dateTime = timestamp;
        try {
            // Text that does not fit the pattern throws ParseException. The catch logs it, and the
            // input is returned unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH).parse(timestamp);
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy\nhh:mm aa", Locale.ENGLISH);
            String newTime = formatter.format(date);
            dateTime = newTime;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return dateTime;
    }

    /**
     * Checks isShowing so that a second page request while one is loading does not call show
     * again.
     */
    private void showProgress() {
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Closes both indicators, because onResponse cannot tell which request the reply belongs to
     * before calling this method.
     */
    private void hideProgress() {
        if (loadingDialog.isShowing())
            loadingDialog.dismiss();
        // progressPopup stays null until the first refund request, so the null check keeps history
        // replies from failing here before then.
        if (progressPopup != null)
            progressPopup.dismiss();
    }


}
