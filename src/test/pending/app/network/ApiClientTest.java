package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import me.sysavan.calendar.data.Announcement;
import me.sysavan.calendar.data.CalendarPrice;
import me.sysavan.calendar.data.DailyQuoteModel;
import me.sysavan.calendar.data.Order;
import me.sysavan.calendar.data.ResultModel;
import me.sysavan.calendar.data.StatisticEvent;
import me.sysavan.calendar.data.SystemProps;
import me.sysavan.calendar.data.UpgradeModel;
import me.sysavan.calendar.network.api.CommonApi;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The app's CommonApi and HttpCall against the backend stand-in, started on a free port. */
public class ApiClientTest {

    private static final TemporaryFolder dir = new TemporaryFolder();
    private static BackendServer server;
    private static byte[] font;

    @BeforeClass
    public static void start() throws Exception {
        dir.create();
        File data = dir.getRoot();
        write(data, "upgrade.json", "[{\"version\":5,\"changelog\":\"five\",\"download\":\"d5\"},"
                + "{\"version\":9,\"changelog\":\"nine\",\"download\":\"d9\"},{\"version\":7,\"changelog\":\"seven\",\"download\":\"d7\"}]");
        write(data, "quotes.json", "[{\"id\":\"a\",\"content\":\"A\"},{\"id\":\"b\",\"content\":\"B\"},"
                + "{\"id\":\"x\",\"content\":\"X\",\"date\":\"2027-01-01\",\"origin_img_urls\":[\"i1\",\"i2\"]}]");
        write(data, "announcements.json", "[{\"id\":\"live\",\"title\":\"t\"},{\"id\":\"gone\",\"maxDateTime\":1000}]");
        write(data, "places.json", "[{\"name\":\"City Library\"},{\"name\":\"Park\",\"address\":\"Library Road\"},{\"name\":\"Zoo\"}]");
        write(data, "prices.json", "[{\"to\":1000,\"original\":38,\"price\":1},{\"original\":38,\"price\":18.5}]");
        write(data, "config.properties", "redirect.wenkai=/files/wenkai.ttf\n");
        font = "not really a font".getBytes(StandardCharsets.UTF_8);
        new File(data, "files").mkdirs();
        Files.write(new File(data, "files/wenkai.ttf").toPath(), font);
        server = BackendServer.start(0, data);
        System.setProperty("calendar.backend", server.getUrl());
    }

    @AfterClass
    public static void stop() {
        server.stop();
        System.clearProperty("calendar.backend");
        dir.delete();
    }

    private static void write(File d, String name, String text) throws Exception {
        Files.write(new File(d, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static CommonApi api() {
        return ApiClient.api();
    }

    @Test
    public void upgradeCheckGetsNewestRelease() throws Exception {
        Request request = new Request.Builder().url("https://updates.example/api/res/upgrade/check/calendar").build();
        String body = new HttpCall(new OkHttpClient.Builder().build(), request).execute().body().string();
        UpgradeModel model = new UpgradeModel(body);
        assertEquals(9L, model.getVersion());
        assertEquals("d9", model.getDownload());
    }

    @Test
    public void dailyQuoteIsTheDatedOneElseOnePerDay() throws Exception {
        String url = "https://apiv3.shanbay.com/weapps/dailyquote/quote/";
        DailyQuoteModel dated = api().getDailyQuote(url, "2027-01-01").execute().body();
        assertEquals("X", dated.getContent());
        assertEquals("i2", dated.toSentence(20270101).getPicture2());
        // 2026-12-30 is epoch day 20817; 20817 mod 3 = 0.
        assertEquals("a", api().getDailyQuote(url, "2026-12-30").execute().body().getId());
    }

    @Test
    public void announcementsLeaveOutEndedOnes() throws Exception {
        List<Announcement> list = api().at().execute().body();
        assertEquals(1, list.size());
        assertEquals("live", list.get(0).getId());
    }

    @Test
    public void placeSearchMatchesKeywordsPaged() throws Exception {
        String url = "https://restapi.amap.com/v5/place/text";
        Map<?, ?> first = (Map<?, ?>) api().searchLocations(url, "library", 1, 1, "key").execute().body();
        assertEquals("1", first.get("count"));
        Map<?, ?> second = (Map<?, ?>) api().searchLocations(url, "library", 1, 2, "key").execute().body();
        assertEquals("Park", ((Map<?, ?>) ((List<?>) second.get("pois")).get(0)).get("name"));
    }

    @Test
    public void wenkaiDownloadMatchesItsMd5() throws Exception {
        byte[] got = api().downloadWenkai().execute().body().bytes();
        assertEquals(new String(font, StandardCharsets.UTF_8), new String(got, StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(got)) hex.append(String.format("%02x", b & 0xff));
        assertEquals(hex.toString(), api().wenkaiMd5().execute().body().string());
    }

    @Test
    public void premiumHasPriceInForceButStaysUnpaid() throws Exception {
        CalendarPrice price = api().price().execute().body().getData();
        assertEquals(18.5f, price.getPrice(), 0f);
        ResultModel<Boolean> activation = api().activate("device1", "ANY-CODE").execute().body();
        assertEquals("code_not_found", activation.getErrorCode());
        assertNull(api().check("device1").execute().body().getData());
        Order order = api().order("alipay_native", "device1").execute().body().getData();
        assertTrue(order.getOrderInfo().contains("total_amount=18.50"));
        String status = api().url(order.getUrl()).execute().body().string();
        assertTrue(status, status.contains("\"status\":\"unpaid\""));
    }

    @Test
    public void analyticsEventsArrive() throws Exception {
        SystemProps props = new SystemProps(false, "Android", "15", "zh", "1.0", "1", "kotlin@0.0.8", "m", "uid1");
        StatisticEvent event = new StatisticEvent("2027-01-01T00:00:00.000Z", "s1", "app_open", props, null);
        assertTrue(api().trackEvent("https://service.example/api/pub/statistic/event", "calendar", event).execute().isSuccessful());
        assertEquals("app_open", server.getEvents().get(server.getEvents().size() - 1).get("eventName").getAsString());
        assertFalse(server.getEvents().isEmpty());
    }
}
