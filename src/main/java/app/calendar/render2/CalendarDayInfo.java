package app.calendar.render2;

/**
 * 跟一天有关的信息都在此处
 */
public interface CalendarDayInfo extends DayData {

    int getDayOfWeek();

    int getDayOfMonth();

    boolean getHasHoliday();

    boolean getHasSolar();

    boolean getHasObservance();

    boolean getBottomSpecial();

    boolean isRest();

    void setRest(boolean rest);

    boolean isWorkday();

    void setWorkday(boolean workday);

    boolean isWeekend();

    boolean hasAnniversary();

    boolean hasExtrasWithOutAnniversary();

    boolean hasExtras();

    boolean isToday();

    int getMonthOffset();

    boolean getShowObservance();

    /**
     * Like setRest and setWorkday, which the month page uses to fill in its days; every other
     * member is a read-only query.
     */
    void setShowObservance(boolean observance);

    String getBottomText();

    String bottomText(boolean hasWork, boolean hasRest, boolean hasExtra);
}
