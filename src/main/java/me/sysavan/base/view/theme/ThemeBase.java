/*
 * An empty final class with no fields, constructors or methods.
 */
package me.sysavan.base.view.theme;

public final class ThemeBase {}
