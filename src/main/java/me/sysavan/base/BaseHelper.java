/*
 * A final class with no members; it holds no state or behaviour.
 */
package me.sysavan.base;

public final class BaseHelper {
}
