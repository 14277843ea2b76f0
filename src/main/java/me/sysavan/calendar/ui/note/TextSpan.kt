/*
 * A piece of text anchored at a start index, parcelled as text and start only.
 */
package me.sysavan.calendar.ui.note

import android.os.Parcel
import android.os.Parcelable

class TextSpan(
    val text: String,
    val start: Int
) : Parcelable {
    /**
     * Derived and not parcelled; for example, start 3 with text "abc" gives end 6.
     */
    val end = start + text.length

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(text)
            writeInt(start)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextSpan> = TextSpanCreator()
    }
}
