/*
 * Shows the premium page: a vertical list of mixed rows (a teenager-mode notice or an intro label,
 * an owned activation code, price options, then a feature comparison) built by getModels and bound
 * by one adapter with a binder per row class. getModels asks ProService for the status off the
 * main thread, stores any changed pro flag in AppSettings and announces it over EventBus. Buying
 * starts in payFor from a price row. A WeChat result comes back as a WechatPayResult event, and
 * pendingPaymentType carries the channel until the next model load reports the entitlement
 * outcome. Deactivating a code is split in two: deactivate stores the code and asks for
 * confirmation, and onConfirm or onCancel consumes it.
 */
package me.sysavan.calendar.ui.p

import app.analytics.AnalyticsDispatcher
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.adapter.MultiItemAdapter
import calendar.adapter.MultiTypeAdapter
import calendar.adapter.PCodeAdapter
import calendar.AppSettings
import calendar.CheckResult
import calendar.ProService
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import app.dialog.ConfirmListener
import app.dialog.EditConfirmListener
import app.util.dpToPx
import app.calendar.widget.getStatusBarHeight
import app.adapter2.MultiTypeBindingAdapter
import app.network.ProxyLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.log.ErrorReporter
import billing.EntryFragments
import billing.activateDeviceWithProgressCoroutine
import billing.loadModelsCoroutine
import billing.payOrderCoroutine
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.CalendarPrice
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.data.Order
import me.sysavan.calendar.data.PCode
import me.sysavan.calendar.data.ProFeature
import me.sysavan.calendar.data.TeenagerMode
import me.sysavan.calendar.data.WXPayInfo
import me.sysavan.calendar.databinding.FragmentPBinding
import me.sysavan.calendar.ui.claim.ClaimCodeFragment
import me.sysavan.calendar.ui.common.BackableFragment
import app.dialog.ConfirmDialogFactory
import app.dialog.EditTextDialogFactory
import app.dialog.TipDialogFactory
import me.sysavan.calendar.ui.calendar.FragmentActionFunction
import me.sysavan.calendar.ui.calendar.FragmentCallbackFunction
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pay.ProStatusEvent
import pay.PurchaseChangedEvent
import pay.WechatPayResult
import text.setClickSpan
import theme.Theme
import app.util.AppUtils

class PFragment : BackableFragment<FragmentPBinding>(), View.OnClickListener, EditConfirmListener,
    ConfirmListener {

    companion object {
        private const val ARG_ENTRY_SOURCE = "entry_source"
        private const val ENTRY_SOURCE_DIRECT = "direct"

        /** The premium page, told where it was opened from (see [getEntrySource]). */
        @JvmStatic
        fun newInstance(entrySource: String? = ENTRY_SOURCE_DIRECT): PFragment =
            EntryFragments.newInstance(entrySource)

        /**
         * Same page as newInstance with its default source.
         */
        @JvmStatic
        fun newDirect(): PFragment = EntryFragments.newInstance(ENTRY_SOURCE_DIRECT)
    }

    /**
     * One binder per row class is registered in setupUI, so every object getModels returns must be
     * of one of those classes.
     */
    val adapter = RecyclerAdapter()
    /**
     * Activation code waiting for the deactivation confirm dialog; onConfirm and onCancel both
     * clear it.
     */
    private var code: String? = null
    /**
     * When null, WechatPayResult events are ignored; it is cleared on a failed WeChat result or
     * once trackPendingPaymentEntitlement reports it.
     */
    var pendingPaymentType: String? = null
    var hasTrackedCheckoutAvailable = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when the same subscriber registers twice, hence the check; registration
        // lasts from onCreate to onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun createViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentPBinding = FragmentPBinding.inflate(inflater, container, false)

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // Rebinds every row so each picks up the new theme.
        adapter.notifyDataSetChanged()
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        // Logged before any view setup, with the entry source or its "direct" fallback.
        AnalyticsDispatcher.applyConfig(
            "premium_page_viewed",
            mapOf("entry_source" to getEntrySource())
        )
        binding.toolbar.setNavigationOnClickListener(this)
        val dc = requireContext()
        // 展开高度包含状态栏高度
        binding.collapsingToolbarLayout.let {
            val lp = it.layoutParams
            // Expanded height is 152dp plus the status bar, e.g. 456px at density 3 plus a 72px
            // bar gives 528px.
            lp.height = (dpToPx(152) + dc.getStatusBarHeight()).toInt()
            it.layoutParams = lp
        }
        binding.tvActiveCode.setOnClickListener(this)
        binding.tvRecoverCode.run {
            // Hidden, but its click handler in onClick stays wired.
            visibility = View.GONE
            setOnClickListener(this@PFragment)
        }
        binding.list.layoutManager = LinearLayoutManager(dc, RecyclerView.VERTICAL, false)
        adapter.run {
            registerViewBinder(
                PCode::class.java,
                PCodeAdapter(FragmentCallbackFunction(8, this), FragmentCallbackFunction(9, this))
            )
            registerViewBinder(
                TeenagerMode::class.java,
                MultiTypeBindingAdapter(ProxyLambda(this@PFragment, 18), 23)
            )
            registerViewBinder(Label::class.java, MultiTypeAdapter(5))
            registerViewBinder(
                ProFeature::class.java,
                MultiTypeAdapter(12)
            )
            registerViewBinder(
                CalendarPrice::class.java,
                MultiItemAdapter(FragmentActionFunction(5, this), { type: String -> payFor(type) }, 2)
            )
        }
        binding.list.adapter = adapter
        try {
            updateModels()
        } catch (e: Exception) {
            showToast(getString(R.string.hint_pay_failed))
        }
    }

    fun getEntrySource(): String {
        // Falls back to "direct" when there are no arguments or the key is missing.
        return arguments?.getString(ARG_ENTRY_SOURCE) ?: ENTRY_SOURCE_DIRECT
    }

    private fun sync() {
    }

    /**
     * 各式套餐
     */
    suspend fun getModels(): ArrayList<Any> {
        // In teenager mode the page opens with the notice row instead of the intro label.
        val models: ArrayList<Any> = if (AppSettings.settings.teenagerMode) {
            arrayListOf(TeenagerMode())
        } else {
            // 功能说明
            val builder = SpannableStringBuilder(
                "一叶日历的大部分功能都是免费的，少部分功能设置为高级会员可用。\n" +
                        "如果你有什么其他需求，一叶日历目前无法满足的，都可以向开发者反馈。无论是否开通高级会员，我们都会慎重考虑你的意见和建议哦，因此高级会员并不具备催更性质。由于时间和精力以及一些技术限制，并不是每个功能我们都能实现，还请谅解哦。如果你对高级会员有什么疑问或者遇到什么困难可以进入一叶日历交流群进行咨询。\n\n感谢你的支持！啾咪~"
            )
            builder.setClickSpan("一叶日历交流群") { sync() }
            arrayListOf(Label(builder))
        }
        // 兑换码
        val b: CheckResult = withContext(Dispatchers.IO) {
            // Network status check runs on IO; the rest of this method continues on the caller's
            // dispatcher.
            ProService.check()
        }
        b.code?.let { models.add(PCode(it)) }
        // The server's answer wins; when it is null the stored flag is used, e.g. server null with
        // stored true gives true and no prices are loaded.
        val isPro = b.isPro ?: AppSettings.settings.isPro
        b.isPro?.let { v ->
            val settings = AppSettings.settings
            // The purchase event is posted only when the stored flag actually changes, so repeated
            // loads don't resend it.
            if (settings.isPro != v) {
                settings.isPro = v
                EventBus.getDefault().post(PurchaseChangedEvent())
            }
        }
        // Errors are reported only when the check produced no status at all.
        if (b.isPro == null) {
            b.error?.let { e ->
                val message = e.message
                ErrorReporter.report(
                    "ERROR", "Log", message,
                    e, Thread.currentThread()
                )
                Log.e("Log", message, e)
            }
        }
        if (isPro) {
            EventBus.getDefault().post(ProStatusEvent(false))
        }
        setResult("s") {}
        // Passes the raw server value, so a failed check is reported as "unknown" rather than as
        // the stored flag.
        trackPendingPaymentEntitlement(b.isPro)
        // Prices are fetched only for non-pro users.
        if (!isPro) {
            withContext(Dispatchers.IO) {
                models.addAll(ProService.getPrices())
            }
        }
        // Feature rows always come last, after any code and price rows.
        addFeatures(isPro, models)
        return models
    }

    /**
     * Adds a header and seven feature rows in a fixed order; only the last row depends on isPro,
     * losing both icons when it is true.
     */
    fun addFeatures(isPro: Boolean, list: ArrayList<Any>) {
        // 功能对比
        list.add(Label("一叶日历高级会员功能介绍"))
        list.add(
            ProFeature(
                getString(R.string.description_theme_day),
                getString(R.string.description_theme_day_detail),
                R.drawable.ic_feature_theme,
                R.drawable.ic_feature_theme_locked,
            )
        )
        list.add(
            ProFeature(
                getString(R.string.description_theme_hour),
                getString(R.string.description_theme_hour_detail),
                R.drawable.ic_feature_todo,
                R.drawable.ic_feature_todo_locked,
            )
        )
        list.add(
            ProFeature(
                getString(R.string.description_ad_show),
                getString(R.string.description_ad_show_detail),
                R.drawable.ic_feature_ad,
                R.drawable.ic_feature_ad_locked,
            )
        )
        list.add(
            ProFeature(
                getString(R.string.description_set_bg),
                getString(R.string.description_set_bg_detail),
                R.drawable.ic_feature_pic,
                R.drawable.ic_feature_pic_locked,
            )
        )
        list.add(
            ProFeature(
                getString(R.string.description_home_theme),
                getString(R.string.description_home_theme_detail),
                R.drawable.ic_feature_calendar,
                R.drawable.ic_feature_calendar_locked,
            )
        )
        // Built without icons, unlike the rows above.
        list.add(
            ProFeature(
                getString(R.string.description_custom_time_format),
                getString(R.string.description_custom_time_format_detail)
            )
        )
        list.add(
            ProFeature(
                getString(R.string.name_privilege_coin_buy_coffee),
                getString(R.string.name_privilege_coin_buy_coffee_detail),
                if (isPro) null else R.drawable.ic_privilege_coffee_coin_simple,
                if (isPro) null else R.drawable.ic_privilege_coffee_coin_locked_simple,
            )
        )
    }

    fun copy(code: String) {
        // The clipboard service comes from the application context held by AppUtils.
        val cm = AppUtils.context
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将激活码放置到剪贴板
        val mClipData = ClipData.newPlainText("leaf_calendar", code)
        cm.setPrimaryClip(mClipData)
        val settings = AppSettings.settings

        // 如果是第一次复制，显示到弹窗提醒用户保存好激活码
        if (settings.firstCopyCode) {
            TipDialogFactory.createTipDialog(getString(R.string.hint_copy_code), null)
                .show(childFragmentManager, null)
            settings.firstCopyCode = false
        } else {
            showToast(getString(R.string.name_copy_code))
        }
    }

    fun deactivate(code: String) {
        // Nothing is deactivated yet; the confirm dialog's answer goes to onConfirm or onCancel.
        this.code = code
        ConfirmDialogFactory.createConfirmDialog(1, getString(R.string.hint_deactivate_dialog))
            .show(childFragmentManager, null)
    }

    /**
     * 退出激活码
     */
    private fun deactivateReal(key: String) {
        // Waits for the deactivation on IO, then toasts and reloads the list on the main thread.
        lifecycleScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                ProService.deactivate(key)
            }
            showToast(getString(R.string.hint_deactivate_success))
            updateModels()
        }
    }

    suspend fun activate(code: String) {
        withContext(Dispatchers.IO) {
            ProService.activate(code)
        }
    }

    /**
     * value is the text typed into the recover-code dialog; type is not used.
     */
    override fun onEditConfirm(type: String?, value: String) {
        lifecycleScope.launch {
            // A refused code shows why; the progress closes and the list refreshes either way.
            activateDeviceWithProgressCoroutine(value)
        }
    }

    fun updateModels() {
        // Launched in lifecycleScope, so it ends when the fragment's lifecycle is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            loadModelsCoroutine()
        }
    }

    fun payFor(type: String) {
        // The click is logged with the channel before the order coroutine starts.
        AnalyticsDispatcher.applyConfig(
            "premium_payment_clicked",
            mapOf("payment_channel" to type)
        )
        lifecycleScope.launch(Dispatchers.Main) {
            // A refused order or payment shows a message instead of ending the page.
            payOrderCoroutine(type)
        }
    }

    fun cancelPay() {
        showToast(getString(R.string.hint_order_pay_cancel))
    }

    suspend fun getOrder(type: String) = withContext(Dispatchers.IO) {
        ProService.createOrder(type)
    }

    suspend fun payWithAli(order: Order) = withContext(Dispatchers.IO) {
        // The payment call runs on IO, and its result code is turned into a label by
        // getAliPaymentResult.
        getAliPaymentResult(ProService.payWithAli(requireActivity(), order.orderInfo))
    }

    fun payWithWechat(order: Order): Boolean {
        val wxapi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID")
        wxapi.registerApp("YOUR_WECHAT_APP_ID")
        // orderInfo is parsed as JSON into WXPayInfo, and the whole string also travels in
        // extData.
        val wxPayInfo = Gson().fromJson(order.orderInfo, WXPayInfo::class.java)
        val req = PayReq()
        req.appId = "YOUR_WECHAT_APP_ID"
        req.partnerId = wxPayInfo.partnerid
        req.prepayId = wxPayInfo.prepayid
        req.extData = order.orderInfo
        req.packageValue = "Sign=WXPay"
        req.nonceStr = wxPayInfo.nonceStr
        req.timeStamp = wxPayInfo.timeStamp
        req.sign = wxPayInfo.sign
        AnalyticsDispatcher.applyConfig(
            "premium_payment_sdk_launched",
            mapOf("payment_channel" to "weixin")
        )
        // true means only that the request was handed to WeChat; the payment outcome arrives later
        // as a WechatPayResult event.
        val result = wxapi.sendReq(req)
        AnalyticsDispatcher.reportEvent(
            "premium_payment_sdk_launch_result",
            mapOf(
                "payment_channel" to "weixin",
                "result" to if (result) "launched" else "rejected"
            )
        )
        return result
    }

    /**
     * "9000" maps to "success" and "6001" to "cancelled"; any other code, null included, maps to
     * "failed".
     */
    fun getAliPaymentResult(result: String?): String = when (result) {
        "9000" -> "success"
        "6001" -> "cancelled"
        else -> "failed"
    }

    fun toFree() {
        val url = "https://app.example/api/pub/info/redirect/freev1"
        // SPFragment reads the page address from the "url" argument.
        val bundle = Bundle()
        bundle.putString("url", url)
        val detail = SPFragment()
        detail.arguments = bundle

        detail.show(activityFragmentManager)
        AnalyticsDispatcher.applyConfig(
            "promotion_click",
            mapOf("platform" to "enter")
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WechatPayResult) {
        // Results that arrive when no payment is pending are dropped.
        if (pendingPaymentType == null) return
        dismissProgress()
        if (event.isSuccess) {
            // On success the channel stays set, so trackPendingPaymentEntitlement can report it
            // when getModels runs after the status check.
            updateModels()
        } else {
            pendingPaymentType = null
        }
    }

    private fun trackPendingPaymentEntitlement(isPro: Boolean?) {
        // Read-then-clear makes each payment report at most once.
        val paymentType = pendingPaymentType ?: return
        pendingPaymentType = null
        AnalyticsDispatcher.reportEvent(
            "premium_payment_entitlement_result",
            mapOf(
                "payment_channel" to paymentType,
                "result" to when (isPro) {
                    true -> "active"
                    false -> "inactive"
                    null -> "unknown"
                }
            )
        )
    }

    override fun onCancel() {
        // Dropping the code keeps a later confirm from deactivating a stale one.
        code = null
    }

    override fun onConfirm(rc: Int) {
        // rc is ignored; with no stored code the confirm does nothing.
        val key = code ?: return
        deactivateReal(key)
        code = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_recover_code -> {
                val hint = getString(R.string.hint_input_code_recover)
                EditTextDialogFactory.newEditTextDialog(
                    getString(R.string.title_input_code), "", hint
                )
                    .show(childFragmentManager, null)
            }
            R.id.tv_active_code -> {
                ClaimCodeFragment().show(activityFragmentManager)
            }
            else -> {
                // The toolbar navigation button matches neither id, so it lands here and closes
                // the page.
                removeSelf()
            }
        }
    }
}
