/*
 * Edits an existing anniversary. setupUI reads the Anniversary from the "anniversary" argument,
 * wraps it in an AnniversaryBuilder and puts an EditAnniversaryFragment child into the container.
 * Children read and change that shared builder through getAnniversary. The save button forwards to
 * the child's doAction when the child is an ActionCallback. save persists the built record,
 * announces the change, refreshes widgets, hides the keyboard, starts a sync and removes this
 * fragment. Toolbar navigation only hides the keyboard and removes the fragment, with nothing
 * saved.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import org.greenrobot.eventbus.EventBus
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.recurrence.JsonUtil
import app.util3.AlipayClient
import app.util4.ColorUtils2
import calendar.AlarmHelper
import calendar.AnniversaryUtils
import com.dbflow5.config.FlowManager
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.OriginalData
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.setUpdateStatus
import me.sysavan.calendar.databinding.FragmentAddAnniversaryBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.ActionCallback
import me.sysavan.calendar.ui.common.BackableFragment
import events.AnniversaryChangedEvent
import theme.Theme

class EditAnniversaryParentFragment : BackableFragment<FragmentAddAnniversaryBinding>(), AnniversaryEditor, View.OnClickListener, AnniversaryEditorCallback {
    /**
     * Assigned only in setupUI, after the argument is found; getAnniversary and save depend on
     * that having happened.
     */
    private lateinit var builder: AnniversaryBuilder
    /**
     * The child currently in the container; the save click forwards to it.
     */
    private var currentFragment: Fragment? = null

    /**
     * commitAllowingStateLoss lets the replace go through even after the host state has been
     * saved, accepting that the transaction may not survive a restore.
     */
    private fun showEditDetail() {
        EditAnniversaryFragment().also {
            it.arguments = Bundle()
            currentFragment = it
            childFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.right_to_left_fragment_open_enter, R.anim.right_to_left_fragment_open_exit)
                .replace(R.id.fragment_container, it)
                .commitAllowingStateLoss()
        }
    }

    override fun getAnniversary(): AnniversaryBuilder = builder

    /**
     * Both btn_save and the toolbar navigation use this listener; any other id, including a null
     * view, takes the close path.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_save -> {
                currentFragment?.let {
                    if (it is ActionCallback) {
                        it.doAction()
                    }
                }
                // Runs after the forwarded action whether or not the child implemented
                // ActionCallback.
                AlarmHelper.refreshAsync()
            }
            else -> {
                requireActivity().window.let {
                    WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.ime())
                }
                removeSelf()
            }
        }
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        binding.layoutToolbar.setBackgroundColor(ColorUtils2.blend(theme.primaryColor, 5, theme.surfaceColor))
    }

    override fun save() {
        // Recomputes the next date on the builder before build so the stored row carries it.
        AnniversaryUtils.updateNextDate(builder)

        // keep the previous state of an anniversary with sync status 2
        val original = requireArguments().getParcelable<Anniversary>("anniversary")
        // A missing argument or any other sync status skips the snapshot; the JSON is the record
        // as it was passed in, before edits, keyed by the builder's uniqueId.
        if (original != null && original.syncStatus == 2) {
            val data = OriginalData(
                type = 2,
                uniqueId = builder.uniqueId,
                data = JsonUtil.gson.toJson(original)!!
            )
            FlowManager.getModelAdapter(OriginalData::class.java).save(data, calendarDatabase)
        }

        builder.build().let {
            // Status is marked before the update so the written row includes it.
            it.setUpdateStatus()
            FlowManager.getModelAdapter(Anniversary::class.java).update(it, calendarDatabase)
            setResult("anniversary", AnniversaryActionLambda(it, 1))
        }

        // Listeners and widgets are notified only after the database update, so they read the new
        // row; the sync and removeSelf come last.
        EventBus.getDefault().post(AnniversaryChangedEvent())
        AlipayClient.refreshAllWidgets(requireContext())
        requireActivity().window.let {
            WindowCompat.getInsetsController(it, it.decorView).hide(WindowInsetsCompat.Type.ime())
        }
        SyncManager.sync(8)
        removeSelf()
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.btnSave.setOnClickListener(this)

        binding.btnSave.setText(R.string.finished)

        binding.toolbar.setNavigationOnClickListener(this)

        // Without the argument, setup stops here: the builder stays unassigned and no child is
        // shown.
        val anniversary = requireArguments().getParcelable<Anniversary>("anniversary") ?: return

        builder = AnniversaryBuilder.create(anniversary)

        binding.toolbar.title =
            if (anniversary.isBirthday) getString(R.string.birthday) else getString(R.string.add_anniversary)

        showEditDetail()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAddAnniversaryBinding.inflate(inflater, container, false)

    companion object {
        // The only argument the fragment reads is the Parcelable under "anniversary", which
        // setupUI and save both need.
        fun newInstance(anniversary: Anniversary): EditAnniversaryParentFragment {
            val fragment = EditAnniversaryParentFragment()
            val args = Bundle()
            args.putParcelable("anniversary", anniversary)
            fragment.arguments = args
            return fragment
        }
    }

}
