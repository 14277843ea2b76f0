/*
 * Callback interface that delivers the chosen rrule as a string.
 */
package app.dialog;

public interface RRuleSelectListener {
    void onRRuleSelected(String rrule);
}
