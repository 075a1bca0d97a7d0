/*
 * Robolectric tests of the demo's feature buttons through Host taps: the product list, the avatar,
 * the review prompt and its timing, store pages, Facebook extend calls, the extend rule list and
 * the crash button. Some tests switch the channel with Host.useChannel, and the @After method puts
 * "331" back so later tests start on the shipped channel.
 */
package com.cybenia.overseas.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;

import com.aldgames.jksm.R;

import com.cybenia.common.util.Utils;
import com.cybenia.sdk.AldGameManger;
import com.cybenia.sdk.Extend;
import com.cybenia.sdk.model.ProductDetails;
import com.cybenia.thirdsdk.AldGoogleSDK;
import com.cybenia.thirdsdk.AldReview;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Products, avatar, reviews, Asodesk, the extend functions and the crash test. */
@RunWith(RobolectricTestRunner.class)
public class FeatureTest {

    @After
    public void shippedChannel() throws Exception {
        Host.useChannel("331");
    }

    @Test
    public void productDetailsShowsTheServersDecryptedCatalogue() throws Exception {
        Host host = new Host();
        host.tap("rebate_one");
        // rebate_one shows the products in an alert dialog, each written in ProductDetails'
        // toString form.
        assertTrue(host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        assertTrue(message, message.contains("productId='test1', name='60元寶', amount='0.99'"));
        // With the server stopped, productDetails must answer failure with code -1 and never
        // success.
        Host.stopServer();
        AtomicReference<String> failure = new AtomicReference<>();
        AldGameManger.getInstance().productDetails(new AldGameManger.ProductDetailsCallback() {
            @Override
            public void success(List<ProductDetails> list) {
                failure.set("success");
            }

            @Override
            public void failure(int code, String errorMsg) {
                failure.set("failure " + code);
            }
        });
        assertTrue(host.waitFor(() -> failure.get() != null));
        assertEquals("failure -1", failure.get());
    }

    @Test
    public void avatarShowsThePickedImage() throws Exception {
        Host host = new Host();
        host.tap("rebate_img_new");
        ImageView image = host.main.findViewById(R.id.image);
        assertTrue(host.waitFor(() -> image.getDrawable() != null));
        // The picked image is shown, and a path ending in the gallery icon's resource id is
        // logged.
        assertTrue(Host.logged("/" + android.R.drawable.ic_menu_gallery));
        // A cancelled result with request code 18100 adds no second log entry under the
        // headPortrait tag.
        shadowOf(host.main).callOnActivityResult(18100, Activity.RESULT_CANCELED, null);
        assertEquals(1, org.robolectric.shadows.ShadowLog.getLogsForTag("ald_game headPortrait").size());
    }

    @Test
    public void reviewLaunchesGooglesReviewFlow() throws Exception {
        Host host = new Host();
        host.tap("ren");
        assertTrue(host.waitFor(() -> Host.logged("launchReviewFlow true")));
    }

    @Test
    public void reviewPromptAfterLoginRatesAndLaunchesTheFlow() throws Exception {
        Host host = new Host();
        host.tap("login");
        // Login opens the AldReview prompt on top; rate closes it, sets ald_review_submit and
        // launches the flow.
        assertTrue(host.waitFor(() -> host.top instanceof AldReview));
        host.tap("ald_review_rate");
        assertTrue(host.waitFor(() -> host.top == null));
        assertTrue(Utils.SpUtils.getBooleanValue(host.main, "ald_review_submit"));
        assertTrue(Host.logged("launchReviewFlow true"));
    }

    /**
     * Stores the review flag, the version and the time under ald_review_TimeKey, then calls
     * review(false) and reports whether AldReview was started. The time is now minus daysAgo days
     * minus one second, so 7 days gives now minus 604,800,000 minus 1,000 ms.
     */
    private static boolean prompts(Activity activity, boolean reviewed, int version, long daysAgo) {
        Utils.SpUtils.setBooleanValue(activity, "ald_review_submit", reviewed);
        Utils.SpUtils.setIntValue(activity, "ald_review_version", version);
        Utils.SpUtils.setLongValue(activity, "ald_review_TimeKey", System.currentTimeMillis() - daysAgo * 86400000L - 1000);
        AldGoogleSDK.getInstance().review(false, activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null && started.getComponent().getClassName().equals(AldReview.class.getName());
    }

    @Test
    public void reviewPromptIsDueOnANewVersionOrAfterSevenDays() throws Exception {
        Activity activity = new Host().main;
        // A prompt is expected when not reviewed with version 0 after 1 day, and when reviewed
        // with version 1 after 7 days. No prompt is expected when not reviewed with version 1
        // after 6 days, or when reviewed with version 0 after 6 days.
        assertTrue(prompts(activity, false, 0, 1));
        assertFalse(prompts(activity, false, 1, 6));
        assertFalse(prompts(activity, true, 0, 6));
        assertTrue(prompts(activity, true, 1, 7));
    }

    @Test
    public void asodeskOpensTheRuStorePageWhereRuStoreIsLoaded() throws Exception {
        Host host = new Host();
        host.tap("asodesk");
        host.settle();
        // On channel "331" the tap opens nothing; on "341" it must open the rustore app page.
        assertTrue(host.opened.isEmpty());
        Host.useChannel("341");
        Host ruStore = new Host();
        ruStore.tap("asodesk");
        assertTrue(ruStore.waitFor(() -> ruStore.opened.contains("rustore://apps.rustore.ru/app/com.aldgames.jksm")));
    }

    @Test
    public void extendFunctionsGoToFacebookAndThePlayStore() throws Exception {
        Host host = new Host();
        host.tap("rebate");
        host.tap("fxtx");
        // Without the Facebook SDK both shares fail and fxhy shows the null-SDK toast;
        // rebate_click_new opens the app's market details page and logs its success text.
        assertTrue(Host.logged("facebookShare onFailed:") && Host.logged("facebookShareImg onFailed:"));
        host.tap("fxhy");
        assertTrue(ShadowToast.showedToast("FaceBooksdk null , please check"));
        host.tap("rebate_click_new");
        assertTrue(host.waitFor(() -> host.opened.contains("market://details?id=com.aldgames.jksm")));
        assertTrue(Host.logged("跳转到appstore-成功"));
    }

    @Test
    public void extendFollowsTheInitDatasRuleList() throws Exception {
        new Host();
        // Function 105 is supported by the init data's rule list and 102 is not; after a failed
        // init, the rebate tap logs the unsupported text.
        assertTrue(Extend.getInstance().isFunctionSupported(105));
        assertFalse(Extend.getInstance().isFunctionSupported(102));
        new Host(null, false).tap("rebate");
        assertTrue(Host.logged("暂不支持功能"));
    }

    @Test
    public void crashTestThrows() throws Exception {
        Host host = new Host();
        // fengxian must throw a RuntimeException with the message "Test Crash" out of the tap.
        RuntimeException crash = assertThrows(RuntimeException.class, () -> host.tap("fengxian"));
        assertEquals("Test Crash", crash.getMessage());
    }
}
