/*
 * Sends a ParamsRequest through the shared RequestManager queue to the stub server's about-us
 * address and checks that the reply reaches the callback carrying the server's about text.
 */
package com.lanlarel.network;

import static org.junit.Assert.assertTrue;

import com.lanlarel.ServerTest;
import com.lanlarel.config.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest extends ServerTest {

    @Test
    public void paramsRequestReachesTheServerAndTheAnswerComesBack() {
        AtomicReference<Object> answer = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("page", "about");
        // The success and error listeners both write into one reference, so the wait ends on
        // either outcome; on an error the contains check fails and the error prints as the
        // message.
        ParamsRequest request = new ParamsRequest(AppConfig.BASE_URL + "/about-us", params, answer::set, answer::set);
        RequestManager.getInstance(RuntimeEnvironment.getApplication()).getRequestQueue().add(request);
        waitFor(() -> answer.get() != null);
        assertTrue(String.valueOf(answer.get()), String.valueOf(answer.get()).contains(server.state.aboutText));
    }
}
