package com.lanlarel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lanlarel.appsession.AppSession;
import com.lanlarel.config.AppConfig;
import com.lanlarel.ipaydmr.utils.DmrUtils;
import com.lanlarel.network.RequestManager;
import com.lanlarel.plan.planutils.PlanUtils;
import com.lanlarel.stub.server.State;
import com.lanlarel.stub.server.StubServer;
import com.lanlarel.utils.AppUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Tests that reach the server stand-in: it runs before the app reads its address. */
public abstract class ServerTest {

    protected static final StubServer server = StubServer.start();

    /** The app's requests that are sent and not yet answered on the main looper. */
    private static final Set<Request<?>> unanswered = Collections.synchronizedSet(new HashSet<>());
    private static RequestQueue watched;
    /** AppConfig's settings and listener slots as the first test found them. */
    private static Map<Field, Object> settings;

    /**
     * Each test starts as a new process would: no answer to an earlier test's request arrives in it, and the lists
     * that the app keeps in static fields are empty, and AppConfig's settings and listener slots (which name the
     * screens of an earlier test) are as the first test found them. FileProvider keeps the app's folders from its first use: each
     * test has its own (an app has one).
     */
    @Before
    public void startAfresh() throws Exception {
        RequestQueue queue = RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue();
        if (queue != watched) {
            watched = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    unanswered.add(request);
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    unanswered.remove(request);
                }
            });
        }
        queue.cancelAll(request -> true);
        unanswered.clear();
        for (Class<?> holder : new Class<?>[] {AppUtils.class, DmrUtils.class, PlanUtils.class}) {
            for (Field field : holder.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && Collection.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Collection<?> list = (Collection<?>) field.get(null);
                    if (list != null) {
                        list.clear();
                    }
                }
            }
        }
        if (settings == null) {
            settings = new HashMap<>();
            for (Field field : AppConfig.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    settings.put(field, field.get(null));
                }
            }
        }
        for (Map.Entry<Field, Object> setting : settings.entrySet()) {
            setting.getKey().set(null, setting.getValue());
        }
        Field folders = FileProvider.class.getDeclaredField("sCache");
        folders.setAccessible(true);
        ((Map<?, ?>) folders.get(null)).clear();
    }

    /** A new user of the type, signed in on this phone: the app holds the session that the server knows. */
    protected static State.User signedInUser(String mobile, String type) {
        State.User user = server.state.addUser(mobile, "pw", "Kiran Stores", type);
        server.state.sessions.put("S-" + mobile, user.id);
        AppSession session = new AppSession(RuntimeEnvironment.getApplication());
        session.putValue(AppSession.USER_ID, user.id);
        session.putValue(AppSession.USER_TYPE, type);
        session.putValue(AppSession.SESSION_ID, "S-" + mobile);
        return user;
    }

    /**
     * Runs the main looper, where the server's answers arrive, until every request sent has its answer and the
     * condition holds (30 s at most: a loaded machine is slow).
     */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (unanswered.isEmpty() && condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } while (System.currentTimeMillis() < deadline);
        throw new AssertionError(unanswered.isEmpty() ? "the condition did not hold in 30 s" : "no answer in 30 s");
    }
}
