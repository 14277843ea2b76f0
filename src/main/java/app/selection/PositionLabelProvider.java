package app.selection;

/**
 * Supplies a label string for the item at a given position.
 */
public interface PositionLabelProvider {
    public String getPositionLabel(int position);
}
