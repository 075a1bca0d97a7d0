/*
 * Robolectric tests of the demo app's pay button on several payment channels and of the order
 * bookkeeping behind it. Each test builds a Host, usually logs in and taps pay. It then waits on
 * log lines, toasts, the SDK server's order map and the pending orders that
 * OrderSharePreferencesUtil keeps. The channel is switched by rewriting SDK_CHANNEL_ID through
 * Host.useChannel. The billing libraries' static paid flags decide whether a store purchase goes
 * through, and the @After method resets them and the channel.
 */
package com.cybenia.overseas.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.cybenia.api.ApiClient;
import com.cybenia.common.util.Utils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.model.InnerOrderInfo;
import com.cybenia.sdk.model.OrderInfo;
import com.cybenia.user.iap.IapManager;
import com.cybenia.user.iap.OrderSharePreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay button on each payment channel, pending orders, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Runs after every test: it restores channel 331 and clears the four static paid flags, which
     * would otherwise carry into the next test.
     */
    @After
    public void shippedChannelUnpaid() throws Exception {
        Host.useChannel("331");
        com.android.billingclient.api.BillingClient.paid = false;
        com.xiaomi.billingclient.api.BillingClient.paid = false;
        com.samsung.android.sdk.iap.lib.helper.IapHelper.paid = false;
        ru.rustore.sdk.billingclient.RuStoreBillingClient.paid = false;
    }

    /** Starts the build of another channel and logs in there through the login button. */
    private static Host onChannel(String channelId) throws Exception {
        // The channel is set before the Host is built so that the application and MainActivity
        // start with it.
        Host.useChannel(channelId);
        Host host = new Host();
        host.login();
        return host;
    }

    /**
     * The server's record for the SDK's current order id, or null if the server has none.
     */
    private static Map<String, String> order() {
        return order(InnerOrderInfo.getInstance().getAldOrderId());
    }

    private static Map<String, String> order(String orderId) {
        // The inner map is returned as stored, so paidBy reads it again under the same monitor.
        synchronized (Host.server()) {
            return Host.server().orders.get(orderId);
        }
    }

    /**
     * An order counts as pending while its id is a key among the orders OrderSharePreferencesUtil
     * has saved.
     */
    private static boolean pending(String orderId) {
        return OrderSharePreferencesUtil.getAllString(RuntimeEnvironment.getApplication()).containsKey(orderId);
    }

    /**
     * True only when the server holds the current order with status "paid" and paid_by equal to
     * path, such as "pay/google".
     */
    private static boolean paidBy(String path) {
        Map<String, String> order = order();
        synchronized (Host.server()) {
            return order != null && "paid".equals(order.get("status")) && path.equals(order.get("paid_by"));
        }
    }

    @Test
    public void googlePayWithoutPlayAsksToCheckIt() throws Exception {
        Host host = new Host();
        String uid = host.login();
        int toasts = ShadowToast.shownToastCount();
        host.tap("pay");
        assertTrue(host.waitFor(() -> ShadowToast.shownToastCount() > toasts
                && ShadowToast.getTextOfLatestToast().startsWith(host.main.getString(com.aldgames.jksm.R.string.ald_check_google_play_tips) + "\ncode:3")));
        InnerOrderInfo order = InnerOrderInfo.getInstance();
        assertEquals(uid, order().get("uid"));
        assertEquals("unpaid", order().get("status"));
        assertEquals("jksm.test1", order.getChannelProductId());
        // The price is stored under the product id as its key.
        assertEquals("0.99", Utils.SpUtils.getStringValue(host.main, "jksm.test1"));
        assertTrue(pending(order.getAldOrderId()));
    }

    @Test
    public void googlePaidPurchaseIsConsumedNotifiedAndPaysTheGame() throws Exception {
        Host host = new Host();
        host.login();
        // With paid set, billing connects and launchBillingFlow delivers a purchase at once.
        com.android.billingclient.api.BillingClient.paid = true;
        host.tap("pay");
        assertTrue(host.waitFor(() -> Host.logged("充值成功")));
        assertTrue(host.waitFor(() -> paidBy("pay/google") && !pending(InnerOrderInfo.getInstance().getAldOrderId())));
        List<Boolean> payResults = new ArrayList<>();
        // Paying the same order again through the SDK's pay API must report true once.
        AldGameManger.getInstance().pay(host.main, InnerOrderInfo.getInstance().toOrderInfo(), payResults::add);
        assertTrue(host.waitFor(() -> payResults.equals(List.of(true))));
    }

    @Test
    public void orderTheServerRefusesFailsThePay() throws Exception {
        // No login, so the server refuses the order; the refusal text shows as a toast, and paying
        // with an empty OrderInfo reports false.
        Host host = new Host();
        host.tap("pay");
        assertTrue(host.waitFor(() -> Host.logged("充值失败")));
        assertTrue(ShadowToast.showedToast("user not logged in"));
        List<Boolean> payResults = new ArrayList<>();
        AldGameManger.getInstance().pay(host.main, new OrderInfo(), payResults::add);
        assertTrue(host.waitFor(() -> payResults.equals(List.of(false))));
    }

    @Test
    public void xiaomiPayNotifiesTheServer() throws Exception {
        com.xiaomi.billingclient.api.BillingClient.paid = true;
        Host host = onChannel("344");
        host.tap("pay");
        assertTrue(host.waitFor(() -> paidBy("pay/xiaomi")));
    }

    @Test
    public void samsungPayNotifiesTheServer() throws Exception {
        com.samsung.android.sdk.iap.lib.helper.IapHelper.paid = true;
        Host host = onChannel("348");
        host.tap("pay");
        assertTrue(host.waitFor(() -> paidBy("pay/samsung")));
    }

    @Test
    public void ruStorePayRunsItsScreenAndAnswersTheGame() throws Exception {
        // The first tap fails because RuStore is not paid; after the flag is set, a second tap
        // must succeed and be recorded as paid by pay/rustore.
        Host host = onChannel("341");
        host.tap("pay");
        assertTrue(host.waitFor(() -> Host.logged("充值失败")));
        ru.rustore.sdk.billingclient.RuStoreBillingClient.paid = true;
        host.tap("pay");
        assertTrue(host.waitFor(() -> Host.logged("充值成功") && paidBy("pay/rustore")));
    }

    @Test
    public void pendingOrdersAreReplayedAtTheNextStart() throws Exception {
        // Google billing is unavailable here, so the order stays pending. The next start replays
        // it, which clears it locally while the server keeps it unpaid.
        Host host = new Host();
        host.login();
        host.tap("pay");
        assertTrue(host.waitFor(() -> order() != null));
        String orderId = InnerOrderInfo.getInstance().getAldOrderId();
        assertTrue(pending(orderId));
        Host restarted = new Host();
        assertTrue(restarted.waitFor(() -> !pending(orderId)));
        assertEquals("unpaid", order(orderId).get("status"));
    }

    @Test
    public void orderNotifyResultSettlesOrdersByItsRules() throws Exception {
        // Built only so that the app and SDK are set up; the Host itself is unused.
        new Host();
        Context app = RuntimeEnvironment.getApplication();
        IapManager.saveOrder(app, "o1", "o1", "1", "google");
        IapManager.orderNotifyResult(false, "", "o1");
        assertTrue(pending("o1"));
        IapManager.orderNotifyResult(false, "{\"code\":1,\"msg\":\"x\"}", "o1");
        assertFalse(pending("o1"));
        IapManager.saveOrder(app, "o2", "o2", "1", "google");
        IapManager.orderNotifyResult(true, "{\"code\":1,\"msg\":\"refused\"}", "o2");
        assertTrue(ShadowToast.showedToast("refused") && Host.logged("充值失败") && pending("o2"));
        IapManager.orderNotifyResult(true, "not json", "o2");
        assertTrue(pending("o2"));
        IapManager.orderNotifyResult(true, "{\"code\":0}", "o2");
        assertTrue(Host.logged("充值成功") && !pending("o2"));
    }

    @Test
    public void decryptResponseResultOpensOnlyAnEncryptedD() throws Exception {
        new Host();
        ApiClient api = ApiClient.getInstance();
        assertEquals("{\"a\":1}", api.decryptResponseResult("{\"code\":0,\"data\":{\"a\":1}}"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        String key = Utils.ConfigUtil.readConfigFromFile(RuntimeEnvironment.getApplication(), "SDK_APP_KEY", "");
        // The UTF-8 bytes of SDK_APP_KEY are the AES key, so they must be 16, 24 or 32 bytes long.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        String d = Base64.encodeToString(cipher.doFinal("[1,2]".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("[1,2]", api.decryptResponseResult("{\"code\":0,\"data\":{\"d\":\"" + d + "\"}}"));
        assertEquals("", api.decryptResponseResult("{\"code\":0,\"data\":{\"d\":\"bm90IGFlcw==\"}}"));
        assertEquals("", api.decryptResponseResult(""));
    }
}
