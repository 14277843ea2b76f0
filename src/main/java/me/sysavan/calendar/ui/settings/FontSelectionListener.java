/*
 * Declares two no-argument callbacks implementers provide: resetFont and selectFont.
 */
package me.sysavan.calendar.ui.settings;

public interface FontSelectionListener {
    void resetFont();

    void selectFont();
}
