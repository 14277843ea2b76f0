/*
 * Saved view state that carries one int, savedValue, on top of the superclass state;
 * SavedStateCreator rebuilds it from a parcel.
 */
package app.calendar.render2

import android.os.Parcel
import android.os.Parcelable
import android.view.View

class CalendarSavedState : View.BaseSavedState {
    var savedValue: Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        // Written after the superclass state, so SavedStateCreator must read it last.
        out.writeInt(this.savedValue)
    }

    constructor(parcel: Parcel) : super(parcel)

    constructor(parcelable: Parcelable?) : super(parcelable)

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarSavedState?> = SavedStateCreator()
    }
}
