package me.sysavan.calendar.ui.sync

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.sync.MessageTagTitleProvider
import app.ui.sync.SetMessagesAction
import app.ui.sync.ToggleLoadingAction
import calendar.adapter.MultiItemAdapter
import me.sysavan.base.extension.registerViewBinder
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentSyncMessagesBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.sync.SyncResult
import me.sysavan.calendar.sync.message.IMessage
import me.sysavan.calendar.sync.message.LogMessage
import me.sysavan.calendar.sync.message.LogCollector
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.decoration.LabelDecoration
import search.ui.ViewClickDispatcher

/**
 * The sync log: the messages of the running (or next) sync as they arrive, a loading bar while it
 * runs, and buttons to sync again and to share the log as text.
 */
class SyncMessagesFragment : BackableFragment<FragmentSyncMessagesBinding>(), LogCollector,
    SyncManager.SyncStatusListener {

    private var messages: List<IMessage> = emptyList()

    // Collects from its creation: its callers show it and then start a sync, which may end before
    // the view is up; setupUI shows what came so far.
    init {
        SyncManager.addLogCollector(this)
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSyncMessagesBinding = FragmentSyncMessagesBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.sync_messages_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.list.layoutManager = LinearLayoutManager(context)
        binding.list.registerViewBinder(LogMessage::class.java, MultiItemAdapter())
        // Messages are grouped under the title of the part that wrote them.
        binding.list.addItemDecoration(LabelDecoration(callback = MessageTagTitleProvider(this)))
        binding.btnResync.setText(R.string.sync_again)
        binding.btnShare.setText(R.string.share)
        binding.btnResync.setOnClickListener(ViewClickDispatcher(this, 2))
        binding.btnShare.setOnClickListener(ViewClickDispatcher(this, 2))
        ToggleLoadingAction(this, if (SyncManager.isSyncing()) 2 else 0).invoke()
        if (messages.isNotEmpty()) SetMessagesAction(this, messages).invoke()
        SyncManager.addLogCollector(this)
        SyncManager.addListener(this)
    }

    override fun onDestroyView() {
        SyncManager.removeLogCollector(this)
        SyncManager.removeListener(this)
        super.onDestroyView()
    }

    fun onViewClicked(view: View?) {
        when (view?.id) {
            R.id.btnResync -> SyncManager.sync(SyncManager.TYPE_MANUAL)
            R.id.btnShare -> {
                val context = context ?: return
                val text = messages.joinToString("\n") { it.message(context) }
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, text)
                startActivity(Intent.createChooser(intent, getString(R.string.share)))
            }
        }
    }

    /** Called on the sync thread; the list is updated on the main thread. */
    override fun onLogChanged(log: IMessage, snapshot: List<IMessage>) {
        messages = snapshot
        runOnUiThread(SetMessagesAction(this, snapshot))
    }

    override fun onSyncStart() {
        runOnUiThread(ToggleLoadingAction(this, 2))
    }

    override fun onSyncEnd(result: SyncResult) {
        runOnUiThread(ToggleLoadingAction(this, 0))
    }

    override fun onSyncError(error: Exception) {
        runOnUiThread(ToggleLoadingAction(this, 1))
    }
}
