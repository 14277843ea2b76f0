/*
 * Immutable pair of row and column indexes in the calendar grid.
 */
package app.calendar.render2;

/**
 * 网格坐标
 */
public final class GridPosition {
    public final int row;
    public final int column;

    public GridPosition(int row, int column) {
        this.row = row;
        this.column = column;
    }
}
