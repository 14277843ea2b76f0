package me.sysavan.calendar.data

/**
 * The type of a widget's extra settings, kept as JSON in WidgetSimpleConfig.extraInfo and read
 * back with WidgetSimpleConfig.extras().
 */
interface WidgetExtras
