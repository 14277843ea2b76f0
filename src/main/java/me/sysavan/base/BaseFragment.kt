/*
 * Gives subclasses a shared lifecycle skeleton. onAttach stores the host activity, onCreateView
 * builds the view binding, and onViewCreated runs beforeSetupUI, setupUI and afterSetupUI in that
 * order before pushing the current theme and IME insets down to child fragments. onLazyLoad runs
 * once, from whichever of onViewCreated or onResume first finds the fragment resumed, and
 * onResumeAgain runs on each later resume. Helpers add and remove fragments in R.id.cover, pass
 * results through the activity's fragment manager, keep a progress dialog as a child fragment, and
 * route legacy activity results to callbacks keyed by request code; the back-gesture methods
 * shrink and restore the root view.
 */
package me.sysavan.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.RoundedCorner
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.BackEventCompat
import androidx.annotation.CallSuper
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.FragmentTransaction
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import layout.KeyboardLayoutListener
import me.sysavan.base.extension.isAtLeastStarted
import theme.Theme
import theme.ThemeManager
import util.CommonUtils

/**
 * 基类 Fragment
 */
abstract class BaseFragment<H : BaseActivity, D : ViewBinding> : Fragment(),
    KeyboardLayoutListener {
    /**
     * 宿主 Activity，此 Activity 需为 [BaseActivity] 的子类
     * 在 [onAttach] 中赋值，因此在调用生命周期函数 [onAttach] 之前使用本变量，将抛出异常。
     */
    lateinit var hostActivity: H
    /**
     * Assigned in onCreateView, so the snackbar, blur and back-gesture helpers throw if they are
     * called before the view exists.
     */
    lateinit var binding: D

    /**
     * 是否已进行懒加载
     */
    var isLoaded: Boolean = false

    /**
     * 是否已经执行过 onResume
     */
    private var firstResumed = false

    /**
     * 是否拦截根视图上的全部触摸事件
     */
    var interceptTouch = true

    /**
     * 进度对话框的标签
     */
    private val progressTag = "progressDialog"

    /**
     * 按请求码保存的 Activity 结果回调
     */
    private val pendingResultActions by lazy {
        // One-shot callbacks keyed by request code. onActivityResult removes an entry before
        // calling it, and registering the same code again replaces the earlier entry.
        SparseArray<(Boolean, Intent?) -> Unit>()
    }

    /**
     * act and ctx use the require variants, so reading them while detached throws
     * IllegalStateException instead of returning null.
     */
    val act: FragmentActivity
        get() = requireActivity()

    /**
     * This is the activity's manager, not parentFragmentManager, so setResult only reaches
     * listeners registered on the activity's supportFragmentManager.
     */
    val activityFragmentManager: FragmentManager
        get() = requireActivity().supportFragmentManager

    val ctx: Context
        get() = requireContext()

    /**
     * Activity.getPreferences gives a private file per activity class, so fragments hosted by
     * different activities see different preferences; it needs hostActivity to have been assigned
     * in onAttach.
     */
    val preferences: SharedPreferences
        get() = hostActivity.getPreferences(Context.MODE_PRIVATE)!!

    /**
     * 从 arguments 中读取参数，不存在时返回 null
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    fun <T> getArgument(key: String): T? {
        try {
            val arguments = arguments
            if (arguments != null) {
                // A missing arguments bundle, a missing key and a key stored with a null value all
                // give null.
                val value = arguments.get(key) ?: return null
                return value as T
            }
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 判断 ActivityResult 是否成功
     */
    fun isResultOk(resultCode: Int): Boolean {
        return resultCode == AppCompatActivity.RESULT_OK
    }

    // 保证代码块在主线程中执行
    fun runOnUiThread(runnable: () -> Unit) {
        // If the fragment is detached, activity is null and the block is dropped without running;
        // on the main thread Activity.runOnUiThread runs it at once.
        activity?.runOnUiThread(runnable)
    }

    fun showProgress(text: String) {
        // An existing dialog under progressTag is shown again and only has its text updated, so
        // repeated calls never stack dialogs; a new one gets its text under the key
        // ProgressDialogFragment reads.
        val fragment = childFragmentManager.findFragmentByTag(progressTag)
        if (fragment is ProgressDialogFragment) {
            childFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
            fragment.setMessage(text)
        } else {
            val bundle = Bundle()
            bundle.putString("message", text)
            val dialogFragment = ProgressDialogFragment()
            dialogFragment.arguments = bundle
            dialogFragment.show(childFragmentManager, progressTag)
        }
    }

    fun dismissProgress() {
        val fragment = childFragmentManager.findFragmentByTag(progressTag)
        if (fragment is ProgressDialogFragment) {
            // Allowing state loss lets this run after onSaveInstanceState without throwing.
            fragment.dismissAllowingStateLoss()
        }
    }

    fun showSnackbar(tip: String, action: String, listener: View.OnClickListener) {
        runOnUiThread {
            Snackbar
                .make(binding.root, tip, Snackbar.LENGTH_SHORT)
                .setAction(action, listener)
                .show()
        }
    }

    fun showSnackbar(tip: String, action: String, callback: Snackbar.Callback, listener: View.OnClickListener) {
        runOnUiThread {
            Snackbar
                .make(binding.root, tip, Snackbar.LENGTH_SHORT)
                .setAction(action, listener)
                .addCallback(callback)
                .show()
        }
    }

    fun showSnackbar(tip: String) {
        runOnUiThread {
            Snackbar.make(binding.root, tip, Snackbar.LENGTH_SHORT).show()
        }
    }

    fun showToast(text: String) {
        runOnUiThread {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 懒加载，在首次 onResume 或视图创建时已处于 resume 状态时调用一次
     */
    open fun onLazyLoad() {}

    fun setMainPageBlur() {
        // Searching from rootView covers the whole window, so the blurred view can lie outside
        // this fragment's layout. The blur is posted, so it is applied after pending layout work,
        // and it is skipped unless isSdkAtLeast31 holds.
        val view = binding.root.rootView.findViewById<View>(R.id.main)
        view?.run {
            post {
                if (CommonUtils.isSdkAtLeast31()) {
                    setRenderEffect(
                        RenderEffect.createBlurEffect(
                            25f,
                            25f,
                            Shader.TileMode.CLAMP
                        )
                    )
                }
            }
        }
    }

    fun clearMainPageBlur() {
        val view = binding.root.rootView.findViewById<View>(R.id.main)
        if (view != null && CommonUtils.isSdkAtLeast31()) {
            // This is not posted, so calling it right after setMainPageBlur lets the still-queued
            // blur run afterwards and stay applied.
            view.setRenderEffect(null)
        }
    }

    open fun show(
        fragmentManager: FragmentManager,
        transit: Int = FragmentTransaction.TRANSIT_FRAGMENT_OPEN
    ) {
        // add keeps any fragment already in R.id.cover underneath, which is why interceptTouch
        // stops touches from reaching it.
        fragmentManager.beginTransaction().setTransition(transit).add(R.id.cover, this, null)
            .commitAllowingStateLoss()
    }

    fun setResult(key: String, result: Bundle) {
        activityFragmentManager.setFragmentResult(key, result)
    }

    /**
     * The callback fills a fresh Bundle that is then sent as the result.
     */
    fun setResult(key: String, callback: (Bundle) -> Unit) {
        setResult(key, Bundle().apply(callback))
    }

    open fun show(
        fragmentManager: FragmentManager,
        requestKey: String,
        listener: FragmentResultListener
    ) {
        // The listener is tied to this fragment's lifecycle, so it is cleared when this fragment
        // is destroyed. When fragmentManager is the activity's manager, a setResult call from the
        // shown fragment reaches it.
        fragmentManager.setFragmentResultListener(requestKey, this, listener)
        fragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .add(R.id.cover, this, null)
            .commitAllowingStateLoss()
    }

    @Suppress("DEPRECATION")
    fun doActionForResult(intent: Intent, requestCode: Int, action: (Boolean, Intent?) -> Unit) {
        // The callback is stored before the launch so the result can find it. If the launch fails,
        // a toast is shown and the entry stays until that request code is registered again.
        pendingResultActions.put(requestCode, action)
        try {
            startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            showToast(getString(R.string.activity_not_found))
        } catch (e: Exception) {
            Log.e(this::class.simpleName, e.message, e)
            showToast(getString(R.string.unknown_error))
        }
    }

    /**
     * Only registers the callback; it fires when a result with this request code reaches this
     * fragment's onActivityResult.
     */
    fun doActionForResult(requestCode: Int, action: (Boolean, Intent?) -> Unit) {
        pendingResultActions.put(requestCode, action)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The entry is removed before the call, so a callback that registers the same code again
        // keeps its new entry. RESULT_OK gives true and any other code gives false; unknown
        // request codes are ignored.
        val action = pendingResultActions[requestCode]
        pendingResultActions.remove(requestCode)
        action?.invoke(isResultOk(resultCode), data)
    }

    open fun removeSelf() {
        // parentFragmentManager is the manager that added this fragment through show().
        parentFragmentManager.beginTransaction()
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .remove(this)
            .commitAllowingStateLoss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // 当 Fragment 宿主为 AppCompatActivity 时，将其作为 H 赋值给属性 hostActivity
        // 若宿主不满足条件，属性 hostActivity 就不会被初始化，此时再使用属性，将抛出异常
        if (context is AppCompatActivity) {
            @Suppress("UNCHECKED_CAST")
            hostActivity = context as H
        }
    }

    /**
     * 提供界面的创建方式，在 [onCreateView] 中调用
     */
    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): D

    /**
     * 在 [onViewCreated] 中、[setupUI] 之前调用
     */
    open fun beforeSetupUI(savedInstanceState: Bundle?) {}

    abstract fun setupUI(savedInstanceState: Bundle?)

    open fun afterSetupUI(savedInstanceState: Bundle?) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setHasOptionsMenu(true) opts every subclass into options menu callbacks.
        binding = createViewBinding(inflater, container)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 依次调用 [beforeSetupUI]、[setupUI]、[afterSetupUI]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        beforeSetupUI(savedInstanceState)
        setupUI(savedInstanceState)
        afterSetupUI(savedInstanceState)
        // Covers a view created after onResume has already run; isLoaded keeps onLazyLoad to a
        // single call either way.
        if (isResumed) {
            lazyLoad()
        }
        // Read once here, so subclasses must change interceptTouch before onViewCreated for it to
        // take effect.
        if (interceptTouch) {
            // 消费全部触摸事件，使其不再传递到下层视图
            binding.root.setOnTouchListener { _, _ -> true }
        }
        // Both calls pass through the isAtLeastStarted guards in the listener methods.
        onThemeChanged(ThemeManager.currentTheme)
        callDiff(view)
    }

    /**
     * 读取当前输入法的 Insets 并通知布局变化
     */
    private fun callDiff(view: View) {
        // Returns when the view is not attached to a window. The keyboard height is passed as 0;
        // for example, an 800 px keyboard gives bottom 800 and top 0.
        val windowInsets = ViewCompat.getRootWindowInsets(view) ?: return
        val imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        onLayoutChanged(imeInsets.top, imeInsets.bottom, 0)
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
        // The first resume only sets the flag, so onResumeAgain fires from the second resume on.
        if (firstResumed) onResumeAgain() else firstResumed = true
    }

    open fun onResumeAgain() {}

    /**
     * 仅执行一次懒加载
     */
    private fun lazyLoad() {
        if (!isLoaded) {
            onLazyLoad()
            // The flag is set after onLazyLoad returns, so if onLazyLoad throws, the next resume
            // tries again.
            isLoaded = true
        }
    }

    /**
     * 触发对键盘事件感兴趣的子 Fragment 的具体操作
     */
    @CallSuper
    override fun onLayoutChanged(top: Int, bottom: Int, keyboardHeight: Int) {
        // Subclasses must call super to keep forwarding. A child that is a BaseFragment forwards
        // to its own children in turn, so the event walks the whole started subtree.
        if (!isAtLeastStarted) {
            return
        }
        childFragmentManager.fragments
            .asSequence()
            .filter { it.isAtLeastStarted }
            .filterIsInstance<KeyboardLayoutListener>()
            .forEach {
                it.onLayoutChanged(top, bottom, keyboardHeight)
            }
    }

    @CallSuper
    open fun onThemeChanged(theme: Theme) {
        if (!isAtLeastStarted) {
            return
        }
        // Children get ThemeManager.currentTheme, not the theme argument, so every level sees the
        // same current value.
        childFragmentManager.fragments
            .asSequence()
            .filterIsInstance<BaseFragment<*, *>>()
            .filter { it.isAtLeastStarted }
            .forEach {
                it.onThemeChanged(ThemeManager.currentTheme)
            }
    }

    /**
     * 隐藏输入法软键盘
     */
    fun hideInputMethod() {
        // Using the decor view's window token hides the keyboard whichever view in the window has
        // focus.
        val activity = activity ?: return
        activity
            .getSystemService(Context.INPUT_METHOD_SERVICE)
            .let { it as InputMethodManager }
            .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    fun setToolbar(toolbar: Toolbar): ActionBar {
        // Needs a host stored in onAttach; supportActionBar is non-null right after
        // setSupportActionBar.
        hostActivity.setSupportActionBar(toolbar)
        return hostActivity.supportActionBar!!
    }

    /**
     * Scale goes from 1 to 0.75 as progress goes from 0 to 1, and the view shifts toward the
     * centre. For progress 0.5 and width 1000 px, the scale is 0.875 and translationX is 50 px to
     * the right for a left-edge swipe. The corner radius grows toward the screen's top-left corner
     * radius, or 32 dp below API 31 or when none is reported.
     */
    open fun onBackProgressed(backEvent: BackEventCompat) {
        val start = 1f
        val end = 0.75f
        val density = resources.displayMetrics.density
        val radius =
            if (Build.VERSION.SDK_INT >= 31) binding.root.rootWindowInsets?.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)?.radius?.toFloat()
                ?: (32 * density) else 32 * density
        binding.root.run {
            scaleX = start - backEvent.progress * (1 - end)
            scaleY = start - backEvent.progress * (1 - end)
            translationX =
                if (backEvent.swipeEdge == BackEventCompat.EDGE_LEFT) {
                    backEvent.progress * width * (1 - end) / 2 * 0.8f
                } else {
                    -backEvent.progress * width * (1 - end) / 2 * 0.8f
                }
            outlineProvider = RoundRectOutline(backEvent.progress * radius, 1)
            clipToOutline = true
        }
    }

    open fun onBackCancelled() {
        val end = 0.75f
        val density = resources.displayMetrics.density
        val radius = if (Build.VERSION.SDK_INT >= 31)
            binding.root.rootWindowInsets?.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)?.radius?.toFloat()
                ?: (32 * density)
        else 32 * density
        // Progress is recovered from the current scale: a scale of 0.875 gives 0.5. Over 200 ms
        // the corners shrink from radius*0.5 to 0 while scale and offset return to their rest
        // values, and clipping is turned off at the end.
        val currentScale = binding.root.scaleX
        val progress = (1 - currentScale) / (1 - end)
        binding.root.run {
            animate()
                .scaleX(1f)
                .scaleY(1f)
                .translationX(0f)
                .setDuration(200)
                .setUpdateListener {
                    binding.root.outlineProvider = RoundRectOutline(radius * progress * (1 - it.animatedFraction), 0)
                }
                .withEndAction {
                    binding.root.clipToOutline = false
                }
                .start()
        }
    }

    companion object {
        // Runs the block that runOnUiThread hands the activity (also FragmentTask's).
        @JvmStatic
        fun postToUiThread(block: () -> Unit) = block()

        // The root's touch handler when interceptTouch is set (also TouchRouter's).
        @JvmStatic
        fun consumeTouch(view: View, event: MotionEvent): Boolean = true
    }
}
