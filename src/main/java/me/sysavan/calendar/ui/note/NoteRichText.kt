/*
 * Holds a note's creation time and two optional lists of text spans, highlights and underlines,
 * and travels between components as a Parcelable written field by field.
 */
package me.sysavan.calendar.ui.note

import android.os.Parcel
import android.os.Parcelable
import com.dbflow5.StringUtils

class NoteRichText(
    val createdAt: Long,
    var highlights: ArrayList<TextSpan>?,
    var underlines: ArrayList<TextSpan>?
) : Parcelable {

    /**
     * 构造一个默认的 RichText
     */
    constructor() : this(
        createdAt = System.currentTimeMillis(),
        highlights = null,
        underlines = null
    )

    /**
     * Empty or null text is ignored; the list is created on first use, and duplicate spans are
     * kept.
     */
    fun addHighlight(start: Int, text: String) {
        if (!StringUtils.isNullOrEmpty(text)) {
            if (highlights == null) {
                highlights = ArrayList()
            }
            highlights?.add(TextSpan(text, start))
        }
    }

    fun addUnderline(start: Int, text: String) {
        if (!StringUtils.isNullOrEmpty(text)) {
            if (underlines == null) {
                underlines = ArrayList()
            }
            underlines?.add(TextSpan(text, start))
        }
    }

    override fun describeContents() = 0

    /**
     * Null lists are written as empty ones, so after unparcelling they come back empty rather than
     * null; the field order must match NoteRichTextCreator.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeLong(createdAt)
            writeList(highlights ?: arrayListOf<TextSpan>())
            writeList(underlines ?: arrayListOf<TextSpan>())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteRichText> = NoteRichTextCreator()
    }
}
