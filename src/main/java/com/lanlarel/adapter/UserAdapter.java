/*
 * Lists users in a RecyclerView, filters them by username, balance or name, and runs per-user
 * actions: password reset, unlock, balance transfer and a phone call. The adapter implements
 * ResponseListener and passes itself to ApiRequest or UserApiRequest, so server results return to
 * onResponse. onResponse dismisses the progress dialog opened by the sending method, then shows a
 * result dialog. For type "USER" it appends the batch held in AppUtils.cachedUsers and updates the
 * shared AppConfig.HAS_MORE_USERS flag. items is the caller's list, rewritten by filter and
 * extended by onResponse, while originalUsers is the copy that filter searches.
 */
package com.lanlarel.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.activity.BalanceTransferActivity;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener3;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.UserListBean;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.UserApiRequest;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.utils.AppUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserAdapter extends RecyclerView.Adapter implements ResponseListener {
    public static final String TAG = "s";
    public final Context context;
    /**
     * originalUsers and snapshotUsers are copies taken at construction; batches later appended to
     * items by onResponse are not copied into them, so filter only finds users present when the
     * adapter was built.
     */
    public List items, originalUsers, snapshotUsers;
    public ActionListener3 actionListener;
    public AppSession session;
    /**
     * Holds only the latest progress dialog; a second request sent before the first response
     * replaces the reference, and only that dialog is dismissed.
     */
    public PopupDialog progressDialog;
    public ResponseListener responseListener;
    public LayoutInflater inflater;
    public int selectedIndex = 0;

    public UserAdapter(Context context, List items, ActionListener3 actionListener) {
        this.context = context;
        this.items = items;
        this.actionListener = actionListener;
        // Kept in a field so both send methods pass this adapter as the callback target.
        responseListener = this;
        session = new AppSession(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        originalUsers = new ArrayList();
        originalUsers.addAll(this.items);
        snapshotUsers = new ArrayList();
        snapshotUsers.addAll(this.items);
    }

    /**
     * Fields are tried in the order username, balance, name, and the first match adds the bean
     * once; for example, "ram" matches username "ramesh". The fields are not null-checked, so a
     * null one throws into the catch before notifyDataSetChanged runs.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            items.clear();
            if (charText.length() == 0) {
                items.addAll(originalUsers);
            } else {
                for (UserListBean bean : (List<UserListBean>) originalUsers) {
                    if (bean.getUsername().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(bean);
                    } else if (bean.getBalance().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(bean);
                    } else if (bean.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                        items.add(bean);
                    }
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void bindUser(UserViewHolder holder, int position) {
        try {
            // Guards against binding when filter has emptied the list.
            if (items.isEmpty())
                return;
            holder.outletName.setText("Outlet Name : " + ((UserListBean) items.get(position)).getOutletname());
            holder.userId.setText("User ID : " + ((UserListBean) items.get(position)).getUsername());
            holder.nameView.setText("Name : " + ((UserListBean) items.get(position)).getName());
            holder.mainView.setText(session.getMainWalletName());
            holder.dmrView.setText(session.getDmrWalletName());
            holder.balance.setText(((UserListBean) items.get(position)).getBalance());
            // Both branches set visibility because holders are recycled; setting it only when
            // enabled would leave a reused row showing the state of the user it last held.
            if (session.isDmrEnabled()) {
                holder.dmrView.setVisibility(View.VISIBLE);
                holder.dmrBalance.setVisibility(View.VISIBLE);
                holder.dmrBalance.setText(((UserListBean) items.get(position)).getDmrbalance());
            } else {
                holder.dmrView.setVisibility(View.GONE);
                holder.dmrBalance.setVisibility(View.GONE);
            }
            // Only the exact text "true" shows the unlock control; a null value throws into the
            // catch, which also skips the avatar load below.
            if (((UserListBean) items.get(position)).getIslockedout().equals("true"))
                holder.unlock.setVisibility(View.VISIBLE);
            else
                holder.unlock.setVisibility(View.GONE);
            String url = session.getBaseUrl() + AppConfig.USER_IMAGE_PATH + ((UserListBean) items.get(position)).getUsername() + AppConfig.USER_IMAGE_SUFFIX;
            // The placeholder shows until Picasso loads the avatar, and stays if the load fails.
            Picasso.get().load(url).placeholder(R.drawable.reg_bearded_man).into(holder.avatar);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_user, parent, false);
        return new UserViewHolder(v);
    }

    /**
     * Without a network connection only an alert is shown and nothing is sent. Otherwise a
     * progress dialog opens first and stays up until onResponse dismisses it.
     */
    public final void sendUnlockRequest(String user) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<>();
                // The value sent under the username key is whatever the caller passes; onClick
                // supplies the user's id here, not the username.
                map.put(AppConfig.KEY_USERNAME, user);
                map.put(AppConfig.KEY_ACTION_TYPE, AppConfig.ACTION_VALUE);
                ApiRequest.getInstance(context).send(responseListener, AppConfig.ENDPOINT_UNLOCK, map);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Sends both the logged-in user's name and the target user, and goes through UserApiRequest
     * rather than ApiRequest.
     */
    public final void sendPasswordReset(String user) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {
                progressDialog = session.showDialog(context, DialogType.PROGRESS, 0, false);
                Map<String, String> map = new HashMap<>();
                map.put(AppConfig.KEY_SESSION_USER, session.getUserName());
                map.put(AppConfig.KEY_TARGET_USER, user);
                map.put(AppConfig.KEY_ACTION_TYPE, AppConfig.ACTION_VALUE);
                UserApiRequest.getInstance(context).send(responseListener, AppConfig.ENDPOINT_PASSWORD_RESET, map);
            } else {
                session.showDialog(context, DialogType.ALERT,
                        context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onResponse(String type, String message) {
        try {
            // progressDialog is null until one of the send methods has run.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (type.equals("USER")) {
                // A batch smaller than MIN_USER_LIST_SIZE is dropped, and HAS_MORE_USERS keeps its
                // previous value. A batch of exactly MAX_USER_LIST_SIZE sets the flag true, and
                // any other size at or above the minimum sets it false.
                if (AppUtils.cachedUsers.size() >= AppConfig.MIN_USER_LIST_SIZE) {
                    items.addAll(AppUtils.cachedUsers);
                    // A full page means more users may follow.
                    if (AppUtils.cachedUsers.size() == AppConfig.MAX_USER_LIST_SIZE)
                        AppConfig.HAS_MORE_USERS = true;
                    else
                        AppConfig.HAS_MORE_USERS = false;
                    notifyDataSetChanged();
                }
            } else if (type.equals("ELSE")) {
                // Stops further paging without showing anything.
                AppConfig.HAS_MORE_USERS = false;
            } else if (type.equals("SEND")) {
                session.showDialog(context, DialogType.SUCCESS,
                        context.getString(R.string.success), message);
            } else if (type.equals("UNLOCK")) {
                session.showDialog(context, DialogType.SUCCESS,
                        context.getString(R.string.success), message);
                // After an unlock succeeds, the listener gets the session and the action name
                // "UNLOCK"; its other arguments are null and empty strings.
                if (actionListener != null)
                    actionListener.onAction(session, null, "UNLOCK", "", "");
            } else if (type.equals("FAILED")) {
                // For "FAILED" and for unknown types the type text itself becomes the dialog
                // title.
                session.showDialog(context, DialogType.ALERT, type, message);
            } else if (type.equals("ERROR")) {
                session.showDialog(context, DialogType.ALERT,
                        context.getString(R.string.oops), message);
            } else {
                session.showDialog(context, DialogType.ALERT, type, message);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindUser((UserViewHolder) viewHolder, i);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView outletName;
        public TextView nameView;
        public TextView userId;
        public TextView mainView;
        public TextView balance;
        public TextView dmrBalance;
        public TextView dmrView;
        public TextView addReverse;
        public TextView unlock;
        public AppCompatImageView avatar;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar = (AppCompatImageView) itemView.findViewById(R.id.list_media_image);
            outletName = (TextView) itemView.findViewById(R.id.list_outletname);
            userId = (TextView) itemView.findViewById(R.id.list_username);
            nameView = (TextView) itemView.findViewById(R.id.list_name);
            mainView = (TextView) itemView.findViewById(R.id.main);
            dmrView = (TextView) itemView.findViewById(R.id.dmr);
            balance = (TextView) itemView.findViewById(R.id.list_balance);
            dmrBalance = (TextView) itemView.findViewById(R.id.list_dmrbalance);
            addReverse = (TextView) itemView.findViewById(R.id.list_add_reverse);
            unlock = (TextView) itemView.findViewById(R.id.list_unlock);
            // Checked once when the holder is created, not on each bind, so a change to this
            // setting only affects rows created afterwards.
            if (!session.isAddReverseAllowed())
                addReverse.setVisibility(View.GONE);
            // Four controls share this listener, and onClick tells them apart by view id.
            itemView.findViewById(R.id.list_add_reverse).setOnClickListener(this);
            itemView.findViewById(R.id.list_unlock).setOnClickListener(this);
            itemView.findViewById(R.id.list_forgot).setOnClickListener(this);
            itemView.findViewById(R.id.list_call).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                if (view.getId() == R.id.list_forgot) {
                    // getAdapterPosition returns -1 for a row no longer bound; items.get then
                    // throws, and the outer catch logs it.
                    final String userName = ((UserListBean) items.get(getAdapterPosition())).getUsername();
                    if (userName.length() >= 1) {
                        PopupDialog.create(context)
                                .setType(DialogType.STANDARD)
                                .setTitle(context.getString(R.string.are))
                                .setMessage(context.getString(R.string.forgot_send))
                                .setIcon(R.drawable.menu_password)
                                .setPositiveButton(context.getResources().getString(R.string.positive))
                                .setNegativeButton(context.getResources().getString(R.string.negative))
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        // Cancelling does nothing beyond the base handling; no
                                        // request is sent.
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        // The reset request is only sent once the user confirms,
                                        // after the base handling has run.
                                        sendPasswordReset(userName);
                                    }
                                });
                    } else {
                        session.showDialog(context, DialogType.ALERT,
                                context.getString(R.string.oops), "User Name Not Valid!");
                    }
                } else if (view.getId() == R.id.list_call) {
                    // Usernames of eight characters or fewer are ignored; longer ones are dialed
                    // as the phone number in a tel: URI.
                    if (((UserListBean) items.get(getAdapterPosition())).getUsername().length() > 8) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("tel:" + ((UserListBean) items.get(getAdapterPosition())).getUsername()));
                        // NEW_TASK lets startActivity run from a context that is not an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } else if (view.getId() == R.id.list_add_reverse) {
                    // Opens the balance transfer screen with the username as an extra; context
                    // must be an Activity or the cast throws into the catch.
                    Intent intent = new Intent(context, BalanceTransferActivity.class);
                    intent.putExtra(AppConfig.EXTRA_USERNAME, ((UserListBean) items.get(getAdapterPosition())).getUsername());
                    ((Activity) context).startActivity(intent);
                } else if (view.getId() == R.id.list_unlock) {
                    // Unlock works by user id, unlike the other actions, which use the username.
                    final String userIdText = ((UserListBean) items.get(getAdapterPosition())).getUserid();
                    if (!userIdText.isEmpty()) {
                        PopupDialog.create(context)
                                .setType(DialogType.STANDARD)
                                .setTitle(context.getString(R.string.are))
                                .setMessage(context.getString(R.string.user_unlock))
                                .setIcon(R.drawable.trapped_cage)
                                .setPositiveButton(context.getResources().getString(R.string.positive))
                                .setNegativeButton(context.getResources().getString(R.string.negative))
                                .setCancelable(false)
                                .setListener(new PopupDialogListener() {
                                    @Override
                                    public void onNegativeClick(Dialog dialog) {
                                        super.onNegativeClick(dialog);
                                    }

                                    @Override
                                    public void onPositiveClick(Dialog dialog) {
                                        super.onPositiveClick(dialog);
                                        // The unlock request is only sent once the user confirms.
                                        sendUnlockRequest(userIdText);
                                    }
                                });
                    } else {
                        // The same message as the reset path is shown when the id is empty.
                        session.showDialog(context, DialogType.ALERT,
                                context.getString(R.string.oops), "User Name Not Valid!");
                    }
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }


    }
}
