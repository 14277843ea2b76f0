/*
 * Supplies Markwon's Glide image plugin with requests: load fetches the destination of an
 * AsyncDrawable as a still image, because GIF animation is disabled in the request options, and
 * cancel clears a finished or abandoned target.
 */
package app.calendar

import android.graphics.drawable.Drawable
import app.util.AppUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.gif.GifOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.glide.GlideImagesPlugin

class CalendarGlideStore : GlideImagesPlugin.GlideStore {
	override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> {
		val context = AppUtils.context
		// Glide is obtained from AppUtils.context rather than from the view showing the text.
		return Glide.with(context)
			.load(drawable.destination)
			.apply(RequestOptions().set(GifOptions.DISABLE_ANIMATION, true))
	}

	override fun cancel(target: Target<*>) {
		val context = AppUtils.context
		Glide.with(context)
			.clear(target)
	}
}
