package me.sysavan.calendar.ui.sync

import android.os.Bundle
import android.text.InputType
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.calendar.widget.setGone
import app.calendar.widget.setVisible
import app.dialog.ActionLambda
import app.server.WebDavServerAdapter
import app.ui.sync.TextChangeListener
import app.ui.sync.WebDavClickListener
import app.ui.sync.WebDavFragmentFactory
import app.ui.sync.webDavSyncCoroutine
import app.ui.sync.webDavTestCoroutine
import calendar.AppSettings
import kotlinx.coroutines.launch
import me.sysavan.calendar.R
import me.sysavan.calendar.databinding.FragmentWebdavSyncBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.event.EventEditorActionListener
import me.sysavan.calendar.ui.common.BackableFragment

/**
 * The WebDAV account screen: server, account and password. Logging in checks the account on the
 * server and, when it passes, keeps the password (encrypted) and starts the first sync with its
 * log open. While an account is kept the fields show it, the first button tests the connection
 * and the second logs out.
 */
class WebDavSyncFragment : BackableFragment<FragmentWebdavSyncBinding>() {

    companion object {
        @JvmStatic
        fun newInstance(): WebDavSyncFragment = WebDavFragmentFactory.newFragment()

        @JvmStatic
        fun newFragment(): WebDavSyncFragment = WebDavFragmentFactory.newFragment()

        /** Log in, or with an account kept, test the connection. */
        @JvmStatic
        fun onFirstButtonClick(fragment: WebDavSyncFragment, view: View?) {
            if (SyncManager.isEnabled()) {
                fragment.lifecycleScope.launch { webDavTestCoroutine(fragment) }
            } else {
                fragment.login()
            }
        }

        /** Log out: the password is dropped, so no sync runs until the next login. */
        @JvmStatic
        fun onSecondButtonClick(fragment: WebDavSyncFragment, view: View?) {
            AppSettings.settings.clearWebdavPassword()
            fragment.updateViewStatus()
        }

        /** The tip opens the sync log. */
        @JvmStatic
        fun onThirdButtonClick(fragment: WebDavSyncFragment, view: View?) {
            SyncMessagesFragment().apply {
                arguments = Bundle()
                show(fragment.activityFragmentManager)
            }
        }

        /** The server field lists the servers to pick from. */
        @JvmStatic
        fun onFourthButtonClick(fragment: WebDavSyncFragment, view: View?) {
            if (fragment.binding.etServer.isEnabled) fragment.binding.etServer.showDropDown()
        }

        /** A tap outside the fields closes the keyboard. */
        @JvmStatic
        fun onFifthButtonClick(fragment: WebDavSyncFragment, view: View?) {
            fragment.hideInputMethod()
        }

        /** The keyboard's done key on the password logs in. */
        @JvmStatic
        fun handleEditorAction(
            fragment: WebDavSyncFragment,
            view: TextView?,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false
            fragment.login()
            return true
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWebdavSyncBinding = FragmentWebdavSyncBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.webdav_sync)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.layoutServer.hint = getString(R.string.webdav_server_hint)
        binding.layoutAccount.hint = getString(R.string.webdav_account_hint)
        binding.layoutPassword.hint = getString(R.string.webdav_password_hint)
        binding.etServer.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        binding.etPassword.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.etPassword.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.etPassword.setOnEditorActionListener(EventEditorActionListener(this, 1))
        // Editing any field clears the last error.
        binding.etServer.addTextChangedListener(TextChangeListener(ActionLambda(this, 4), 0))
        binding.etAccount.addTextChangedListener(TextChangeListener(ActionLambda(this, 4), 1))
        binding.etPassword.addTextChangedListener(TextChangeListener(ActionLambda(this, 4), 2))
        binding.btnLogin.setOnClickListener(WebDavClickListener(this, 0))
        binding.btnLogout.setOnClickListener(WebDavClickListener(this, 1))
        binding.btnLogout.setText(R.string.webdav_logout)
        binding.tvTip.setOnClickListener(WebDavClickListener(this, 2))
        binding.etServer.setOnClickListener(WebDavClickListener(this, 3))
        binding.cardAccount.setOnClickListener(WebDavClickListener(this, 4))
        updateViewStatus()
    }

    /** Shows the kept account, or empty fields to log in with. */
    fun updateViewStatus() {
        val settings = AppSettings.settings
        val enabled = SyncManager.isEnabled()
        binding.etServer.setText(settings.webdavServer)
        binding.etAccount.setText(settings.webdavUsername)
        // The kept password is never shown; the field only tells that one is kept.
        binding.etPassword.setText(if (enabled) settings.webdavPassword else null)
        binding.tvError.text = null
        val server = settings.webdavServer
        // The server typed last comes first; the list is only what was used on this device.
        binding.etServer.setAdapter(
            WebDavServerAdapter(if (server.isNullOrBlank()) emptyArray() else arrayOf(null to server))
        )
        binding.etServer.isEnabled = !enabled
        binding.etAccount.isEnabled = !enabled
        binding.etPassword.isEnabled = !enabled
        if (enabled) {
            binding.tvTip.text = getString(R.string.webdav_tip_logged_in, settings.webdavUsername)
            binding.btnLogin.setText(R.string.webdav_test)
            binding.btnLogout.setVisible()
        } else {
            binding.tvTip.text = getString(R.string.webdav_tip_login)
            binding.btnLogin.setText(R.string.webdav_login)
            binding.btnLogout.setGone()
        }
    }

    private fun login() {
        val server = binding.etServer.text.toString().trim()
        val account = binding.etAccount.text.toString().trim()
        val password = binding.etPassword.text.toString()
        if (server.isEmpty() || account.isEmpty() || password.isEmpty()) {
            binding.tvError.text = getString(R.string.webdav_fields_required)
            return
        }
        // The address and account are kept first; the password only once the server accepts it.
        AppSettings.settings.webdavServer = server
        AppSettings.settings.webdavUsername = account
        hideInputMethod()
        showProgress(getString(R.string.webdav_checking))
        lifecycleScope.launch { webDavSyncCoroutine(password, this@WebDavSyncFragment, server, account) }
    }
}
