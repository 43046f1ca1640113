/*
 * RecyclerView adapter that shows notifications, each row holding a formatted time, a title and a
 * delete icon. Tapping the icon opens a confirmation dialog. On confirm, the row's date string is
 * posted with the user name and client key to the clear-notifications endpoint, with the adapter
 * itself acting as response listener. A non-success reply shows an alert, and a success reply is
 * passed to the caller's ActionListener. Exceptions during binding, clicks and requests are
 * recorded to Crashlytics and logged rather than thrown.
 */
package com.lanlarel.notificationAdapter;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ActionListener;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.notificationModel.NotificationModel;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.request.ApiRequest;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends RecyclerView.Adapter implements ResponseListener {

    /**
     * Sent as the Crashlytics log message before each recorded exception.
     */
    public static final String TAG = "a";
    public final Context context;
    /**
     * Elements are cast to NotificationModel wherever they are read, so any other element type
     * fails inside the catch blocks.
     */
    public List notifications;
    public AppSession session;
    public LayoutInflater inflater;
    public ResponseListener responseListener;
    public ActionListener actionListener;

    public NotificationAdapter(Context context, List notifications, ActionListener actionListener) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up here once the
        // adapter is notified.
        this.notifications = notifications;
        // The adapter handles its own delete replies; requestDeletion hands this field to
        // ApiRequest.
        this.responseListener = this;
        this.actionListener = actionListener;
        this.session = new AppSession(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public NotificationAdapter.NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //        Inflating recycle view item layout
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_msg, parent, false);

        return new NotificationViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    @Override
    public void onResponse(String type, String response) {
        try {
            // Any type other than "SUCCESS" becomes an alert, with the type as title and the
            // response as message. On success the caller's listener receives three empty strings,
            // so it learns only that a delete finished.
            if (!type.equals("SUCCESS")) {
                session.showDialog(context, DialogType.ALERT, type, response);
            } else if (actionListener != null) {

                actionListener.onAction("", "", "");

            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
        bindHolder(notificationViewHolder, position);
    }

    /**
     * Reparses a timestamp in the form year-month-day, 'T', then hours:minutes:seconds, and
     * rewrites it as day-month-year with a 12-hour clock and AM/PM marker. Both formats use the
     * default locale. Text that does not parse is returned unchanged.
     */
    private String formatDate(String dateTobeFormat) {
        try {
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            Date originalDate = originalFormat.parse(dateTobeFormat);
            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm aa");
            dateTobeFormat = targetFormat.format(originalDate);
            return dateTobeFormat;
        } catch (Exception e) {
            Log.e("Exception", " == " + e);
            return dateTobeFormat;
        }
    }

    /**
     * Holds the three views of one row and listens for taps on its delete icon.
     */
    public class NotificationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView timeText;
        public TextView messageText;
        public ImageView deleteButton;

        public NotificationViewHolder(View view) {
            super(view);

            timeText = (TextView) view.findViewById(R.id.text_time);
            messageText = (TextView) view.findViewById(R.id.text_msg);
            deleteButton = (ImageView) view.findViewById(R.id.ic_delete);

            // This is the same view as deleteButton, looked up again so the holder can be its
            // click listener.
            view.findViewById(R.id.ic_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            try {
                if (v.getId() == R.id.ic_delete) {
                    // setCancelable(false) means the dialog closes only through one of its two
                    // buttons; the negative button runs only the default handling.
                    PopupDialog.create(context).setType(DialogType.STANDARD).
                            setTitle(context.getString(R.string.are)).
                            setMessage(context.getString(R.string.del_notifications)).
                            setIcon(R.drawable.ic_delete_dust).
                            setPositiveButton(context.getResources().getString(R.string.positive)).
                            setNegativeButton(context.getResources().getString(R.string.negative)).
                            setCancelable(false).
                            setListener(new PopupDialogListener() {
                                @Override
                                public void onNegativeClick(Dialog dialog) {
                                    super.onNegativeClick(dialog);
                                }

                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    super.onPositiveClick(dialog);
                                    // The position is read when the user confirms, so it follows
                                    // any change to the list while the dialog is open. Only the
                                    // row's date string is sent.
                                    requestDeletion(((NotificationModel) notifications.get(getAdapterPosition())).getDate());
                                }
                            });
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }
    }

    /**
     * Checks connectivity first. When offline, an alert is shown and nothing is sent. Otherwise a
     * form with the user name, the date_time and the client key goes to ApiRequest, whose reply
     * arrives at onResponse.
     */
    public final void requestDeletion(String date_time) {
        try {
            if (AppSession.NetworkChecker.isNetworkAvailable(context)) {

                Map params = new HashMap();
                params.put(AppConfig.USER_NAME, session.getUserName());
                params.put(AppConfig.DATE_TIME, date_time);
                params.put(AppConfig.CLIENT_KEY, AppConfig.CLIENT_VALUE);

                ApiRequest.getInstance(context).send(responseListener, AppConfig.CLEAR_NOTIFICATIONS_URL, params);

            } else {
                session.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    public void bindHolder(NotificationViewHolder holder, int position) {
        try {
            // With an empty list nothing is bound.
            if (notifications.size() > 0) {
                // A non-null date is run through formatDate. A null date is passed straight to
                // setText.
                if (((NotificationModel) notifications.get(position)).getDate() != null)
                    holder.timeText.setText(formatDate(((NotificationModel) notifications.get(position)).getDate()));
                else
                    holder.timeText.setText(((NotificationModel) notifications.get(position)).getDate());

                // A model whose title was never set shows the default "Hello" from
                // NotificationModel's initializer.
                holder.messageText.setText(((NotificationModel) notifications.get(position)).getTitle());

                holder.deleteButton.setTag(position);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

}
