/*
 * Twelve fixed #RRGGBB color strings held in one public array.
 */
package calendar.data;

public abstract class EventColors {

    public static final String[] PALETTE = {"#8BC34A", "#D71415", "#F28565", "#F3D377", "#0B8043", "#33B679", "#039BE5", "#3F51B5", "#7986CB", "#8E24AA", "#E67C73", "#616161"};
}
