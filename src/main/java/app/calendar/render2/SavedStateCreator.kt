/*
 * Rebuilds CalendarSavedState from a parcel for Parcelable handling and allocates arrays of it.
 */
package app.calendar.render2

import android.os.Parcel
import android.os.Parcelable

class SavedStateCreator :
    Parcelable.Creator<CalendarSavedState?> {
    override fun createFromParcel(parcel: Parcel): CalendarSavedState? {
        val state = CalendarSavedState(parcel)
        state.savedValue = -1
        // Reads the single int that CalendarSavedState.writeToParcel appends after the superclass
        // state.
        state.savedValue = parcel.readInt()
        return state
    }

    override fun newArray(size: Int): Array<CalendarSavedState?>? {
        return arrayOfNulls(size)
    }
}
