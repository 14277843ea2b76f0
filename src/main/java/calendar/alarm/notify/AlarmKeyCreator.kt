/*
 * Rebuilds an AlarmKey from a Parcel in AlarmKey's int, string, byte order; a null string becomes
 * empty and any nonzero byte means enabled.
 */
package calendar.alarm.notify

import android.os.Parcel
import android.os.Parcelable

class AlarmKeyCreator : Parcelable.Creator<AlarmKey?> {
    override fun createFromParcel(`in`: Parcel): AlarmKey? {
        return AlarmKey(
            `in`.readInt(),
            `in`.readString() ?: "",
            `in`.readByte().toInt() != 0,
        )
    }

    override fun newArray(size: Int): Array<AlarmKey?> {
        return arrayOfNulls(size)
    }
}
