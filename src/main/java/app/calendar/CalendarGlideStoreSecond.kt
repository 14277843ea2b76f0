package app.calendar

import android.graphics.drawable.Drawable
import app.util.AppUtils
import com.bumptech.glide.RequestBuilder
import io.noties.markwon.image.AsyncDrawable
import io.noties.markwon.image.glide.GlideImagesPlugin

class CalendarGlideStoreSecond : GlideImagesPlugin.GlideStore {
	override fun load(drawable: AsyncDrawable): RequestBuilder<Drawable> {
		val context = AppUtils.context
		// Identical to CalendarGlideStore; load and cancel both resolve from AppUtils.context, so
		// they must change together.
		return com.bumptech.glide.b_2.c(context)
			.d(context)
			.b(drawable.destination)
			.a(v0.c().n(m0.g_2(), true))
	}

	override fun cancel(target: w0.e<*>) {
		val context = AppUtils.context
		com.bumptech.glide.b_2.c(context)
			.d(context)
			.a(target)
	}
}
