/*
 * Callback interface that takes an int type with a string, plus a visibility flag.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

public interface AnniversaryTypeListener {
    void onAnniversaryTypeSelected(int type, String extra);

    void setNextButtonVisible(boolean show);
}
