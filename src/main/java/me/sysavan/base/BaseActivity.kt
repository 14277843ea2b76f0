/*
 * Base activity that applies the app's theme to the base context, registers with the default
 * EventBus in onCreate and posts a runnable that attaches an ImePopupWindow to the decor view once
 * the window is usable. The popup reports keyboard layout changes back through onLayoutChanged,
 * which forwards them to added fragments that implement KeyboardLayoutListener, while a
 * ThemeChangedEvent is forwarded to added BaseFragment instances. The popup is torn down in onStop
 * when the activity is finishing and again in onDestroy, which also drops the pending runnable and
 * unregisters from EventBus.
 */
package me.sysavan.base

import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.BackEventCompat
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import event.ThemeChangedEvent
import layout.ImePopupWindow
import layout.KeyboardLayoutListener
import theme.ThemeManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@Suppress("NullableBooleanElvis")
abstract class BaseActivity : AppCompatActivity(), KeyboardLayoutListener {
    private var layoutChangeListener: ImePopupWindow? = null

    /**
     * Runs from the decor view's message queue, so the checks below see the window state at run
     * time rather than at onCreate.
     */
    private val attachLayoutChangeListener = Runnable {
        val anchor = window.decorView
        // 判断当前 activity 是否正常
        if (!(isFinishing || isDestroyed) && anchor.isAttachedToWindow && anchor.windowToken != null) {

            val layoutChangeListener = ImePopupWindow()

            // 添加监听
            layoutChangeListener.listeners.add(this)

            // 显示
            try {
                // The field is set only after attachTo returns, so a popup whose attach fails with
                // BadTokenException is cleaned up in the catch block and never kept.
                layoutChangeListener.attachTo(anchor)
                
                // 保留引用
                this@BaseActivity.layoutChangeListener = layoutChangeListener
            } catch (e: WindowManager.BadTokenException) {
                layoutChangeListener.listeners.clear()
                layoutChangeListener.dismiss()
                layoutChangeListener.contentView = null
            }
        }

    }

    override fun attachBaseContext(newBase: Context) {
        // The app's Dark mode is in force before AppCompat builds the activity's configuration,
        // so the views are built in it and a start does not recreate the activity, also in a
        // process that a widget or a reminder started.
        ThemeManager.applyTheme(newBase)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // 注册 eventbus
        if (EventBus.getDefault().isRegistered(this).not()) {
            // The isRegistered check guards against registering the same activity twice.
            EventBus.getDefault().register(this)
        }
        
        // Add custom layout change listener
        window.decorView.post(attachLayoutChangeListener)
    }

    override fun onDestroy() {
        // Removing the runnable first stops a still-queued attach from running after the teardown
        // below.
        window.decorView.removeCallbacks(attachLayoutChangeListener)
        layoutChangeListener?.apply {
            listeners.clear()
            dismiss()
            contentView = null
        }
        layoutChangeListener = null
        super.onDestroy()
        // Unregistering is skipped when this activity is not registered.
        if (EventBus.getDefault().isRegistered(this).not()) {
            return
        }
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: ThemeChangedEvent) {
        // Only fragments of this manager are reached, not child fragments nested inside them.
        val fragments = supportFragmentManager.fragments
        fragments.asSequence()
            .filter { it is BaseFragment<*, *> }
            .filter { it.isAdded }
            .forEach {
                (it as BaseFragment<*, *>).onThemeChanged(ThemeManager.currentTheme)
            }
    }

    override fun onLayoutChanged(keyboardHeight: Int, visibleHeight: Int, state: Int) {
        // Dispatch the layout change to the child fragments that listen for it
        val fragments = supportFragmentManager.fragments
        fragments.asSequence()
            .filter { it.isAdded }
            .filter { KeyboardLayoutListener::class.java.isInstance(it) }
            .forEach {
                (it as KeyboardLayoutListener).onLayoutChanged(keyboardHeight, visibleHeight, state)
            }
    }

    /**
     * Looks up a static newInstance whose parameter types are exactly the runtime classes of args,
     * so passing "a" and 3 looks up newInstance(String, Integer); any lookup, invoke or cast
     * failure is rethrown wrapped in a RuntimeException. The result replaces whatever is in
     * R.id.main, and commitAllowingStateLoss lets this run after state is saved at the cost of the
     * change possibly being lost on restore.
     */
    fun setInitFragment(
        fragmentClass: Class<out BaseFragment<out BaseActivity, out ViewBinding>>,
        vararg args: Any
    ): Fragment {
        val parameterTypes = getParameterTypes(args)

        return try {
            val fragmentInstance =
                fragmentClass.getMethod("newInstance", *parameterTypes).invoke(null, *args) as Fragment

            // 将实例化的Fragment添加到布局中并使其生效
            supportFragmentManager.beginTransaction()
                .replace(R.id.main, fragmentInstance)
                .commitAllowingStateLoss()

            fragmentInstance
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    private fun getParameterTypes(args: Array<out Any>?): Array<Class<*>> {
        // A null args array yields an empty type array, which matches a no-argument newInstance.
        return args?.map { it.javaClass }?.toTypedArray() ?: emptyArray()
    }

    open fun onBackProgressed(backEvent: BackEventCompat) {
        // Scale and shift the window with the back gesture progress
        val progress: Float = backEvent.progress
        val maxTranslation = 50f // Preset, pixel value
        val scaleFactor = 1 - progress * 0.1f // Shrink to 90% of the original size while swiping
        window.decorView.scaleX = scaleFactor
        window.decorView.scaleY = scaleFactor
        window.decorView.translationX =
            if (backEvent.swipeEdge == BackEventCompat.EDGE_LEFT) progress * maxTranslation
            else -progress * maxTranslation
    }


    open fun onBackCancelled() {
        // Animates back to full size and no offset over 200 ms, undoing onBackProgressed.
        window.decorView.animate()
            .scaleX(1f)
            .scaleY(1f)
            .translationX(0f)
            .setDuration(200) // 动画时长
            .start()
    }

    /**
     * Returns v unchanged; on null it only requests finish and still returns null, so callers must
     * stop on null themselves.
     */
    fun <T> requireNonNullOrFinish(v: T?): T? {
        if (v == null) {
            finish()
        }
        return v
    }
    
    override fun onStop() {
        super.onStop()
        // Tears the popup down as soon as a finishing activity stops; onDestroy then finds the
        // field null and skips that part.
        if (isFinishing) {
            window.decorView.removeCallbacks(attachLayoutChangeListener)
            layoutChangeListener?.apply {
                listeners.clear()
                dismiss()
                contentView = null
            }
            layoutChangeListener = null
        }
    }
}
