/*
 * Holds a single integer color value, fixed when the object is built.
 */
package me.sysavan.calendar.data;

public final class ColorInfo {

    private final int color;

    public ColorInfo(int color) {
        this.color = color;
    }

    public final int getColor() {
        return color;
    }
}
