/*
 * Declares a getter for an AnniversaryBuilder plus a no-argument save method.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import me.sysavan.calendar.data.AnniversaryBuilder;

public interface AnniversaryEditor {
    AnniversaryBuilder getAnniversary();
    void save();
}
