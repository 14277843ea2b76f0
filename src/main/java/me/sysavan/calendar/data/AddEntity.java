/*
 * Holds no state and has only a public no-argument constructor that does nothing.
 */
package me.sysavan.calendar.data;

public final class AddEntity {
    
    public AddEntity() {
    }
}
