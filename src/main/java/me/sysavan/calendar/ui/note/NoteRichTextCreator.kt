/*
 * Rebuilds a NoteRichText by reading the creation time, then the highlight list, then the
 * underline list, in the exact order writeToParcel wrote them, loading spans with TextSpan's class
 * loader.
 */
package me.sysavan.calendar.ui.note

import android.os.Parcel
import android.os.Parcelable

class NoteRichTextCreator : Parcelable.Creator<NoteRichText> {
    override fun createFromParcel(source: Parcel): NoteRichText {
        return NoteRichText(
            source.readLong(),
            source.readArrayList(TextSpan::class.java.classLoader) as ArrayList<TextSpan>?,
            source.readArrayList(TextSpan::class.java.classLoader) as ArrayList<TextSpan>?
        )
    }

    override fun newArray(size: Int): Array<NoteRichText?> {
        return arrayOfNulls(size)
    }
}
