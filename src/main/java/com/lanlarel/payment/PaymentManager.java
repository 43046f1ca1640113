/*
 * Runs one UPI payment screen. onCreate reads the gateway, mode and amount extras and starts one
 * of three flows; each asks a server for an order, then sends the user to an external app, chooser
 * or page through paymentLauncher. When that returns, the launcher's callback posts orderId to
 * callbackUrl and shows the SUCCESS, PENDING or failure status it gets back. orderId, deepLink,
 * callbackUrl, intPermit and the app links are mutable fields written by the order responses and
 * read later by the payment sheet and the status check. paymentDone gates the back button, and the
 * outcome, error and empty-response paths set it so the user can leave.
 */
package com.lanlarel.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.network.ConnectivityChecker;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.popupdialoglib.listener.PopupDialogListener;
import com.lanlarel.usingupi.UpiOrderManager;
import com.lanlarel.utils.ApiClient;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the flows; its fields are public because PayUCheckoutListener and the static
 * helpers below read and write them directly.
 */
public class PaymentManager extends AppCompatActivity {

    public AppSession appSession;
    public Context context;
    /**
     * Static, so one checker is shared by every instance; the order flows ask it for network
     * availability before sending a request.
     */
    public static ConnectivityChecker networkChecker = new ConnectivityChecker();
    public PopupDialog progressDialog;
    public TextView titleText,messageText;
    public ProgressBar progressBar;
    /**
     * "0" marks a value not yet received; gateway, paymentMode and amount are overwritten from the
     * intent extras and become null when the matching extra is absent, and orderId is overwritten
     * by the order response.
     */
    public String gateway = "0",callbackUrl,paymentMode="0",amount = "0",orderId = "0";
    /**
     * Stays false until a flow reaches an outcome; while false, the back handler shows a
     * processing note instead of finishing.
     */
    public boolean paymentDone = false;
    public PaymentCallback paymentCallback;
    /**
     * The three app links and deepLink decide which buttons showPaymentSheet offers, and an empty
     * value hides its button; deepLink starts as "0", which is not empty.
     */
    public String merchantName,customerName,customerEmail,customerPhone,productInfo,transactionType,deepLink = "0",paytmLink,gpayLink,phonePeLink,userToken,statusCode;
    /**
     * intPermit must equal "Allowd" exactly for an app button to launch; merchantSalt and
     * lookupSalt are read by PayUCheckoutListener.generateHash.
     */
    public String lookupSalt,merchantSalt,intPermit;
    public static String TAG = PaymentManager.class.getSimpleName();

    /**
     * Starting the text fields as empty strings rather than null lets the isEmpty and equals
     * checks in showPaymentSheet run before any order response has filled them.
     */
    public PaymentManager() {
        merchantName = "";
        customerName = "";
        customerEmail = "";
        customerPhone = "";
        productInfo = "";
        transactionType = "";
        paytmLink = "";
        gpayLink = "";
        phonePeLink = "";
        userToken = "";
        statusCode = "";
        merchantSalt = "";
        lookupSalt = "";
        intPermit = "";
        // onCreate builds the same URL again; an order response that carries a callback field, or
        // lacks one, replaces it.
        callbackUrl = AppConfig.BASE_URL+"/integrations/UPINative/callback_v3.ashx";;
    }

    /**
     * Static entry point so response handlers can dismiss the progress dialog through a
     * PaymentManager reference.
     */
    public static void hideProgress(PaymentManager context){
        context.dismissProgress();
    }

    /**
     * progressDialog stays null until a flow shows one, so the check lets callers dismiss without
     * knowing whether a dialog was ever created.
     */
    private void dismissProgress(){
        if(progressDialog !=null){
            progressDialog.dismiss();
        }
    }

    /**
     * Installed means the package lookup succeeds; NameNotFoundException is the not-installed
     * answer, so it is swallowed and false is returned.
     */
    public static boolean isPaisaInstalled(Context context) {
        PackageManager pkManager = context.getPackageManager();
        try {
            pkManager.getPackageInfo("com.google.android.apps.nbu.paisa.user", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * Same lookup as isPaisaInstalled, for any package name the caller passes.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        PackageManager pkManager = context.getPackageManager();
        try {
            pkManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * These static accessors only read or write the given instance's field and keep no state of
     * their own.
     */
    public static String getDeepLink(PaymentManager context) {
        return context.deepLink;
    }

    public static void setDeepLink(PaymentManager context, String value){
        context.deepLink = value;
    }

    public static String getIntPermit(PaymentManager context) {
        return context.intPermit;
    }

    public static void setIntPermit(PaymentManager context, String value){
        context.intPermit = value;
    }

    public static String getTag(){
        return TAG;
    }

    /**
     * Called by the order response once intPermit and the links have been stored, so the sheet
     * sees the new values.
     */
    public static void openPaymentSheet(PaymentManager context){
        context.showPaymentSheet();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views are looked up at the end of onCreate.
        setContentView(R.layout.activity_paymentmanager);

        // A separate AppSession configures the window and decor view before the session used by
        // the flows is created.
        AppSession appSession1 = new AppSession(this);
        appSession1.setupWindow(getWindow(), getWindow().getDecorView());

        try {
            context = this;
            appSession = new AppSession(context);
            // The callback comes from a static field on PaymentGatewayFactory; if none was set it
            // is null, and the success paths then skip reporting and do not finish the activity.
            paymentCallback = PaymentGatewayFactory.callback;

            // Resets the stored payment status to empty before a new flow starts.
            appSession.setPaymentStatus("");
            callbackUrl = AppConfig.BASE_URL+"/integrations/UPINative/callback_v3.ashx";

            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // The casts expect string extras; a value of another type throws
                // ClassCastException, which lands in the catch below.
                gateway = (String) extras.get(PaymentGatewayFactory.upiPgTypeKey);
                paymentMode = (String) extras.get(PaymentGatewayFactory.typeKey);
                amount = (String) extras.get(PaymentGatewayFactory.amountKey);
            }
            // Only "mrobo", "paytmpg" and "tezupi" start a flow; any other gateway, or null,
            // leaves the screen without a request.
            if(gateway != null) {
                if(gateway.equals("mrobo")) {
                    // mrobo orders use AppConfig.MROBO_ORDER_METHOD as the request key passed
                    // through to UpiOrderManager.
                    startMroboTransaction(context,paymentMode,amount,AppConfig.MROBO_ORDER_METHOD,paymentCallback);
                }
                else if(gateway.equals("paytmpg")) {
                    // This gateway always sends "upi" as the mode.
                    startPaytmTransaction(paymentMode,"upi",amount,paymentCallback);
                }else if(gateway.equals("tezupi")) {
                    startTezTransaction(context,paymentMode,amount,paymentCallback);
                }
            }

            // Back is intercepted for the whole screen: it finishes only once paymentDone is set,
            // otherwise a processing note is toasted.
            registerBackHandler(new Runnable() {
                @Override
                public void run() {
                    if (paymentDone) {
                        finish();
                    } else {
                        Toast.makeText(context, R.string.processing_note, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // These are the views the flows, the status check and PayUCheckoutListener update with
            // each status.
            titleText = (TextView) findViewById(R.id.title);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            messageText = (TextView) findViewById(R.id.msg);

        } catch (Exception e) {
            // Any setup exception is logged and reported to Crashlytics, and the activity stays
            // open.
            Log.e("Exception", " == " + e.toString());
            FirebaseCrashlytics.getInstance().log(getTag());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }


    /**
     * Registered as a field initializer so it exists during construction, before the activity
     * starts, as the activity result API requires. Whatever app, chooser, share or page a flow
     * launches, its return runs this callback; the result code and data are ignored and the
     * outcome comes from the server status check.
     */
    public ActivityResultLauncher<Intent> paymentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>(){
                @Override
                public void onActivityResult(ActivityResult result) {

                    // The status text waits for the server; the external app's own result is not
                    // used.
                    titleText.setText(R.string.please_wait);

                    Toast toast = Toast.makeText(context, AppConfig.PAYMENT_WAIT_MESSAGE, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();

                    // The request is started from a new thread, and enqueue returns at once, so
                    // that thread ends as soon as the call is queued.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            JSONObject object = new JSONObject() ;

                            try {
                                // Only orderId is sent, for example {"orderId":"42"}, to whatever
                                // callbackUrl the order response left.
                                object.put("orderId", orderId);
                            } catch (JSONException e) {
                                e.fillInStackTrace();
                            }
                            if (AppConfig.DEBUG)
                            {
                                Log.e("map : ",object.toString());
                            }
                            ApiClient.getInstance().post( callbackUrl,object.toString()).enqueue(new Callback() {
                                @Override
                                public void onFailure(Call call, IOException e) {
                                    // A network failure shows a toast and releases the back
                                    // button; the title keeps its waiting text.
                                    runOnUiThread(() -> {
                                        Toast.makeText(context, "failed......", Toast.LENGTH_SHORT).show();
                                        paymentDone = true;
                                    });
                                }

                                @Override
                                public void onResponse(Call call, Response response) throws IOException {
                                    // The body is read once here and reused for every check below.
                                    String responseData = response.body().string();
                                    if (AppConfig.DEBUG)
                                        Log.e("success........", "success" + responseData);
                                    // The bodies "null", "" and "[]" are treated as no status; for
                                    // example, "[]" shows the retry toast and releases back.
                                    if (!responseData.equals("null") && !responseData.equals("") && !responseData.equals("[]")) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(responseData);
                                            String codeValue = "",messageValue = "";
                                            // A missing statuscode defaults to empty, which falls
                                            // through to the failure branch below.
                                            if (jsonObject.has("statuscode")) {
                                                codeValue = jsonObject.getString("statuscode");
                                            } else {
                                                codeValue = "";
                                            }
                                            if (jsonObject.has("status")) {
                                                messageValue = jsonObject.getString("status");
                                            } else {
                                                messageValue = "";
                                            }

                                            // Copied into effectively final locals so the
                                            // UI-thread Runnable can capture them.
                                            String finalCodeValue = codeValue;
                                            String finalMessageValue = messageValue;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // The match is exact and case-sensitive, so a
                                                    // statuscode of "success" goes to the failure
                                                    // branch.
                                                    if (finalCodeValue.equals("SUCCESS")) {
                                                        titleText.setText(finalCodeValue);
                                                        titleText.setTextColor(Color.parseColor(AppConfig.SUCCESS_COLOR));
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        messageText.setText(finalMessageValue);

                                                        // As in PayUCheckoutListener, the screen closes only
                                                        // when a callback is registered.
                                                        if(paymentCallback != null) {
                                                                paymentCallback.onPaymentResponse("SUCCESS", finalMessageValue, orderId, null);
                                                                finish();
                                                        }

                                                    } else if (finalCodeValue.equals("PENDING")) {
                                                        titleText.setText(finalCodeValue);
                                                        titleText.setTextColor(Color.parseColor(AppConfig.PENDING_COLOR));
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        messageText.setText(finalMessageValue);
                                                        PopupDialog.create(context)
                                                                .setType(DialogType.SUCCESS)
                                                                .setTitle(finalCodeValue)
                                                                .setMessage(finalMessageValue)
                                                                .setCancelable(false)
                                                                .setListener(new PopupDialogListener() {
                                                                    @Override
                                                                    public void onPositiveClick(Dialog dialog) {
                                                                        super.onPositiveClick(dialog);
                                                                        finish();
                                                                    }
                                                                });
                                                    } else {
                                                        // Any other code, including empty, is shown as a
                                                        // failure with the server's status text.
                                                        titleText.setText(finalCodeValue);
                                                        titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
                                                        progressBar.setVisibility(View.INVISIBLE);
                                                        messageText.setText(finalMessageValue);
                                                        PopupDialog.create(context)
                                                                .setType(DialogType.ALERT)
                                                                .setTitle(finalCodeValue)
                                                                .setMessage(finalMessageValue)
                                                                .setCancelable(false)
                                                                .setListener(new PopupDialogListener() {
                                                                    @Override
                                                                    public void onPositiveClick(Dialog dialog) {
                                                                        super.onPositiveClick(dialog);
                                                                        finish();
                                                                    }
                                                                });
                                                    }

                                                    // Set after each of the three branches so back can
                                                    // close the screen.
                                                    paymentDone = true;
                                                }
                                            });
                                        } catch (JSONException e) {
                                            // Malformed JSON ends in the retry toast with back
                                            // released.
                                            e.fillInStackTrace();
                                            runOnUiThread(() -> {
                                                Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                                paymentDone = true;
                                            });
                                        }
                                    } else {
                                        runOnUiThread(() -> {
                                            Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                            paymentDone = true;
                                        });
                                    }
                                }
                            });

                        }});
                    thread.start();
                }
            }
    );

    /**
     * Offers up to four ways to pay in a bottom sheet, one button per non-empty link. Each button
     * rereads its link and intPermit when clicked, so values changed after the sheet is built
     * still count.
     */
    public final void showPaymentSheet(){
        try {

            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(PaymentManager.this);
            // Neither back nor an outside touch closes the sheet; only a button that goes on to
            // launch dismisses it.
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);

            final View v;
            v = getLayoutInflater().inflate(R.layout.bottom_sheet_layout, null);
            bottomSheetDialog.setContentView(v);

            /*Gpay */
            if (!gpayLink.isEmpty()) {
                // gpayLink holds QR image data, not a URL, so this button shares the decoded image
                // through shareQrImage instead of opening a link.
                v.findViewById(R.id.gpay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAppInstalled(context, "com.google.android.apps.nbu.paisa.user")) {
                            // intPermit must be exactly "Allowd"; any other value, including the
                            // empty default, shows the retry alert and leaves the sheet open.
                            if (!gpayLink.isEmpty() && getIntPermit(PaymentManager.this).equals("Allowd")) {
                                bottomSheetDialog.dismiss();
                                shareQrImage(gpayLink);
                            } else {
                                PopupDialog.create(context)
                                        .setType(DialogType.ALERT)
                                        .setTitle(context.getString(R.string.oops))
                                        .setMessage(context.getString(R.string.something_try))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                            }
                                        });
                            }
                        } else {
                            // A missing app gets the same generic alert as a refused permit, and
                            // the sheet stays open.
                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(context.getString(R.string.oops))
                                    .setMessage(context.getString(R.string.something_try))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                        }
                                    });
                        }
                    }
                });
            } else {
                v.findViewById(R.id.gpay).setVisibility(View.GONE);
            }
            if (!phonePeLink.isEmpty()) {
                // Opens phonePeLink through a chooser; when the chosen app returns,
                // paymentLauncher starts the status check.
                v.findViewById(R.id.phonepe).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAppInstalled(context, "com.phonepe.app")) {
                            if (!phonePeLink.isEmpty() && getIntPermit(PaymentManager.this).equals("Allowd")) {
                                bottomSheetDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(phonePeLink));
                                Intent chooser = Intent.createChooser(intent, "Pay with PhonePe");
                                paymentLauncher.launch(chooser);
                            } else {
                                PopupDialog.create(context)
                                        .setType(DialogType.ALERT)
                                        .setTitle(context.getString(R.string.oops))
                                        .setMessage(context.getString(R.string.something_try))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                            }
                                        });
                            }
                        } else {
                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(context.getString(R.string.oops))
                                    .setMessage(context.getString(R.string.something_try))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                        }
                                    });
                        }
                    }
                });
            } else {
                v.findViewById(R.id.phonepe).setVisibility(View.GONE);

            }
            if (!paytmLink.isEmpty()) {
                // Same pattern as the phonePeLink button, with paytmLink and its own package
                // check.
                v.findViewById(R.id.paytm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isAppInstalled(context, "net.one97.paytm")) {
                            if (!paytmLink.isEmpty() && getIntPermit(PaymentManager.this).equals("Allowd")) {
                                bottomSheetDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(paytmLink));
                                Intent chooser = Intent.createChooser(intent, "Pay with Paytm");
                                paymentLauncher.launch(chooser);
                            } else {
                                PopupDialog.create(context)
                                        .setType(DialogType.ALERT)
                                        .setTitle(context.getString(R.string.oops))
                                        .setMessage(context.getString(R.string.something_try))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                            }
                                        });
                            }
                        } else {
                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(context.getString(R.string.oops))
                                    .setMessage(context.getString(R.string.something_try))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                        }
                                    });
                        }
                    }
                });
            } else {
                v.findViewById(R.id.paytm).setVisibility(View.GONE);

            }
            if (!deepLink.isEmpty()) {
                // Unlike the app buttons, this one has no install or intPermit check; it only
                // needs a non-empty deepLink at click time.
                v.findViewById(R.id.qrcode).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!getDeepLink(PaymentManager.this).isEmpty()) {
                            bottomSheetDialog.dismiss();
                            // The link opens as a Custom Tab with the title and share action off
                            // and the URL bar kept visible; its return also reaches
                            // paymentLauncher.
                            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                            builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                            builder.setShowTitle(false);
                            builder.setShareState(CustomTabsIntent.SHARE_STATE_OFF);
                            builder.setUrlBarHidingEnabled(false);
                            builder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            builder.build().intent.setPackage("com.android.chrome");
                            CustomTabsIntent customTabsIntent = builder.build();
                            customTabsIntent.intent.setData(Uri.parse(getDeepLink(PaymentManager.this)));
                            paymentLauncher.launch(builder.build().intent);
                        } else {
                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(context.getString(R.string.oops))
                                    .setMessage(context.getString(R.string.something_try))
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                        }
                                    });
                        }
                    }
                });
            } else {
                v.findViewById(R.id.qrcode).setVisibility(View.GONE);
            }

            // With all four links empty no button is usable, so the sheet is dismissed unshown,
            // the retry toast appears and back is released. For example, a tezupi response whose
            // deeplink is "" and that has no data object reaches here, because phonePeLink,
            // paytmLink and gpayLink are still empty.
            if (gpayLink.isEmpty() && phonePeLink.isEmpty() && paytmLink.isEmpty() && deepLink.isEmpty()) {
                Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                paymentDone = true;
                bottomSheetDialog.dismiss();
            } else {
                bottomSheetDialog.show();
            }
        } catch (Exception e) {
            // A failure while building the sheet is reported to Crashlytics and nothing is shown
            // to the user.
            FirebaseCrashlytics.getInstance().log(getTag());
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Posts the amount as a multipart form to the order URL, with token, type and mode in the
     * query string, then hands a successful body to handlePaytmResponse on the UI thread.
     */
    public void startPaytmTransaction(String type,String mode, String amount, PaymentCallback callback) {

        try {

            this.paymentCallback = callback;

            // Stored so hideProgress can dismiss the dialog from each exit below, including the
            // catch.
            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

            OkHttpClient client = new OkHttpClient().newBuilder()
                    .build();
            MediaType mediaType = MediaType.parse("text/plain");


                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    multipartBuilder.addFormDataPart("TXN_AMOUNT",amount);

                RequestBody body = multipartBuilder.build();

                // For example, with type "1" and mode "upi" the URL ends in
                // "&format=json&type=1&mode=upi&paymentmode=gateway".
                String url = AppConfig.PAYTM_ORDER_URL + AppConfig.TOKEN_KEY +"="+ appSession.getToken()+"&format=json&type="+type+"&mode="+mode+"&paymentmode=gateway";
                if (AppConfig.DEBUG) {
                    Log.e("U", url);
                }
                Request request = new Request.Builder()
                        .url(url)
                        .method("POST", body)
                        .build();
                // enqueue runs the call on OkHttp's own threads, so both callbacks hop to the UI
                // thread before touching views or dialogs.
                client.newCall(request).enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PaymentManager.hideProgress(PaymentManager.this);
                                Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                paymentDone = true;
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response)  {
                        // data stays null for a non-2xx status or a failed body read, and the UI
                        // step treats null as an error.
                        String data = null;
                        try {
                            if (response.isSuccessful()) {
                                data = response.body().string();
                            }
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        } finally {
                            // The response is closed in finally whether or not the body was read.
                            response.close();
                        }
                        final String responseData = data;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                PaymentManager.hideProgress(PaymentManager.this);

                                if (AppConfig.DEBUG) {
                                    Log.e("R", response.toString());
                                }

                                // A null body releases back with the retry toast; anything else is
                                // parsed by handlePaytmResponse.
                                if (responseData != null) {
                                    handlePaytmResponse(responseData);
                                } else {
                                    paymentDone = true;
                                    Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                });

        }catch (Exception e) {
            // An exception while building the request hides the progress dialog and is reported;
            // no toast is shown.
            PaymentManager.hideProgress(PaymentManager.this);
            FirebaseCrashlytics.getInstance().log(getTag());
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }
    }

    /**
     * Requests an order through UpiOrderManager with the token, type, amount and source, then
     * opens the returned deeplink. A null contexts keeps the activity's existing context.
     */
    public void startMroboTransaction(Context contexts, String type, String amount, String requestKey, PaymentCallback callback) {
        if(contexts != null) {
            this.context = contexts;
        }
        this.paymentCallback = callback;
        // Without a network connection no request is made and only an alert is shown.
        if (networkChecker.isNetworkAvailable(contexts)) {
            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

            Map<String, String> pMap = new HashMap<>();
            pMap.put(AppConfig.TOKEN_KEY, appSession.getToken());
            pMap.put(AppConfig.TYPE_KEY, type);
            pMap.put(AppConfig.AMOUNT_KEY, amount);
            pMap.put(AppConfig.SOURCE_KEY, AppConfig.SOURCE_VALUE);

            // The listener gets a key and a message: key "ORDERID" carries the order JSON in msg,
            // and any other key is shown as an error title with msg as its text.
            UpiOrderManager.getInstance(context).send(new ResponseListener() {
                @Override
                public void onResponse(String key, String msg) {
                    try {
                        PaymentManager.hideProgress(PaymentManager.this);
                        if (key.equals("ORDERID")) {
                            // The same empty markers as the status check, "null", "" and "[]",
                            // count as no order.
                            if (!msg.equals("null") && !msg.isEmpty() && !msg.equals("[]")) {
                                JSONObject jsonObject = new JSONObject(msg);
                                orderId = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                                deepLink = jsonObject.has("deeplink") ? jsonObject.getString("deeplink") : "upi://pay";
                                callbackUrl = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                                if (!deepLink.isEmpty()) {
                                    // When the package checked by isPaisaInstalled is present,
                                    // MobRobQRActivity receives the link as AppConfig.EXTRA_URL;
                                    // otherwise the link opens in a Custom Tab. Both go through
                                    // paymentLauncher, so their return starts the status check.
                                    if (isPaisaInstalled(context)) {
                                        Intent intent = new Intent(context, MobRobQRActivity.class);
                                        intent.putExtra(AppConfig.EXTRA_URL, deepLink);
                                        paymentLauncher.launch(intent);
                                    } else {
                                        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                                        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                        builder.build().intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        builder.build().intent.setPackage("com.android.chrome");
                                        CustomTabsIntent customTabsIntent = builder.build();
                                        // getDeepLink reads the deepLink stored a few lines above.
                                        customTabsIntent.intent.setData(Uri.parse(getDeepLink(PaymentManager.this)));
                                        paymentLauncher.launch(builder.build().intent);
                                    }

                                } else {
                                    Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                                    paymentDone = true;
                                }

                            } else {
                                PopupDialog.create(context)
                                        .setType(DialogType.ALERT)
                                        .setTitle(context.getString(R.string.oops))
                                        .setMessage(context.getString(R.string.something_try))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                finish();
                                            }
                                        });
                                paymentDone = true;
                            }
                        } else {
                            // Any key other than ORDERID becomes the title in FAILURE_COLOR, and
                            // msg becomes the message and the alert text.
                            titleText.setText(key);
                            titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(msg);

                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(key)
                                    .setMessage(msg)
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            finish();
                                        }
                                    });
                            paymentDone = true;
                        }
                    } catch (Exception e) {
                        // JSON errors and any other exception in the response end in the retry
                        // toast with back released.
                        Log.e(getTag(),""+e.toString());
                        Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                        paymentDone = true;
                    }

                }

            },requestKey, pMap);
        } else {
            appSession.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
        }

    }

    /**
     * Sends the same order request as startMroboTransaction, keyed by AppConfig.TEZ_ORDER_METHOD,
     * but stores the app links from a nested data object and shows the payment sheet instead of
     * opening the link directly.
     */
    public void startTezTransaction(Context contexts, String type, String amount, PaymentCallback callback) {
       if(contexts != null) {
           this.context = contexts;
       }
        this.paymentCallback = callback;
        // Without a network connection no request is made and only an alert is shown.
        if (networkChecker.isNetworkAvailable(contexts)) {
            progressDialog = appSession.showDialog(context, DialogType.PROGRESS, 0, false);

            Map<String, String> pMap = new HashMap<>();
            pMap.put(AppConfig.TOKEN_KEY, appSession.getToken());
            pMap.put(AppConfig.TYPE_KEY, type);
            pMap.put(AppConfig.AMOUNT_KEY, amount);
            pMap.put(AppConfig.SOURCE_KEY, AppConfig.SOURCE_VALUE);

            UpiOrderManager.getInstance(context).send(new ResponseListener() {
                @Override
                public void onResponse(String key, String msg) {
                    try {
                        PaymentManager.hideProgress(PaymentManager.this);
                        if (key.equals("ORDERID")) {
                            if (!msg.equals("null") && !msg.isEmpty() && !msg.equals("[]")) {
                                JSONObject jsonObject = new JSONObject(msg);
                                orderId = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                                deepLink = jsonObject.has("deeplink") ? jsonObject.getString("deeplink") : "upi://pay";
                                callbackUrl = jsonObject.has("callback") ? jsonObject.getString("callback") : "";
                                // data is read with getString and parsed again as its own object;
                                // when it is absent or the text "null", intPermit and the links
                                // keep their earlier values.
                                if (jsonObject.has("data") && !jsonObject.getString("data").equals("null")) {
                                    JSONObject object = new JSONObject(jsonObject.getString("data"));
                                    setIntPermit(PaymentManager.this,object.has("intPermit") ? object.getString("intPermit") : "");
                                    paytmLink = object.has("paytm_link") ? object.getString("paytm_link") : "";
                                    // qr_image goes into gpayLink, which shareQrImage later
                                    // decodes as base64 image data.
                                    gpayLink = object.has("qr_image") ? object.getString("qr_image") : "";
                                }

                                // The sheet is opened even when no link was found;
                                // showPaymentSheet handles the all-empty case itself.
                                openPaymentSheet(PaymentManager.this);
                            } else {
                                PopupDialog.create(context)
                                        .setType(DialogType.ALERT)
                                        .setTitle(context.getString(R.string.oops))
                                        .setMessage(context.getString(R.string.something_try))
                                        .setCancelable(false)
                                        .setListener(new PopupDialogListener() {
                                            @Override
                                            public void onPositiveClick(Dialog dialog) {
                                                super.onPositiveClick(dialog);
                                                finish();
                                            }
                                        });
                                paymentDone = true;
                            }
                        } else {
                            titleText.setText(key);
                            titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
                            progressBar.setVisibility(View.INVISIBLE);
                            messageText.setText(msg);

                            PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(key)
                                    .setMessage(msg)
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            finish();
                                        }
                                    });
                            paymentDone = true;
                        }
                    } catch (Exception e) {
                        Log.e(getTag(),""+e.toString());
                        Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                        paymentDone = true;
                    }

                }

            },AppConfig.TEZ_ORDER_METHOD, pMap);
        } else {
            appSession.showDialog(context, DialogType.ALERT, context.getString(R.string.oops), context.getString(R.string.internet));
        }

    }


    /**
     * The callback is enabled from the start and bound to this activity's lifecycle, so back
     * presses run r in place of the default back action.
     */
    public void registerBackHandler(Runnable r) {
        try {
            this.getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
                @Override public void handleOnBackPressed() {
                    r.run();
                }
            });
        } catch (Exception e) {
            // If registration fails, the exception is only logged.
            Log.e("Exception", " == " + e);
        }
    }


    /**
     * Decodes base64 image data, writes it to the cache directory as a PNG named after orderId,
     * and shares it to one package through FileProvider. The share is launched through
     * paymentLauncher, so its return starts the status check.
     */
    public void shareQrImage(String path){
        try {
            // A data URI such as "data:image/png;base64,AAAA" keeps only the text after the comma,
            // here "AAAA".
            if(path.contains(",")){
                // Remove the data URI prefix, if present
                path = path.split(",")[1];
            }

            byte[] imageBytes;
            // java.util.Base64 exists only from API 26 (Android O); older versions use
            // android.util.Base64.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imageBytes = Base64.getDecoder().decode(path);
            } else {
                imageBytes = android.util.Base64.decode(path, android.util.Base64.DEFAULT);
            }
            // For orderId "42" the file is "42shared_image.png"; sharing again for the same order
            // overwrites it.
            File file = new File(getCacheDir(), orderId+"shared_image.png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(imageBytes);
            }

            // Share the image
            Uri uri = FileProvider.getUriForFile(context,context.getPackageName() + ".provider", file);

            // setPackage limits the share to the same package that showPaymentSheet checked before
            // calling here.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            shareIntent.setPackage("com.google.android.apps.nbu.paisa.user"); // Set the package name to target a specific app
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // Grants the receiving app read access to the content URI for this share.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            paymentLauncher.launch(shareIntent);

        } catch (IOException e) {
            e.fillInStackTrace();
        }
    }


    /**
     * Parses the order response. SUCCESS with paytmintent_response digs out the deep link and
     * order id and opens the link in a chooser; SUCCESS without it, or any other status, shows an
     * alert whose button finishes the activity.
     */
    public void handlePaytmResponse(String response) {

        try {

            PaymentManager.hideProgress(PaymentManager.this);

            JSONObject jsonObject = new JSONObject(response);
            String statusCode = "",message;
            if (jsonObject.has("statuscode")) {
                statusCode = jsonObject.getString("statuscode");
            } else {
                statusCode = "";
            }
            if (jsonObject.has("status")) {
                message = jsonObject.getString("status");
            } else {
                // A missing status shows "0" as the message, while a missing statuscode defaults
                // to empty and so takes the failure branch.
                message = "0";
            }

            String upiintentresponse = "";
            if (jsonObject.has("paytmintent_response")) {
                upiintentresponse = jsonObject.getString("paytmintent_response");
            } else {
                upiintentresponse = "";
            }

             // The match is exact and case-sensitive, as in the status check.
             if (statusCode.equals("SUCCESS")) {

                 if (jsonObject.has("paytmintent_response")) {
                     //set order id
                     JSONObject jsonResponse = new JSONObject(jsonObject.getString("paytmintent_response"));
                     // paytmintent_response, body and deepLinkInfo are each read as strings and
                     // parsed again; a missing level throws JSONException, which the catch turns
                     // into the retry toast.
                     JSONObject body = new JSONObject(jsonResponse.getString("body"));
                     JSONObject deepLinkInfo = new JSONObject(body.getString("deepLinkInfo"));
                     deepLink = deepLinkInfo.has("deepLink") ? deepLinkInfo.getString("deepLink") : "upi://pay";
                     orderId = deepLinkInfo.has("orderId") ? deepLinkInfo.getString("orderId") : "0";

                     if (!deepLink.isEmpty()) {

                         Intent intent = new Intent();
                         intent.setAction(Intent.ACTION_VIEW);
                         intent.setData(Uri.parse(deepLink));
                         Intent chooser = Intent.createChooser(intent, "Pay with...");
                         // The chooser's return reaches paymentLauncher, which posts the orderId
                         // stored above to callbackUrl.
                         paymentLauncher.launch(chooser);

                     } else {
                         Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
                         paymentDone = true;
                     }
                 } else {
                     PopupDialog.create(context)
                             .setType(DialogType.ALERT)
                             .setTitle(context.getString(R.string.oops))
                             .setMessage(context.getString(R.string.something_try))
                             .setCancelable(false)
                             .setListener(new PopupDialogListener() {
                                 @Override
                                 public void onPositiveClick(Dialog dialog) {
                                     super.onPositiveClick(dialog);
                                     finish();
                                 }
                             });
                     paymentDone = true;
                 }
            } else {
                        // A non-SUCCESS status is shown as the title in FAILURE_COLOR, with the
                        // status text as the message and the alert body.
                        titleText.setText(statusCode);
                        titleText.setTextColor(Color.parseColor(AppConfig.FAILURE_COLOR));
                        progressBar.setVisibility(View.INVISIBLE);
                        messageText.setText(message);

                          PopupDialog.create(context)
                                    .setType(DialogType.ALERT)
                                    .setTitle(statusCode)
                                    .setMessage(message)
                                    .setCancelable(false)
                                    .setListener(new PopupDialogListener() {
                                        @Override
                                        public void onPositiveClick(Dialog dialog) {
                                            super.onPositiveClick(dialog);
                                            finish();
                                        }
                                    });
                            paymentDone = true;

            }
        } catch (Exception e) {
            // Parse errors end with a Crashlytics report, the retry toast and back released.
            e.printStackTrace();

            FirebaseCrashlytics.getInstance().recordException(e);
            Toast.makeText(context, context.getString(R.string.something_try), Toast.LENGTH_LONG).show();
            paymentDone = true;
        }
    }
}
