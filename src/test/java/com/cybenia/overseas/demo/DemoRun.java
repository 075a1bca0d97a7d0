package com.cybenia.overseas.demo;

import android.widget.TextView;

import com.aldgames.jksm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (not one of the tests): starts the demo app as the device would, with the SDK
 * server stand-in on SDK_API_URL, taps the buttons named in -Dtaps (by id name, or "back", "ok",
 * "cancel" for the latest dialog) and prints the log lines, toasts and dialogs that come back.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoRun {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        Host host = new Host(System.out, true);
        host.settle();
        System.out.println("[device] " + ((TextView) host.main.findViewById(R.id.text)).getText());
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("[tap] " + tap);
            try {
                host.tap(tap);
            } catch (RuntimeException e) {
                System.out.println("[crash] " + e);
                break;
            }
            host.settle();
        }
    }
}
