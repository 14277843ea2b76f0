/*
 * Shows one group of import-preview items as a selectable, mixed-type list. The models come from
 * the parent fragment's ImportPreviewCallback, chosen by the "path" argument. Every item starts
 * selected except those the callback reports as unselected, and each selection toggle is passed to
 * an ImportPreviewLabelFunction. groupName turns origin markers into localized group titles.
 */
package me.sysavan.calendar.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import calendar.adapter.EntryAdapter
import calendar.adapter.MultiTypeAdapter
import app.selection.Selectable
import me.sysavan.base.BaseFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DutyBackupSettings
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.DutySyncModel
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.databinding.FragmentImportPreviewItemBinding
import me.sysavan.calendar.ui.common.decoration.CheckBoxDecoration
import me.sysavan.calendar.ui.common.decoration.TouchSelectDecoration

class ImportPreviewItemFragment :
    BaseFragment<MainActivity, FragmentImportPreviewItemBinding>(),
    Selectable {
    /**
     * The cast requires this fragment to be a child of a fragment that implements
     * ImportPreviewCallback; any other parent throws ClassCastException.
     */
    fun getCallback(): ImportPreviewCallback {
        return parentFragment as ImportPreviewCallback
    }

    /**
     * null maps to the "other" title and the four @…@ markers map to their string resources. Any
     * other origin is returned unchanged, so "Work" stays "Work".
     */
    fun groupName(origin: String?): String {
        return when {
            origin == null -> getString(R.string.import_other)
            origin == "@SOLAR@" -> getString(R.string.import_solar)
            origin == "@POPULAR_HOLIDAY@" -> getString(R.string.import_holiday)
            origin == "@ANNIVERSARY@" -> getString(R.string.anniversary)
            origin == "@VACATION@" -> getString(R.string.vacation)
            else -> origin
        }
    }

    /**
     * Every position can be selected.
     */
    override fun canSelect(position: Int): Boolean {
        return true
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup?): FragmentImportPreviewItemBinding {
        return FragmentImportPreviewItemBinding.inflate(inflater, parent, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.list.setUpDefaultAdapter()
        // A binder is registered for each model class so that one list can mix events, notes,
        // anniversaries and the other record types.
        binding.list.registerViewBinder2(Event::class.java, MultiTypeAdapter(4))
        binding.list.registerViewBinder2(Note::class.java, MultiTypeAdapter(9))
        binding.list.registerViewBinder2(Anniversary::class.java, EntryAdapter(0))
        binding.list.registerViewBinder2(Menstruation::class.java, MultiTypeAdapter(7))
        binding.list.registerViewBinder2(DailyWorkTime::class.java, EntryAdapter(2))
        // These four record types use ItemBinderAdapter with two ImportPreviewLabelFunction
        // instances each, and each instance gets a distinct index.
        binding.list.registerViewBinder2(
            CountdownGroupStatus::class.java,
            ItemBinderAdapter(
                CountdownGroupStatus::class.java,
                ImportPreviewLabelFunction(this, 0),
                ImportPreviewLabelFunction(this, 1)
            )
        )
        binding.list.registerViewBinder2(
            DutySyncModel::class.java,
            ItemBinderAdapter(
                DutySyncModel::class.java,
                ImportPreviewLabelFunction(this, 2),
                ImportPreviewLabelFunction(this, 3)
            )
        )
        binding.list.registerViewBinder2(
            DutySingleDay::class.java,
            ItemBinderAdapter(
                DutySingleDay::class.java,
                ImportPreviewLabelFunction(this, 4),
                ImportPreviewLabelFunction(this, 5)
            )
        )
        binding.list.registerViewBinder2(
            DutyBackupSettings::class.java,
            ItemBinderAdapter(
                DutyBackupSettings::class.java,
                ImportPreviewLabelFunction(this, 6),
                ImportPreviewLabelFunction(this, 7)
            )
        )
        // A missing "path" argument becomes the string "null" through toString rather than
        // failing. Only the second element of the returned pair is used as the models.
        binding.list.setModels2(getCallback().getData(requireArguments().getString("path").toString()).second)
        val adapter = binding.list.adapter as RecyclerAdapter
        adapter.apply {
            selectType = 2
            // Selecting all items first and then removing the callback's unselected ones makes
            // everything start checked except those items.
            selectAll()
            getSelectedModels().removeAll(getCallback().getUnSelected())
            // Each toggle goes through a new ImportPreviewLabelFunction with index 8, which keeps
            // the callback up to date.
            onSelectedToggle = { ImportPreviewLabelFunction(this@ImportPreviewItemFragment, 8)(it) }
        }
        // The same TouchSelectDecoration object both draws on the list and receives the list's
        // touch events, so it is registered twice below.
        val itemTouchSelect = TouchSelectDecoration(binding.list, adapter, this)
        binding.list.addItemDecoration(CheckBoxDecoration(requireContext()))
        binding.list.addItemDecoration(itemTouchSelect)
        binding.list.setOnTouchListener(itemTouchSelect)
    }

    companion object {
    }
}
