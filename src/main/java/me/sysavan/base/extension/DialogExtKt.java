/*
 * Extension-style helpers, each taking its receiver as the first parameter, theme Material date
 * pickers and alert dialogs from ThemeManager.currentTheme. A DarkTheme selects the dark overlay
 * styles; any other theme gets the default overlays.
 */
package me.sysavan.base.extension;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import callback.OnResumedCallback;

import me.sysavan.base.R$style;

import theme.DarkTheme;
import theme.ThemeManager;

public abstract class DialogExtKt {
  public static final void addOnResumedObserver(MaterialDatePicker<?> $this$addOnResumedObserver, OnResumedCallback callback) {
    // Registers a new observer on the picker's own lifecycle and hands it the picker and the
    // callback.
    $this$addOnResumedObserver.getLifecycle().addObserver(new DialogExtKt$onResumed$1($this$addOnResumedObserver, callback, $this$addOnResumedObserver));
  }

  public static final void applyCalendarTheme(MaterialDatePicker.Builder<?> $this$applyCalendarTheme) {
    $this$applyCalendarTheme.setTheme(ThemeManager.currentTheme instanceof DarkTheme ? R$style.ThemeOverlay_Material3_MaterialCalendar_Dark : R$style.ThemeOverlay_Material3_MaterialCalendar);
  }

  public static final MaterialAlertDialogBuilder createAlertDialogBuilder(Context $this$createAlertDialogBuilder) {
    int backgroundColor = ThemeManager.currentTheme.getBackgroundColor();
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder($this$createAlertDialogBuilder, ThemeManager.currentTheme instanceof DarkTheme ? R$style.ThemeOverlay_Material3_MaterialAlertDialog_Dark : R$style.ThemeOverlay_Material3_MaterialAlertDialog);
    // The builder's background drawable may be absent. When present, it is tinted with the theme
    // background color that was read before the builder was constructed.
    Drawable background = builder.getBackground();
    if (background != null) {
      background.setTint(backgroundColor);
    }
    return builder;
  }
}
