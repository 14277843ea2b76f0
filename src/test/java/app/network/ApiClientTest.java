/*
 * Calls the app's backend client against TestServers.Backend, a JUnit rule that answers with the
 * four bodies mapped by file name. setUp hands the Robolectric application to AppUtils and
 * initialises preferences before any call. One test parses a quote and the announcements list from
 * those bodies. The other runs CalendarTask to download the file that config.properties redirects
 * to, then expects WenkaiOutdatedSuspendLambda to return false for it.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import java.util.List;
import java.util.Map;

import app.settings.PreferencesInitializer;
import app.util.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import me.sysavan.calendar.TestServers;
import me.sysavan.calendar.data.Announcement;
import me.sysavan.calendar.data.DailyQuoteModel;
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
            "quotes.json", "[{\"id\":\"x\",\"content\":\"X\",\"date\":\"2027-01-01\",\"origin_img_urls\":[\"i1\",\"i2\"]}]",
            "announcements.json", "[{\"id\":\"live\",\"title\":\"t\"}]",
            "config.properties", "redirect.wenkai=/files/wenkai.ttf\n",
            "files/wenkai.ttf", "not really a font"));
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppUtils.context = app;
        PreferencesInitializer.init(app);
    }

    @Test
    public void quoteAndAnnouncementsAreAnswered() throws Exception {
        // As DailyQuoteFetchTask and LoadAnnouncementsCoroutine ask.
        DailyQuoteModel quote = ApiClient.api().getDailyQuote("https://apiv3.shanbay.com/weapps/dailyquote/quote/", "2027-01-01").execute().body();
        // The quote's date is given to toSentence as the int 20270101. The second of the two
        // origin_img_urls, i2, is expected as picture2.
        assertEquals("i2", quote.toSentence(20270101).getPicture2());
        List<Announcement> announcements = ApiClient.api().at().execute().body();
        // Only the id of the first announcement is checked; the served list holds one entry.
        assertEquals("live", announcements.get(0).getId());
    }

    @Test
    public void downloadedFontMatchesItsMd5() throws Exception {
        // The download that the font dialog runs, then its check of the file.
        new CalendarTask(app, (Function1<Float, Unit>) progress -> Unit.INSTANCE, 6).invoke();
        // runBlocking drives the suspend check from Java and returns its result as an Object,
        // hence the cast to Boolean. The check is expected to return false right after the
        // download.
        assertFalse((Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new WenkaiOutdatedSuspendLambda(app).invoke(c)));
    }
}
