package app.selection;

/**
 * Reports whether the item at a given position may be selected.
 */
public interface Selectable {

    public boolean canSelect(int position);
}
