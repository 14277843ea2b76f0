/*
 * Callback receiving each new log message together with the current message list.
 */
package me.sysavan.calendar.sync.message;

import java.util.List;

public interface LogCollector {
    void onLogChanged(IMessage log, List<? extends IMessage> snapshot);
}
