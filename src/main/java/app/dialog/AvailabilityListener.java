/*
 * Callback interface that reports a chosen availability option as an int.
 */
package app.dialog;

public interface AvailabilityListener {
    void onAvailabilitySelected(int i);
}
