/*
 * Full-screen list of every time zone ID the Java runtime reports, shown as plain strings. The
 * toolbar's back arrow closes the fragment.
 */
package me.sysavan.calendar.ui.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import calendar.adapter.MultiTypeAdapter
import java.util.TimeZone
import me.sysavan.base.extension.registerViewBinder2
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpDefaultAdapter
import me.sysavan.calendar.databinding.FragmentTimezoneSelectBinding
import me.sysavan.calendar.ui.common.BackableFragment

class TimeZoneSelectFragment : BackableFragment<FragmentTimezoneSelectBinding>() {

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTimezoneSelectBinding {
        return FragmentTimezoneSelectBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener { removeSelf() }
        binding.list.setUpDefaultAdapter()
        // Rows are typed by class, so each String model is drawn through the binder registered
        // here.
        binding.list.registerViewBinder2(String::class.java, MultiTypeAdapter(14))

        // getAvailableIDs returns region IDs such as "Europe/Paris" along with short and offset
        // IDs. The list shows them in the order returned, without extra sorting or filtering.
        val availableIDs: Array<String> = TimeZone.getAvailableIDs()
        binding.list.setModels2(availableIDs.toList())
    }

    companion object {
        // ClickDispatcher's toolbar navigation handler.
        @JvmStatic
        fun onNavigationClicked(fragment: TimeZoneSelectFragment, view: View) = fragment.removeSelf()
    }
}
