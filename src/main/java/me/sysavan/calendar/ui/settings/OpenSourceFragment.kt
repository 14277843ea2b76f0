/*
 * Shows a scrolling page that lists open-source libraries and their licenses. setupUI sizes the
 * collapsing toolbar to a fixed height plus the status bar and attaches a vertical
 * LinearLayoutManager. It then registers a MultiTypeAdapter binder for OpenSourceLib on a
 * RecyclerAdapter and hands it the list from the models getter. A click on the toolbar navigation
 * icon comes back through onClick, which closes the fragment with removeSelf. The entries are
 * built in code, so adding or reordering a library means editing the models getter; the
 * RecyclerAdapter shows them in list order.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import calendar.adapter.MultiTypeAdapter
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.data.OpenSourceLib
import me.sysavan.calendar.databinding.FragmentOpenSourceBinding
import me.sysavan.calendar.ui.common.BackableFragment
import app.calendar.widget.getStatusBarHeight
import app.calendar.widget.toPixelsFloat
class OpenSourceFragment : BackableFragment<FragmentOpenSourceBinding>(), View.OnClickListener {
    companion object

    /**
     * Created once with the fragment and only filled in setupUI, after its binder for
     * OpenSourceLib is registered.
     */
    private val adapter = RecyclerAdapter()

    /**
     * Has no backing field, so every read builds a new list of 25 OpenSourceLib entries; setupUI
     * reads it once.
     */
    private val models: List<OpenSourceLib>
        get() {
            // Each entry passes five strings in the same positional order, and the order of this
            // list is the order shown on screen.
            return listOf(
                OpenSourceLib(
                    "Android Open Source Project (AOSP)",
                    "Google",
                    "The base of the Android platform.",
                    "Apache 2.0",
                    "https://source.android.com/"
                ),
                OpenSourceLib(
                    "Kotlin",
                    "JetBrains",
                    "Statically typed programming language for modern multiplatform applications.",
                    "Apache 2.0",
                    "https://kotlinlang.org/"
                ),
                OpenSourceLib(
                    "Kotlin Coroutines",
                    "JetBrains",
                    "Library support for Kotlin coroutines.",
                    "Apache 2.0",
                    "https://github.com/Kotlin/kotlinx.coroutines"
                ),
                OpenSourceLib(
                    "AndroidX Libraries",
                    "Google",
                    "The Android Jetpack libraries.",
                    "Apache 2.0",
                    "https://developer.android.com/jetpack/androidx"
                ),
                OpenSourceLib(
                    "Material Components for Android",
                    "Google",
                    "Modular and customizable Material Design UI components for Android.",
                    "Apache 2.0",
                    "https://github.com/material-components/material-components-android"
                ),
                OpenSourceLib(
                    "OkHttp",
                    "Square",
                    "An HTTP & HTTP/2 client for Android and Java applications.",
                    "Apache 2.0",
                    "https://square.github.io/okhttp/"
                ),
                OpenSourceLib(
                    "Retrofit",
                    "Square",
                    "A type-safe HTTP client for Android and Java.",
                    "Apache 2.0",
                    "https://square.github.io/retrofit/"
                ),
                OpenSourceLib(
                    "Gson",
                    "Google",
                    "A Java serialization/deserialization library to convert Java Objects into JSON and back.",
                    "Apache 2.0",
                    "https://github.com/google/gson"
                ),
                OpenSourceLib(
                    "SimpleXML",
                    "Simple Framework",
                    "An XML serialization framework for Java.",
                    "Apache 2.0",
                    "http://simple.sourceforge.net/"
                ),
                OpenSourceLib(
                    "Glide",
                    "Bumptech",
                    "An image loading and caching library for Android focused on smooth scrolling.",
                    "BSD, MIT, Apache 2.0",
                    "https://github.com/bumptech/glide"
                ),
                OpenSourceLib(
                    "EventBus",
                    "GreenRobot",
                    "Event bus for Android and Java that simplifies communication between Activities, Fragments, Threads, Services, etc.",
                    "Apache 2.0",
                    "https://github.com/greenrobot/EventBus"
                ),
                OpenSourceLib(
                    "DBFlow",
                    "Raizlabs / Sam Rivers",
                    "A blazing fast, powerful, and very simple ORM android database library that writes database code for you.",
                    "MIT",
                    "https://dbflow.example/"
                ),
                OpenSourceLib(
                    "Stetho",
                    "Facebook",
                    "Stetho is a sophisticated debug bridge for Android applications.",
                    "BSD",
                    "http://facebook.github.io/stetho/"
                ),
                OpenSourceLib(
                    "iCal4j",
                    "Jon Harbor",
                    "A Java library for reading and writing iCalendar data streams.",
                    "BSD",
                    "https://github.com/ical4j/ical4j"
                ),
                OpenSourceLib(
                    "Backport-Util-Concurrent",
                    "Lee Marsh",
                    "A backport of the java.util.concurrent API to Java 1.4 and 5.0.",
                    "Public Domain / Creative Commons",
                    "http://backport-jsr166.sourceforge.net/"
                ),
                OpenSourceLib(
                    "NumberPicker",
                    "Kim Vale",
                    "The android library that provides a simple and customizable NumberPicker.",
                    "MIT",
                    "https://numberpicker.example/"
                ),
                OpenSourceLib("Markwon", "Ivo Lark", "Android markdown library (no WebView).", "Apache 2.0", "https://markwon.example/"),
                OpenSourceLib("MMKV", "Tencent", "An efficient, small mobile key-value storage framework developed by WeChat.", "BSD 3-Clause", "https://github.com/Tencent/MMKV"),
                OpenSourceLib(
                    "JavaPoet",
                    "Square",
                    "A Java API for generating .java source files.",
                    "Apache 2.0",
                    "https://github.com/square/javapoet"
                ),
                OpenSourceLib(
                    "KPoet",
                    "Sam Rivers",
                    "A Kotlin API for generating .kt source files.",
                    "MIT",
                    "https://kpoet.example/"
                ),
                OpenSourceLib(
                    "AutoService",
                    "Google",
                    "A configuration/metadata generator for java.util.ServiceLoader-style service providers.",
                    "Apache 2.0",
                    "https://github.com/google/auto/tree/master/service"
                ),
                OpenSourceLib(
                    "Android-Image-Cropper",
                    "Dana Brook",
                    "Image Cropping Library for Android, optimized for Camera / Gallery.",
                    "Apache 2.0",
                    "https://image-cropper.example/"
                ),
                OpenSourceLib(
                    "Sardine-Android",
                    "TheGrizzlyLabs",
                    "A WebDAV client for Android.",
                    "Apache 2.0",
                    "https://github.com/thegrizzlylabs/sardine-android"
                ),
                OpenSourceLib(
                    "PhotoView",
                    "Max Fennel",
                    "Implementation of ImageView that supports zooming, by various touch gestures.",
                    "Apache 2.0",
                    "https://github.com/Baseflow/PhotoView"
                ),
                OpenSourceLib("LXGW WenKai / 霞鹜文楷", "Rin Aster", "An open-source Chinese font derived from Fontworks' Klee One.", "SIL Open Font License 1.1", "https://wenkai.example/"),
            )
        }

    /**
     * Receives only the toolbar navigation click, since setupUI registers this fragment as a click
     * listener nowhere else.
     */
    override fun onClick(v: View?) {
        // The when has nothing but an else branch, so the view id does not change what happens.
        when (v?.id) {
            else -> {}
        }
        // Every click therefore ends here and closes the page.
        removeSelf()
    }

    /**
     * Order matters: the layout manager and binder are in place before setModels, so the first
     * bind finds a binder for each OpenSourceLib row.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.apply {
            // Passing the fragment routes the navigation icon to onClick above.
            setNavigationOnClickListener(this@OpenSourceFragment)
        }
        val context = requireContext()
        binding.collapsingToolbarLayout.apply {
            val params = layoutParams
            // Expanded height is 152 run through toPixelsFloat plus the status bar height,
            // truncated to Int; for example, if toPixelsFloat gives 456.0 and the status bar is
            // 72, the height becomes 528.
            params.height = (152.toPixelsFloat() + context.getStatusBarHeight()).toInt()
            // Assigning layoutParams back is what makes the view pick up the changed height;
            // editing params alone does not request a new layout.
            layoutParams = params
        }
        binding.list.apply {
            // Vertical and not reversed, so the first library appears at the top.
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        }
        // Only OpenSourceLib is registered, which matches the only model type this page passes to
        // setModels.
        adapter.registerViewBinder(OpenSourceLib::class.java, MultiTypeAdapter(10))
        // The same RecyclerAdapter kept in the field is attached here, so later calls on adapter
        // act on what the list shows.
        binding.list.adapter = adapter
        // Reads the models getter once, so the 25 entries are built a single time per setupUI
        // call.
        adapter.setModels(models)
    }

    /**
     * attachToParent is false because the fragment framework adds the returned root view to the
     * container itself.
     */
    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentOpenSourceBinding {
        return FragmentOpenSourceBinding.inflate(inflater, container, false)
    }
}
