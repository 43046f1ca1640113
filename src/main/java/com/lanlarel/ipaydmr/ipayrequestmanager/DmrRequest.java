package com.lanlarel.ipaydmr.ipayrequestmanager;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanlarel.ipaydmr.model.BankBean;
import com.lanlarel.ipaydmr.model.BeneficiaryBean;
import com.lanlarel.ipaydmr.model.DmrField;
import com.lanlarel.ipaydmr.model.TransferBean;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.model.BankAccountBean;
import com.lanlarel.model.TransactionBean;
import com.lanlarel.request.ApiRequest;
import com.lanlarel.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What the money-transfer requests (IPay and Eko) share: a form to one of the server's endpoints, whose reply's lists
 * are kept in DmrUtils (IPay) and AppUtils (Eko) before ApiRequest stores its "session" values and tells the
 * listener its "status" word and "message".
 */
public abstract class DmrRequest extends ApiRequest {

    protected DmrRequest(Context context) {
        super(context);
    }

    @Override
    protected void onReply(JSONObject reply, ResponseListener listener) throws JSONException {
        List<DmrField> fields = list(reply, "fields", DmrField.class);
        if (fields != null) {
            DmrUtils.remitterFields = fields;
        }
        List<BankBean> banks = list(reply, "banks", BankBean.class);
        if (banks != null) {
            DmrUtils.banks = banks;
        }
        List<BeneficiaryBean> beneficiaries = list(reply, "beneficiaries", BeneficiaryBean.class);
        if (beneficiaries != null) {
            DmrUtils.beneficiaryList = beneficiaries;
        }
        List<TransferBean> transfers = list(reply, "transfers", TransferBean.class);
        if (transfers != null) {
            DmrUtils.transactionList = transfers;
        }
        List<BeneficiaryBean> ekoBeneficiaries = list(reply, "ekobeneficiaries", BeneficiaryBean.class);
        if (ekoBeneficiaries != null) {
            AppUtils.beneficiaryList = ekoBeneficiaries;
        }
        List<TransactionBean> ekoTransfers = list(reply, "ekotransfers", TransactionBean.class);
        if (ekoTransfers != null) {
            AppUtils.transactionList = ekoTransfers;
        }
        List<BankAccountBean> ekoBanks = list(reply, "ekobanks", BankAccountBean.class);
        if (ekoBanks != null) {
            AppUtils.bankDetailsList = ekoBanks;
        }
        super.onReply(reply, listener);
    }

    /** The reply's array under NAME as a list of TYPE, or null when the reply has none. */
    private static <T> List<T> list(JSONObject reply, String name, Class<T> type) {
        JSONArray array = reply.optJSONArray(name);
        return array == null ? null : new Gson().fromJson(array.toString(), TypeToken.getParameterized(List.class, type).getType());
    }
}
