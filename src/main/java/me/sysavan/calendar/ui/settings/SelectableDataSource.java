/*
 * Declares lookup by key, the unselected set, and toggling an item's selection.
 */
package me.sysavan.calendar.ui.settings;

import java.util.Set;

import kotlin.Pair;

public interface SelectableDataSource {
    Pair getData(String key);

    Set getUnSelected();

    void toggleSelected(Object item);
}
