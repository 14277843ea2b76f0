/*
 * Sends a view click to ImportPreviewFragment's navigation handler when index is 0, and to its
 * save handler for any other index.
 */
package me.sysavan.calendar.ui.settings;

import android.view.View;

public final class ImportPreviewClickListener implements View.OnClickListener {
    public final int index;
    public final ImportPreviewFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ImportPreviewFragment.onNavigationClick(this.fragment, view);
                return;
            // Every nonzero index, negative ones included, reaches the save handler.
            default:
                ImportPreviewFragment.onSaveClick(this.fragment, view);
                return;
        }
    }

    public ImportPreviewClickListener(ImportPreviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }
}
