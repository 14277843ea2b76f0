/*
 * Restores a TextSpan by reading text and then start, the order TextSpan.writeToParcel uses; end
 * is recomputed by the constructor.
 */
package me.sysavan.calendar.ui.note

import android.os.Parcel
import android.os.Parcelable

class TextSpanCreator : Parcelable.Creator<TextSpan> {
    override fun createFromParcel(source: Parcel): TextSpan {
        return TextSpan(source.readString().toString(), source.readInt())
    }

    override fun newArray(size: Int): Array<TextSpan?> {
        return arrayOfNulls(size)
    }
}
