/*
 * Posts a form through BaseRequest.post and handles each JSON reply in a fixed order: the
 * "session" object goes into AppSession, then five shared AppUtils lists are refilled, then the
 * status and message go to the listener. Subclasses that override onReply store their extra data
 * first and then call super, so this order stays in one place. A reply without "status" throws
 * JSONException after the session and lists are already updated, and BaseRequest turns that into
 * ("ERROR", message).
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.Banner2Model;
import com.lanlarel.model.BannerModel;
import com.lanlarel.model.LastTenBean;
import com.lanlarel.model.ReferClick;
import com.lanlarel.notificationModel.NotificationModel;
import com.lanlarel.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends a form to one of the server's endpoints. The reply's "session" values go into the AppSession, its lists
 * into AppUtils, and its "status" word and "message" to the listener (which may be null).
 */
public class ApiRequest extends BaseRequest {

    /**
     * Protected so the request classes can extend it; getInstance returns a new instance on every
     * call rather than a shared one.
     */
    protected ApiRequest(Context context) {
        super(context);
    }

    public static ApiRequest getInstance(Context context) {
        return new ApiRequest(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // optJSONObject returns null when "session" is missing or is not an object, so such
        // replies leave the stored session as it was.
        JSONObject values = reply.optJSONObject("session");
        if (values != null) {
            new AppSession(context).putValues(values);
        }
        // A list is replaced only when its array is present: an empty array empties the list,
        // while a missing array keeps the old rows.
        fill(reply.optJSONArray("lastten"), AppUtils.lastTenList, LastTenBean.class);
        fill(reply.optJSONArray("banners"), AppUtils.bannerList, BannerModel.class);
        fill(reply.optJSONArray("banners2"), AppUtils.banner2List, Banner2Model.class);
        fill(reply.optJSONArray("notifications"), AppUtils.notifications, NotificationModel.class);
        fill(reply.optJSONArray("referclicks"), AppUtils.referClicks, ReferClick.class);
        if (listener != null) {
            listener.onResponse(reply.getString("status"), reply.optString("message"));
        }
    }

    /**
     * Changes the given list in place (clear, then add), so any holder of the same list object
     * sees the new rows; with three items the list ends with exactly three.
     */
    private static <T> void fill(JSONArray items, List<T> list, Class<T> type) throws JSONException {
        if (items == null) {
            return;
        }
        list.clear();
        for (int i = 0; i < items.length(); i++) {
            list.add(new Gson().fromJson(items.get(i).toString(), type));
        }
    }
}
