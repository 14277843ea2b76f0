/*
 * Interface with save and share actions, each taking an int.
 */
package app.dialog;

public interface ShareSaveListener {
    void save(int i);

    void share(int i);
}
