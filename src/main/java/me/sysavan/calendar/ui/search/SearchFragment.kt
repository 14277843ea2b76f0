/*
 * Full-screen search whose results go into one shared RecyclerAdapter, with a view binder
 * registered per model type: labels, events, notes, anniversaries, vacations and a Unit marker for
 * "no results". search stores the query in searchText and runs SearchResultLoader on the main
 * dispatcher of lifecycleScope. searchText is the shared state: onResume reruns it, and the two
 * bus handlers rerun it while the fragment is registered. Registration happens only in onResume
 * and is undone in onPause. onCreateAnimator grows a clip from fromRect to the full screen, so
 * setFromRect has to be called before the fragment enters.
 */
package me.sysavan.calendar.ui.search

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import calendar.ClipRevealAnimations.ACCELERATE_INTERPOLATOR
import calendar.ClipRevealAnimations.CLIP_BOUNDS_PROPERTY
import calendar.RectEvaluator
import calendar.adapter.EmptyTextDelegate
import calendar.adapter.MultiTypeAdapter
import calendar.adapter.SearchResultDelegate
import calendar.adapter.VacationSearchAdapter
import org.greenrobot.eventbus.EventBus as MessageBus
import org.greenrobot.eventbus.Subscribe as Subscriber
import app.colorpicker.MultiTextWatcher
import app.util4.ColorUtils2
import com.dbflow5.StringUtils
import app.calendar.widget.getScreenSize
import app.calendar.widget.toPixelsFloat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.Label
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.vacation.Vacation
import me.sysavan.calendar.databinding.FragmentSearchBinding
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.decoration.DividerItemDecoration
import pay.ProStatusEvent
import pay.PurchaseChangedEvent
import search.ui.SearchResultLoader
import search.ui.SearchResultSelectAction
import search.ui.ViewClickDispatcher
import app.calendar.sync.EventRepository
import app.calendar.sync.NoteRepository
import theme.Theme

class SearchFragment : BackableFragment<FragmentSearchBinding>() {
    /**
     * newInstance, create and newFragment all return a fresh fragment with no arguments, and none
     * of them sets fromRect.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SearchFragment = SearchFragment()

        @JvmStatic
        fun create(): SearchFragment = newInstance()

        @JvmStatic
        fun newFragment(): SearchFragment = newInstance()

        /** The search icon's click: it does nothing (SettingsClickListener2 id 2). */
        @JvmStatic
        fun onEmptyClick(view: View?) {
        }
    }

    /**
     * The context is passed as a lambda because, at construction time, the fragment is not
     * attached yet and requireContext would throw.
     */
    internal val eventRepository = EventRepository { requireContext() }
    internal val noteRepository = NoteRepository()

    internal val adapter = RecyclerAdapter()

    /**
     * Stays null until the first accepted search, and getSearchText reports "" until then.
     */
    private var searchText: String? = null

    /**
     * 当从活动或者某个东西启动该组件时，使用下面的 from rect 来指定动画的原始组件位置
     */
    private var fromRect: Rect? = null

    fun getFromRect(): Rect? {
        return fromRect
    }

    fun getSearchText(): String {
        return searchText ?: ""
    }

    /** The toolbar's back arrow: hides the keyboard and closes the search. */
    fun onNavigationClick(view: View?) {
        hideInputMethod()
        removeSelf()
    }

    fun setFromRect(fromRect: Rect?) {
        this.fromRect = fromRect
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(inflater, container, false)
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(ViewClickDispatcher(this, 0))
        // 拦截搜索图标的点击，不做任何处理
        binding.ivSearch.setOnClickListener { }

        binding.etSearch.addTextChangedListener(MultiTextWatcher(this, 2))
        // Only blank text does something here, and that is clearing the list. searchText is not
        // reset, so the next onResume or premium event still reruns the old query.
        binding.etSearch.doAfterTextChanged { text ->
            if (text.isNullOrBlank()) {
                // 当输入内容为空时，取消所有搜索
                adapter.setModels(emptyList())
            }
        }

        adapter.registerViewBinder(Label::class.java, MultiTypeAdapter(5))
        // A tapped result opens its details: an event, a note or an anniversary.
        adapter.registerViewBinder(Event::class.java, SearchResultDelegate(::getSearchText, SearchResultSelectAction(this, 0), 1))
        adapter.registerViewBinder(Note::class.java, SearchResultDelegate(::getSearchText, SearchResultSelectAction(this, 1), 2))
        adapter.registerViewBinder(Anniversary::class.java, SearchResultDelegate(::getSearchText, SearchResultSelectAction(this, 2), 0))
        adapter.registerViewBinder(Vacation::class.java, VacationSearchAdapter())
        // The loader marks an empty result with a single Unit model.
        adapter.registerViewBinder(Unit::class.java, EmptyTextDelegate(getString(R.string.empty_search_result)))

        binding.list.addItemDecoration(DividerItemDecoration())
        binding.list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.list.adapter = adapter

        // The keyboard request waits 200 ms after setupUI instead of running during view setup.
        binding.etSearch.postDelayed({
            showInputMethod(binding.etSearch)
        }, 200)
    }

    /**
     * Text rejected by StringUtils.isNullOrEmpty leaves searchText unchanged. An accepted query is
     * stored before the activity check, so a detached fragment still remembers it for onResume.
     */
    fun search(text: String?) {
        if (StringUtils.isNullOrEmpty(text)) {
            return
        }

        searchText = text
        val activity = activity ?: return
        lifecycleScope.launch(Dispatchers.Main) {
            SearchResultLoader(this@SearchFragment, text!!, activity).load()
        }
    }

    override fun onResume() {
        super.onResume()
        doWithPermissions(arrayOf(Manifest.permission.READ_CALENDAR)) {
            // 权限申请成功后，自动获取数据
            val text = searchText
            if (null != text) {
                search(text)
            }
        }

        // The last query is rerun on every resume whatever the permission callback does. The bus
        // is registered only when a query exists, so a fragment resumed before any search receives
        // no premium events.
        val searchText = searchText
        if (searchText != null) {
            search(searchText)
            if (!MessageBus.getDefault().isRegistered(this)) {
                MessageBus.getDefault().register(this)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        doWithPermissions(arrayOf(Manifest.permission.READ_CALENDAR)) {
        }
        // Guarded because onResume registers only when searchText is set.
        if (MessageBus.getDefault().isRegistered(this)) {
            MessageBus.getDefault().unregister(this)
        }
    }

    /**
     * 进入时从 fromRect 展开到全屏的裁剪动画
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val rect = Rect()
        binding.ivSearch.getGlobalVisibleRect(rect)

        // The reveal runs only when entering with fromRect set, and every other case falls back to
        // the default animator.
        if (null != fromRect && enter) {
            // The search icon starts shifted by -40.toPixelsFloat() and slides back to 0 over the
            // same 300 ms as the clip.
            binding.ivSearch.translationX = -40.toPixelsFloat()
            binding.ivSearch.animate().translationX(0f).setDuration(300).start()
            val interpolator = ACCELERATE_INTERPOLATOR

            val view = binding.root
            val screen = view.context.getScreenSize()
            val from = fromRect as Rect
            // On a 1080x2340 screen, for example, the clip grows from fromRect to Rect(0, 0, 1080,
            // 2340), which leaves the whole view visible when the animation ends.
            val to = Rect(0, 0, screen.x, screen.y)
            val evaluator = RectEvaluator()
            // The clip is set to the start rect before the animator runs, so the view does not
            // show full-size for a frame first.
            view.clipBounds = from
            return ObjectAnimator.ofObject(view, CLIP_BOUNDS_PROPERTY, evaluator, from, to).apply {
                this.interpolator = interpolator
                duration = 300
            }
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // The toolbar colour depends on both the primary and the background colour, so it is
        // recomputed on every theme change.
        binding.layoutToolbar.setBackgroundColor(
            ColorUtils2.mixColors(
                theme.primaryColor,
                5,
                theme.backgroundColor
            )
        )
        binding.layoutSearch.setEndIconTintList(ColorStateList.valueOf(theme.accentColor))
    }

    /**
     * Both premium events (premium found, stored premium flag changed) rerun the last query. If nothing has been searched yet, they do nothing.
     */
    @Subscriber
    fun onEvent(event: ProStatusEvent) {
        // 重新搜索
        val searchText = searchText ?: return
        search(searchText)
    }

    @Subscriber
    fun onEvent(event: PurchaseChangedEvent) {
        // 重新搜索
        val searchText = searchText ?: return
        search(searchText)
    }

    private fun showInputMethod(editText: EditText) {
        // Focus comes first because showSoftInput acts on the focused view. SHOW_IMPLICIT marks
        // the keyboard request as implicit, not forced.
        editText.requestFocus()
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }
}
