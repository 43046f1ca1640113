/*
 * Shows transaction beans as rows of a RecyclerView, filters them by a search string, and lets the
 * user share one row as an image. The adapter keeps two lists: items, which the view renders and
 * filter rewrites in place, and allItems, a copy taken once in the constructor that every filter
 * pass reads from. onCreateViewHolder inflates a row and onBindViewHolder hands it to
 * populateHolder; a tap on the print control renders the row's share area through createViewBitmap
 * and passes the bitmap to BitmapShareHelper. Each path logs exceptions to Crashlytics and Logcat
 * instead of rethrowing them.
 */
package com.lanlarel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.model.TransactionBean;
import com.lanlarel.utils.DateUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.squareup.picasso.Picasso;

import savebitmapandsharelib.BitmapShareHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionAdapter2 extends RecyclerView.Adapter {
    public static final String TAG = "r";
    public final Context context;
    /**
     * The caller's list, held by reference; filter clears and refills it, so the caller's list
     * also ends up holding only the filtered rows.
     */
    public final List items;
    public final AppSession session;
    /**
     * Copy of the rows present at construction; rows added to the caller's list later are not
     * copied here, so filtering never finds them.
     */
    public final List allItems;

    public TransactionAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
        session = new AppSession(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        allItems = new ArrayList();
        allItems.addAll(items);
    }

    // Draws the view onto a new bitmap, over its background or plain white when it has none.
    private Bitmap createViewBitmap(View view) {
        Bitmap returnedBitmap = null;
        try {
            // createBitmap throws when the view has zero width or height, as before layout; the
            // catch then leaves returnedBitmap null, and null is what the caller receives.
            returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                // The background is painted first so that view.draw below lays the content on top
                // of it rather than under it.
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return returnedBitmap;
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
        return returnedBitmap;
    }

    /**
     * Only field is lowercased here, so charText must already be lowercase, which filter ensures;
     * for example, field "Airtel" with charText "air" gives true, but with "Air" it gives false.
     */
    private static boolean fieldContains(String field, String charText) {
        return field != null && field.toLowerCase(Locale.getDefault()).contains(charText);
    }

    public void filter(String charText) {
        try {
            // A null charText throws here, before items is cleared, so the catch leaves the
            // current list unchanged.
            charText = charText.toLowerCase(Locale.getDefault());
            // The list is emptied before matching and refilled with the beans that match.
            items.clear();
            if (charText.length() == 0) {
                // An empty search restores every row from the snapshot.
                items.addAll(allItems);
            } else {
                for (TransactionBean bean : (List<TransactionBean>) allItems) {
                    // Matching is a case-insensitive substring test in the default locale. The
                    // else-if chain stops at the first matching field, so a bean matching several
                    // fields is added once. A null field never matches.
                    if (fieldContains(bean.getAmt(), charText)) {
                        items.add(bean);
                    } else if (fieldContains(bean.getMn(), charText)) {
                        items.add(bean);
                    } else if (fieldContains(bean.getProvidername(), charText)) {
                        items.add(bean);
                    } else if (fieldContains(bean.getStatus(), charText)) {
                        items.add(bean);
                    } else if (fieldContains(bean.getReqid(), charText)) {
                        items.add(bean);
                    } else if (fieldContains(bean.getTranid(), charText)) {
                        items.add(bean);
                    }
                }
            }
            // Needed because items was changed in place and the view would otherwise keep drawing
            // the old rows.
            notifyDataSetChanged();
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    /**
     * Reads the bean at position from items, so rows reflect the current filter; a position past
     * the end throws and is caught below, leaving the holder's old text.
     */
    public void populateHolder(TransactionViewHolder holder, int position) {
        try {
            if (items.size() > 0) {
                // Concatenation turns a null provider name into the text "null" in the icon URL.
                String url = session.getBaseUrl() + session.getIconPath() + ((TransactionBean) items.get(position)).getProvidername() + AppConfig.ICON_EXTENSION;
                Picasso.get().load(url).into(holder.providerIcon);
                holder.providerName.setText(((TransactionBean) items.get(position)).getProvidername());
                holder.mobileNo.setText(((TransactionBean) items.get(position)).getMn());
                // The currency symbol is prefixed to the raw amount string, so an amount of "100"
                // shows as the symbol followed by 100.
                holder.amount.setText(AppConfig.currencySymbol + ((TransactionBean) items.get(position)).getAmt());
                holder.opTranId.setText(((TransactionBean) items.get(position)).getOptranid());
                holder.transStatus.setText(((TransactionBean) items.get(position)).getStatus());
                holder.tranId.setText(((TransactionBean) items.get(position)).getTranid());
                holder.reqId.setText(((TransactionBean) items.get(position)).getReqid());
                try {
                    // A timestamp stored as the literal text "null" is shown as is; any other
                    // value is parsed and reformatted. A null timestamp or a parse failure falls
                    // into the inner catch, which shows the raw value so the rest of the row stays
                    // filled.
                    if (!((TransactionBean) items.get(position)).getTimestamp().equals("null")) {
                        Date createdat = DateUtils.parseDate(((TransactionBean) items.get(position)).getTimestamp());
                        holder.time.setText(DateUtils.formatDate(createdat));
                    } else {
                        holder.time.setText(((TransactionBean) items.get(position)).getTimestamp());
                    }
                } catch (Exception e) {
                    holder.time.setText(((TransactionBean) items.get(position)).getTimestamp());
                    FirebaseCrashlytics.getInstance().log(TAG);
                    FirebaseCrashlytics.getInstance().recordException(e);
                    Log.e("Exception", " == " + e);
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", " == " + e);
        }
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_transaction, parent, false);
        return new TransactionViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // Counts items, not allItems, so the row count follows the current filter.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        populateHolder((TransactionViewHolder) viewHolder, i);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView providerIcon;
        public TextView providerName, mobileNo, amount, opTranId, time, reqId, tranId, transStatus;
        public RelativeLayout fileShare;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            providerIcon = (ImageView) itemView.findViewById(R.id.provider_icon);
            providerName = (TextView) itemView.findViewById(R.id.provider_name);
            mobileNo = (TextView) itemView.findViewById(R.id.mobile_no);
            amount = (TextView) itemView.findViewById(R.id.amount);
            opTranId = (TextView) itemView.findViewById(R.id.op_transid);
            transStatus = (TextView) itemView.findViewById(R.id.trans_status);
            reqId = (TextView) itemView.findViewById(R.id.reqid);
            tranId = (TextView) itemView.findViewById(R.id.tranid);
            time = (TextView) itemView.findViewById(R.id.time);
            fileShare = (RelativeLayout) itemView.findViewById(R.id.file_share);
            fileShare.setDrawingCacheEnabled(true);
            // Only the print control gets this listener, so onClick only ever sees that id.
            itemView.findViewById(R.id.print).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                if (view.getId() == R.id.print) {
                    fileShare.buildDrawingCache();
                    Bitmap bitmap = createViewBitmap(fileShare);
                    // The share name starts with the current time in milliseconds, so repeated
                    // shares get distinct names; context must be an AppCompatActivity, otherwise
                    // the cast throws and the catch below logs it.
                    BitmapShareHelper.shareBitmap((AppCompatActivity) context, bitmap, System.currentTimeMillis() + "_" + context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.share_transaction_title), context.getResources().getString(R.string.share_transaction), false);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().log(TAG);
                FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Exception", " == " + e);
            }
        }


    }
}
