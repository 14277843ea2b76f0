package me.sysavan.calendar.ui.note

import android.os.Parcel
import android.os.Parcelable

/**
 * One undoable step of the note editor: the text it inserted (highlights) and the text it deleted
 * (underlines), each with the index where it sits. The lists stay null until something is added.
 */
class EditRecord() : Parcelable {
    var highlights: MutableList<TextSpan>? = null
    var underlines: MutableList<TextSpan>? = null

    constructor(parcel: Parcel) : this() {
        highlights = parcel.createTypedArrayList(TextSpan.CREATOR)
        underlines = parcel.createTypedArrayList(TextSpan.CREATOR)
    }

    fun addHighlight(start: Int, text: String) {
        (highlights ?: mutableListOf<TextSpan>().also { highlights = it }).add(TextSpan(text, start))
    }

    fun addUnderline(start: Int, text: String) {
        (underlines ?: mutableListOf<TextSpan>().also { underlines = it }).add(TextSpan(text, start))
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedList(highlights)
        dest.writeTypedList(underlines)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EditRecord> {
            override fun createFromParcel(source: Parcel) = EditRecord(source)

            override fun newArray(size: Int) = arrayOfNulls<EditRecord>(size)
        }
    }
}
