/*
 * Exercises the KYC form against the stub server. open() registers a server session for the user,
 * writes the matching session values and launches the form with a flow extra. It then waits until
 * the status line ends with the stub's KYC status, which shows that the form's first load has
 * finished. The tests fill and upload the form with picked documents, check PAN validation, verify
 * the mobile by OTP and the bank account by the server's lookup, and log out. They assert on both
 * the views and the stub's KYC record.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.stub.server.State;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class KycUpdateActivityTest extends ServerTest {

    /** Opens the KYC form as the main screen does, signed in as the user, once the login reply has filled it. */
    private static KycUpdateActivity open(State.User user, String flow) {
        // The server-side session id must match the one put in the app session, or the form's
        // requests would not be tied to this user.
        server.state.sessions.put("S-" + user.id, user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.SESSION_ID, "S-" + user.id);
        session.putValue(AppSession.USER_TYPE, user.type);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KycUpdateActivity.class).putExtra(AppConfig.EXTRA_FLOW_TYPE, flow);
        KycUpdateActivity activity = Robolectric.buildActivity(KycUpdateActivity.class, intent).setup().get();
        // Typing into the form before this reply arrives could be overwritten when the loaded data
        // fills the fields.
        waitFor(() -> text(activity, R.id.kyc_status).endsWith(server.state.kyc(user).status));
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Types the OTP last sent to the number into the OTP dialog and submits it. */
    private static void enterOtp(String to) {
        // The OTP dialog must already be the latest dialog; callers wait for its input field
        // before calling this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_otp)).setText(server.state.otps.get(to));
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void uploadsTheFilledFormWithItsDocumentsAndShowsItUnderReview() {
        State.User user = server.state.addUser("9110000001", "pw", "Asha", "Member");
        State.Kyc kyc = server.state.kyc(user);
        // Marks these four as already verified in the stub, so only the remaining fields and
        // documents need entering.
        kyc.verified.addAll(java.util.List.of("mobile", "email", "aadhaar", "pan"));
        kyc.form.put("email", "asha@example.com");
        kyc.form.put("aadhaar", "234567890123");
        kyc.form.put("pan", "ABCDE1234F");
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The status starts as REQUIRED, as asserted next, because no form has been submitted yet.
        KycUpdateActivity activity = open(user, "false");
        assertEquals("Your KYC is REQUIRED", text(activity, R.id.kyc_status));

        type(activity, R.id.input_firstname, "Asha");
        type(activity, R.id.input_lastname, "Rao");
        type(activity, R.id.input_outletname, "Asha Mobiles");
        type(activity, R.id.input_pincode, "560001");
        type(activity, R.id.input_address, "12 MG Road");
        type(activity, R.id.input_district, "Bengaluru Urban");
        type(activity, R.id.input_city, "Bengaluru");
        type(activity, R.id.input_state, "Karnataka");
        type(activity, R.id.input_bank, "123456789012");
        activity.findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePicker, so month 0 with day 15 gives "1990-01-15".
        picker.updateDate(1990, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the date callback the button posted, so the text field is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-01-15", text(activity, R.id.input_dob));
        // Any resource URI serves as the picked image; a drawable of the app is used so the
        // resolver can open it.
        Uri photo = Uri.parse("android.resource://com.lanlarel/" + R.drawable.ic_pdf);
        ShadowActivity screen = shadowOf(activity);
        for (int tile : new int[] {R.id.aadhaar_front_click, R.id.aadhaar_back_click, R.id.pan_click}) {
            activity.findViewById(tile).performClick();
            // Each tile starts a picker for a result; feeding the started intent back with
            // RESULT_OK and the URI stands in for the user choosing a file.
            screen.receiveResult(screen.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(photo));
        }
        activity.findViewById(R.id.btn_upload).performClick();

        // After the upload the server moves the KYC to SCREENING and the form reloads its status.
        waitFor(() -> text(activity, R.id.kyc_status).equals("Your KYC is SCREENING"));
        // The three picked documents are stored under these keys in the stub.
        assertTrue(kyc.documents.keySet().containsAll(java.util.List.of("aadhaarfront", "aadhaarback", "pancard")));
        assertEquals("123456789012", kyc.form.get("accountno"));
        assertEquals("Asha Mobiles", kyc.form.get("outletname"));
        // Once the form is under review, the upload button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_upload).getVisibility());
        KycUpdateActivity again = open(user, "false"); // the form under review shows the documents sent
        // Opening the form again loads the stored documents back into the image views.
        waitFor(() -> ((ImageView) again.findViewById(R.id.aadhaar_front_img)).getDrawable() != null);
    }

    @Test
    public void anInvalidPanShowsItsError() {
        KycUpdateActivity activity = open(server.state.addUser("9110000002", "pw", "Binu", "Member"), "false");
        // Ten characters whose last one is a digit; the valid PAN used above ends in a letter.
        type(activity, R.id.input_pan, "ABCDE12345");
        // The error is shown on the layout as soon as the text changes, without any button press.
        assertEquals("Enter a valid PAN", String.valueOf(((TextInputLayout) activity.findViewById(R.id.input_layout_pan)).getError()));
    }

    @Test
    public void verifiesTheMobileByOtpAndTheBankAccount() {
        State.User user = server.state.addUser("9110000003", "pw", "Chitra", "Member");
        KycUpdateActivity activity = open(user, "false");

        activity.findViewById(R.id.verify_mob).performClick();
        // The OTP dialog appears only after the server has sent a code, so the wait is on its
        // input field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_otp) != null);
        enterOtp(user.mobile);
        // The mobile's verified mark becomes visible once the OTP is accepted.
        waitFor(() -> activity.findViewById(R.id.mob_verify).getVisibility() == View.VISIBLE);

        // The stub has no account with this number at this IFSC.
        type(activity, R.id.input_bank, "123456789012"); // no bank has it
        type(activity, R.id.input_ifsc, "SBIN0001234");
        activity.findViewById(R.id.verify_bank).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The server's refusal is shown in an alert, and the verify button stays available for
        // another try.
        assertEquals("No such account at this IFSC", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.verify_bank).getVisibility());

        type(activity, R.id.input_bank, "50100012345"); // the form was loaded again
        type(activity, R.id.input_ifsc, "HDFC0000001");
        activity.findViewById(R.id.verify_bank).performClick();
        waitFor(() -> activity.findViewById(R.id.bank_verify).getVisibility() == View.VISIBLE);
        // On success the alert names the account holder the stub returned, and the verify button
        // is hidden.
        assertEquals("Account verified: Lakshmi Devi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.verify_bank).getVisibility());
    }

    @Test
    public void logsOutToTheLoginPage() {
        State.User user = server.state.addUser("9110000005", "pw", "Esha", "Member");
        KycUpdateActivity activity = open(user, "JAI");
        activity.findViewById(R.id.logout).performClick();
        waitFor(activity::isFinishing);
        // Logging out finishes the form and opens the login page.
        assertEquals(LoginPageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The app session id is cleared as well as the server's session.
        assertEquals("", new AppSession(activity).getSessionId());
        assertNull(server.state.sessionUser("S-" + user.id));
    }
}
