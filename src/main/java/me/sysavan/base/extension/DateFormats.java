/*
 * Holds shared date and time patterns, each a SimpleDateFormat built with the device's default
 * locale when the class loads. Callers read the static fields directly. After the default locale
 * changes, reset rebuilds the non-final formats so that month and weekday names follow the new
 * locale.
 */
package me.sysavan.base.extension;

import java.text.SimpleDateFormat;
import java.util.Locale;

public abstract class DateFormats {
  static {
    new SimpleDateFormat("dd", Locale.getDefault());
  }

  public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
  
  /**
   * hh is the hour from 1 to 12 and a is the locale's AM/PM marker, so 14:05 formats as 02:05PM in
   * an English locale, while timeFormat gives 14:05.
   */
  public static SimpleDateFormat time12Format = new SimpleDateFormat("hh:mma", Locale.getDefault());
  
  /**
   * Text inside single quotes is output literally, so only the month and day fields change with
   * the locale.
   */
  public static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MMMd'日'", Locale.getDefault());
  
  public static SimpleDateFormat monthDotDayFormat = new SimpleDateFormat("MMM.dd", Locale.getDefault());
  
  public static SimpleDateFormat weekdayFormat = new SimpleDateFormat("EE", Locale.getDefault());
  
  public static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy'年'MMM", Locale.getDefault());
  
  public static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
  
  public static final SimpleDateFormat yearMonthDayFormat = new SimpleDateFormat("yyyy'年'MMMdd'日'", Locale.getDefault());
  
  public static SimpleDateFormat monthDayYearFormat = new SimpleDateFormat("MMM dd,yyyy ", Locale.getDefault());
  
  public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy'年'MMMdd'日'HH:mm", Locale.getDefault());
  
  public static final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", Locale.getDefault());
  
  /**
   * The two final formats are not rebuilt here and keep the locale read when the class loaded.
   */
  public static void reset() {
    new SimpleDateFormat("dd", Locale.getDefault());
    timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    time12Format = new SimpleDateFormat("hh:mma", Locale.getDefault());
    monthDayFormat = new SimpleDateFormat("MMMd'日'", Locale.getDefault());
    monthDotDayFormat = new SimpleDateFormat("MMM.dd", Locale.getDefault());
    weekdayFormat = new SimpleDateFormat("EE", Locale.getDefault());
    yearMonthFormat = new SimpleDateFormat("yyyy'年'MMM", Locale.getDefault());
    monthYearFormat = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
    monthDayYearFormat = new SimpleDateFormat("MMM dd,yyyy ", Locale.getDefault());
    dateTimeFormat = new SimpleDateFormat("yyyy'年'MMMdd'日'HH:mm", Locale.getDefault());
  }
}
