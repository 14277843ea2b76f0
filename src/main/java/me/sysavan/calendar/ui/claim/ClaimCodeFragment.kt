/*
 * Runs the purchase flow as state in fields shared with the app.task classes. claimId, claimSecret
 * and expireTime are public and are not assigned in this class. createOrder starts
 * CreateOrderTask, and Alipay or WeChat payment is launched from an order. startStatusPolling then
 * asks the backend every three seconds until the claim is paid or expireTime passes. A paid
 * claim's token is saved in preferences and passed to queryCodes, which rebuilds the code rows.
 * setupUI reads the saved token at start, and onResumeAgain restarts polling while a payment is
 * pending.
 */
package me.sysavan.calendar.ui.claim

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.device.DeviceInfo
import app.network.ApiClient
import app.task.ClaimCodeExtractor
import app.task.CreateOrderTask
import app.task.PayOrderTask
import app.task.QueryClaimCodesTask
import app.task.RedeemClaimCodeTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ClaimCodeData
import me.sysavan.calendar.data.ClaimOrderData
import me.sysavan.calendar.data.ClaimStatus
import me.sysavan.calendar.data.WXPayInfo
import me.sysavan.calendar.databinding.FragmentClaimCodeBinding
import me.sysavan.calendar.databinding.ItemClaimCodeBinding
import me.sysavan.calendar.ui.common.BackableFragment

/**
 * Buying an activation code: a claim order is created on the backend and paid through Alipay or
 * WeChat; once the backend reports the claim paid, its token lists the codes bought, and a code
 * can be copied or used on this device. The token is kept, so the codes can be listed again later.
 */
class ClaimCodeFragment : BackableFragment<FragmentClaimCodeBinding>(), View.OnClickListener {

    companion object {
        private const val KEY_CLAIM_TOKEN = "claim_token"
        /**
         * This is the pause in milliseconds between status checks; with expireTime ten minutes
         * ahead, polling makes up to about 200 requests.
         */
        private const val POLL_INTERVAL = 3000L
    }

    /**
     * startStatusPolling returns at once while this or claimSecret is null.
     */
    var claimId: String? = null
    var claimSecret: String? = null
    /**
     * Epoch millis. While it is 0 or already past, the polling loop does not run and the status
     * goes straight to "not paid".
     */
    var expireTime: Long = 0L
    /**
     * While this or isWaitingPayment is true, createOrder returns early, so repeated taps do not
     * create a second order.
     */
    var isCreatingOrder = false
    var isWaitingPayment = false

    /**
     * Kept for "copy all", which joins the codes one per line.
     */
    private var codes: List<String> = emptyList()
    /**
     * Kept so that a new poll cancels the old one and onResumeAgain can tell whether a poll is
     * still running.
     */
    private var pollJob: Job? = null

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentClaimCodeBinding = FragmentClaimCodeBinding.inflate(inflater, container, false)

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setTitle(R.string.claim_title)
        binding.toolbar.setNavigationIcon(R.drawable.ic_back)
        binding.tvIntro.setText(R.string.claim_intro)
        binding.btnAlipay.setText(R.string.claim_pay_alipay)
        binding.btnWechat.setText(R.string.claim_pay_wechat)
        binding.btnCopyAll.setText(R.string.claim_copy_all)
        binding.btnRetry.setText(R.string.claim_check_again)
        binding.btnAlipay.setOnClickListener(this)
        binding.btnWechat.setOnClickListener(this)
        binding.btnCopyAll.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
        // Both stay hidden until codes are listed or a network error occurs while a claim is
        // known.
        binding.btnCopyAll.visibility = View.GONE
        binding.btnRetry.visibility = View.GONE
        // A token saved from an earlier paid claim lists its codes straight away, without a new
        // payment.
        val token = preferences.getString(KEY_CLAIM_TOKEN, null)
        if (token != null) {
            lifecycleScope.launch { QueryClaimCodesTask(this@ClaimCodeFragment, token).run() }
        }
    }

    /** Back from the WeChat app, a payment still waiting is checked on the backend. */
    override fun onResumeAgain() {
        super.onResumeAgain()
        // Polling restarts only for a pending payment with a known claim and no live poll job.
        if (isWaitingPayment && claimId != null && pollJob?.isActive != true) startStatusPolling()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnAlipay -> createOrder("alipay_native")
            R.id.btnWechat -> createOrder("weixin")
            R.id.btnCopyAll -> copy(codes.joinToString("\n"))
            R.id.btnRetry -> startStatusPolling()
        }
    }

    private fun createOrder(payMethod: String) {
        // An order already being created or paid blocks a new one.
        if (isCreatingOrder || isWaitingPayment) return
        isCreatingOrder = true
        showBusy(R.string.text_creating_payment_order)
        lifecycleScope.launch { CreateOrderTask(this@ClaimCodeFragment, payMethod).run() }
    }

    /** An order without its claim, or already expired, cannot be paid. */
    fun validateOrder(orderData: ClaimOrderData) {
        // An order whose expireTime is equal to or before now is rejected, as is a blank claim id
        // or secret.
        if (orderData.claimId.isBlank() || orderData.claimSecret.isBlank() ||
            orderData.expireTime <= System.currentTimeMillis()
        ) {
            // showError uses an exception's message as the status text, so this text reaches the
            // user.
            throw IllegalStateException(getString(R.string.text_get_code_order_failed_full))
        }
    }

    fun showBusy(textRes: Int) {
        binding.tvStatus.setText(textRes)
        // Disabling both pay buttons while busy prevents a second order from the UI.
        binding.btnAlipay.isEnabled = false
        binding.btnWechat.isEnabled = false
        binding.btnRetry.visibility = View.GONE
    }

    /**
     * This re-enables the pay buttons but leaves isWaitingPayment and claimId unchanged.
     */
    private fun showIdle(text: String) {
        binding.tvStatus.text = text
        binding.btnAlipay.isEnabled = true
        binding.btnWechat.isEnabled = true
    }

    fun showError(e: Exception) {
        // Resetting the flag lets createOrder run again after a failed attempt.
        isCreatingOrder = false
        showIdle(e.message ?: getString(R.string.hint_pay_failed))
    }

    fun showPaymentCancelled() {
        showIdle(getString(R.string.hint_order_pay_cancel))
    }

    fun showNetworkError() {
        showIdle(getString(R.string.hint_pay_failed))
        // Retry is offered only when there is a claim whose status can be polled.
        if (claimId != null) binding.btnRetry.visibility = View.VISIBLE
    }

    fun launchAliPay(orderData: ClaimOrderData) {
        lifecycleScope.launch { PayOrderTask(this@ClaimCodeFragment, orderData).run() }
    }

    /** The outcome comes back when the user returns from WeChat (see [onResumeAgain]). */
    fun launchWechatPay(orderData: ClaimOrderData) {
        val wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        // sent is sendReq's result. A failure to parse orderInfo counts as not sent, too.
        val sent = try {
            val wxPayInfo = Gson().fromJson(orderData.order.orderInfo, WXPayInfo::class.java)
            val req = PayReq()
            req.appId = "YOUR_WECHAT_APP_ID"
            req.partnerId = wxPayInfo.partnerid
            req.prepayId = wxPayInfo.prepayid
            req.extData = orderData.order.orderInfo
            // "Sign=WXPay" is the fixed package value the WeChat app-pay request expects.
            req.packageValue = "Sign=WXPay"
            req.nonceStr = wxPayInfo.nonceStr
            req.timeStamp = wxPayInfo.timeStamp
            req.sign = wxPayInfo.sign
            wxapi.sendReq(req)
        } catch (e: Exception) {
            false
        }
        // Clearing the flag stops onResumeAgain from polling an order that never reached WeChat.
        if (!sent) {
            isWaitingPayment = false
            showNetworkError()
        }
    }

    /**
     * Asks the backend for the claim's state until it is paid or the order expires. A paid claim
     * brings the token that lists its codes.
     */
    fun startStatusPolling() {
        val id = claimId ?: return
        val secret = claimSecret ?: return
        // Cancelling any earlier loop keeps just one status poll running at a time.
        pollJob?.cancel()
        showBusy(R.string.claim_checking_payment)
        pollJob = lifecycleScope.launch {
            // The deadline is checked before each request, so an expired order makes no further
            // calls.
            while (System.currentTimeMillis() < expireTime) {
                val status: ClaimStatus? = try {
                    // The request runs on the IO dispatcher. A null result is treated as not yet
                    // paid and polled again after the pause.
                    withContext(Dispatchers.IO) {
                        DeviceInfo.executeAndUnwrap(ApiClient.commonApi().claimStatus(id, secret))
                    }
                } catch (e: Exception) {
                    // Any failure ends polling and, since claimId is set, shows the retry button.
                    showNetworkError()
                    return@launch
                }
                val token = status?.claimToken
                // A paid status without a token keeps polling until expiry.
                if (status?.status == "paid" && token != null) {
                    isWaitingPayment = false
                    // The token is stored before listing, so if queryCodes fails the codes can be
                    // listed again on the next visit.
                    preferences.edit().putString(KEY_CLAIM_TOKEN, token).apply()
                    queryCodes(token)
                    return@launch
                }
                // This suspends between checks; cancelling pollJob, or the lifecycle ending, stops
                // the loop here.
                delay(POLL_INTERVAL)
            }
            isWaitingPayment = false
            showIdle(getString(R.string.claim_not_paid))
        }
    }

    /** Lists the codes that [token] bought. */
    suspend fun queryCodes(token: String) {
        val data: ClaimCodeData? = try {
            withContext(Dispatchers.IO) {
                DeviceInfo.executeAndUnwrap(ApiClient.commonApi().claimCodes(token))
            }
        } catch (e: Exception) {
            showNetworkError()
            return
        }
        // After the IO call the fragment may be detached, and then the views are left alone.
        context ?: return
        val items = data?.items.orEmpty()
        codes = items.map(ClaimCodeExtractor)
        // The total comes from the backend, or 0 when data is null, and can differ from the number
        // of rows shown.
        binding.tvTotal.text = getString(R.string.claim_total, data?.total ?: 0)
        binding.tvStatus.text = null
        binding.btnCopyAll.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        // Rows are rebuilt on each query, so listing again does not duplicate them.
        binding.codesContainer.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            val row = ItemClaimCodeBinding.inflate(inflater, binding.codesContainer, false)
            row.tvCode.text = item.code
            row.tvMemberNo.text = getString(R.string.claim_member_no, item.memberNo)
            row.tvPaidTime.text = DateFormat.getDateFormat(context).format(item.paidTime)
            row.btnCopy.setText(R.string.claim_copy)
            row.btnActivate.setText(R.string.claim_activate)
            row.btnCopy.setOnClickListener { copy(item.code) }
            row.btnActivate.setOnClickListener {
                // Each row redeems only its own code, in the fragment's lifecycle scope.
                lifecycleScope.launch { RedeemClaimCodeTask(this@ClaimCodeFragment, item.code).run() }
            }
            binding.codesContainer.addView(row.root)
        }
    }

    /** After a code was used on this device the token is no longer needed. */
    fun clearStoredToken() {
        preferences.edit().remove(KEY_CLAIM_TOKEN).apply()
    }

    private fun copy(text: String) {
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The plain-text clip has the label "code"; a new clip replaces the previous primary clip.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", text))
        showToast(getString(R.string.name_copy_code))
    }
}
