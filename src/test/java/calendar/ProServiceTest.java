/*
 * Runs ProService and the MiscTask purchase check against TestServers.Backend, which here serves
 * only a price list. Suspend functions are called from Java through run(), which wraps runBlocking
 * on an empty context. One test expects activation to fail with ApiException code code_not_found
 * and the device to stay non-pro after validation. The other reads the price, creates an order
 * whose info carries the amount with two decimals, and expects the device to stay non-pro.
 */
package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import app.network.ApiException;
import app.settings.PreferencesInitializer;
import app.task.MiscTask;
import app.util.AppUtils;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Order;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Premium through the app's licence side against the backend stand-in: it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProServiceTest {
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of("prices.json", "[{\"original\":38,\"price\":18.5}]"));

    @Before
    public void setUp() {
        AppUtils.context = RuntimeEnvironment.getApplication();
        PreferencesInitializer.init(AppUtils.context);
    }

    /**
     * Takes the block as a Kotlin Function2, so Java lambdas over scope and continuation can be
     * passed. runBlocking holds the test thread until the block returns or throws.
     */
    private static Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    /** The app's purchase check, as it runs at start and after a payment. */
    private static void validatePurchase() throws InterruptedException {
        // Builds MiscTask with the purchase-validation label and runs it to completion.
        run((scope, c) -> new MiscTask(MiscTask.LABEL_VALIDATE_PURCHASE).run(c));
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        // assertThrows returns the thrown exception so its code can be checked; runBlocking
        // rethrows the failure raised inside the suspend call.
        ApiException refusal = assertThrows(ApiException.class,
                () -> run((scope, c) -> ProService.INSTANCE.activate("ANY-CODE-1234", c)));
        assertEquals("code_not_found", refusal.getCode());
        validatePurchase();
        assertFalse(AppSettings.settings.getIsPro());
        // assertNotEquals against TRUE accepts both false and null from isPro().
        assertNotEquals(Boolean.TRUE, ProService.check().isPro());
    }

    @Test
    public void orderAtThePriceLeavesTheDeviceUnpaid() throws Exception {
        // A delta of 0 works because 18.5 is exact in binary floating point.
        assertEquals(18.5f, ProService.getPrices().get(0).getPrice(), 0f);
        Order order = (Order) run((scope, c) -> ProService.INSTANCE.createOrder("alipay_native", c));
        // 18.5 written with two decimals appears as 18.50 in the order string.
        assertTrue(order.getOrderInfo().contains("total_amount=18.50"));
        // No payment reaches the backend: the purchase check that follows finds the device unpaid.
        validatePurchase();
        assertFalse(AppSettings.settings.getIsPro());
    }
}
