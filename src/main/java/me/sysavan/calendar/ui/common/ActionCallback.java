/*
 * Callback interface with one no-argument method that returns nothing.
 */
package me.sysavan.calendar.ui.common;

public interface ActionCallback {
    void doAction();
}
