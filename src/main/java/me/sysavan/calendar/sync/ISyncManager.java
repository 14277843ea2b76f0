/*
 * Contract for a sync component offering full sync, pull and push, each given a SyncContext.
 */
package me.sysavan.calendar.sync;

public interface ISyncManager<T> {
    void doSync(SyncContext msg);

    void pull(SyncContext msg);

    void push(SyncContext msg);
}
