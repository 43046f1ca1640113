/*
 * Collects a wallet top-up request (amount, payment mode, wallet, bank, details and a slip
 * picture) and sends it to the server. Picking a slip runs through the GetContent launcher into
 * onSlipPicked, which keeps the image as base64 text in slipData. submit checks the amount, the
 * slip and the network in that order before building the parameter map. The request goes out with
 * this fragment as the listener, so the reply comes back through onResponse, which closes the
 * progress dialog and clears the form on success.
 */
package com.lanlarel.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.listener.ResponseListener;
import com.lanlarel.popupdialoglib.DialogType;
import com.lanlarel.popupdialoglib.PopupDialog;
import com.lanlarel.request.PaymentRequestClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * PaymentReqActivity's first tab: asks the distributor to load the wallet for a payment made to the company,
 * with the amount, the mode, the wallet, the bank paid into, the payment's details and a picture of the slip.
 */
public class PaymentRequestFragment extends Fragment implements ResponseListener {

    private AppSession session;
    private EditText amount, bank, info;
    private Spinner mode, wallet;
    private ImageView slip;
    /**
     * Empty means no slip has been chosen yet, and submit refuses to send while it stays empty.
     */
    private String slipData = "";
    /**
     * Kept so that onResponse can dismiss the progress dialog that submit opened.
     */
    private PopupDialog progressDialog;

    /**
     * Registered as a field initializer because a fragment must register for activity results
     * before it is created.
     */
    private final ActivityResultLauncher<String> slipPicker = registerForActivityResult(new ActivityResultContracts.GetContent(), this::onSlipPicked);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_request, container, false);
        session = new AppSession(requireContext());
        amount = view.findViewById(R.id.amount);
        bank = view.findViewById(R.id.bank);
        info = view.findViewById(R.id.info);
        mode = view.findViewById(R.id.mode);
        wallet = view.findViewById(R.id.wallet);
        slip = view.findViewById(R.id.slip);
        view.findViewById(R.id.slip_pick).setOnClickListener(v -> slipPicker.launch("image/*"));
        view.findViewById(R.id.submit).setOnClickListener(v -> submit());
        return view;
    }

    /** Shows the chosen picture and keeps it, as a base64 JPEG, for the request. */
    private void onSlipPicked(Uri uri) {
        // The launcher hands back null when the user leaves the picker without choosing, so the
        // earlier slip is kept.
        if (uri == null) {
            return;
        }
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            // If the content cannot be opened or decoded, the failure ends in the catch and
            // slipData keeps its previous value, because it is only assigned after compressing.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Quality 80 on the 0 to 100 scale trades some detail for a smaller upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            // NO_WRAP keeps the base64 text on one line so it goes as a single form value.
            slipData = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
            slip.setImageBitmap(bitmap);
        } catch (Exception e) {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), getString(R.string.slip_unreadable));
        }
    }

    private void submit() {
        if (amount.getText().toString().trim().isEmpty()) {
            amount.setError(getString(R.string.err_msg_amount));
        } else if (slipData.isEmpty()) {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), getString(R.string.err_msg_slip));
        } else if (AppSession.NetworkChecker.isNetworkAvailable(requireContext())) {
            progressDialog = session.showDialog(requireContext(), DialogType.PROGRESS, 0, false);
            Map<String, String> params = new HashMap<>();
            params.put(AppConfig.PARAM_TOKEN, session.getToken());
            params.put(AppConfig.PARAM_AMOUNT, amount.getText().toString().trim());
            // Modes are sent as one-based positions, so the first spinner item goes as "1".
            params.put(AppConfig.PARAM_PAYMENT_MODE, String.valueOf(mode.getSelectedItemPosition() + 1));
            // Position 0 selects "main" and any other position selects "dmr".
            params.put(AppConfig.PARAM_TYPE, wallet.getSelectedItemPosition() == 0 ? "main" : "dmr");
            params.put(AppConfig.PARAM_BANK, bank.getText().toString().trim());
            params.put(AppConfig.PARAM_INFO, info.getText().toString().trim());
            params.put(AppConfig.PARAM_SLIP, slipData);
            PaymentRequestClient.getInstance(requireContext()).send(this, AppConfig.URL_MAKE_PAYMENT_REQUEST, params);
        } else {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), getString(R.string.internet));
        }
    }

    @Override
    public void onResponse(String code, String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only amount, info and the slip are reset, so bank, mode and wallet stay filled in for a
        // follow-up request.
        if (code.equals("SUCCESS")) {
            amount.setText("");
            info.setText("");
            // Clearing slipData means the next submit needs a new slip picture.
            slipData = "";
            slip.setImageResource(R.drawable.default_image);
            session.showDialog(requireContext(), DialogType.SUCCESS, getString(R.string.success), message);
        } else {
            session.showDialog(requireContext(), DialogType.ALERT, getString(R.string.oops), message);
        }
    }
}
