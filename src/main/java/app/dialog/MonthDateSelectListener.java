/*
 * Interface that supplies the current month and day and receives the picked month, day and lunar
 * flag.
 */
package app.dialog;

public interface MonthDateSelectListener {
    int getCurrentDayOfMonth();

    int getCurrentMonth();

    void onMonthDateSelected(int month, int day, boolean isLunar);
}
