package calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.network.ApiException;
import app.task.MiscTask;
import app.util.AppUtils;
import backend.BackendServer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import me.sysavan.calendar.data.Order;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Premium through the app's licence side against the backend stand-in: it stays unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProServiceTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        AppUtils.context = RuntimeEnvironment.getApplication();
        Files.write(new File(dir.getRoot(), "prices.json").toPath(),
                "[{\"original\":38,\"price\":18.5}]".getBytes(StandardCharsets.UTF_8));
        server = BackendServer.start(0, dir.getRoot());
        System.setProperty("calendar.backend", server.getUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("calendar.backend");
    }

    private static Object run(kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super Object>, Object> block)
            throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void activationCodeIsRefused() throws Exception {
        try {
            run((scope, c) -> ProService.INSTANCE.activate("ANY-CODE-1234", c));
            fail("the code was accepted");
        } catch (ApiException e) {
            assertEquals("code_not_found", e.getCode());
        }
        run((scope, c) -> new MiscTask(MiscTask.LABEL_VALIDATE_PURCHASE).run(c));
        assertFalse(AppSettings.settings.isPro());
        assertNotEquals(Boolean.TRUE, ProService.check().isPro());
    }

    @Test
    public void paymentAttemptEndsUnpaid() throws Exception {
        assertEquals(18.5f, ProService.getPrices().get(0).getPrice(), 0f);
        Order order = (Order) run((scope, c) -> ProService.INSTANCE.createOrder("alipay_native", c));
        assertTrue(order.getOrderInfo().contains("total_amount=18.50"));
        // The purchase check after the payment finds the device unpaid.
        run((scope, c) -> new MiscTask(MiscTask.LABEL_VALIDATE_PURCHASE).run(c));
        assertFalse(AppSettings.settings.isPro());
    }
}
