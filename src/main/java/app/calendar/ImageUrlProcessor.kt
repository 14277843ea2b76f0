/*
 * Rewrites every image URL through resolveImageUrl before Markwon loads it.
 */
package app.calendar

import io.noties.markwon.image.destination.ImageDestinationProcessor

class ImageUrlProcessor : ImageDestinationProcessor() {
	override fun process(url: String): String =
		resolveImageUrl(url)
}
