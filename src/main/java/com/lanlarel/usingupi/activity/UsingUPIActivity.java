package com.lanlarel.usingupi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.lanlarel.R;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.payment.PaymentGatewayFactory;
import com.lanlarel.payment.PaymentManager;

/**
 * Adds money to the main wallet through a UPI gateway: takes the amount and hands it to PaymentManager with
 * the gateway's code. The add-money screens of the other gateways are this screen with their own code or flow.
 */
public class UsingUPIActivity extends AppCompatActivity {

    public static String TAG = UsingUPIActivity.class.getSimpleName();
    /** The code of the gateway that PaymentManager pays through. */
    protected String gateway = "tezupi";
    public EditText amountInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        new AppSession(this).setupWindow(getWindow(), getWindow().getDecorView());
        amountInput = findViewById(R.id.amount);
        findViewById(R.id.proceed).setOnClickListener(view -> {
            String amount = amountInput.getText().toString().trim();
            if (amount.isEmpty()) {
                amountInput.setError(getString(R.string.enter_amount));
                return;
            }
            // The money goes to the wallet, not to a recharge: no recharge screen is told the result.
            PaymentGatewayFactory.callback = null;
            startActivity(paymentIntent(amount));
        });
    }

    protected Intent paymentIntent(String amount) {
        return new Intent(this, PaymentManager.class)
                .putExtra(PaymentGatewayFactory.upiPgTypeKey, gateway)
                .putExtra(PaymentGatewayFactory.amountKey, amount)
                .putExtra(PaymentGatewayFactory.typeKey, "main");
    }
}
