/*
 * Edits the menstruation mark for one day, passed as the "date" argument in milliseconds, with
 * three options: start, end or delete. afterSetupUI checks the option that matches the stored
 * record, and onClick keeps exactly one option checked and runs a database transaction on save.
 * saveMenstruationStart and saveMenstruationEnd search a window of days around the date. They
 * either write the record at once or show a confirm dialog, and the dialog's companion handler
 * moves the found record to the chosen day. Rows are changed only through updateMenstruation and
 * deleteMenstruation, and the page closes through removeSelf, which also ends an ActionActivity
 * host.
 */
package me.sysavan.calendar.ui.tools

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import calendar.ClipRevealAnimations.ACCELERATE_INTERPOLATOR
import calendar.ClipRevealAnimations.CLIP_BOUNDS_PROPERTY
import calendar.MultiAnimatorEndListener
import calendar.RectEvaluator
import com.dbflow5.config.FlowManager
import com.dbflow5.query.OrderBy
import com.dbflow5.query.SQLite
import app.calendar.DateConstants
import app.util.dp
import app.calendar.widget.getScreenSize
import app.util4.formatDateWithLayout as formatDate
import com.dbflow5.query.or
import java.util.Date
import me.sysavan.base.common.CommonDialogFragment
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Menstruation_Table
import me.sysavan.calendar.data.isDeleted
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.data.setUpdateStatus
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.databinding.FragmentEditMenstrualBinding
import me.sysavan.calendar.ui.common.ActionActivity
import me.sysavan.calendar.ui.common.BackableFragment
import theme.Theme
import app.recurrence.CalendarUtils.utcZone as displayTimeZone

/**
 * The fragment is its own click listener for the three checkable options and the save and cancel
 * buttons, so onClick must tell them apart by view id.
 */
class EditMenstrualFragment : BackableFragment<FragmentEditMenstrualBinding>(), View.OnClickListener {

    /**
     * These static handlers repeat the touch and dialog logic as plain functions that take the
     * fragment as an argument.
     */
    companion object {
        // The touch and confirm-dialog handlers (also the Java routers').
        @JvmStatic
        fun onLayoutContentTouch(view: View, event: MotionEvent): Boolean = true

        /** A touch outside the content closes the page. */
        @JvmStatic
        fun onRootTouchDismiss(fragment: EditMenstrualFragment, view: View, event: MotionEvent): Boolean {
            // Any touch event on the root closes the page, including the first down event, so no
            // tap gesture needs to finish.
            fragment.removeSelf()
            return true
        }

        /**
         * Unwraps the captured record from its Ref holder and takes the same path as a direct
         * overlap confirm.
         */
        @JvmStatic
        fun onSaveEndLastConfirm(endRecord: kotlin.jvm.internal.Ref.ObjectRef<Menstruation>, date: Long, fragment: EditMenstrualFragment,
                                 db: CalendarDatabase, menstruation: Menstruation?, dialog: DialogInterface, which: Int) =
            onSaveEndOverlapConfirm(endRecord.element, date, fragment, db, menstruation, dialog, which)

        /**
         * Moves the found record to the chosen day and saves it. If a record was passed for this
         * day, that record is then deleted so the day does not hold two marks. After that the
         * result is reported and the page closes, because the save button already returned without
         * closing.
         */
        @JvmStatic
        fun onSaveEndOverlapConfirm(record: Menstruation, date: Long, fragment: EditMenstrualFragment,
                                    db: CalendarDatabase, menstruation: Menstruation?, dialog: DialogInterface, which: Int) {
            record.date = date
            fragment.updateMenstruation(record, db)
            if (menstruation != null) {
                fragment.deleteMenstruation(menstruation, db)
            }
            fragment.setResult("menstrual") { }
            fragment.removeSelf()
        }

        /**
         * Confirming a start overlap behaves the same as confirming an end overlap: the existing
         * record is moved, not copied.
         */
        @JvmStatic
        fun onSaveStartOverlapConfirm(record: Menstruation, date: Long, fragment: EditMenstrualFragment,
                                      db: CalendarDatabase, menstruation: Menstruation?, dialog: DialogInterface, which: Int) =
            onSaveEndOverlapConfirm(record, date, fragment, db, menstruation, dialog, which)
    }

    /**
     * The screen rect the page grows from. While it is null, onCreateAnimator falls back to the
     * default transition.
     */
    var fromRect: Rect? = null

    /**
     * A row whose sync status is new is removed outright. Any other row is kept with a delete
     * status and written back as an update. The result is the model adapter's own success flag.
     */
    internal fun deleteMenstruation(menstruation: Menstruation, db: CalendarDatabase): Boolean {
        return if (menstruation.isSyncNew) {
            FlowManager.getModelAdapter(Menstruation::class.java).delete(menstruation, db)
        } else {
            menstruation.setDeleteStatus()
            FlowManager.getModelAdapter(Menstruation::class.java).update(menstruation, db)
        }
    }

    private fun save(): Boolean {
        val db = CalendarDatabase.get()
        val date = requireArguments().getLong("date")
        // The transaction's Boolean result decides in onClick whether the page closes. False means
        // a toast or dialog is showing instead.
        return db.executeTransaction(MenstruationSaveTransaction(date, db, this)) as Boolean
    }

    internal fun saveMenstruationEnd(menstruation: Menstruation?, db: CalendarDatabase, date: Long): Boolean {
        // The window reaches 15 days back: 1000 * 60 * 60 * 24 * 15 = 1,296,000,000 ms. Both ends
        // are inclusive.
        val around30Before = date - 1000L * 60 * 60 * 24 * 15
        val theSameDayQuery = Menstruation_Table.date.between(around30Before).and(date)
        // Rows are sorted by date ascending, so the loop below finishes on the latest record at or
        // before the date.
        val theSameDayList = SQLite.select()
            .from(Menstruation::class)
            .where((Menstruation_Table.deleted.isNull or Menstruation_Table.deleted.eq(0)))
            .and(theSameDayQuery)
            .orderBy((OrderBy(Menstruation_Table.date.nameAlias, true)))
            .queryList(db)

        var startRecord: Menstruation? = null
        var endRecord: Menstruation? = null
        // only the latest record in the range counts
        for (m in theSameDayList) {
            // Both variables are overwritten on every pass, so at most one ends non-null. If the
            // latest record has some other type, or the list is empty, both stay null.
            startRecord = when (m.type) {
                1 -> m
                else -> null
            }
            endRecord = when (m.type) {
                2 -> m
                else -> null
            }
        }

        // Example: a start at D-5 and an end at D-2 leave only the end at D-2 latest, so the user
        // is asked whether to move that end to D.
        if (startRecord == null) { // 并没有开始记录
            if (endRecord == null) { // 并没有结束记录，直接提示错误
                showToast(getString(R.string.error_no_start_menstruation))
            } else { // 有结束记录，提示是否更改
                val fragment = CommonDialogFragment()
                val context = requireContext()
                fragment.message = getString(
                    R.string.tip_menstruation_overlap_once,
                    Date(endRecord.date).formatDate(context, displayTimeZone),
                    Date(date).formatDate(context, displayTimeZone)
                )
                fragment.confirm = getString(R.string.menstruation_start)
                fragment.onConfirmClickListener = DialogInterface.OnClickListener { dialog, which ->
                    onSaveEndOverlapConfirm(endRecord, date, this, db, menstruation, dialog, which)
                }
                fragment.cancel = getString(R.string.cancel)
                fragment.show(childFragmentManager, null)
            }
            // Returns false both after the toast and while the dialog is open. Confirming the
            // dialog saves and closes the page on its own.
            return false
        }

        // 有开始记录
        val around30After = startRecord.date + 1
        // This window is measured from the start record, not from the chosen date. Example: a
        // start at D-5 searches (D-5 plus 1 ms) through D+10 days, so an end after D can also be
        // found.
        val around30After2 = startRecord.date + 1000L * 60 * 60 * 24 * 15
        val query = Menstruation_Table.date.between(around30After).and(around30After2)
        // Ascending order with querySingle picks the earliest end record after the start.
        val record = SQLite.select()
            .from(Menstruation::class)
            .where(query)
            .and((Menstruation_Table.deleted.isNull or Menstruation_Table.deleted.eq(0)))
            .and(Menstruation_Table.type.eq(2))
            .orderBy(OrderBy(Menstruation_Table.date.nameAlias, true))
            .querySingle(db)
        if (record == null) {
            if (menstruation != null) { // 修改原信息
                // An existing record is retyped in place. Its date field is not changed here.
                menstruation.type = 2
                updateMenstruation(menstruation, db)
            } else { // 新增信息
                val m = Menstruation(type = 2, date = date)
                // The new row is inserted directly, so it skips the modified-time and status
                // stamping in updateMenstruation.
                FlowManager.getModelAdapter(Menstruation::class.java).insert(m, db)
            }
            return true
        } else { // 有重叠
            val fragment = CommonDialogFragment()
            val context = requireContext()
            fragment.message = getString(
                R.string.tip_menstruation_overlap_once,
                Date(record.date).formatDate(context, displayTimeZone),
                Date(date).formatDate(context, displayTimeZone)
            )
            fragment.confirm = getString(R.string.menstruation_start)
            fragment.onConfirmClickListener = DialogInterface.OnClickListener { dialog, which ->
                onSaveEndOverlapConfirm(record, date, this, db, menstruation, dialog, which)
            }
            fragment.cancel = getString(R.string.cancel)
            fragment.show(childFragmentManager, null)
            return false
        }
    }

    internal fun saveMenstruationStart(menstruation: Menstruation?, db: CalendarDatabase, date: Long): Boolean {
        // The window spans 8 days on each side, 16 days in total, with inclusive bounds.
        val around30Before = date - 1000L * 60 * 60 * 24 * 8 // 半个月内不允许有第二条
        val around30After = date + 1000L * 60 * 60 * 24 * 8
        val query = Menstruation_Table.date.between(around30Before).and(around30After)
        // Descending order with querySingle takes the latest start record in the window.
        val record = SQLite.select()
            .from(Menstruation::class)
            .where(query)
            .and(Menstruation_Table.type.eq(1))
            .and((Menstruation_Table.deleted.isNull or Menstruation_Table.deleted.eq(0)))
            .orderBy(OrderBy(Menstruation_Table.date.nameAlias, false))
            .querySingle(db)
        if (record == null) { // 没有重叠
            if (menstruation != null) { // 修改原信息
                menstruation.type = 1
                updateMenstruation(menstruation, db)
            } else { // 新增信息
                val m = Menstruation(type = 1, date = date)
                FlowManager.getModelAdapter(Menstruation::class.java).insert(m, db)
            }
            return true
        } else { // 有重叠
            val fragment = CommonDialogFragment()
            val context = requireContext()
            fragment.message = getString(
                R.string.tip_menstruation_overlap_again,
                Date(record.date).formatDate(context, displayTimeZone),
                Date(date).formatDate(context, displayTimeZone)
            )
            fragment.confirm = getString(R.string.menstruation_start)
            // On confirm, the nearby start record is moved to this date instead of a second start
            // being added.
            fragment.onConfirmClickListener = DialogInterface.OnClickListener { dialog, which ->
                onSaveStartOverlapConfirm(record, date, this, db, menstruation, dialog, which)
            }
            fragment.cancel = getString(R.string.cancel)
            fragment.show(childFragmentManager, null)
            return false
        }
    }

    /**
     * Every update sets modifiedTime to the current wall-clock milliseconds and marks the row as
     * updated. A soft-deleted row is brought back by clearing its deleted flag before the write.
     */
    private fun updateMenstruation(menstruation: Menstruation, db: CalendarDatabase) {
        menstruation.modifiedTime = System.currentTimeMillis()
        menstruation.setUpdateStatus()
        if (menstruation.isDeleted) menstruation.deleted = 0
        FlowManager.getModelAdapter(Menstruation::class.java).update(menstruation, db)
    }

    override fun afterSetupUI(savedInstanceState: Bundle?) {
        super.afterSetupUI(savedInstanceState)
        // The default of today's UTC midnight applies only when the argument is absent, and here
        // it only chooses which option to show as checked.
        val date = requireArguments().getLong("date", DateConstants.utcTodayCalendar.timeInMillis)
        val db = CalendarDatabase.get()
        // The date must match exactly, so the record has to sit at the same millisecond as the
        // argument. takeIf turns a soft-deleted row into null.
        val record = SQLite.select().from(Menstruation::class)
            .where(Menstruation_Table.date.eq(date))
            .querySingle(db)
            .takeIf {
                if (it != null) {
                    it.isNotDeleted
                } else {
                    false
                }
            }

        if (record == null) {
            // A day with no live record opens with the delete option checked.
            binding.ctvDelete.isChecked = true
        } else {
            // Types 1, 2 and 0 map to start, end and delete. Any other type leaves all three
            // options unchecked.
            binding.ctvMenstruationStart.isChecked = record.type == 1
            binding.ctvMenstruationEnd.isChecked = record.type == 2
            binding.ctvDelete.isChecked = record.type == 0
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ctv_menstruation_start
            || id == R.id.ctv_menstruation_end
            || id == R.id.ctv_delete
        ) {
            // The three checkable views act as a radio group: each click checks the clicked view
            // and clears the other two.
            binding.ctvMenstruationStart.isChecked = id == R.id.ctv_menstruation_start
            binding.ctvMenstruationEnd.isChecked = id == R.id.ctv_menstruation_end
            binding.ctvDelete.isChecked = id == R.id.ctv_delete
        } else if (id == R.id.btn_cancel) {
            removeSelf()
        } else if (id == R.id.btn_save) {
            // The page stays open when save returns false, because a toast or a confirm dialog is
            // now on screen.
            if (save()) {
                setResult("menstrual") { }
                removeSelf()
            }
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val fromRect = this.fromRect
        if (fromRect != null) {
            val view = binding.root
            val point = view.context.getScreenSize()
            // The target is a full-width strip 244 dp high at the bottom of the screen. Example:
            // on a 1080 x 2340 px screen at 3x density, 244 dp is 732 px, giving Rect(0, 1608,
            // 1080, 2340).
            val toRect = Rect(0, (point.y - 244.dp).toInt(), point.x, point.y)
            if (enter) {
                val rectEvaluator = RectEvaluator()
                // The clip is set before the animator starts so the first frame already shows only
                // fromRect.
                view.clipBounds = fromRect
                val animator = ObjectAnimator.ofObject(
                    view,
                    CLIP_BOUNDS_PROPERTY,
                    rectEvaluator,
                    fromRect,
                    toRect
                )
                animator.interpolator = ACCELERATE_INTERPOLATOR
                animator.duration = 300
                animator.addListener(
                    MultiAnimatorEndListener(
                        view,
                        3
                    )
                )
                return animator
            } else {
                // Exiting runs the same 300 ms clip animation in reverse, shrinking from the
                // bottom strip back to fromRect.
                val rectEvaluator = RectEvaluator()
                view.clipBounds = fromRect
                val animator = ObjectAnimator.ofObject(
                    view,
                    CLIP_BOUNDS_PROPERTY,
                    rectEvaluator,
                    toRect,
                    fromRect
                )
                animator.interpolator = ACCELERATE_INTERPOLATOR
                animator.duration = 300

                return animator
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Only the content panel is tinted with the theme background. The root around it is left
        // as it is.
        ViewCompat.setBackgroundTintList(
            binding.layoutContent,
            ColorStateList.valueOf(theme.backgroundColor)
        )
    }

    override fun removeSelf() {
        // The activity is read before super.removeSelf(), which may detach the fragment and make
        // activity return null.
        val activity = activity
        super.removeSelf()
        if (activity is ActionActivity) {
            // When hosted by an ActionActivity, closing the page also finishes that activity and
            // removes its task.
            activity.finishAndRemoveTask()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setupUI(savedInstanceState: Bundle?) {
        interceptTouch = false
        // Any touch on the root closes the page. Touches inside the content never reach it,
        // because the content listener below consumes them.
        binding.root.setOnTouchListener { _, _ ->
            removeSelf()
            true
        }
        // touches on the content are consumed so they don't close the page
        binding.layoutContent.setOnTouchListener { _, _ -> true }

        binding.ctvMenstruationStart.setOnClickListener(this)
        binding.ctvMenstruationEnd.setOnClickListener(this)
        binding.ctvDelete.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.btnCancel.setOnClickListener(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentEditMenstrualBinding {
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        return FragmentEditMenstrualBinding.inflate(inflater, container, false)
    }

}
