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
		// setFactory replaces any factory registered earlier for s5.o_2 nodes.
		builder.setFactory(s5.o_2::class.java, ImageSpanFactory())
	}
}
