/*
 * Carries a color picker's chosen color and its pro flag across a save and restore: writeToParcel
 * writes the superclass state, then the color, then the flag as 1 or 0, and the private
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package me.sysavan.calendar.view

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * The saved state of ColorPickFrameLayout: the picked color and whether it needs pro.
 */
class ColorPickSavedState : View.BaseSavedState {

    var selectedColor: Int = ColorPickFrameLayout.DEFAULT_SELECTION
    var needPro: Boolean = true

    constructor(superState: Parcelable) : super(superState)

    private constructor(source: Parcel) : super(source) {
        selectedColor = source.readInt()
        // Any nonzero int reads as true, matching the 1 written for true.
        needPro = source.readInt() != 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(selectedColor)
        out.writeInt(if (needPro) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorPickSavedState> {
            override fun createFromParcel(source: Parcel) = ColorPickSavedState(source)
            override fun newArray(size: Int) = arrayOfNulls<ColorPickSavedState>(size)
        }
    }
}
