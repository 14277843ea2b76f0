/*
 * Forwards a date picker's confirmed selection to block. Every type branch makes the same call, so
 * type changes nothing, and the value block returns is discarded.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener

/**
 * 日期选择器的确认监听，把选中的值交给回调
 */
class PickerPositiveClickListener(
    @JvmField val block: (Any?) -> Any?,
    @JvmField val type: Int,
) : MaterialPickerOnPositiveButtonClickListener<Any?> {

    override fun onPositiveButtonClick(selection: Any?) {
        when (type) {
            // 编辑纪念日
            0 -> block(selection)
            // 编辑生日
            1 -> block(selection)
            // 农历转换
            else -> block(selection)
        }
    }
}
