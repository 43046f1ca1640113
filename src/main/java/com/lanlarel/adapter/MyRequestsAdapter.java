/*
 * Lists a user's payment requests in a RecyclerView and lets the user view a request's payment
 * slip enlarged or delete the request. Each row is bound from a MyRequestsListBean in the requests
 * list. The delete button opens a confirmation dialog whose positive button calls
 * sendDeleteRequest through the static deleteRequest helper. That call shows a progress dialog and
 * posts the request id through RequestManager2 with this adapter as listener. onResponse then
 * dismisses the progress dialog, notifies the ActionListener on success and shows a result dialog.
 * Errors are logged and recorded to Firebase Crashlytics rather than thrown.
 */
package com.lanlarel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.MyRequestsListBean;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.RequestManager2;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanlarel.utils.DateUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MyRequestsAdapter extends RecyclerView.Adapter implements ResponseListener {
    public static final String tag = "m";
    public final Context context;
    /**
     * The caller's list, used directly for the item count, for binding and for finding the request
     * to delete; allRequests and visibleRequests are separate copies taken at construction.
     */
    public List requests;
    public List allRequests;
    public AppSession session;
    /**
     * Kept in a field so that onResponse, which runs later, can dismiss the progress dialog opened
     * by sendDeleteRequest.
     */
    public PopupDialog progressDialog;
    public LayoutInflater inflater;
    public List visibleRequests;
    public ActionListener actionListener;
    public ResponseListener responseListener;

    public MyRequestsAdapter(Context context, List requests, ActionListener actionListener) {
        this.context = context;
        this.requests = requests;
        // Points network callbacks back at this adapter, so the result of the delete call arrives
        // in onResponse.
        this.responseListener = this;
        this.actionListener = actionListener;
        session = new AppSession(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allRequests = new ArrayList();
        allRequests.addAll(requests);
        visibleRequests = new ArrayList();
        visibleRequests.addAll(this.requests);
    }

    @Override
    public MyRequestsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to its parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_myreq, parent, false);
        return new MyRequestsViewHolder(view);
    }

    /*
     * Asks the server to delete the payment request with the given id.
     */
    public final void sendDeleteRequest(String prid) {
        try {
            // Without a connection only an alert is shown and nothing is sent, so no progress
            // dialog is opened.
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                // Request body: the session's user name, the id of the request to delete, and the
                // fixed extra key and value from AppConfig.
                Map map = new HashMap();
                map.put(AppConfig.PARAM_USERNAME, session.getUserName());
                map.put(AppConfig.PARAM_REQUEST_ID, prid);
                map.put(AppConfig.EXTRA_PARAM_KEY, AppConfig.EXTRA_PARAM_VALUE);
                RequestManager2.getInstance(context).send(responseListener, AppConfig.URL_DELETE_REQUEST, map);
            } else {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /*
     * Shows the request at the given position in the holder's views.
     */
    public void bindRequestView(MyRequestsViewHolder holder, int position) {
        try {
            // The size check skips binding for an empty list; a null field or an unparsable
            // timestamp throws into the catch, and the rest of the row keeps what it had.
            if (requests.size() > 0) {
                // Prefixes the amount with the rupee sign, so an amount of 500 shows as "Amount :
                // ₹ 500".
                holder.amountText.setText("Amount : " + "\u20b9" + " " + ((MyRequestsListBean) requests.get(position)).getAmt());
                holder.modeText.setText("Mode : " + ((MyRequestsListBean) requests.get(position)).getPaymentmode());
                holder.walletTypeText.setText("Wallet Type : " + ((MyRequestsListBean) requests.get(position)).getWallettype());

                // Status is compared case-insensitively, so "approved" and "APPROVED" both get the
                // approved color; a status outside the three known values keeps whatever text
                // color the view already had.
                if (((MyRequestsListBean) requests.get(position)).getStatus().equalsIgnoreCase("Approved")) {
                    holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_APPROVED));
                } else if (((MyRequestsListBean) requests.get(position)).getStatus().equalsIgnoreCase("Pending")) {
                    holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_PENDING));
                } else if (((MyRequestsListBean) requests.get(position)).getStatus().equalsIgnoreCase("Rejected")) {
                    holder.statusText.setTextColor(Color.parseColor(AppConfig.COLOR_REJECTED));
                }

                holder.statusText.setText("Status : " + ((MyRequestsListBean) requests.get(position)).getStatus());
                holder.paymentInfoText.setText("Payment Info : " + ((MyRequestsListBean) requests.get(position)).getPaymentinfo());
                holder.declineReasonText.setText("Decline Reason : " + ((MyRequestsListBean) requests.get(position)).getDeclinereason());
                // The slip URL is the session's image base URL with the bean's slip path appended;
                // default_image shows while Picasso loads it.
                Picasso.get().load(session.getImageBaseUrl() + ((MyRequestsListBean) requests.get(position)).getSlip()).placeholder(R.drawable.default_image).into(holder.slipImage);

                // A timestamp that is the literal text "null" is printed as is; any other value is
                // parsed and reformatted by DateUtils.
                if (!((MyRequestsListBean) requests.get(position)).getTimestamp().equals("null")) {
                    Date date = DateUtils.parseDate(((MyRequestsListBean) requests.get(position)).getTimestamp());
                    holder.timeText.setText("Time : " + DateUtils.formatDate(date));
                } else {
                    holder.timeText.setText("Time : " + ((MyRequestsListBean) requests.get(position)).getTimestamp());
                }

                holder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    @Override
    public int getItemCount() {
        return requests.size();
    }


    @Override
    public void onResponse(String code, String msg) {
        try {
            // The progress dialog is closed before any result dialog is shown, whatever the code.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // On "SUCCESS" the ActionListener is called with all-null arguments so the host learns
            // that a deletion succeeded, and then the success dialog shows the message.
            if (code.equals("SUCCESS")) {
                actionListener.onAction(null, null, null);
                session.showDialog(context, DialogType.SUCCESS, context.getString(R.string.success), msg);
            } else if (code.equals("FAILED")) {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), msg);
            } else if (code.equals("ERROR")) {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), msg);
            } else {
                session.showDialog(context, DialogType.ALERT, code, msg);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(tag);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder makes only MyRequestsViewHolder instances.
        bindRequestView((MyRequestsViewHolder) holder, position);
    }

    public int selectedIndex = 0;

    /**
     * Holds one row's views and handles taps on its delete button and its slip image.
     */
    public class MyRequestsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView slipImage;
        public TextView amountText;
        public TextView modeText;
        public TextView walletTypeText;
        public TextView statusText;
        public TextView timeText;
        public TextView paymentInfoText;
        public TextView declineReasonText;
        public TextView deleteButton;


        public MyRequestsViewHolder(View view) {
            super(view);
            slipImage = view.findViewById(R.id.slip);
            amountText = view.findViewById(R.id.amt);
            modeText = view.findViewById(R.id.mode);
            walletTypeText = view.findViewById(R.id.type);
            statusText = view.findViewById(R.id.status);
            timeText = view.findViewById(R.id.time);
            paymentInfoText = view.findViewById(R.id.info);
            declineReasonText = view.findViewById(R.id.reason);
            deleteButton = view.findViewById(R.id.delete);
            // The delete text and the slip image share this holder as their click listener;
            // onClick tells them apart by view id.
            view.findViewById(R.id.delete).setOnClickListener(this);
            view.findViewById(R.id.slip).setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.delete:
                        PopupDialog.create(MyRequestsAdapter.getContext(MyRequestsAdapter.this)).setType(DialogType.STANDARD)
                                .setTitle(MyRequestsAdapter.getContext(MyRequestsAdapter.this).getString(R.string.are))
                                .setMessage(MyRequestsAdapter.getContext(MyRequestsAdapter.this).getString(R.string.delete_my))
                                .setIcon(R.drawable.menu_paymentrequest)
                                .setPositiveButton(MyRequestsAdapter.getContext(MyRequestsAdapter.this).getResources().getString(R.string.positive))
                                .setNegativeButton(MyRequestsAdapter.getContext(MyRequestsAdapter.this).getResources().getString(R.string.negative))
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        // Reads the prid of the item in this row at the moment of
                                        // confirmation, using getAdapterPosition, and starts the
                                        // delete call.
                                        deleteRequest(MyRequestsAdapter.this, ((MyRequestsListBean) MyRequestsAdapter.getRequests(MyRequestsAdapter.this).get(MyRequestsViewHolder.this.getAdapterPosition())).getPrid());
                                    }
                                });
                        break;
                    case R.id.slip:
                        // Shows the slip enlarged in an untitled, cancellable dialog with a
                        // transparent window background. It reuses the bitmap already loaded into
                        // the row's slipImage instead of fetching the image again.
                        final Dialog dialog = new Dialog(MyRequestsAdapter.getContext(MyRequestsAdapter.this));
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setCancelable(true);
                        Window window = dialog.getWindow();
                        Objects.requireNonNull(window).setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(R.layout.image_view);
                        ImageView image_slip;
                        image_slip = dialog.findViewById(R.id.image_slip);
                        // The cast fails if slipImage holds a drawable that is not a
                        // BitmapDrawable; the exception is then recorded by the catch below and no
                        // dialog is shown.
                        BitmapDrawable drawable = (BitmapDrawable) slipImage.getDrawable();
                        Bitmap bitmap = drawable.getBitmap();
                        image_slip.setImageBitmap(bitmap);
                        dialog.show();
                        break;
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(tag);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
    }

    /**
     * These static helpers let the anonymous dialog listener and the inner holder reach the
     * adapter's context, list and delete call through an explicit adapter reference.
     */
    public static void deleteRequest(MyRequestsAdapter adapter, String prid) {
        adapter.sendDeleteRequest(prid);
    }

    public static Context getContext(MyRequestsAdapter obj) {
        return obj.context;
    }

    public static List getRequests(MyRequestsAdapter obj) {
        return obj.requests;
    }

}
