/*
 * Bottom sheet dialog base that, in onCreateView, makes the dialog window's system bars
 * transparent, builds the subclass's binding and runs initView before returning its root.
 * onViewCreated then tints the sheet background with the current theme's background color, and
 * setBackgroundColor can be called again later to retint it.
 */
package me.sysavan.base

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import app.util.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.shape.MaterialShapeDrawable
import theme.ThemeManager

@Suppress("UNCHECKED_CAST")
abstract class BaseBottomDialogFragment<B : ViewBinding> : BottomSheetDialogFragment() {

    // 布局独有的视图控件
    lateinit var binding: B

    // 创建视图绑定器
    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): B

    // 初始化视图
    abstract fun initView(viewBinding: B)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null dialog or window skips the system bar step and view creation still continues.
        getWindow()?.apply {
            AppUtils.setTransparentSystemBars(this)
        }
        // binding is assigned here, so reading it before onCreateView throws.
        binding = createBinding(inflater, container, savedInstanceState)
        initView(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize background color based on current theme
        setBackgroundColor(ThemeManager.currentTheme.backgroundColor)
    }

    // Sets the fill color of the bottom sheet background
    fun setBackgroundColor(@ColorInt color: Int) {
        // 获取根视图
        val view = view ?: return
        // 对视图设置背景颜色
        view.post {
            // Posted so the sheet container holding this view exists; a background that is not a
            // MaterialShapeDrawable is left untouched.
            val sheet = (view.parent as View).background as? MaterialShapeDrawable
            sheet?.fillColor = ColorStateList.valueOf(color)
        }
    }

    /**
     * Null before the dialog is created or after it is gone.
     */
    fun getWindow(): Window? = dialog?.window

    fun getAct(): FragmentActivity = requireActivity()

    fun getCtx(): Context = requireContext()
}
