/*
 * Holds fixed tables of holiday rest dates and make-up work dates for 2021 through 2027, stored as
 * yyyyMMdd ints and grouped into one VacationPlan per year. The static block builds every Vacation
 * first, then the PLANS array, and then wraps VacationMapProvider in a Kotlin lazy. That way the
 * date lookup map is built on the first getter call rather than at class load. All four getters
 * return that same cached map object; only their declared types differ.
 */
package calendar.data;

import util.ListUtils;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.util.List;
import java.util.Map;

import me.sysavan.calendar.data.vacation.Vacation;
import me.sysavan.calendar.data.vacation.VacationInDate;
import me.sysavan.calendar.data.vacation.VacationPlan;

public abstract class VacationData {

    /**
     * Newest year comes first: PLANS[0] is 2027 and PLANS[6] is 2021.
     */
    public static final VacationPlan[] PLANS;
    /**
     * A raw Kotlin Lazy whose value is the date-keyed map, built at most once.
     */
    public static final Lazy VACATION_MAP;

    static {
        // Each year lists New Year, Spring Festival, Qingming, Labour Day, Dragon Boat, Mid-Autumn
        // and National Day in that order. Entries with no make-up work dates pass a null second
        // list.
        Vacation y2027 = new Vacation("元旦", ListUtils.arrayListOf(20270101, 20270102, 20270103), null);
        // Make-up work days can fall before the rest span (20270131) and right after it
        // (20270214); here the nine rest days run from 20270205 to 20270213.
        Vacation y20272 = new Vacation("春节", ListUtils.arrayListOf(20270205, 20270206, 20270207, 20270208, 20270209, 20270210, 20270211, 20270212, 20270213), ListUtils.arrayListOf(20270131, 20270214));
        Vacation y20273 = new Vacation("清明节", ListUtils.arrayListOf(20270403, 20270404, 20270405), null);
        Vacation y20274 = new Vacation("劳动节", ListUtils.arrayListOf(20270501, 20270502, 20270503, 20270504, 20270505), ListUtils.arrayListOf(20270508));
        Vacation y20275 = new Vacation("端午节", ListUtils.arrayListOf(20270609), null);
        Vacation y20276 = new Vacation("中秋节", ListUtils.arrayListOf(20270915), null);
        Vacation y20277 = new Vacation("国庆节", ListUtils.arrayListOf(20271001, 20271002, 20271003, 20271004, 20271005, 20271006, 20271007), ListUtils.arrayListOf(20270926, 20271009));
        // Local names do not track the year they hold: y20271 is the 2026 New Year entry, y2027
        // the 2027 one, and y2017 the 2021 Dragon Boat entry, so go by the dates.
        Vacation y20271 = new Vacation("元旦", ListUtils.arrayListOf(20260101, 20260102, 20260103), ListUtils.arrayListOf(20260104));
        Vacation y20262 = new Vacation("春节", ListUtils.arrayListOf(20260215, 20260216, 20260217, 20260218, 20260219, 20260220, 20260221, 20260222, 20260223), ListUtils.arrayListOf(20260214, 20260228));
        Vacation y20263 = new Vacation("清明节", ListUtils.arrayListOf(20260404, 20260405, 20260406), null);
        Vacation y20264 = new Vacation("劳动节", ListUtils.arrayListOf(20260501, 20260502, 20260503, 20260504, 20260505), ListUtils.arrayListOf(20260509));
        Vacation y20265 = new Vacation("端午节", ListUtils.arrayListOf(20260619, 20260620, 20260621), null);
        Vacation y20266 = new Vacation("中秋节", ListUtils.arrayListOf(20260925, 20260926, 20260927), null);
        Vacation y20267 = new Vacation("国庆节", ListUtils.arrayListOf(20261001, 20261002, 20261003, 20261004, 20261005, 20261006, 20261007), ListUtils.arrayListOf(20260920, 20261010));
        Vacation y20251 = new Vacation("元旦", ListUtils.arrayListOf(20250101), null);
        // Both make-up days here sit outside the rest span: 20250126 before it and 20250208 after
        // it.
        Vacation y20252 = new Vacation("春节", ListUtils.arrayListOf(20250128, 20250129, 20250130, 20250131, 20250201, 20250202, 20250203, 20250204), ListUtils.arrayListOf(20250126, 20250208));
        Vacation y20253 = new Vacation("清明节", ListUtils.arrayListOf(20250404, 20250405, 20250406), null);
        Vacation y20254 = new Vacation("劳动节", ListUtils.arrayListOf(20250501, 20250502, 20250503, 20250504, 20250505), ListUtils.arrayListOf(20250427));
        Vacation y20255 = new Vacation("端午节", ListUtils.arrayListOf(20250531, 20250601, 20250602), null);
        // In 2025, 20251006 is filed only under Mid-Autumn, and the National Day list below skips
        // it. A rest span therefore need not be contiguous.
        Vacation y20256 = new Vacation("中秋节", ListUtils.arrayListOf(20251006), null);
        Vacation y20257 = new Vacation("国庆节", ListUtils.arrayListOf(20251001, 20251002, 20251003, 20251004, 20251005, 20251007, 20251008), ListUtils.arrayListOf(20250928, 20251011));
        // The 2024 New Year rest days start on 20231230, so a date can belong to the plan for the
        // following year; 2023 does the same with 20221231.
        Vacation y20241 = new Vacation("元旦", ListUtils.arrayListOf(20231230, 20231231, 20240101), null);
        Vacation y20242 = new Vacation("春节", ListUtils.arrayListOf(20240210, 20240211, 20240212, 20240213, 20240214, 20240215, 20240216, 20240217), ListUtils.arrayListOf(20240204, 20240218));
        Vacation y20243 = new Vacation("清明节", ListUtils.arrayListOf(20240404, 20240405, 20240406), ListUtils.arrayListOf(20240407));
        Vacation y20244 = new Vacation("劳动节", ListUtils.arrayListOf(20240501, 20240502, 20240503, 20240504, 20240505), ListUtils.arrayListOf(20240428, 20240511));
        Vacation y20245 = new Vacation("端午节", ListUtils.arrayListOf(20240608, 20240609, 20240610), null);
        Vacation y20246 = new Vacation("中秋节", ListUtils.arrayListOf(20240915, 20240916, 20240917), ListUtils.arrayListOf(20240914));
        Vacation y20247 = new Vacation("国庆节", ListUtils.arrayListOf(20241001, 20241002, 20241003, 20241004, 20241005, 20241006, 20241007), ListUtils.arrayListOf(20240929, 20241012));
        Vacation y20231 = new Vacation("元旦", ListUtils.arrayListOf(20221231, 20230101, 20230102), null);
        // Both 2023 Spring Festival make-up days, 20230128 and 20230129, follow the rest span, so
        // make-up days cannot be assumed to come before it.
        Vacation y20232 = new Vacation("春节", ListUtils.arrayListOf(20230121, 20230122, 20230123, 20230124, 20230125, 20230126, 20230127), ListUtils.arrayListOf(20230128, 20230129));
        Vacation y20233 = new Vacation("清明节", ListUtils.arrayListOf(20230405), null);
        Vacation y20234 = new Vacation("劳动节", ListUtils.arrayListOf(20230429, 20230430, 20230501, 20230502, 20230503), ListUtils.arrayListOf(20230423, 20230506));
        Vacation y20235 = new Vacation("端午节", ListUtils.arrayListOf(20230622, 20230623, 20230624), ListUtils.arrayListOf(20230625));
        Vacation y20236 = new Vacation("中秋节", ListUtils.arrayListOf(20230929), null);
        Vacation y20237 = new Vacation("国庆节", ListUtils.arrayListOf(20230930, 20231001, 20231002, 20231003, 20231004, 20231005, 20231006), ListUtils.arrayListOf(20231007, 20231008));
        Vacation y20221 = new Vacation("元旦", ListUtils.arrayListOf(20220101, 20220102, 20220103), null);
        Vacation y20222 = new Vacation("春节", ListUtils.arrayListOf(20220131, 20220201, 20220202, 20220203, 20220204, 20220205, 20220206), ListUtils.arrayListOf(20220129, 20220130));
        Vacation y20223 = new Vacation("清明节", ListUtils.arrayListOf(20220403, 20220404, 20220405), ListUtils.arrayListOf(20220402));
        Vacation y20224 = new Vacation("劳动节", ListUtils.arrayListOf(20220430, 20220501, 20220502, 20220503, 20220504), ListUtils.arrayListOf(20220424, 20220507));
        Vacation y20225 = new Vacation("端午节", ListUtils.arrayListOf(20220603, 20220604, 20220605), null);
        Vacation y20226 = new Vacation("中秋节", ListUtils.arrayListOf(20220910, 20220911, 20220912), null);
        Vacation y20227 = new Vacation("国庆节", ListUtils.arrayListOf(20221001, 20221002, 20221003, 20221004, 20221005, 20221006, 20221007), ListUtils.arrayListOf(20221008, 20221009));
        Vacation y20211 = new Vacation("元旦", ListUtils.arrayListOf(20210101, 20210102, 20210103), null);
        Vacation y20212 = new Vacation("春节", ListUtils.arrayListOf(20210211, 20210212, 20210213, 20210214, 20210215, 20210216, 20210217), ListUtils.arrayListOf(20210207, 20210220));
        // A make-up day need not be adjacent to its rest span: 20210425 comes twenty days after
        // the last 2021 Qingming rest day, 20210405.
        Vacation y20213 = new Vacation("清明节", ListUtils.arrayListOf(20210403, 20210404, 20210405), ListUtils.arrayListOf(20210425));
        Vacation y20214 = new Vacation("劳动节", ListUtils.arrayListOf(20210501, 20210502, 20210503, 20210504, 20210505), ListUtils.arrayListOf(20210508));
        Vacation y2017 = new Vacation("端午节", ListUtils.arrayListOf(20210612, 20210613, 20210614), null);
        // 20210926 is listed as a Mid-Autumn make-up day, while 2021 National Day lists only
        // 20211009.
        Vacation y20216 = new Vacation("中秋节", ListUtils.arrayListOf(20210919, 20210920, 20210921), ListUtils.arrayListOf(20210918, 20210926));
        Vacation y20217 = new Vacation("国庆节", ListUtils.arrayListOf(20211001, 20211002, 20211003, 20211004, 20211005, 20211006, 20211007), ListUtils.arrayListOf(20211009));
        // Each plan takes its year as an int plus seven Vacation entries. A new year needs a new
        // VacationPlan here, and its position sets its index in PLANS.
        PLANS = new VacationPlan[]{new VacationPlan(2027, ListUtils.arrayListOf(y2027, y20272, y20273, y20274, y20275, y20276, y20277)), new VacationPlan(2026, ListUtils.arrayListOf(y20271, y20262, y20263, y20264, y20265, y20266, y20267)), new VacationPlan(2025, ListUtils.arrayListOf(y20251, y20252, y20253, y20254, y20255, y20256, y20257)), new VacationPlan(2024, ListUtils.arrayListOf(y20241, y20242, y20243, y20244, y20245, y20246, y20247)), new VacationPlan(2023, ListUtils.arrayListOf(y20231, y20232, y20233, y20234, y20235, y20236, y20237)), new VacationPlan(2022, ListUtils.arrayListOf(y20221, y20222, y20223, y20224, y20225, y20226, y20227)), new VacationPlan(2021, ListUtils.arrayListOf(y20211, y20212, y20213, y20214, y2017, y20216, y20217))};
        // Kotlin's lazy(initializer) defaults to a synchronized implementation, so the provider
        // runs once on the first getValue and later calls get the cached map. PLANS is assigned
        // just above, so it is already set by then.
        VACATION_MAP = LazyKt.lazy(VacationMapProvider.INSTANCE);
    }

    public static Map getVacationMap() {
        // This untyped view shares the lazy value with the typed getters; whichever getter is
        // called first triggers the build.
        return (Map) VACATION_MAP.getValue();
    }

    /**
     * The same map with its types: each rest or make-up work date (yyyyMMdd) to the holidays on it.
     */
    @SuppressWarnings("unchecked")
    public static Map<Integer, List<VacationInDate>> getVacationsByDate() {
        // The cast is unchecked and holds only if the provider really builds Integer keys with
        // List<VacationInDate> values. Otherwise a ClassCastException appears later, where a
        // caller reads an element.
        return (Map<Integer, List<VacationInDate>>) VACATION_MAP.getValue();
    }

    public static Map<Integer, List<VacationInDate>> getPlansByYear() {
        // Despite the name, this returns the date-keyed map from getVacationsByDate, not one keyed
        // by year.
        return getVacationsByDate();
    }

    public static Map<Integer, List<VacationInDate>> getVacationInDateByYear() {
        // Also the same date-keyed map; no grouping by year happens here.
        return getVacationsByDate();
    }
}
