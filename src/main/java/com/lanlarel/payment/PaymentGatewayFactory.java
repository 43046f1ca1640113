package com.lanlarel.payment;

import android.content.Context;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.network.ConnectivityChecker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the selectable gateway entries from the switches and titles held in AppSession.
 */
public class PaymentGatewayFactory {

    public static String TAG = "f";

    public Context context;
    public AppSession appSession;
    public static ConnectivityChecker networkClient = new ConnectivityChecker();
    public static PaymentCallback callback = null;
    public static String upiPgTypeKey = "upi_pg_type", typeKey = "type", amountKey = "amt";

    public PaymentGatewayFactory(Context context) {
        this.context = context;
        appSession = new AppSession(context);
    }

    /**
     * Each entry needs both its feature flag and isGatewayActive for its code. Entries keep the
     * fixed order 3, 4, 5. An exception returns whatever was added so far, possibly an empty list.
     */
    public List<PaymentGateway> buildGatewayList(int selectedPaymentGatewayType) {
        List<PaymentGateway> gatewayList = new ArrayList<>();
        try {
            // Tez UPI
            if (appSession.isUpiEnabled() && appSession.isGatewayActive("tezupi")) {
                // The same selectedPaymentGatewayType goes into every entry. Only the entry whose
                // type matches is shown as selected.
                gatewayList.add(new PaymentGateway(3, R.drawable.ic_upi_cr,
                        appSession.getTezUpiTitle(), appSession.getTezUpiDescription(), selectedPaymentGatewayType, "tezupi"));
            }

            // MobRob
            if (appSession.isUpiEnabled() && appSession.isGatewayActive("mrobo")) {
                gatewayList.add(new PaymentGateway(4, R.drawable.ic_upi_cr,
                        appSession.getMobRoboTitle(), appSession.getMobRoboDescription(), selectedPaymentGatewayType, "mrobo"));
            }

            // Paytm PG
            if (appSession.isPaytmPgEnabled() && appSession.isGatewayActive("paytmpg")) {
                gatewayList.add(new PaymentGateway(5, R.drawable.ic_upi_cr,
                        appSession.getPaytmPgTitle(), appSession.getPaytmPgDescription(), selectedPaymentGatewayType, "paytmpg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().log(TAG);
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return gatewayList;
    }
}
