/*
 * Parses one JSON reply into as many as twelve shared AppUtils lists, then chooses the callback
 * word. When "operators" is present, every field array and "providertypes" must be present too.
 * Otherwise getJSONArray throws partway through, BaseRequest reports ERROR, and the lists are only
 * partly replaced. The callback check runs after the lists are stored, so a reply that has
 * "opcode" reports OPCODE even if it also carried operators. Unlike ApiRequest, this class calls
 * the listener without a null check.
 */
package com.lanlarel.request;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.FieldOneContent;
import com.lanlarel.model.FieldTenContent;
import com.lanlarel.model.FieldNineContent;
import com.lanlarel.model.FieldEightContent;
import com.lanlarel.model.FieldSevenContent;
import com.lanlarel.model.FieldSixContent;
import com.lanlarel.model.FieldFiveContent;
import com.lanlarel.model.FieldFourContent;
import com.lanlarel.model.FieldThreeContent;
import com.lanlarel.model.FieldTwoContent;
import com.lanlarel.model.GetOperatorBean;
import com.lanlarel.model.ProviderTypes;
import com.lanlarel.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Asks for the operators (with their extra-field options and the wallets of the service types), or for the
 * operator and circle of a mobile number. The lists go to AppUtils; the listener gets "OPERATORS", or "OPCODE"
 * with {"opid", "cname"} ("null" when the number is unknown).
 */
public class OperatorRequestManager extends BaseRequest {

    private OperatorRequestManager(Context context) {
        super(context);
    }

    /**
     * Each call returns a new instance; the AppUtils fields are the only state shared between
     * calls.
     */
    public static OperatorRequestManager getInstance(Context context) {
        return new OperatorRequestManager(context);
    }

    public void send(ResponseListener listener, String url, Map<String, String> params) {
        post(url, params, listener);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        // One Gson serves all twelve conversions. Each TypeToken keeps the element type that
        // erasure would drop, so Gson builds beans rather than maps.
        Gson gson = new Gson();
        if (reply.has("operators")) {
            // Each assignment swaps in a new list object, so a reference taken earlier still
            // points at the old rows; ApiRequest.fill instead refills in place.
            AppUtils.operatorList = gson.fromJson(reply.getJSONArray("operators").toString(), new TypeToken<List<GetOperatorBean>>() { }.getType());
            AppUtils.fieldOneContents = gson.fromJson(reply.getJSONArray("fieldone").toString(), new TypeToken<List<FieldOneContent>>() { }.getType());
            AppUtils.fieldTwoContents = gson.fromJson(reply.getJSONArray("fieldtwo").toString(), new TypeToken<List<FieldTwoContent>>() { }.getType());
            AppUtils.fieldThreeList = gson.fromJson(reply.getJSONArray("fieldthree").toString(), new TypeToken<List<FieldThreeContent>>() { }.getType());
            AppUtils.fieldFourList = gson.fromJson(reply.getJSONArray("fieldfour").toString(), new TypeToken<List<FieldFourContent>>() { }.getType());
            AppUtils.fieldFiveList = gson.fromJson(reply.getJSONArray("fieldfive").toString(), new TypeToken<List<FieldFiveContent>>() { }.getType());
            AppUtils.fieldSixList = gson.fromJson(reply.getJSONArray("fieldsix").toString(), new TypeToken<List<FieldSixContent>>() { }.getType());
            AppUtils.fieldSevenList = gson.fromJson(reply.getJSONArray("fieldseven").toString(), new TypeToken<List<FieldSevenContent>>() { }.getType());
            AppUtils.fieldEightList = gson.fromJson(reply.getJSONArray("fieldeight").toString(), new TypeToken<List<FieldEightContent>>() { }.getType());
            AppUtils.fieldNineList = gson.fromJson(reply.getJSONArray("fieldnine").toString(), new TypeToken<List<FieldNineContent>>() { }.getType());
            AppUtils.fieldTenList = gson.fromJson(reply.getJSONArray("fieldten").toString(), new TypeToken<List<FieldTenContent>>() { }.getType());
            AppUtils.providerTypesList = gson.fromJson(reply.getJSONArray("providertypes").toString(), new TypeToken<List<ProviderTypes>>() { }.getType());
        }
        if (reply.has("opcode")) {
            // Passes the value's JSON text, so an object arrives as a string for the caller to
            // parse, and a JSON null arrives as "null".
            listener.onResponse("OPCODE", reply.get("opcode").toString());
        } else if (reply.optString("status").equals("SUCCESS")) {
            // No payload is sent with OPERATORS; the rows are read from the AppUtils lists stored
            // above.
            listener.onResponse("OPERATORS", "");
        } else {
            // Any other reply reports ERROR, including one that stored operators but whose status
            // is not SUCCESS.
            listener.onResponse("ERROR", reply.optString("message"));
        }
    }
}
