package me.sysavan.calendar.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import calendar.FontLoader
import me.sysavan.base.BaseActivity
import util.isSdkAtLeast29

/**
 * Creates views through the AppCompat delegate, falls back to the LayoutInflater for
 * fully qualified class names, and loads fonts for the created views.
 */
class AppCompatViewFactory(activity: BaseActivity) : LayoutInflater.Factory2 {
    private val delegate = activity.delegate
    private val inflater = activity.layoutInflater
    private var constructorArgs: Array<Any?>? = null

    override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? {
        return onCreateView(null, name, context, attrs)
    }

    /**
     * Returning null lets inflation fall through to the next factory or the inflater's default
     * handling.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        val view = try {
            // firstly, try delegate create view
            delegate.createView(parent, name, context, attrs)
                ?: // if delegate can not create view, create view by self or LayoutInflater
                if (name.indexOf('.') != -1) {
                    // Below API 29 the inflater's own constructor argument array must carry the
                    // context.
                    if (isSdkAtLeast29()) {
                        inflater.createView(context, name, null, attrs)
                    } else {
                        // The private field is read once by reflection. The array is the
                        // inflater's own, so writing into it changes what createView passes to
                        // constructors.
                        if (constructorArgs == null) {
                            @SuppressLint("DiscouragedPrivateApi", "PrivateApi") val field = LayoutInflater::class.java.getDeclaredField("mConstructorArgs")
                            field.isAccessible = true
                            constructorArgs = field[inflater] as Array<Any?>?
                        }
                        constructorArgs?.let {
                            // set context to first args, just like LayoutInflater#createView do it
                            it[0] = context
                        }
                        inflater.createView(name, null, attrs)
                    }
                } else {
                    // this can not process, return null and continue dispatch
                    null
                }
        } catch (e: Exception) {
            // Any creation failure yields null, so the inflater builds the view itself.
            e.message
            return null
        }
        // load font for the view
        try {
            if (view != null) FontLoader.applyFont(view)
        } catch (e: Exception) {
            e.message
            // A font failure also discards the created view.
            return null
        }
        return view
    }
}
