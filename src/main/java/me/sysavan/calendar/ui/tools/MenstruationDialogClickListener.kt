/*
 * A dialog button listener that passes a click, with the values captured when it was built, to one
 * of three static confirm handlers on EditMenstrualFragment. The mode chooses the handler: 0 goes
 * to onSaveEndOverlapConfirm, 1 goes to onSaveStartOverlapConfirm, and anything else goes to
 * onSaveEndLastConfirm. The untyped value field holds the argument that the chosen handler needs,
 * so the constructor used must agree with the mode.
 */
package me.sysavan.calendar.ui.tools

import android.content.DialogInterface
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.db.CalendarDatabase

class MenstruationDialogClickListener : DialogInterface.OnClickListener {

    // 0 and 1 carry a second Menstruation in value, any other mode carries the captured holder
    val mode: Int
    val value: Any
    val date: Long
    val fragment: EditMenstrualFragment
    val database: CalendarDatabase
    val menstruation: Menstruation

    /**
     * Always sets mode 2, so onClick takes the else branch and casts value back to ObjectRef.
     */
    constructor(
        value: kotlin.jvm.internal.Ref.ObjectRef<Menstruation>,
        date: Long,
        fragment: EditMenstrualFragment,
        database: CalendarDatabase,
        menstruation: Menstruation
    ) {
        this.mode = 2
        this.value = value
        this.date = date
        this.fragment = fragment
        this.database = database
        this.menstruation = menstruation
    }

    /**
     * This constructor is meant for modes 0 and 1. The first argument becomes menstruation and the
     * second is kept in value.
     */
    constructor(
        menstruation: Menstruation,
        date: Long,
        fragment: EditMenstrualFragment,
        database: CalendarDatabase,
        menstruation2: Menstruation,
        mode: Int
    ) {
        this.mode = mode
        this.menstruation = menstruation
        this.date = date
        this.fragment = fragment
        this.database = database
        // The second Menstruation is stored in value, not in menstruation, so onClick passes it as
        // the fifth handler argument.
        this.value = menstruation2
    }

    /**
     * Each cast depends on the pairing set in the constructors: Menstruation for modes 0 and 1,
     * ObjectRef otherwise.
     */
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            // Both overlap handlers get their arguments in the same order; only the target method
            // differs.
            0 -> EditMenstrualFragment.onSaveEndOverlapConfirm(
                menstruation,
                date,
                fragment,
                database,
                value as Menstruation,
                dialogInterface,
                i
            )
            1 -> EditMenstrualFragment.onSaveStartOverlapConfirm(
                menstruation,
                date,
                fragment,
                database,
                value as Menstruation,
                dialogInterface,
                i
            )
            else -> EditMenstrualFragment.onSaveEndLastConfirm(
                value as kotlin.jvm.internal.Ref.ObjectRef<Menstruation>,
                date,
                fragment,
                database,
                menstruation,
                dialogInterface,
                i
            )
        }
    }

}
