package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.List;
import java.util.Map;

import app.settings.PreferencesInitializer;
import app.util.AppUtils;
import calendar.AppSettings;
import calendar.BackgroundTask;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Announcement;
import me.sysavan.calendar.data.DailyQuoteModel;
import me.sysavan.calendar.data.SystemProps;
import me.sysavan.calendar.data.UpgradeModel;
import me.sysavan.calendar.sync.SyncTask;
import me.sysavan.calendar.ui.settings.WenkaiOutdatedSuspendLambda;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's calls of its backend (through ApiClient) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiClientTest {
    @Rule
    public final TestServers.Backend backend = new TestServers.Backend(Map.of(
            "upgrade.json", "[{\"version\":5,\"changelog\":\"five\",\"download\":\"d5\"},"
                    + "{\"version\":9,\"changelog\":\"nine\",\"download\":\"d9\"}]",
            "quotes.json", "[{\"id\":\"x\",\"content\":\"X\",\"date\":\"2027-01-01\",\"origin_img_urls\":[\"i1\",\"i2\"]}]",
            "announcements.json", "[{\"id\":\"live\",\"title\":\"t\"}]",
            "places.json", "[{\"name\":\"City Library\"},{\"name\":\"Zoo\"}]",
            "config.properties", "redirect.wenkai=/files/wenkai.ttf\n",
            "files/wenkai.ttf", "not really a font"));
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.context = app;
        PreferencesInitializer.init(app);
    }

    @Test
    public void upgradeCheckStoresTheNewestRelease() {
        BackgroundTask.Companion.getUPGRADE_CHECK().invoke();
        UpgradeModel stored = new UpgradeModel(AppSettings.settings.getUpgradeInfo());
        assertEquals(9L, stored.getVersion());
        assertEquals("d9", stored.getDownload());
    }

    @Test
    public void quoteAnnouncementsAndPlacesAreAnswered() throws Exception {
        // As DailyQuoteFetchTask, LoadAnnouncementsCoroutine and LocationSearchCoroutine ask.
        DailyQuoteModel quote = ApiClient.api().getDailyQuote("https://apiv3.shanbay.com/weapps/dailyquote/quote/", "2027-01-01").execute().body();
        assertEquals("i2", quote.toSentence(20270101).getPicture2());
        List<Announcement> announcements = ApiClient.api().at().execute().body();
        assertEquals("live", announcements.get(0).getId());
        Map<?, ?> places = (Map<?, ?>) ApiClient.api().searchLocations("https://restapi.amap.com/v5/place/text", "library", 25, 1, "key").execute().body();
        assertEquals("City Library", ((Map<?, ?>) ((List<?>) places.get("pois")).get(0)).get("name"));
    }

    @Test
    public void downloadedFontMatchesItsMd5() throws Exception {
        // The download that the font dialog runs, then its check of the file.
        new CalendarTask(app, (Function1<Float, Unit>) progress -> Unit.INSTANCE, 6).invoke();
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WenkaiOutdatedSuspendLambda(app).invoke(c)));
    }

    @Test
    public void analyticsEventArrives() {
        SystemProps props = new SystemProps(false, "Android", "15", "zh", "1.0", "1", "kotlin@0.0.8", "m", "uid1");
        new SyncTask("app_open", props, null, 1).run();
        assertEquals("app_open", backend.server.getEvents().get(0).get("eventName").getAsString());
    }
}
