package app.selection;

/**
 * Per-position queries for a time value, whether to offset it, and selectability.
 */
public interface TimeOffsetSelector {

    Long getTimeInPosition(int position);

    boolean needOffset(int position);

    boolean canSelect(int position);
}
