package nl.norletec.huedisco;

import android.content.Context;

import com.philips.lighting.data.HueSharedPreferences;
import com.philips.lighting.emulator.BridgeEmulator;
import com.philips.lighting.hue.sdk.PHAccessPoint;
import com.philips.lighting.hue.sdk.PHHueSDK;
import com.philips.lighting.hue.sdk.PHSDKListener;
import com.philips.lighting.model.PHBridge;
import com.philips.lighting.model.PHHueParsingError;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Test support: the bridge stand-in in-process on a free port, with the SDK's bridge-address
 * setting pointed at it, and connect() to connect the SDK to it as the connect screen would.
 */
public final class TestBridge {
    public final BridgeEmulator emulator;

    private TestBridge(BridgeEmulator emulator) {
        this.emulator = emulator;
    }

    /** Resets the SDK, starts the stand-in and sets hue.bridge.address to it. */
    public static TestBridge start() {
        PHHueSDK.getInstance().destroySDK();
        try {
            BridgeEmulator emulator = new BridgeEmulator().start(0);
            System.setProperty(PHHueSDK.BRIDGE_ADDRESS_PROPERTY, emulator.getAddress());
            return new TestBridge(emulator);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Presses the link button and connects the SDK through push-link; on return the bridge is the
     * selected bridge with a filled cache, and its address and username are stored in
     * HueSharedPreferences. No heartbeat is started.
     */
    public PHBridge connect(Context context) {
        emulator.pressLinkButton();
        final PHHueSDK sdk = PHHueSDK.create();
        final PHBridge[] bridge = new PHBridge[1];
        final String[] user = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        PHSDKListener listener = new PHSDKListener() {
            public void onAccessPointsFound(List<PHAccessPoint> accessPoints) {
            }

            public void onCacheUpdated(List<Integer> types, PHBridge b) {
            }

            public void onBridgeConnected(PHBridge b, String username) {
                bridge[0] = b;
                user[0] = username;
                done.countDown();
            }

            public void onAuthenticationRequired(PHAccessPoint accessPoint) {
                sdk.startPushlinkAuthentication(accessPoint);
            }

            public void onConnectionResumed(PHBridge b) {
            }

            public void onConnectionLost(PHAccessPoint accessPoint) {
            }

            public void onError(int code, String message) {
                done.countDown();
            }

            public void onParsingErrors(List<PHHueParsingError> errors) {
            }
        };
        sdk.getNotificationManager().registerSDKListener(listener);
        PHAccessPoint accessPoint = new PHAccessPoint();
        accessPoint.setIpAddress(emulator.getAddress());
        sdk.connect(accessPoint);
        try {
            done.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        sdk.getNotificationManager().unregisterSDKListener(listener);
        if (bridge[0] == null) {
            throw new IllegalStateException("bridge stand-in did not connect");
        }
        sdk.setSelectedBridge(bridge[0]);
        HueSharedPreferences prefs = HueSharedPreferences.getInstance(context);
        prefs.setLastConnectedIPAddress(emulator.getAddress());
        prefs.setUsername(user[0]);
        return bridge[0];
    }

    /** Resets the SDK (heartbeats, listeners, selected bridge), stops the stand-in, clears the setting. */
    public void stop() {
        PHHueSDK.getInstance().destroySDK();
        emulator.stop();
        System.clearProperty(PHHueSDK.BRIDGE_ADDRESS_PROPERTY);
    }
}
