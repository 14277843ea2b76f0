/*
 * Interface that exposes the current selection as a long and receives the chosen long.
 */
package app.dialog;

public interface LunarDateListener {
    long getSelectedDate();

    void onLunarSelected(long j);
}
