/*
 * Sizes Markdown images to fit the last known canvas width and the shared maxImageHeight, only
 * ever shrinking and keeping the aspect ratio. Without a loaded result of positive size it defers
 * to Markwon's default resolver. For example, 1080×1920 on a 720-pixel canvas with a 600-pixel cap
 * gives scale min(1, 0.667, 0.3125) = 0.3125 and bounds 338×600.
 */
package app.calendar

import android.graphics.Rect
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageSizeResolverDef
import kotlin.math.roundToInt

// 按画布宽度与最大图片高度等比缩小，不放大
class ScaledImageSizeResolver : ImageSizeResolverDef() {
        override fun resolveImageSize(drawable: AsyncDrawable): Rect {
            drawable.result?.bounds
                ?.takeIf { bounds -> bounds.width() > 0 && bounds.height() > 0 }
                ?.let { bounds ->
                    val maxAllowedWidth = drawable.lastKnownCanvasWidth
                        .takeIf { width -> width > 0 }
                        ?: bounds.width()
                    val scale = minOf(
                        1f,
                        maxAllowedWidth.toFloat() / bounds.width(),
                        maxImageHeight.toFloat() / bounds.height()
                    )
                    // At least 1 pixel on each side, so a very small scale never rounds a side to
                    // 0.
                    val scaledWidth = (bounds.width() * scale).roundToInt().coerceAtLeast(1)
                    val scaledHeight = (bounds.height() * scale).roundToInt().coerceAtLeast(1)
                    return Rect(0, 0, scaledWidth, scaledHeight)
                }

            return super.resolveImageSize(drawable)
        }
    }
