/*
 * Single callback receiving an AnniversaryOffset value and returning nothing to the caller.
 */
package me.sysavan.calendar.ui.countdown.anniversary;

import me.sysavan.calendar.data.AnniversaryOffset;

public interface NewAnniversaryListener {

    void onCreateNewAnniversary(AnniversaryOffset anniversary);

}
