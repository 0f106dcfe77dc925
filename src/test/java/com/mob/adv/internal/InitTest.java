/*
 * Robolectric tests that drive SDK initialization through a Fixture, which serves the slot config
 * and ads from a temporary folder and records every request it receives. Each test builds a
 * Fixture, gives it an Activity and then calls init. A null result from init means success and a
 * non-null result means failure. The tests then check BaseAdLoader's static flags, the recorded
 * requests and the slot config kept by Api.
 */
package com.mob.adv.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mob.adv.Fixture;
import com.mob.adv.loader.BaseAdLoader;
import com.mob.adv.net.Api;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    /**
     * Each test gets a fresh root for the fixture's files, and the folder is deleted after the
     * test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A single own-sourced banner slot; the first test reads its key back from Api.slotConfig
     * after init.
     */
    private static final String CONFIG = "{\"slots\":[{\"slot_key\":\"s1\",\"slot_type\":\"banner\",\"source\":\"own\"}]}";

    @Test
    public void initReportsDeviceAndKeepsConfig() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), CONFIG, "{}");
        f.activity(Activity.class);
        assertNull(f.init());
        assertTrue(BaseAdLoader.initFlag);
        // A successful init sends exactly one request to the impression path.
        assertEquals(1, f.received("/api/v1/ads/impression").size());
        assertEquals("s1", Api.slotConfig().getJSONArray("slots").getJSONObject(0).getString("slot_key"));
        f.stop();
    }

    @Test
    public void initFailsWhenServerIsGoneAndCanRetry() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), CONFIG, "{}");
        f.activity(Activity.class);
        // Stopping the fixture before init leaves no server to answer, so init must return an
        // error and leave both static flags false.
        f.stop();
        assertNotNull(f.init());
        assertFalse(BaseAdLoader.initFlag);
        assertFalse(BaseAdLoader.startInit);
    }

    @Test
    public void tlsFailureAtTheGatewayKeepsThePin() throws Exception {
        Fixture f = new Fixture(tmp.getRoot(), CONFIG, "{}");
        f.activity(Activity.class);
        // A gateway that answers a TLS handshake in plain HTTP.
        try (ServerSocket plain = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The thread serves until the try-with-resources closes plain; accept then throws and
            // the thread returns.
            new Thread(() -> {
                while (true) {
                    try (Socket socket = plain.accept()) {
                        // A plain HTTP reply to the client's handshake makes TLS negotiation fail
                        // on the client side.
                        socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            // Pointing the gateway at this socket over https makes init hit the handshake failure
            // and return non-null.
            System.setProperty("mob.gateway", "https://127.0.0.1:" + plain.getLocalPort());
            assertNotNull(f.init());
        }
        // A TLS failure at the gateway must not switch pinning off for the session.
        assertFalse(CertificatePinner.INSTANCE.getDisabledForSession());
        f.stop();
    }
}
