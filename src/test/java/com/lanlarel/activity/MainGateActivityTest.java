/*
 * Tests the main screen as it opens right after a sign-in. signedIn binds the location service,
 * creates a signed-in user, marks a refresh as pending, loads the config as the login page does
 * and waits for it, then opens MainGateActivity. A member lands on the home fragment and a dealer
 * on the dashboard. The tests click menu entries, home tiles, support tiles and add-money tiles,
 * then check the started screen through nextScreen, the dialogs or toasts shown, or the stub
 * server's sessions. clickMenu and the tile loops find positions by id from the same lists the
 * screen builds, so the tests do not depend on grid order.
 */
package com.lanlarel.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.R;
import com.lanlarel.ServerTest;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ekodmr.eko.CreateCustomerActivity;
import com.lanlarel.fragment.DashboardFragment;
import com.lanlarel.fragment.HomeFragment;
import com.lanlarel.ipaydmr.activity.MoneyIPayActivity;
import com.lanlarel.model.MenuTabBean;
import com.lanlarel.service.LocationUpdatesService;
import com.lanlarel.request.ConfigRequest;
import com.lanlarel.payu.LoadMoneyPActivity;
import com.lanlarel.stub.server.State;
import com.lanlarel.usingupi.activity.UsingUPIPaytmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainGateActivityTest extends ServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private State.User user;

    /** The main screen as it opens right after a sign-in (on the login page, which loaded the config) of a user of the given type. */
    private MainGateActivity signedIn(String mobile, String type) {
        // The main screen binds the location service, so the binder must be registered before it
        // opens.
        LoginPageActivityTest.bindLocationService();
        user = signedInUser(mobile, type);
        AppSession session = new AppSession(app);
        // The pending flag is cleared once the start-up data is loaded; one test asserts that.
        session.setRefreshPending(true);
        // The main screen reads the config from the session and does not fetch it itself here.
        ConfigRequest.getInstance(app).send(null, AppConfig.URL_CONFIG, new HashMap<>()); // as the login page did
        // The mobile-enabled flag comes from the config reply, so it shows the config has been
        // stored.
        waitFor(() -> session.isMobileEnabled());
        return Robolectric.setupActivity(MainGateActivity.class);
    }

    private void clickMenu(MainGateActivity main, int menuId) {
        GridView menu = main.findViewById(R.id.gridviewmenu);
        // The position in the grid is the index of the entry whose id matches in buildMenuTabs().
        for (int i = 0; i < main.buildMenuTabs().size(); i++) {
            if (((MenuTabBean) main.buildMenuTabs().get(i)).getId() == menuId) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        // An id missing from the menu fails the test instead of clicking nothing.
        throw new AssertionError("no menu entry " + menuId);
    }

    private Intent nextScreen(MainGateActivity main) {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(main).getNextStartedActivity();
            // Intents without a component, such as implicit view intents, are skipped, so only
            // screen starts within the app are returned.
            if (started != null && started.getComponent() != null) {
                next[0] = started;
            }
            return next[0] != null;
        });
        return next[0];
    }

    @Test
    public void aMemberGetsTheHomeAndTheStartUpDataIsLoaded() {
        MainGateActivity main = signedIn("9400000001", "Member");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof HomeFragment);
        AppSession session = new AppSession(app);
        // Both tokens arrive from the start-up requests after the screen opens.
        waitFor(() -> !session.getAuthToken().isEmpty() && !session.getAccessToken().isEmpty());
        assertFalse(session.isRefreshPending());
        assertEquals(server.state.notice, ((TextView) main.findViewById(R.id.marqueetext)).getText().toString());
        // The user id is shown masked as six X's followed by its last four characters.
        assertEquals("XXXXXX" + user.id.substring(user.id.length() - 4), ((TextView) main.findViewById(R.id.userid)).getText().toString());
        // Received money is stored as a negative debit; the list below shows 1860.0 for the −1860
        // entry.
        server.state.record(user, "FUND RECEIVE", "9999900001", "Credit", -1860, "MAIN"); // money received is a negative debit
        user.mainBalance = 750;
        main.findViewById(R.id.home).performClick();
        waitFor(() -> ((TextView) main.findViewById(R.id.main_bal)).getText().toString().contains("750.00"));
        RecyclerView lastTen = main.findViewById(R.id.lastten_horizontal_recycler_view);
        waitFor(() -> lastTen.getChildCount() == 1);
        assertEquals("1860.0", ((TextView) lastTen.getChildAt(0).findViewById(R.id.amt)).getText().toString()); // as the reports show it
    }

    @Test
    public void aMembersHomeTilesOpenTheirScreensAndGasTheKycForm() {
        MainGateActivity main = signedIn("9400000006", "Member");
        main.findViewById(R.id.home).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof HomeFragment);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.rootLayout);
        GridView tiles = main.findViewById(R.id.gridviewtab_rech);
        // Each tile id maps to the screen its click must start; the map's iteration order does not
        // matter because each click is checked before the next.
        Map<Integer, Class<?>> screens = Map.of(904, MoneyIPayActivity.class, 907, CreateCustomerActivity.class, 906, ScanPayNormalActivity.class,
                107, KycUpdateActivity.class, 108, OperatorsSelectActivity.class); // Gas needs an approved KYC, Water does not
        for (int tile : screens.keySet()) {
            Class<?> screen = screens.get(tile);
            for (int i = 0; i < home.buildServiceList().size(); i++) {
                // The index in buildServiceList() is the tile's grid position.
                if (((MenuTabBean) home.buildServiceList().get(i)).getId() == tile) tiles.performItemClick(null, i, i);
            }
            assertEquals(screen.getName(), nextScreen(main).getComponent().getClassName());
        }
    }

    @Test
    public void aMembersSupportTilesOpenWhatsAppAndAskForACallBack() {
        MainGateActivity main = signedIn("9400000007", "Member");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof HomeFragment);
        GridView support = main.findViewById(R.id.gridviewtab_soical);
        support.performItemClick(null, 0, 0); // WhatsApp
        Intent chat;
        // Earlier started activities are drained until the first view intent, which is the chat
        // link.
        do {
            chat = shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(chat.getAction()));
        // The link is built from the support number stored in the config.
        assertEquals("https://wa.me/18002003000", chat.getDataString());
        support.performItemClick(null, 1, 1); // Call me
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The callback request is confirmed with the user's own mobile number.
        assertEquals("We will call you at 9400000007 soon", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void theAddMoneyTilesOpenThePaymentGatewayAndPayU() {
        MainGateActivity main = signedIn("9400000010", "Member");
        // The add-money tiles depend on the gateway being active in the stored config.
        waitFor(() -> new AppSession(app).isGatewayActive("payu"));
        Map<Long, Class<?>> screens = Map.of(12L, UsingUPIPaytmActivity.class, 3L, LoadMoneyPActivity.class);
        for (long tile : screens.keySet()) {
            main.findViewById(R.id.add_money).performClick();
            // Each pass reopens the add-money dialog, since picking a tile leaves it.
            GridView tiles = ShadowDialog.getLatestDialog().findViewById(R.id.gridview);
            for (int i = 0; i < tiles.getCount(); i++) {
                // Tiles are matched by item id and not by position.
                if (tiles.getItemIdAtPosition(i) == tile) tiles.performItemClick(null, i, i);
            }
            assertEquals(screens.get(tile).getName(), nextScreen(main).getComponent().getClassName());
        }
    }

    @Test
    public void aDistributorGetsTheDashboardAndItsMenuOpensCreateUser() {
        MainGateActivity main = signedIn("9400000002", "Dealer");
        // Exactly one offer dialog is shown to a dealer on opening.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.title) != null
                && "Refer and earn".equals(((TextView) d.findViewById(R.id.title)).getText().toString())).count()); // the offer
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof DashboardFragment);
        waitFor(() -> !new AppSession(app).getAuthToken().isEmpty());
        // The balance is changed on the server, and pressing home reloads it into the view.
        user.mainBalance = 820;
        main.findViewById(R.id.home).performClick();
        waitFor(() -> ((TextView) main.findViewById(R.id.main_bal)).getText().toString().contains("820.00"));
        clickMenu(main, 100);
        assertEquals(CreateAccountActivity.class.getName(), nextScreen(main).getComponent().getClassName());
    }

    @Test
    public void logoutEndsTheSessionAndOpensTheLoginPage() {
        MainGateActivity main = signedIn("9400000008", "Member");
        clickMenu(main, 19);
        assertEquals(LoginPageActivity.class.getName(), nextScreen(main).getComponent().getClassName());
        // The stub no longer maps that session id to any user.
        assertNull(server.state.sessionUser("S-9400000008"));
    }

    @Test
    public void aDistributorsKycTileOnboardsWithEkoByOtp() {
        MainGateActivity main = signedIn("9400000009", "Dealer");
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.rootLayout) instanceof DashboardFragment);
        ((GridView) main.findViewById(R.id.gridviewtab_soical)).performItemClick(null, 2, 2); // KYC verification
        // The KYC form is built from the started intent; for a dealer it asks for an OTP straight
        // away.
        Robolectric.buildActivity(KycUpdateActivity.class, nextScreen(main)).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.input_otp) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input_otp)).setText(server.state.otps.get(user.mobile));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        // The toast appears once the server accepts the OTP.
        waitFor(() -> "Your Eko onboarding is done".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutFromAllDevicesEndsTheSessionsAndOpensTheLoginPage() {
        MainGateActivity main = signedIn("9400000003", "Member");
        clickMenu(main, 20);
        Intent next = nextScreen(main);
        assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
        // Logging out of all devices removes every stub session of the user, not only the current
        // one.
        assertFalse(server.state.sessions.containsValue(user.id));
        // The local user id is cleared too.
        assertEquals("", new AppSession(app).getUserId());
    }

    @Test
    public void theUpdateCheckSaysTheAppIsUpToDate() {
        MainGateActivity main = signedIn("9400000004", "Member");
        clickMenu(main, 22);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Application is up to date.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSecondBackWithinTwoSecondsCloses() {
        MainGateActivity main = signedIn("9400000005", "Member");
        // The first back press only arms the exit, so the screen keeps running.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(main.isFinishing());
        // A second press within the window finishes the screen.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLocationActionStartsTheUpdatesOnceTheServiceIsConnected() {
        MainGateActivity main = signedIn("9400000011", "Member");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Services started during sign-in are drained so that only the action's starts remain.
        while (shadowOf(app).getNextStartedService() != null) {
            // services started while signing in
        }
        // The "loc" action asks for location updates once the permission is granted and location
        // is on.
        main.onAction(new AppSession(app), null, "loc", "", "");
        waitFor(() -> true);
        // The first recorded entry is the binding, so the start requested by
        // requestLocationUpdates is the second one.
        shadowOf(app).getNextStartedService(); // the binding, which Robolectric records as a start
        Intent started = shadowOf(app).getNextStartedService(); // requestLocationUpdates' own start
        assertTrue(started != null);
        assertEquals(LocationUpdatesService.class.getName(), started.getComponent().getClassName());
    }
}
