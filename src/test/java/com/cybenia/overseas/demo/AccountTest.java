/*
 * Robolectric tests that drive the demo's MainActivity through Host: tap presses a view by its id
 * name, waitFor reports whether a condition came true, logged checks the log, and server() exposes
 * the reports and role records the server received. Each test builds at least one fresh Host, but
 * values kept in preferences and singletons such as AldUserData carry from one Host to the next
 * within a test.
 */
package com.cybenia.overseas.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.PowerManager;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.model.AldUserData;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** Start, login, logout, bind, roles and exit, through MainActivity and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void startInitsTheSdkReportsActivationAndAdvertEvents() throws Exception {
        Host host = new Host();
        // Init is logged as succeeded, then the device is marked activated and a device_activate
        // report reaches the server.
        assertTrue(Host.logged("初始化成功"));
        assertTrue(host.waitFor(() -> Utils.SpUtils.getBooleanValue(host.main, "ald_device_activated")));
        assertTrue(Host.server().reports.stream().anyMatch(r -> r.get("desc").equals("device_activate")));
        assertTrue(Host.logged("SDK_INITIALIZATION_START") && Host.logged("SDK_INIT null"));
        // The main activity holds a wake lock; starting a second Host releases the first one's
        // lock, and destroying that second Host releases its own.
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertTrue(screenOn.isHeld());
        Host again = new Host();
        assertFalse(screenOn.isHeld());
        again.controller.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void startWithTheServerDownFailsInit() throws Exception {
        // With false as the second argument, init must fail: the failure text is logged and the
        // success text never is.
        new Host(null, false);
        assertTrue(Host.logged("初始化失败"));
        assertFalse(Host.logged("初始化成功"));
    }

    @Test
    public void loginSignsInWithGoogleThenLogsInOnTheServer() throws Exception {
        Host host = new Host();
        String uid = host.login();
        assertTrue(uid.matches("\\d+"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("userId='" + uid + "'"));
        // Exactly one sign-in screen was used for the first login.
        assertEquals(1, host.signIns);
        // Still signed in with Google: login and re-login go straight to the server.
        AldUserData.getInstance().setUserId(null);
        host.tap("login");
        assertTrue(host.waitFor(() -> uid.equals(AldUserData.getInstance().getUserId())));
        AldUserData.getInstance().setUserId(null);
        host.tap("reLogin");
        assertTrue(host.waitFor(() -> uid.equals(AldUserData.getInstance().getUserId())));
        assertEquals(1, host.signIns);
    }

    @Test
    public void loginWithoutGoogleUsesThisInstallsDeviceAccount() throws Exception {
        // Channel "344" runs without Google sign-in; the finally block restores "331" so the other
        // tests are not affected.
        Host.useChannel("344");
        try {
            Host host = new Host();
            String uid = host.login();
            assertTrue(uid.matches("\\d+"));
            assertEquals(0, host.signIns);
            // A second Host gets the same uid, because the device open_id survives in preferences.
            assertEquals(uid, new Host().login());
        } finally {
            Host.useChannel("331");
        }
    }

    @Test
    public void cancelledSignInOrRefusedLoginLeavesTheUserOut() throws Exception {
        Host host = new Host();
        // A null sign-in id makes the sign-in fail; it still counts as a sign-in but never reaches
        // the server.
        host.signInId = null;
        host.tap("login");
        assertTrue(host.waitFor(() -> host.signIns == 1));
        host.settle();
        host.signInId = "g-no-token";
        // A sign-in without a token does reach the server, which refuses it, so the user stays
        // logged out.
        host.signInToken = null;
        host.tap("login");
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("open_id and token are required")));
        assertNull(AldUserData.getInstance().getUserId());
        assertFalse(Host.logged("登入成功"));
    }

    @Test
    public void logoutSignsOutAndClearsTheUser() throws Exception {
        Host host = new Host();
        host.login();
        host.tap("logout");
        assertTrue(host.waitFor(() -> Host.logged("登出成功")));
        assertNull(AldUserData.getInstance().getUserId());
        host.login();
        // Logout also signed out of Google, so logging in again takes a second sign-in.
        assertEquals(2, host.signIns);
    }

    @Test
    public void bindAccountNeedsALoggedInUser() throws Exception {
        Host host = new Host();
        // Before login the user id is null and the server answers user not found; after login the
        // same tap binds the account.
        host.tap("rl_root_jksm");
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("user not found")));
        host.login();
        host.tap("rl_root_jksm");
        assertTrue(host.waitFor(() -> ShadowToast.showedToast("bind success")));
    }

    @Test
    public void roleReportsReachTheServerForTheUser() throws Exception {
        Host host = new Host();
        String uid = host.login();
        host.tap("rc");
        host.tap("rd");
        host.tap("rr");
        host.tap("re");
        // The four taps must yield exactly three server role types, compared in sorted order as
        // create, level and login; the role logout is checked only through the log.
        assertTrue(host.waitFor(() -> types(uid).size() == 3));
        assertEquals(List.of("create", "level", "login"), types(uid));
        assertTrue(Host.logged("****角色登出统计**"));
    }

    private static List<String> types(String uid) {
        // Reads the role records under the server object's lock and keeps only this uid with role
        // id 123456.
        synchronized (Host.server()) {
            return Host.server().roles.stream().filter(r -> r.get("uid").equals(uid) && r.get("role_id").equals("123456"))
                    .map(r -> r.get("type")).sorted().collect(Collectors.toList());
        }
    }

    @Test
    public void resumeReachesGooglePayThroughTheSdk() throws Exception {
        Host host = new Host();
        int toasts = ShadowToast.shownToastCount();
        // Pausing and resuming must bring a new toast whose text contains "\ncode:3,", which shows
        // that resume reached Google pay through the SDK.
        host.controller.pause().resume();
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() > toasts && ShadowToast.getTextOfLatestToast().contains("\ncode:3,")));
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        Host host = new Host();
        // Back opens the exit dialog; cancel leaves the activity running, while ok finishes it and
        // logs the exit text.
        host.tap("back");
        host.waitFor(() -> true);
        host.tap("cancel");
        host.settle();
        assertFalse(host.main.isFinishing());
        host.tap("back");
        host.waitFor(() -> true);
        host.tap("ok");
        assertTrue(host.waitFor(() -> host.main.isFinishing()));
        assertTrue(Host.logged("退出游戏"));
    }
}
