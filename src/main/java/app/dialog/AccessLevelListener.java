/*
 * Callback interface that reports a chosen access level as an int.
 */
package app.dialog;

public interface AccessLevelListener {
    void onAccessLevelSelected(int i);
}
