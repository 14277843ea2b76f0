package app.calendar.render2;

/**
 * 跟一天有关的信息都在此处
 */
public interface CalendarDayInfo {

    int getDayOfWeek();

    int getDayOfMonth();

    boolean getHasHoliday();

    boolean getHasSolar();

    boolean getHasObservance();

    boolean getBottomSpecial();

    boolean isRest();

    boolean isWorkday();

    boolean isWeekend();

    boolean hasAnniversary();

    boolean hasExtrasWithOutAnniversary();

    boolean hasExtras();

    boolean isToday();

    int getMonthOffset();

    /**
     * This is the only setter here; every other member is a read-only query.
     */
    void setShowObservance(boolean observance);

    String getBottomText();

    String bottomText(boolean hasWork, boolean hasRest, boolean hasExtra);
}
