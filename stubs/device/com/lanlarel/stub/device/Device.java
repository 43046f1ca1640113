/*
 * STAND-IN: the device (a phone), which is not rebuilt here. Runs the app under Robolectric, together with the
 * server stand-in, and prints the current screen as text after each command. Commands come from standard input or
 * from a script file (the first argument); COMMANDS below lists them, one line each, so that more can be added.
 * Started as the README says ("Run the app"); it is no test, and `mvn test` does not run it.
 */
package com.lanlarel.stub.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlarel.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Device {

    /** A command: the words after its name in, done on the device. */
    public interface Command {
        void run(Device device, String[] args) throws Exception;
    }

    /** The commands, by name. Another part of the device (push messages, SMS) adds its line here. */
    public static final Map<String, Command> COMMANDS = new LinkedHashMap<>();

    static {
        COMMANDS.put("start", (d, a) -> d.start(a));
        COMMANDS.put("type", (d, a) -> d.type(a[0], String.join(" ", Arrays.copyOfRange(a, 1, a.length))));
        COMMANDS.put("click", (d, a) -> d.click(String.join(" ", a)));
        COMMANDS.put("item", (d, a) -> d.item(a[0], Integer.parseInt(a[1])));
        COMMANDS.put("dialog", (d, a) -> d.dialog(String.join(" ", a)));
        COMMANDS.put("back", (d, a) -> d.back());
        COMMANDS.put("wait", (d, a) -> d.waitFor(a.length > 0 ? Long.parseLong(a[0]) : 2000));
        COMMANDS.put("shot", (d, a) -> d.screen.shot(a[0]));
        COMMANDS.put("push", (d, a) -> Messages.push(a));
        COMMANDS.put("sms", (d, a) -> Messages.sms(a));
        COMMANDS.put("camera", (d, a) -> d.camera(a[0]));
        COMMANDS.put("install", (d, a) -> d.install(a[0]));
        COMMANDS.put("allow", (d, a) -> d.allow());
        COMMANDS.put("pick", (d, a) -> d.pick(a[0]));
        COMMANDS.put("finger", (d, a) -> org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully());
    }

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final Map<Activity, Integer> requestCodes = new LinkedHashMap<>();
    private final Screen screen = new Screen(this);
    /** The last request to an app outside this one (the camera, a chooser ...). */
    private ShadowActivity.IntentForResult outside;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.awt.headless", "true");
        // a spinner tells its listener once of a new row, when it is laid out, as on a phone (Robolectric's own
        // setSelection would tell it at once as well, and the screen would load twice)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        if (args.length > 0) {
            System.setProperty("lanlarel.device.script", args[0]);
        }
        Result result = JUnitCore.runClasses(Phone.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Robolectric runs the device as a test, in its sandbox. */
    @RunWith(RobolectricTestRunner.class)
    public static class Phone {
        @Test
        public void run() throws Exception {
            // the company opens its first distributor's account (a Dealer, whose Create User makes retailers; with funded main and DMR wallets) outside the app
            com.lanlarel.stub.server.State.User distributor = openAccount("9999900001", "First Distributor", "Dealer", 50000);
            // above it, its parent distributor (a Master Dealer), to whom its payment requests go
            distributor.parentId = openAccount("9999900000", "Parent Distributor", "MDealer", 100000).id;
            // a phone creates the manifest's content providers (Picasso's context comes from one) as the app starts
            for (ProviderInfo provider : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
            // a phone runs a bound service in the app's process and hands over its own binder
            for (ServiceInfo service : app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_SERVICES).services) {
                ComponentName name = new ComponentName(app(), service.name);
                shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name), name,
                        Robolectric.setupService(Class.forName(service.name).asSubclass(Service.class)).onBind(new Intent()));
            }
            // the phone has a fingerprint enrolled: the fingerprint prompt that a screen opens waits for `finger`
            ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                    app().getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(true);
            // its speech engine has the languages that the voice settings offer
            org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.forLanguageTag(com.lanlarel.config.AppConfig.LANGUAGE_ENGLISH));
            org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.forLanguageTag(com.lanlarel.config.AppConfig.LANGUAGE_HINDI));
            new Device().loop();
        }

        /** The company opens an account with its password (sent by SMS) and both wallets funded, outside the app. */
        private static com.lanlarel.stub.server.State.User openAccount(String mobile, String name, String type, double balance) {
            com.lanlarel.stub.server.State state = StubServer.start().state;
            com.lanlarel.stub.server.State.User user = state.addUser(mobile, String.valueOf(10000000 + state.random.nextInt(90000000)), name, type);
            user.mainBalance = user.dmrBalance = balance;
            System.out.println("SMS to " + user.mobile + ": your distributor password is " + user.password);
            return user;
        }
    }

    Activity current() {
        return activities.isEmpty() ? null : activities.peek().get();
    }

    private void loop() throws IOException {
        ShadowProcess.setPid((int) ProcessHandle.current().pid());
        String script = System.getProperty("lanlarel.device.script");
        boolean echo = script != null || System.console() == null;
        BufferedReader in = new BufferedReader(script != null ? new FileReader(script) : new InputStreamReader(System.in));
        System.out.println("device: server at " + System.getProperty(StubServer.SETTING) + "; commands: "
                + String.join(", ", COMMANDS.keySet()) + ", quit");
        launcher();
        settle();
        screen.print();
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (echo) {
                System.out.println("> " + line);
            }
            String[] words = line.split("\\s+");
            if (words[0].equals("quit")) {
                break;
            }
            Command command = COMMANDS.get(words[0]);
            Logcat.dump();
            try {
                if (command == null) {
                    throw new IllegalArgumentException("no such command: " + words[0]);
                }
                command.run(this, Arrays.copyOfRange(words, 1, words.length));
                settle();
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
            screen.print();
        }
    }

    /** Starts the manifest's launcher activity, or says why it can't. */
    private void launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest declares no launcher activity yet (activity.SplashScreenActivity is not"
                    + " compiled yet): waiting for `start CLASS KEY=VALUE ...`");
            return;
        }
        String name = found.get(0).activityInfo.name;
        try {
            open(main.setComponent(new ComponentName(app(), Class.forName(name))), -1);
        } catch (ClassNotFoundException e) {
            System.out.println("The launcher " + name + " is not compiled yet: waiting for `start CLASS KEY=VALUE ...`");
        }
    }

    /** start CLASS KEY=VALUE ...: any activity of the manifest (full or simple name), with string extras. */
    private void start(String[] args) throws Exception {
        String name = args[0];
        for (android.content.pm.ActivityInfo info : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                name = info.name;
            }
        }
        Intent intent = new Intent().setComponent(new ComponentName(app().getPackageName(), name));
        if (app().getPackageManager().resolveActivity(intent, 0) == null) {
            throw new IllegalArgumentException("not an activity of the manifest: " + args[0]);
        }
        for (String pair : Arrays.copyOfRange(args, 1, args.length)) {
            int eq = pair.indexOf('=');
            intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
        }
        open(intent, -1);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!activities.isEmpty()) {
                activities.pop().pause().stop().destroy();
            }
        } else if (!activities.isEmpty()) {
            activities.peek().pause().stop();
        }
        System.out.println("started " + type.getName() + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        activities.push(controller);
        requestCodes.put(controller.get(), requestCode);
        controller.setup();
    }

    /** Types the text into the field as the keyboard does: the field's error hides unless the screen set a new one. */
    private void type(String id, String text) {
        TextView field = screen.textView(id);
        field.resetErrorChangedFlag();
        field.setText(text);
        field.hideErrorIfUnchanged();
    }

    private void click(String id) {
        View view = screen.find(id);
        if (view instanceof Toolbar) {
            // a toolbar's [up] arrow
            for (View child : Screen.shown(view)) {
                if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == ((Toolbar) view).getNavigationIcon()) {
                    view = child;
                }
            }
        }
        if (view != null) {
            view.performClick();
            return;
        }
        int menuId = app().getResources().getIdentifier(id, "id", app().getPackageName());
        if (menuId == 0 || !shadowOf(current()).clickMenuItem(menuId)) {
            throw new IllegalArgumentException("no view or menu item " + id);
        }
    }

    private void item(String id, int position) {
        View view = screen.find(id);
        if (view instanceof Spinner) {
            ((Spinner) view).setSelection(position);
        } else if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                    list.getItemIdAtPosition(position));
        } else if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.scrollToPosition(position);
            settle();
            View row = list.getLayoutManager().findViewByPosition(position);
            float x = row.getLeft() + row.getWidth() / 2f;
            float y = row.getTop() + row.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        } else {
            throw new IllegalArgumentException("no list " + id);
        }
    }

    private void dialog(String button) {
        Dialog dialog = screen.dialog();
        if (dialog == null) {
            throw new IllegalStateException("no dialog is open");
        }
        int id = button.equals("positive") ? android.R.id.button1 : button.equals("negative") ? android.R.id.button2
                : button.equals("neutral") ? android.R.id.button3 : 0;
        for (View view : Screen.shown(dialog.getWindow().getDecorView())) {
            if (view instanceof Button && (view.getId() == id
                    || button.equalsIgnoreCase(((Button) view).getText().toString()))) {
                view.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no button " + button);
    }

    private void back() {
        Dialog dialog = screen.dialog();
        if (dialog != null) {
            dialog.onBackPressed();
        } else if (outside != null && outside.requestCode >= 0 && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(outside.intent.getAction())) {
            // back from the app outside (a browser, a payment app) to the screen that waits for its result: none
            System.out.println("back from outside the app, with no result");
            shadowOf(current()).callOnActivityResult(outside.requestCode, Activity.RESULT_CANCELED, null);
            outside = null;
        } else if (current() != null) {
            current().onBackPressed();
        }
    }

    /** camera FILE: the phone's camera, which the screen before asked for a picture, takes the image in FILE. */
    private void camera(String file) {
        if (outside == null || !MediaStore.ACTION_IMAGE_CAPTURE.equals(outside.intent.getAction())) {
            throw new IllegalStateException("the camera is not open");
        }
        shadowOf(current()).callOnActivityResult(outside.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("data", BitmapFactory.decodeFile(file)));
        outside = null;
    }

    /** install PACKAGE: the phone has the app PACKAGE installed (e.g. Google Pay, com.google.android.apps.nbu.paisa.user). */
    private void install(String packageName) {
        android.content.pm.PackageInfo app = new android.content.pm.PackageInfo();
        app.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(app);
    }

    /** pick FILE: the phone's file picker, which the screen before opened, hands back the file FILE. */
    private void pick(String file) throws IOException {
        if (outside == null || !Intent.ACTION_GET_CONTENT.equals(outside.intent.getAction())) {
            throw new IllegalStateException("the file picker is not open");
        }
        // as a phone's picker does, it hands a content Uri of its documents provider, whose content is the file's (an
        // ImageView reads it as a stream; a file Uri it would decode from a file descriptor, which needs JVM options
        // and native graphics that Robolectric lacks on Arm)
        android.net.Uri uri = android.provider.DocumentsContract.buildDocumentUri("com.android.externalstorage.documents",
                "primary:" + new java.io.File(file).getName());
        byte[] content = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file));
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(uri, () -> new java.io.ByteArrayInputStream(content));
        shadowOf(current()).callOnActivityResult(outside.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        outside = null;
    }

    /** allow: the phone's permission dialog, on which the user allows what the screen asked for. */
    private void allow() {
        if (outside == null || !"android.content.pm.action.REQUEST_PERMISSIONS".equals(outside.intent.getAction())) {
            throw new IllegalStateException("no permission is asked for");
        }
        String[] names = outside.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        shadowOf(app()).grantPermissions(names);
        // the system hands the answer back as the result of its request, which also ends the screen's pending request
        shadowOf(current()).receiveResult(outside.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length])); // all PERMISSION_GRANTED
        outside = null;
    }

    /** wait MS: runs the main looper (and its clock) for MS milliseconds, so that the server's answers arrive. */
    void waitFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    /** Runs what is due on the main looper, then follows the activities started or finished as a device would. */
    private void settle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Activity top = current();
            for (ActivityController<? extends Activity> below : new ArrayList<>(activities)) {
                if (below.get() != top && below.get().isFinishing()) { // a screen that finished below the top one is destroyed
                    activities.remove(below);
                    requestCodes.remove(below.get());
                    below.destroy();
                    System.out.println("finished " + below.get().getClass().getName());
                }
            }
            if (top != null) { // a frame: views that slide (a DrawerLayout's drawer) move on only as they are drawn
                top.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888)));
            }
            ShadowActivity.IntentForResult started = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            Intent service = shadowOf(app()).getNextStartedService();
            if (service != null) {
                System.out.println("started service " + service);
            }
            if (started != null) {
                Intent intent = started.intent;
                ComponentName target = intent.getComponent() != null ? intent.getComponent()
                        : intent.resolveActivity(app().getPackageManager());
                if (target != null && target.getPackageName().equals(app().getPackageName())) {
                    try {
                        open(intent.setComponent(target), started.requestCode);
                    } catch (ClassNotFoundException e) {
                        System.out.println("started " + target.getClassName() + ", which is not compiled yet");
                    }
                } else {
                    System.out.println("started outside the app: " + intent + (intent.getData() == null ? "" : " " + intent.getDataString()));
                    outside = started;
                }
            } else if (top != null && top.isFinishing()) {
                ActivityController<? extends Activity> done = activities.pop();
                done.pause().stop().destroy();
                System.out.println("finished " + top.getClass().getName());
                int requestCode = requestCodes.remove(top);
                if (current() != null) {
                    if (requestCode >= 0) {
                        shadowOf(current()).callOnActivityResult(requestCode, shadowOf(top).getResultCode(),
                                shadowOf(top).getResultIntent());
                    }
                    activities.peek().restart().resume();
                }
            } else if (service == null) {
                return;
            }
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
