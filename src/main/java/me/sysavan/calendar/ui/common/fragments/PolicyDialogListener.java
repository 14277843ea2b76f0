/*
 * Declares two no-argument void callbacks for implementers to receive.
 */
package me.sysavan.calendar.ui.common.fragments;

public interface PolicyDialogListener {
    void onAgree();

    void onDisagree();
}
