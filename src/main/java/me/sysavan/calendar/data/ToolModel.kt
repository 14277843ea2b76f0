/*
 * Describes a tool and stores its visibility in the global AppSettings instead of in the object.
 * Every ToolModel with the same id therefore shares one visibility state. The popularize entry
 * uses its own showPopularize flag, and every other tool uses the hideTools set.
 */
package me.sysavan.calendar.data

import calendar.AppSettings

class ToolModel(
    val id: String, val icon: Int, val title: Int, val beta: Boolean = false, var sortOrder: Int = 0,
    val isFunny: Boolean = false,
) {

    val isPopularize: Boolean get() = id == "popularize"

    var visible: Boolean
        get() {
            return if (isPopularize) {
                AppSettings.settings.showPopularize
            } else {
                // Tools that are not funny honor hideTools only while the hide_tools trial feature
                // is active; otherwise they are always visible.
                if (isFunny || TrialSet.isFeatureActive("hide_tools")) {
                    !AppSettings.settings.hideTools.contains(id)
                } else {
                    true
                }
            }
        }
        set(value) {
            if (isPopularize) {
                AppSettings.settings.showPopularize = value
            } else {
                // Writes update hideTools even when the getter would currently ignore it.
                AppSettings.settings.apply {
                    if (value) {
                        hideTools.remove(id)
                    } else {
                        hideTools.add(id)
                    }
                    // Assigning the set back calls the property setter, which the in-place add or
                    // remove alone does not.
                    hideTools = hideTools
                    editToolsTime = System.currentTimeMillis()
                }
            }
        }
    var changed = false
}
