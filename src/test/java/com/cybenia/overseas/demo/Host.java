/*
 * Drives the demo app under Robolectric the way the device and the outside world would, so tests
 * can act only through taps and waits. A Host resets the SDK's process-wide singletons, makes sure
 * the shared in-process SDK server is up or down, builds MainActivity and waits for a new init log
 * line. Tests then call tap and waitFor. Each waitFor pass idles the main looper and calls
 * answerOutside, which answers started activities (image pick, Google sign-in), launches in-app
 * screens into top, records links to other apps and echoes toasts and dialogs to out. The server
 * is static, so it outlives each Host until stopServer.
 */
package com.cybenia.overseas.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.model.AldUserData;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.thirdsdk.GooglePay;
import com.cybenia.user.AldUserInitData;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServer;

/**
 * The host's part under Robolectric: the SDK server stand-in, the device that starts the demo app,
 * and the outside world (the Google sign-in screen, the image picker, other apps).
 */
public class Host {
    /**
     * Shared by every Host in the JVM; server() creates it lazily and only stopServer() clears it.
     */
    private static SdkServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity main;
    /** The activity of this app on top of MainActivity (AldReview, PayRustoreActivity), or null. */
    public Activity top;
    /** The Google account that the sign-in screen answers with; a null id cancels the sign-in. */
    public String signInId = "g" + UUID.randomUUID();
    /**
     * Derived once from the initial id (id "gX" gives "idtoken-gX"), so changing signInId later
     * keeps the old token unless this is set too.
     */
    public String signInToken = "idtoken-" + signInId;
    /** How often the sign-in screen was shown, and what other apps were opened. */
    public int signIns;
    public final List<String> opened = new ArrayList<>();
    private final PrintStream out;
    /**
     * Number of toasts already printed, so each new toast is echoed once.
     */
    private int toasts;
    /**
     * Latest dialog seen by answerOutside; tap("ok") and tap("cancel") need one to have appeared.
     */
    private AlertDialog dialog;

    /**
     * Only the port of SDK_API_URL is used; a URL without an explicit port gives -1 from
     * URI.getPort(). SDK_APP_KEY is handed to the server as read.
     */
    public static SdkServer server() {
        if (server == null) {
            Application app = RuntimeEnvironment.getApplication();
            URI url = URI.create(Utils.ConfigUtil.readConfigFromFile(app, "SDK_API_URL", ""));
            try {
                server = SdkServer.start(url.getPort(), Utils.ConfigUtil.readConfigFromFile(app, "SDK_APP_KEY", ""));
            } catch (IOException e) {
                // Wrapped unchecked so that callers, including lambdas, need not declare
                // IOException.
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Starts the app as a fresh process would find it, with the server up unless stopped, and waits for the SDK's init result. */
    public Host(PrintStream out, boolean serverUp) throws Exception {
        this.out = out;
        // Clears the user id, init data, the static Google billing client and the order id, so
        // that state left by an earlier Host in the same JVM does not carry into this one.
        AldUserData.getInstance().setUserId(null);
        AldUserInitData.getInstance().mInitData = null;
        Field billingClient = GooglePay.class.getDeclaredField("billingClient");
        billingClient.setAccessible(true);
        billingClient.set(null, null);
        InnerOrderInfo.getInstance().setAldOrderId(null);
        if (serverUp) {
            server();
        } else {
            stopServer();
        }
        // The init count is taken before the activity starts, so the wait below can be met only by
        // a new init result and not by one an earlier Host logged.
        long inits = initResults();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // The result is not checked, so after 10 seconds without an init line the constructor
        // returns anyway.
        waitFor(() -> initResults() > inits);
    }

    /**
     * Counts ald_game log lines starting with 初始化; logs pile up within a test, so callers compare
     * against an earlier count rather than zero.
     */
    private static long initResults() {
        return ShadowLog.getLogsForTag("ald_game").stream().filter(item -> item.msg.startsWith("初始化")).count();
    }

    public Host() throws Exception {
        this(null, true);
    }

    /** Ships the app with another SDK_CHANNEL_ID and starts the application anew, as that build would. */
    public static void useChannel(String channelId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned id is dropped; this call comes before sConfig is read by reflection and
        // cast to Properties.
        Utils.ConfigUtil.getChannelId(app);
        Field config = Utils.ConfigUtil.class.getDeclaredField("sConfig");
        config.setAccessible(true);
        ((Properties) config.get(null)).setProperty("SDK_CHANNEL_ID", channelId);
        // Reruns Application.onCreate so that code run at application start sees the new channel;
        // activities already built are not restarted.
        app.onCreate();
    }

    /** Logs in with the sign-in screen's account and closes the review prompt if it comes. */
    public String login() throws InterruptedException {
        tap("login");
        waitFor(() -> AldUserData.getInstance().getUserId() != null);
        // One more pass (idle, then answer the outside world) so that a screen started right after
        // login is taken into top before the check below.
        waitFor(() -> true);
        if (top != null) {
            tap("ald_review_later");
            waitFor(() -> top == null);
        }
        return AldUserData.getInstance().getUserId();
    }

    /**
     * "back" goes to top's onBackPressed or MainActivity's onKeyDown, and "ok" or "cancel" clicks
     * the latest dialog's positive or negative button. Any other name is a view id resource name
     * looked up in top if present, else main. An unknown name gives id 0, findViewById returns
     * null and performClick throws.
     */
    public void tap(String name) {
        Activity activity = top != null ? top : main;
        if (name.equals("back")) {
            if (top != null) {
                top.onBackPressed();
            } else {
                main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            }
        } else if (name.equals("ok") || name.equals("cancel")) {
            dialog.getButton(name.equals("ok") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        } else {
            activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
        }
    }

    /** Runs the main looper and plays the outside world until the condition holds or time runs out. */
    public boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is tested before the deadline, so it gets at least one pass even with
        // millis 0. The 20 ms sleep gives background threads time between passes.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            // Runs every task queued on the main looper up to now.
            shadowOf(Looper.getMainLooper()).idle();
            answerOutside();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    public boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return waitFor(condition, 10000);
    }

    public void settle() throws InterruptedException {
        // The condition never holds, so this just runs passes for about 1.5 seconds.
        waitFor(() -> false, 1500);
    }

    public static boolean logged(String text) {
        // Searches logs of every tag for the text as a substring.
        return ShadowLog.getLogs().stream().anyMatch(item -> item.msg.contains(text));
    }

    private void print(String line) {
        if (out != null) {
            out.println(line);
        }
    }

    private void answerOutside() {
        // Only toasts beyond the last count seen are printed.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            print("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // Compared by identity, so a dialog that stays latest is printed once.
        if (latest != null && latest != dialog) {
            dialog = latest;
            print("[dialog] " + shadowOf(latest).getMessage());
        }
        // The array is built once per call, so an activity launched into top below is first
        // checked on the next pass.
        for (Activity activity : new Activity[]{main, top}) {
            if (activity == null) {
                continue;
            }
            ShadowActivity shadow = shadowOf(activity);
            ShadowActivity.IntentForResult forResult;
            while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
                // A negative request code means the starter expects no result, as with
                // startActivity, so nothing is answered.
                if (forResult.requestCode < 0) {
                    continue;
                }
                Intent data = null;
                // A pick is answered with a URI for the built-in gallery icon drawable; every
                // other for-result start is treated as the Google sign-in screen.
                if (Intent.ACTION_PICK.equals(forResult.intent.getAction())) {
                    data = new Intent().setData(Uri.parse("android.resource://" + activity.getPackageName() + "/" + android.R.drawable.ic_menu_gallery));
                } else {
                    signIns++;
                    // A null signInId leaves data null, which is sent back as RESULT_CANCELED.
                    if (signInId != null) {
                        data = new Intent().putExtra("id", signInId).putExtra("idToken", signInToken);
                    }
                }
                print("[host] " + forResult.intent.getAction() + " answers " + (data == null ? "cancel" : data.getExtras() + " " + data.getData()));
                shadow.callOnActivityResult(forResult.requestCode, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            }
            Intent started;
            while ((started = shadow.getNextStartedActivity()) != null) {
                // Explicit intents are launched here and become top, so if several are queued, the
                // last one wins. Implicit intents with data (except picks) are recorded in opened,
                // and all others are dropped.
                if (started.getComponent() != null) {
                    print("[host] starts " + started.getComponent().getClassName());
                    top = startActivity(started);
                } else if (!Intent.ACTION_PICK.equals(started.getAction()) && started.getData() != null) {
                    print("[host] opens another app: " + started.getData());
                    opened.add(String.valueOf(started.getData()));
                }
            }
        }
        // A finishing top is dropped so that taps go back to MainActivity.
        if (top != null && top.isFinishing()) {
            print("[host] " + top.getClass().getSimpleName() + " finished");
            top = null;
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
