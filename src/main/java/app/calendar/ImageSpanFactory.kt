/*
 * Builds the spans for a Markdown image: an AsyncDrawable for the destination, loaded and sized by
 * the configuration's loader and resolver and wrapped in a RoundedDrawableSpan, plus an ActionSpan
 * holding the same destination string.
 */
package app.calendar

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.ImageProps

class ImageSpanFactory : SpanFactory {
	override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any =
		ImageProps.DESTINATION.require(props).let {
			AsyncDrawable(
				it,
				configuration.asyncDrawableLoader(),
				configuration.imageSizeResolver(),
				ImageProps.IMAGE_SIZE.get(props)
			).run {
				arrayOf(
					RoundedDrawableSpan(
						configuration.theme(),
						this,
						0,
						ImageProps.REPLACEMENT_TEXT_IS_LINK.get(props, false)
					), ActionSpan(it)
				)
			}
		}
}
