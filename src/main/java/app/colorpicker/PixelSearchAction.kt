/*
 * Scans a bitmap for the first pixel exactly equal to a target color, alpha included. If one is
 * found, it posts a ScrollToPointTask to the view so the pick point animates there. If there is no
 * match, nothing is posted.
 */
package app.colorpicker

import android.graphics.Bitmap
import kotlin.jvm.internal.Lambda
import me.sysavan.colorpicker.ColorPickerView

internal class PixelSearchAction : Lambda<Any>, Function0<Any> {

    val bitmap: Bitmap

    val targetColor: Int

    val view: ColorPickerView

    constructor(
        bitmap: Bitmap,
        targetColor: Int,
        view: ColorPickerView,
    ) : super(0) {
        this.bitmap = bitmap
        this.targetColor = targetColor
        this.view = view
    }

    override fun invoke(): Any {
        // x is the outer loop, so the match with the smallest x wins, then the smallest y within
        // that column.
        for (i in 0 until bitmap.width) {
            for (j in 0 until bitmap.height) {
                if (bitmap.getPixel(i, j) == targetColor) {
                    view.post(ScrollToPointTask(view, i, j))
                    return Unit
                }
            }
        }
        return Unit
    }
}
