/*
 * Shows a RecyclerView list of payment requests and lets the operator accept or reject each one
 * after a confirmation popup. Each row is filled from a RequestsListBean, with the user photo and
 * slip image loaded from the session's base URL. Accepting takes two network calls. The first is a
 * credit/debit call; when its "CRDR" response arrives, an update call follows for the stored
 * request id. Rejecting sends a single update call with the typed reason. Every call reports to
 * onResponse, which closes the shared progress dialog and branches on the tag, and filter narrows
 * the visible rows using a copy of the list taken at construction.
 */
package com.lanlarel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.RequestsListBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.AcceptPaymentRequest;
import com.lanlarel.request.CreditDebitRequest;
import com.lanlarel.request.RejectPaymentRequest;
import com.lanlarel.secure.SecureCallback;
import com.lanlarel.secure.SecureHelper;
import com.lanlarel.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/**
 * This adapter lists payment requests and also sends the accept and reject calls. It receives
 * their results itself through ResponseListener.
 */
public class RequestsAdapter extends RecyclerView.Adapter implements ResponseListener {
    /**
     * Used as the message logged to Crashlytics before each recorded exception.
     */
    public static final String TAG = RequestsAdapter.class.getSimpleName();

    /**
     * Used for inflating dialogs, reading strings and checking the network; submitAccept's secure
     * branch also casts it to Activity.
     */
    public final Context context;
    /**
     * The same list object the caller passed in, not a copy, so the clear and add calls in filter
     * change the caller's list too. Binding and getItemCount both read from it.
     */
    public List<RequestsListBean> items;

    /**
     * Snapshot of the rows at construction. filter always rebuilds items from this, so rows added
     * to items later are not found by a search.
     */
    public List<RequestsListBean> allItems;
    public List<RequestsListBean> backupItems;
    public ResponseListener callback;

    public AppSession session;
    /**
     * Shared by all three submit methods. Each one replaces it with a new progress dialog, and
     * onResponse dismisses whichever one was opened last.
     */
    public PopupDialog progressDialog;
    public com.lanlarel.listener.ActionListener actionListener;
    public int selectedPosition = 0;
    /**
     * Request id of the most recently confirmed accept, read when the credit/debit response comes
     * back; it is null until an accept is confirmed.
     */
    public String pendingPrid = null;

    public  RequestsAdapter(Context context, List<RequestsListBean> items, com.lanlarel.listener.ActionListener actionListener) {
        this.context = context;
        this.items = items;
        // Every server request from this adapter reports back to onResponse.
        callback = this;
        this.actionListener = actionListener;
        session = new AppSession(context);

        // These are copies so that clearing items in filter does not empty the source that filter
        // restores from.
        allItems = new ArrayList<>();
        allItems.addAll(items);

        backupItems = new ArrayList<>();
        backupItems.addAll(items);
    }

    // Called when we need a new view holder to display an item
    @Override
    public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_request, parent, false);
        return new RequestViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates RequestViewHolder, so this cast holds for every
        // row.
        final RequestViewHolder itemViewHolder = (RequestViewHolder) holder;
        bindRequest(itemViewHolder,position);
    }

    /**
     * Fills one row. Any failure while binding, such as a null field, is caught and recorded, so
     * the row may stay partly filled but the list keeps running.
     */
    public void bindRequest(RequestViewHolder holder, final int position) {
        try {
            if (items.size() > 0) {
                // Rows are recycled, so reason text, error and visibility left over from a
                // previous request are cleared here; each bound row starts with the reason field
                // hidden.
                holder.rejectInput.setText("");
                holder.rejectInput.setError(null);
                holder.rejectInput.setVisibility(View.GONE);
                holder.nameText.setText("Name : "+ items.get(position).getName());
                holder.usernameText.setText("User ID : "+ items.get(position).getUsername());
                holder.modeText.setText("Mode : "+ items.get(position).getPaymentmode());
                holder.amountText.setText("Amount : \u20b9 "+ items.get(position).getAmt());
                holder.bankText.setText("Bank Name : "+ items.get(position).getBank());
                holder.accountNumberText.setText("A/C Number : "+ items.get(position).getAccountnumber());
                holder.typeText.setText("Type : "+ items.get(position).getType());

                // The photo URL is base URL + image path + username + suffix, and the placeholder
                // shows until the image loads or if it fails. The next line appends the bean's
                // slip path directly to the base URL.
                Picasso.get().load(session.getBaseUrl()+ AppConfig.USER_IMAGE_PATH +items.get(position).getUsername()+ AppConfig.USER_IMAGE_SUFFIX).placeholder(R.drawable.reg_bearded_man).into(holder.mediaImage);
                Picasso.get().load(session.getBaseUrl()+items.get(position).getSlip()).placeholder(R.drawable.default_image).into(holder.slipImage);

                // A timestamp holding the literal text "null" is printed as is; any other value is
                // parsed and reformatted through DateUtils. An actual null reference here throws
                // and is caught below.
                if(!items.get(position).getTimestamp().equals("null")){
                    Date d = DateUtils.parseDate(items.get(position).getTimestamp());
                    holder.timeText.setText("Time : "+DateUtils.formatDate(d));
                }else {
                    holder.timeText.setText("Time : "+ items.get(position).getTimestamp());
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the current items list, which may be filtered.
        return items.size();
    }

    // Define the ViewHolder class
    public class RequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppCompatImageView mediaImage,slipImage;
        public TextView usernameText, nameText, timeText,modeText, amountText,bankText,accountNumberText,typeText,acceptButton,rejectButton;
        public EditText rejectInput;

        public RequestViewHolder(View itemView) {
            super(itemView);

            mediaImage = (AppCompatImageView) itemView.findViewById(R.id.list_media_image);
            slipImage = (AppCompatImageView) itemView.findViewById(R.id.slip);
            usernameText = (TextView) itemView.findViewById(R.id.username);
            nameText = (TextView) itemView.findViewById(R.id.name);
            amountText = (TextView) itemView.findViewById(R.id.amt);
            modeText = (TextView) itemView.findViewById(R.id.mode);
            typeText = (TextView) itemView.findViewById(R.id.type);
            timeText = (TextView) itemView.findViewById(R.id.time);
            bankText = (TextView) itemView.findViewById(R.id.bank);
            accountNumberText = (TextView) itemView.findViewById(R.id.accountnumber);
            acceptButton = (TextView) itemView.findViewById(R.id.accept);
            rejectButton = (TextView) itemView.findViewById(R.id.reject);
            rejectInput = (EditText) itemView.findViewById(R.id.input_reject);

            // One listener on the holder serves all three views, and onClick branches on the view
            // id.
            itemView.findViewById(R.id.slip).setOnClickListener(this);
            itemView.findViewById(R.id.accept).setOnClickListener(this);
            itemView.findViewById(R.id.reject).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // Tapping the slip shows the already loaded slip bitmap in a titleless dialog with
                // a transparent background, which can be cancelled.
                if (view.getId() == R.id.slip) {
                    Dialog settingsDialog = new Dialog(context);
                    settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    settingsDialog.setCancelable(true);
                    Objects.requireNonNull(settingsDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    settingsDialog.setContentView(R.layout.image_view);
                    ImageView img_photo = (ImageView) settingsDialog.findViewById(R.id.image_slip);
                    // If the slip view holds a drawable that is not a BitmapDrawable, this cast
                    // throws, the catch below logs it and no dialog appears.
                    img_photo.setImageBitmap(((BitmapDrawable) slipImage.getDrawable()).getBitmap());

                    settingsDialog.show();
                }else if (view.getId() == R.id.accept) {
                    // Tapping accept hides any reason field left open by an earlier reject
                    // attempt.
                    rejectInput.setVisibility(View.GONE);
                    PopupDialog.create(context)
                            .setType(DialogType.STANDARD)
                            .setTitle(context.getString(R.string.are))//set any msg
                            .setMessage(context.getString(R.string.accept_my))
                            .setIcon(R.drawable.rupees_file)//set logo massgae
                            .setPositiveButton(context.getResources().getString(R.string.positive))//set positive massage
                            .setNegativeButton(context.getResources().getString(R.string.negative))//set negative massage
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                    // This must be set before submitAccept runs, since
                                    // onResponse reads it when the "CRDR" result arrives to
                                    // finish the same request.
                                    pendingPrid = items.get(getAdapterPosition()).getPrid();
                                    // Fields are read through getAdapterPosition when the positive
                                    // button is pressed, so they follow the row's current position
                                    // even if the list changed while the popup was open. The
                                    // action is sent as the fixed text "Accept".
                                    submitAccept(items.get(getAdapterPosition()).getUsername(), items.get(getAdapterPosition()).getAmt(), "Accept",items.get(getAdapterPosition()).getPaymentmodeid(), items.get(getAdapterPosition()).getType());
                                }
                            });
                }else if (view.getId() == R.id.reject) {
                    // When the reason is empty, reject takes two taps: the first reveals the
                    // hidden field with an error and stops. Only a non-blank trimmed reason lets
                    // the confirmation open.
                    if(rejectInput.getText().toString().trim().length()<1){
                        rejectInput.setError("pls enter reject Reason ?");
                        rejectInput.setVisibility(View.VISIBLE);
                        return;
                    }
                    PopupDialog.create(context)
                            .setType(DialogType.STANDARD)
                            .setTitle(context.getString(R.string.are))//set any msg
                            .setMessage(context.getString(R.string.reject_my))
                            .setIcon(R.drawable.rupees_file)//set logo massgae
                            .setPositiveButton(context.getResources().getString(R.string.positive))//set positive massage
                            .setNegativeButton(context.getResources().getString(R.string.negative))//set negative massage
                            .setCancelable(false)
                            .setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                    // The reject call sends status "2", while the accept follow-up
                                    // sends "1". The reason is read again at confirm time, so
                                    // edits made while the popup was open are included.
                                    submitReject(items.get(getAdapterPosition()).getPrid(), "2",rejectInput.getText().toString().trim());
                                }
                            });
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception"," == "+e);
            }
        }
    }

    @Override
    public void onResponse(String tag, String result) {
        try {
            // Dismissed before any branch, so the spinner closes for every response tag.
            if (progressDialog != null) {progressDialog.dismiss();}
            // "CRDR" ends the first accept step. The update call starts for the stored request id,
            // or "0" if none is stored, and a success dialog then shows the server text.
            // submitCrDr opens a new progress dialog, which its own response will close.
            if (tag.equals("CRDR")) {
                if(this.pendingPrid!=null){
                    submitCrDr(this.pendingPrid, "1");
                }else{
                    submitCrDr("0", "1");
                }

                session.showDialog(context, DialogType.SUCCESS, context.getString(R.string.success), result);
            }else if (tag.equals("ACCEPT")) {
                // "ACCEPT" only tells the listener, with all-null arguments, to act; no dialog is
                // shown for it.
                if(actionListener!=null){
                    actionListener.onAction(null,null,null);
                }
            }else if (tag.equals("REJECT")) {
                if(actionListener!=null){
                    actionListener.onAction(null,null,null);
                }
                session.showDialog(context, DialogType.SUCCESS, context.getString(R.string.success), result);
            }else if (tag.equals("FAILED")) {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), result);
            }else if (tag.equals("ERROR")) {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), result);
            }else {
                // Any other tag becomes the alert's title, with the result as its message.
                session.showDialog(context, DialogType.ALERT, tag, result);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

    /**
     * Second accept step: posts the request id and status to the update URL through
     * AcceptPaymentRequest, with the result going to onResponse. Without a network it shows an
     * alert and sends nothing.
     */
    public final void submitCrDr(final String prid, final String type) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.PARAM_TOKEN, session.getToken());
                params.put(AppConfig.PARAM_PRID, prid);
                params.put(AppConfig.PARAM_STATUS, type);
                params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);
                // getInstance is called on every send, so the request object is looked up from the
                // context each time rather than kept in a field.
                AcceptPaymentRequest accounts = AcceptPaymentRequest.getInstance(context);
                accounts.send(callback, AppConfig.URL_UPDATE_REQUEST, params);
            } else {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

    /**
     * First accept step: posts user, amount, payment mode id, action and type to the credit/debit
     * URL, and its response tag drives onResponse. Both branches build the same map apart from the
     * secure key.
     */
    public final void submitAccept(final String username, final String amt, final String status, final String paymentmodeid, final String type) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                // With secure mode on and active, the request waits for SecureHelper to supply
                // a key. The progress dialog only opens once that key arrives, and the key is sent
                // as an extra parameter.
                if(session.isSecureEnabled()&&session.isSecureActive()){
                    // The context must be an Activity here. Any other Context makes this cast
                    // throw, which the catch below records, and no request is sent.
                    SecureHelper.authenticate((Activity) context, new SecureCallback() {
                        @Override
                        public void onSecureResult(String secureKey, String latitude, String longitude) {
                            progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                            Map<String, String> params = new HashMap<String, String>();
                            params.put(AppConfig.PARAM_TOKEN, session.getToken());
                            params.put(AppConfig.PARAM_USERNAME, username);
                            params.put(AppConfig.PARAM_AMOUNT, amt);
                            params.put(AppConfig.PARAM_PAYMENT_MODE, paymentmodeid);
                            params.put(AppConfig.PARAM_ACTION, status);
                            params.put(AppConfig.PARAM_TYPE, type);
                            params.put(AppConfig.PARAM_SECURE_KEY,secureKey);
                            params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);
                            CreditDebitRequest accounts = CreditDebitRequest.getInstance(context);
                            accounts.send(callback, AppConfig.URL_CREDIT_DEBIT, params);
                        }
                    });
                }else{
                    // Without secure mode the progress dialog opens at once and the request goes
                    // out immediately.
                    progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AppConfig.PARAM_TOKEN, session.getToken());
                    params.put(AppConfig.PARAM_USERNAME, username);
                    params.put(AppConfig.PARAM_AMOUNT, amt);
                    params.put(AppConfig.PARAM_PAYMENT_MODE, paymentmodeid);
                    params.put(AppConfig.PARAM_ACTION, status);
                    params.put(AppConfig.PARAM_TYPE, type);
                    params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);
                    CreditDebitRequest accounts = CreditDebitRequest.getInstance(context);
                    accounts.send(callback, AppConfig.URL_CREDIT_DEBIT, params);
                }
            } else {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

    /**
     * Reject in a single step: posts the request id, status and reason to the same update URL as
     * the accept follow-up, via RejectPaymentRequest, with the result going to onResponse. Without
     * a network it alerts and sends nothing.
     */
    public final void submitReject(final String prid, final String status, final String message) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> params = new HashMap<String, String>();
                params.put(AppConfig.PARAM_TOKEN, session.getToken());
                params.put(AppConfig.PARAM_PRID, prid);
                params.put(AppConfig.PARAM_STATUS, status);
                params.put(AppConfig.PARAM_REASON, message);
                params.put(AppConfig.PARAM_FORMAT, AppConfig.FORMAT_VALUE);
                RejectPaymentRequest accounts = RejectPaymentRequest.getInstance(context);
                accounts.send(callback, AppConfig.URL_UPDATE_REQUEST, params);
            } else {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

    //filter
    public void filter(String name) {
        try {
            // The query and every searched field are lowercased with the default locale, so
            // matching ignores case.
            name = name.toLowerCase(Locale.getDefault());
            // items is emptied first and then refilled. If a searched field is null, the exception
            // is caught after clearing, so the list stays partly filled and notifyDataSetChanged
            // is not reached.
            items.clear();
            // An empty query restores every row from allItems.
            if (name.length() == 0) {
                items.addAll(allItems);
            } else {
                // Substring match on amount, account number, type, bank, username, then name. The
                // else-if chain adds each bean at most once: for example, query "12" with amount
                // "1200" and an account number containing "12" adds the bean once, on the amount
                // check.
                for (RequestsListBean profile : allItems) {
                    if (profile.getAmt().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    } else if (profile.getAccountnumber().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    } else if (profile.getType().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    } else if (profile.getBank().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    } else if (profile.getUsername().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    }else if (profile.getName().toLowerCase(Locale.getDefault()).contains(name)) {
                        items.add(profile);
                    }
                }
            }
            // The whole list is refreshed because any number of rows may have appeared or gone.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception"," == "+e);
        }
    }

}
