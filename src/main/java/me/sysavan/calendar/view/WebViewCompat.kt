/*
 * A WebView whose constructors all pass the context through CommonUtils.createLocalizedContext
 * first; the three-argument form also passes false as the fourth argument of WebView's
 * four-argument constructor.
 */
package me.sysavan.calendar.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import util.CommonUtils

class WebViewCompat : WebView {

    constructor(context: Context) : super(CommonUtils.createLocalizedContext(context))

    constructor(context: Context, attrs: AttributeSet?) : super(CommonUtils.createLocalizedContext(context), attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        CommonUtils.createLocalizedContext(context),
        attrs,
        defStyleAttr,
        false
    )
}
