package transparent

import android.appwidget.AppWidgetManager
import android.content.Context
import app.util.WidgetUtils

/**
 * Redraws one transparent month-calendar widget; the drawing itself is WidgetUtils.updateWidget.
 */
object TransparentWidgetHelper {
    @JvmStatic
    fun updateTransparentWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) =
        WidgetUtils.updateWidget(context, appWidgetManager, widgetId)
}
