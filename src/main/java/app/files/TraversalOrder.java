/*
 * Selects which directory node FileTreeIterator.createNode builds: the top-down walker or the
 * bottom-up walker.
 */
package app.files;

public enum TraversalOrder {
    TOP_DOWN,
    BOTTOM_UP;
}
