/*
 * Declares two callbacks, each taking a raw event list plus two boxed Long bounds.
 */
package me.sysavan.calendar.ui.settings;

import java.util.List;

public interface EventShareListener {
    void onShareEvents(List events, Long startTime, Long endTime);
    void onSaveEvents(List events, Long startTime, Long endTime);
}
