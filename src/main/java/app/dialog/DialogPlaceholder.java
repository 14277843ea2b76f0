/*
 * Final class with no members, so it holds no state and has no behavior.
 */
package app.dialog;

public final class DialogPlaceholder {
}
