/*
 * Markwon plugin that sends image URLs through ImageUrlProcessor and sizes images with
 * ScaledImageSizeResolver. It renders Image nodes with ImageSpanFactory in place of Markwon's
 * default span.
 */
package app.calendar

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonSpansFactory

class ImagePlugin : AbstractMarkwonPlugin() {
	override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
		builder.imageDestinationProcessor(ImageUrlProcessor())
		builder.imageSizeResolver(ScaledImageSizeResolver())
	}

	override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
		// setFactory replaces any factory registered earlier for Image nodes.
		builder.setFactory(org.commonmark.node.Image::class.java, ImageSpanFactory())
	}
}
