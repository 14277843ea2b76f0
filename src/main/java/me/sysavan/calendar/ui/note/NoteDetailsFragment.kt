/*
 * Shows one note in a full-screen fragment where a single EditText switches between a rendered
 * read view and a raw-text editor, driven by a bit set of mode flags. setupUI reads the note from
 * the arguments, wires the listeners and builds the editor helpers. Focus changes, the back
 * callback and the close and done buttons then move between the modes, and exitEditMode saves the
 * text before updateText rebuilds the view. Touches on image spans are intercepted to open image
 * previews, run span clicks or put the cursor beside an image, while a scroll helper keeps the
 * cursor line above the bottom bars. Menu items delete, merge or export the note as JPEG, paged
 * PDF, markdown or text, and picked images are shrunk, turned upright from EXIF and stored under
 * note_images before their markdown is inserted.
 */
package me.sysavan.calendar.ui.note

import android.animation.Animator
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Bundle
import android.text.DynamicLayout
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.method.ArrowKeyMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.widget.EditText
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation
import androidx.core.view.OneShotPreDrawListener
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dbflow5.config.FlowManager
import io.noties.markwon.Markwon
import io.noties.markwon.ext.strikethrough.StrikethroughPlugin
import io.noties.markwon.ext.tables.TablePlugin
import io.noties.markwon.ext.tasklist.TaskListPlugin
import io.noties.markwon.image.AsyncDrawableSpan
import io.noties.markwon.image.glide.GlideImagesPlugin
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import me.sysavan.base.BaseFragment
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.extension.setModels2
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.ImageSyncRecord
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.NoteAction
import me.sysavan.calendar.data.NoteCommonlyAction
import me.sysavan.calendar.data.db.calendarDatabase
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.databinding.FragmentNoteDetailsBinding
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.dialog.ColorSelectDialogFragment
import me.sysavan.colorpicker.ColorPickerDialogFragment
import calendar.adapter.NoteActionBinder
import calendar.AppSettings
import calendar.ClipRevealAnimations
import androidx.core.view.drawToBitmap
import app.colorpicker.ColorConfirmListener
import app.util.animatePadding
import app.util.fadeAnimator
import app.util.playTogether
import app.util.slideAnimator
import util.isSdkAtLeast30
import app.device.CalendarHelper
import app.dialog.ColorSelectListener
import pay.DataChangedEvent
import app.widget.CalendarWidgetUtils
import coroutines.state.ImeInsetsAnimator
import app.log.ErrorReporter
import text.spans.ClickableSpanMovementMethod
import app.calendar.CalendarGlideStore
import app.calendar.DateConstants
import app.calendar.MultiFormatAdapter
import app.calendar.NoteMarkdown
import app.calendar.RoundedDrawableSpan
import app.calendar.sync.NoteRepository
import app.calendar.sync.NoteImageManager
import theme.Theme
import theme.ThemeManager
import app.recurrence.CalendarUtils.utcZone
import app.calendar.widget.CalendarUtils
import app.util4.ColorUtils2
import util.CommonUtils
import app.util.AppUtils
import kotlin.math.abs
import kotlin.math.max

/**
 * Note editing or reading fragment.
 *
 *
 * The note can be edited with markdown style.
 */
class NoteDetailsFragment : BaseFragment<MainActivity, FragmentNoteDetailsBinding>(), View.OnClickListener, Toolbar.OnMenuItemClickListener, NotesSelectionListener, ColorConfirmListener, ColorSelectListener {
    /**
     * Registered as a field initializer, so it exists before the fragment starts, as the Activity
     * Result API requires. The photo picker passes a null uri when nothing was chosen, and then
     * nothing happens.
     */
    val pickImageLauncher = registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            importPickedImage(uri)
        }
    }
    /**
     * Screen rectangle that onCreateAnimator reveals the entering view from; while it is null the
     * default fragment animation is used.
     */
    var fromRect: Rect? = null
    internal val noteRepository: NoteRepository by lazy { NoteRepository() }
    /**
     * Created only where ImeInsetsAnimator reports support and null elsewhere, so code that reads
     * it has to handle the null case.
     */
    @JvmField
    val inputMethodControl: ImeInsetsAnimator? = if (ImeInsetsAnimator.supported) ImeInsetsAnimator() else null
    /**
     * Names of images copied into note_images since the last save, kept in insertion order without
     * repeats. saveNoteText clears it, which leaves the files to the saved note; closing an
     * unsaved new note deletes them through discardPendingNewNoteImages.
     */
    private val pendingNewNoteImageNames = LinkedHashSet<String>()
    /**
     * Constructed enabled and never disabled here, so every back press reaches it, and each press
     * decides between leaving the screen and only ending the edit.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Leaving is allowed in preview or for a new note with an empty editor.
            // FLAG_FORCE_EXIT is set first, so the focus loss during removal is ignored by
            // onEditorFocusChanged and an empty note is not saved.
            if (canExit()) {
                addFlag(FLAG_FORCE_EXIT)
                removeSelf()
                return
            }
            if (hasFlag(FLAG_PREVIEW)) {
                removeSelf()
                return
            }
            // Otherwise back only drops focus. onEditorFocusChanged(false) then runs exitEditMode,
            // which saves the text and returns to preview.
            binding!!.etText.clearFocus()
        }

        // Predictive-back progress and cancel are passed on only when a press would really close
        // the screen, so the closing gesture animation never plays for a back that only ends
        // editing.
        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            if (!canExit()) {
                return
            }
            this@NoteDetailsFragment.onBackProgressed(backEvent)
        }

        override fun handleOnBackCancelled() {
            if (!canExit()) {
                return
            }
            this@NoteDetailsFragment.onBackCancelled()
        }

        private fun canExit(): Boolean {
            // && binds tighter than ||, so this reads as preview OR (unsaved note AND empty
            // editor).
            return hasFlag(FLAG_PREVIEW) || note.id == null && binding!!.etText.length() == 0
        }
    }
    /**
     * Offset the cursor moves to on the next enterEditMode. A preview tap beside an image sets it,
     * and -1 means none. It is capped at the text length and reset after use.
     */
    private var pendingCursorSpanEnd = -1
    /**
     * The image span hit in its middle on ACTION_DOWN. It is kept until ACTION_UP decides whether
     * to open it, and cleared when the finger moves past the slop.
     */
    private var pendingPreviewSpanTouch: SpanHit? = null
    /**
     * Span end recorded when a preview touch lands on an image edge; -1 while no such touch is
     * pending.
     */
    private var pendingPreviewEdgeSpanEnd = -1
    private var previewTouchDownX = 0f
    private var previewTouchDownY = 0f
    /**
     * Read from ViewConfiguration in setupUI and zero until then.
     */
    private var previewTouchSlop = 0
    /**
     * True while a gesture that began on an image span is being taken, so its move and up events
     * never reach the EditText. consumeEditImageEdgeTouch plays the same role for an edit-mode
     * edge tap that has already placed the cursor.
     */
    private var consumePreviewSpanTouch = false
    private var consumeEditImageEdgeTouch = false
    /**
     * Gap kept under the cursor line above the bottom bar: 24 converted by
     * CalendarUtils.toPixelsFloat and truncated to Int. The same amount is added to scText's
     * bottom padding in edit mode.
     */
    private val editorCursorBottomSpacing = CalendarUtils.toPixelsFloat(24).toInt()
    /**
     * A single instance, so scheduleScrollCursorToPreferredPosition can remove a pending post
     * before posting again and onDestroyView can cancel it.
     */
    private val scrollCursorRunnable = Runnable { this.scrollCursorToPreferredPosition() }

    /**
     * Set only in setupUI from the "note" argument, and reading it before then throws.
     */
    internal lateinit var note: Note
    /**
     * Year of the note when the screen opened, which trySaveCheckYear compares against; -1 until
     * setupUI runs.
     */
    private var originYear = -1

    /**
     * Bit set of the FLAG_ constants. Whole assignments such as flags = FLAG_EDIT drop every other
     * bit at once, which is how mode switches also clear FLAG_OPTION and FLAG_SEARCH.
     */
    private var flags = FLAG_PREVIEW

    /**
     * True only when FLAG_PREVIEW is the sole bit set, unlike hasFlag(FLAG_PREVIEW). For flags =
     * FLAG_PREVIEW or FLAG_SEARCH (2 or 128 = 130), hasFlag(FLAG_PREVIEW) is true but isPreview is
     * false.
     */
    val isPreview: Boolean get() = flags == FLAG_PREVIEW

    fun addFlag(addFlag: Int) {
        flags = flags or addFlag
    }

    fun removeFlag(removeFlag: Int) {
        flags = flags and removeFlag.inv()
    }

    /**
     * True only when every bit of the mask is set, so for a two-bit mask a single matching bit
     * returns false.
     */
    fun hasFlag(hasFlag: Int): Boolean {
        return flags and hasFlag == hasFlag
    }

    /** Moves the format bar with the nested scroll that the note layout did not consume. */
    suspend fun adjustLayoutForIme(imeOffset: Int) = AdjustLayoutForIme(imeOffset, this).adjust()

    private fun updateFlags(addFlags: Int, removeFlags: Int) {
        flags = (flags or addFlags) and removeFlags.inv()
    }

    private lateinit var editor: NoteEditor

    private lateinit var editImageSpanManager: NoteImageWatcher
    /**
     * The search bar starts hidden. Its buttons step backward, step forward or close, and text
     * typed into etSearch is passed to a NoteDetailsTextWatcher.
     */
    private fun initSearchLayout() {
        CalendarUtils.setGone(binding!!.layoutSearch)
        binding!!.ibSearchPrev.setOnClickListener { moveSearch(-1) }
        binding!!.ibSearchNext.setOnClickListener { moveSearch(1) }
        binding!!.ibSearchClose.setOnClickListener { clearSearch() }
        binding!!.etSearch.addTextChangedListener(NoteDetailsTextWatcher(this, 0))
    }

    /**
     * Does nothing unless search is active. The query, highlights and ranges are cleared before
     * FLAG_SEARCH is removed, so updateInputBar then shows the bar of the current mode instead of
     * the search bar.
     */
    private fun clearSearch() {
        if (hasFlag(FLAG_SEARCH)) {
            binding!!.etSearch.setText(null)
            clearSearchHighlights()
            searchRanges.clear()
            searchIndex = -1
            updateSearchCount()
            removeFlag(FLAG_SEARCH)
            updateInputBar()
        }
    }

    /**
     * Rebuilds the matches from scratch for each query: old ranges and highlights are removed
     * first, and a blank query stops there with an empty counter.
     */
    fun updateSearch(content: String) {
        searchText = content
        searchRanges.clear()
        searchIndex = -1
        clearSearchHighlights()
        updateSearchCount()
        if (searchText.isBlank()) {
            return
        }

        val text = binding!!.etText.text
        val content2 = text?.toString() ?: ""
        // Local variable that shadows the field; it holds the start point of the next indexOf.
        var searchIndex = 0
        while (true) {
            // The search ignores case, and each hit resumes after its own end, so matches never
            // overlap. For example, "aa" in "aaaa" gives 0..1 and 2..3, which is two matches, not
            // three.
            val index = content2.indexOf(searchText, searchIndex, true)
            if (index < 0) {
                break
            }

            searchRanges.add(index until index + searchText.length)
            searchIndex = index + searchText.length
        }

        // The first match becomes current and is highlighted and scrolled to. The final
        // updateSearchCount covers the case where nothing matched.
        if (searchRanges.isNotEmpty()) {
            this.searchIndex = 0
            applySearchHighlights(this.searchIndex)
        }
        updateSearchCount()
    }

    /**
     * Steps through the matches and wraps in both directions. With 3 matches at index 0, a step of
     * -1 gives -1 % 3 = -1, which becomes 2; at index 2 a step of 1 gives 0.
     */
    private fun moveSearch(step: Int) {
        val size = searchRanges.size
        if (size == 0) {
            return
        }

        this.searchIndex = (this.searchIndex + step) % size
        if (this.searchIndex < 0) {
            this.searchIndex += size
        }
        applySearchHighlights(this.searchIndex)
    }

    /**
     * Re-applies every highlight, not only the ones that changed. All BackgroundColorSpans are
     * cleared, then each range gets the accent colour at alpha 20, or at alpha 50 for the current
     * match, and the view scrolls to the current one.
     */
    private fun applySearchHighlights(currentIndex: Int) {
        val text = binding!!.etText.getText() ?: return

        clearSearchHighlights()
        if (searchRanges.isEmpty()) {
            return
        }

        val theme = context ?: return
        val themeHolder = ThemeManager.featureOf(theme)
        val highlightColor = ColorUtils2.withAlpha(themeHolder.accentColor(), 20)
        val currentHighlightColor = ColorUtils2.withAlpha(themeHolder.accentColor(), 50)
        for (index in searchRanges.indices) {
            val range = searchRanges[index]
            val backgroundColor = if (index == currentIndex) {
                currentHighlightColor
            } else {
                highlightColor
            }
            // IntRange.last is inclusive while setSpan takes an exclusive end, hence last + 1.
            text.setSpan(BackgroundColorSpan(backgroundColor), range.first, range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        scrollToRange(searchRanges[currentIndex])
        updateSearchCount()
    }

    /**
     * Removes every BackgroundColorSpan in the editor text, whatever code added it.
     */
    private fun clearSearchHighlights() {
        val text = binding!!.etText.getText() ?: return

        val spans = text.getSpans(0, text.length, BackgroundColorSpan::class.java)
        for (span in spans) {
            text.removeSpan(span)
        }
    }

    private fun updateSearchCount() {
        val count = searchRanges.size
        val content: String
        if (count == 0) {
            content = ""
        } else {
            // The position is one-based: the third of five matches shows "3/5".
            content = (this.searchIndex + 1).toString() + "/" + count
        }
        binding!!.tvSearchCount.text = content
    }

    /**
     * Scrolls only when the match's line is not fully inside scText's viewport. The layout can be
     * null before the first measure, and then the call is retried on the next frame via post.
     */
    private fun scrollToRange(range: IntRange) {
        val layout = binding!!.etText.getLayout()
        if (layout == null) {
            binding!!.etText.post { this.scrollToRange(range) }
            return
        }

        val line = layout.getLineForOffset(range.first)
        val lineTop = layout.getLineTop(line)
        val lineBottom = layout.getLineBottom(line)
        val viewportTop = binding!!.scText.getScrollY()
        val viewportBottom = viewportTop + binding!!.scText.getHeight()
        if (lineTop >= viewportTop && lineBottom <= viewportBottom) {
            return
        }
        // Places the line a quarter of the viewport below the top: lineTop 2000 in an 800 px
        // viewport targets 1800, and a negative target becomes 0.
        var targetScrollY = lineTop - binding!!.scText.getHeight() / 4
        if (targetScrollY < 0) {
            targetScrollY = 0
        }

        binding!!.scText.smoothScrollTo(0, targetScrollY)
    }

    private var searchIndex = -1
    private val searchRanges = ArrayList<IntRange>()
    private var searchText: String = ""
    private val nestCallback = NoteDetailsHolder(this)

    /**
     * Everything is set up only when the arguments carry a "note" Parcelable; without one the
     * views stay unwired and note stays unset.
     */
    override fun setupUI(savedInstanceState: Bundle?) {
        val note = arguments?.getParcelable<Note>("note")

        if (note != null) {
            this.note = note
            originYear = this.note.year

            binding!!.toolbar.setNavigationOnClickListener(this)
            binding!!.toolbar.inflateMenu(R.menu.menu_note_edit)
            binding!!.toolbar.setOnMenuItemClickListener(this)

            // The share entries follow the markdown switch, so only one of share_markdown and
            // share_text is visible at a time, and select needs a saved note with a non-null id.
            binding!!.toolbar.getMenu()?.let { menu ->
                menu.findItem(R.id.share_markdown)?.isVisible = this.note.isMarkdownEnable()
                menu.findItem(R.id.share_text)?.isVisible = !this.note.isMarkdownEnable()
                menu.findItem(R.id.select)?.isVisible = this.note.id != null
            }

            // In preview, ClickableSpanMovementMethod handles span taps; edit mode swaps in
            // ArrowKeyMovementMethod.
            binding!!.etText.movementMethod = ClickableSpanMovementMethod.instance
            binding!!.etText.setOnFocusChangeListener { _: View?, hasFocus: Boolean -> onEditorFocusChanged(hasFocus) }
            // Image-span touches are intercepted here before the EditText's own handling; see
            // onPreviewTouch.
            binding!!.etText.setOnTouchListener { view: View?, ev: MotionEvent? -> onPreviewTouch(this, view, ev) }
            binding!!.etText.addTextChangedListener(NoteDetailsTextWatcher(this, 1))
            binding!!.btnDate.setOnClickListener(this)
            binding!!.layoutDate.setOnClickListener(this)
            binding!!.ibMarkdown.setOnClickListener(this)
            binding!!.ivMoreOption.setOnClickListener(this)
            binding!!.ibShare.setOnClickListener(this)
            binding!!.ibClose.setOnClickListener(this)
            binding!!.ivColor.setOnClickListener(this)
            binding!!.ivColorBottom.setOnClickListener(this)
            // editImageSpanManager and editor must exist before initActions, initCommonly and
            // updateText, because all three use them.
            editImageSpanManager = NoteImageWatcher(binding!!.etText)
            editor = NoteEditor(binding!!.etText, binding!!.ibUndo, binding!!.ibRedo, ImagePickerLauncher(this))
            previewTouchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
            binding!!.root.callback = nestCallback

            initActions()
            initCommonly()
            initSearchLayout()
            updateDateText()
            updateText()
            updateColorView()
            // The markdown button shows the switch state by its alpha: full when on, half when
            // off.
            binding!!.ibMarkdown.alpha = if (this.note.isMarkdownEnable()) 1f else .5f
            setWindowInsetsAnimationCallback()
            // A new note, with a null id, opens straight into editing.
            if (this.note.id == null) {
                initEditMode()
            }
        }
    }

    /**
     * The IME animation callback is attached only on API 30 or later when ImeInsetsAnimator is
     * supported; onDestroyView detaches it on API 30 or later.
     */
    private fun setWindowInsetsAnimationCallback() {
        if (isSdkAtLeast30() && ImeInsetsAnimator.supported) {
            binding!!.root.setWindowInsetsAnimationCallback(ImeAnimationCallback(this))
        }
    }

    /**
     * 初始化第一个 RecyclerView，用于显示所有可用的操作。
     */
    private fun initActions() {
        // Five columns; every entry of NoteEditor.noteActions is shown, bound to the editor.
        binding!!.listActions.layoutManager = GridLayoutManager(requireContext(), 5)
        binding!!.listActions.adapter = RecyclerAdapter().apply {
            registerViewBinder(NoteAction::class.java, NoteActionBinder(editor, 0))
        }
        binding!!.listActions.setModels2(NoteEditor.noteActions)
    }

    /**
     * 初始化第二个 RecyclerView，用于显示常用的操作。
     */
    private fun initCommonly() {
        binding!!.listCommonly.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding!!.listCommonly.adapter = RecyclerAdapter().apply {
            registerViewBinder(NoteCommonlyAction::class.java, NoteActionBinder(editor, 1))
        }
        // Only the actions marked commonly appear in the strip, and a final entry that hides the
        // keyboard is always added after them.
        binding!!.listCommonly.setModels2(
                NoteEditor.noteActions
                        .mapNotNull { noteAction: NoteAction -> if (noteAction.commonly) NoteCommonlyAction(noteAction.icon, noteAction.text, noteAction.action) else null }
                        .plus(NoteCommonlyAction(R.drawable.ic_more_vert, getString(R.string.hide_keyboard)) { hideInputMethod() })
        )
    }

    /**
     * For a new note, the keyboard is requested 200 ms later and the flags become FLAG_EDIT alone.
     * NoteDetailsRunnable is registered to run once before the root's next draw.
     */
    private fun initEditMode() {
        val etText = binding!!.etText
        etText.postDelayed({ showInputMethod(etText) }, 200)
        binding!!.etText.movementMethod = ArrowKeyMovementMethod.getInstance()
        flags = FLAG_EDIT
        updateToolbarActions()
        OneShotPreDrawListener.add(binding!!.root, NoteDetailsRunnable(this, 0))
    }

    /**
     * Sets the edit layout without animation. The date and colour bar moves up by its own height,
     * and the shortcut bar is shown fully opaque. scText's bottom padding becomes the shortcut bar
     * height plus editorCursorBottomSpacing, so the last line can scroll above the bar.
     */
    private fun applyEditModeLayout() {
        binding!!.layoutDateAndColor.translationY = -binding!!.layoutDateAndColor.height.toFloat()
        CalendarUtils.setVisible(binding!!.layoutCommonly)
        binding!!.layoutCommonly.alpha = 1f
        binding!!.scText.setPadding(0, 0, 0, binding!!.layoutCommonly.height + editorCursorBottomSpacing)
        scheduleScrollCursorToPreferredPosition()
    }

    private fun onEditorFocusChanged(hasFocus: Boolean) {
        // Focus changes are ignored while the screen is being force-closed, so nothing is saved.
        // They are also ignored during search, where focus moves to etSearch and must not end
        // editing.
        if (hasFlag(FLAG_FORCE_EXIT) || hasFlag(FLAG_SEARCH)) {
            return
        }

        if (!hasFocus) {
            exitEditMode()
            return
        }

        // Gaining focus while already editing changes nothing.
        if (!hasFlag(FLAG_EDIT)) {
            enterEditMode()
        }
    }

    /**
     * Switches to raw editing. Images already loaded in the preview are collected first, keyed by
     * the path inside their markdown, because updateText replaces the text together with its
     * spans. The map is then passed on to refreshImageSpans.
     */
    private fun enterEditMode() {
        flags = FLAG_EDIT
        updateToolbarActions()
        updateInputBar()
        val textView = binding!!.etText
        val previousImageDrawables = LinkedHashMap<String, Drawable>()
        val text = textView.getText()
        val displayText = text as? Editable
        if (displayText != null) {
            val displayImages: Array<out AsyncDrawableSpan?> = displayText.getSpans(0, displayText.length, AsyncDrawableSpan::class.java)

            for (imageSpan in displayImages) {
                if (imageSpan is RoundedDrawableSpan) {
                    val spanStart = displayText.getSpanStart(imageSpan)
                    val spanEnd = displayText.getSpanEnd(imageSpan)
                    if (spanStart < 0 || spanEnd < 0) {
                        continue
                    }

                    val drawable = imageSpan.getDrawable()
                    if (drawable.hasResult()) {
                        drawable.getResult()?.let {
                            val imageSource = displayText.subSequence(spanStart, spanEnd).toString()
                            // A span counts only when the text it covers matches
                            // markdownImageRegex in full, and group 1 of the match is used as the
                            // key.
                            val match = NoteMarkdown.markdownImageRegex.matchEntire(imageSource)
                            if (match != null) {
                                val imagePath = match.groupValues.getOrNull(1)
                                if (imagePath != null) {
                                    // The drawable is detached from its old span's callback before
                                    // setText drops that span.
                                    drawable.setCallback(null)
                                    previousImageDrawables[imagePath] = it
                                }
                            }
                        }
                    }
                }
            }
        }
        updateText(previousImageDrawables)
        binding!!.etText.movementMethod = ArrowKeyMovementMethod.getInstance()
        // Set by a preview tap beside an image. The cursor goes to that offset, capped at the new
        // text length, so 120 in a 100-character text becomes 100.
        if (pendingCursorSpanEnd >= 0) {
            val length = binding!!.etText.length()
            val selection = if (pendingCursorSpanEnd > length) length else pendingCursorSpanEnd
            binding!!.etText.setSelection(selection)
            pendingCursorSpanEnd = -1
        }
        // Animates only when the date and colour bar is still at rest (translation 0), that is,
        // still shown. If it has already slid away, the layout is left as it is.
        if (binding!!.layoutDateAndColor.translationY == 0f) {
            // The bar slides up by its height and the shortcut bar fades in. Over 240 ms the
            // scroll padding moves from the top (date bar height) to the bottom (shortcut bar plus
            // spacing), and exitEditMode passes the same values in reverse.
            val animatorSet = playTogether(
                    slideAnimator(binding!!.layoutDateAndColor, binding!!.layoutDateAndColor.translationY, -binding!!.layoutDateAndColor.height.toFloat()),
                    fadeAnimator(binding!!.layoutCommonly, 0f, 1f),
                    binding!!.scText.animatePadding(binding!!.layoutDateAndColor.height, 0, 0, binding!!.layoutCommonly.height + editorCursorBottomSpacing).apply { duration = 240 }
            )
            animatorSet.start()
            CalendarUtils.setVisible(binding!!.layoutCommonly)
            scheduleScrollCursorToPreferredPosition()
        }
    }

    private fun exitEditMode() {
        // Only a switch out of editing saves and resets the toolbar; when already in preview, the
        // animation and rebuild still run.
        if (!hasFlag(FLAG_PREVIEW)) {
            saveNoteText()
            flags = FLAG_PREVIEW
            updateToolbarActions()
        }
        val animatorSet = playTogether(
                slideAnimator(binding!!.layoutDateAndColor, -binding!!.layoutDateAndColor.height.toFloat(), 0f),
                fadeAnimator(binding!!.layoutCommonly, 1f, 0f),
                binding!!.scText.animatePadding(0, binding!!.layoutDateAndColor.height, binding!!.layoutCommonly.height + editorCursorBottomSpacing, 0).apply { duration = 240 }
        )
        animatorSet.start()
        // Bottom padding set by onLayoutChanged or by the option panel is dropped together with
        // the action and shortcut panels.
        binding!!.layoutContent.setPadding(0, 0, 0, 0)
        CalendarUtils.setGone(binding!!.layoutActions)
        CalendarUtils.setGone(binding!!.layoutCommonly)
        binding!!.etText.movementMethod = ClickableSpanMovementMethod.instance
        // Rebuilt last, so the preview is rendered from the content just saved.
        updateText()
    }

    /**
     * Picks the bottom bar from the flags, with search taking priority over edit. The search field
     * gets focus, and the keyboard is requested before the field's next draw.
     */
    fun updateInputBar() {
        if (hasFlag(FLAG_SEARCH)) {
            CalendarUtils.setGone(binding!!.layoutCommonly)
            CalendarUtils.setVisible(binding!!.layoutSearch)
            binding!!.etSearch.requestFocus()
            val etSearch = binding!!.etSearch
            OneShotPreDrawListener.add(etSearch) { showInputMethod(etSearch) }
            return
        }

        if (hasFlag(FLAG_EDIT)) {
            CalendarUtils.setGone(binding!!.layoutSearch)
            CalendarUtils.setVisible(binding!!.layoutCommonly)
        } else {
            CalendarUtils.setGone(binding!!.layoutSearch)
            CalendarUtils.setGone(binding!!.layoutCommonly)
        }
    }

    /**
     * Preview shows the back arrow, the markdown and share buttons and a freshly inflated menu,
     * since edit mode clears the menu. Edit mode shows undo, redo and close with a done icon and
     * no menu.
     */
    private fun updateToolbarActions() {
        if (hasFlag(FLAG_PREVIEW)) {
            CalendarUtils.setGone(binding!!.ibUndo)
            CalendarUtils.setGone(binding!!.ibRedo)
            CalendarUtils.setGone(binding!!.ibClose)
            CalendarUtils.setVisible(binding!!.ibMarkdown)
            CalendarUtils.setVisible(binding!!.ibShare)
            binding!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
            binding!!.toolbar.menu.clear()
            binding!!.toolbar.inflateMenu(R.menu.menu_note_edit)
            binding!!.toolbar.getMenu()?.let { menu ->
                menu.findItem(R.id.share_markdown)?.isVisible = note.isMarkdownEnable()
                menu.findItem(R.id.share_text)?.isVisible = !note.isMarkdownEnable()
                menu.findItem(R.id.select)?.isVisible = note.id != null
            }
            return
        }

        CalendarUtils.setVisible(binding!!.ibUndo)
        CalendarUtils.setVisible(binding!!.ibRedo)
        CalendarUtils.setVisible(binding!!.ibClose)
        CalendarUtils.setGone(binding!!.ibMarkdown)
        CalendarUtils.setGone(binding!!.ibShare)
        binding!!.toolbar.setNavigationIcon(R.drawable.ic_done)
        binding!!.toolbar.menu.clear()
    }

    /**
     * Runs only while editing with focus. Removing before posting keeps at most one scroll
     * pending, however many events ask for it within one frame.
     */
    fun scheduleScrollCursorToPreferredPosition() {
        if (hasFlag(FLAG_EDIT) && binding!!.etText.hasFocus()) {
            binding!!.etText.removeCallbacks(scrollCursorRunnable)
            binding!!.etText.post(scrollCursorRunnable)
        }
    }

    /**
     * Keeps the cursor line between the top of scText's viewport and the top of the bottom bar
     * plus spacing, scrolling by the least amount needed. With no layout yet, it reschedules
     * itself for the next frame.
     */
    private fun scrollCursorToPreferredPosition() {
        if (!hasFlag(FLAG_EDIT) || !binding!!.etText.hasFocus()) {
            return
        }

        val layout = binding!!.etText.getLayout()
        if (layout == null) {
            scheduleScrollCursorToPreferredPosition()
            return
        }

        val selectionEnd = binding!!.etText.getSelectionEnd()
        if (selectionEnd < 0) {
            return
        }

        val safeOffset = if (selectionEnd > binding!!.etText.length()) binding!!.etText.length() else selectionEnd
        val line = layout.getLineForOffset(safeOffset)
        // Line positions are converted to scText content coordinates: the EditText's top in its
        // parent, plus its total top padding, minus its own scroll, plus the line's position in
        // the layout.
        val lineTop: Int = binding!!.etText.getTop() + binding!!.etText.getTotalPaddingTop() - binding!!.etText.getScrollY() + layout.getLineTop(line)
        val lineBottom: Int = binding!!.etText.getTop() + binding!!.etText.getTotalPaddingTop() - binding!!.etText.getScrollY() + layout.getLineBottom(line)
        val viewportTop: Int = binding!!.scText.getScrollY()
        // The usable window ends above the visible bottom bar and the spacing. Scroll 100, height
        // 1000, bar 120 and spacing 60 give a window of 100..920. If the bars fill the whole
        // height, there is nothing to do.
        val viewportBottom = viewportTop + binding!!.scText.getHeight() - getBottomActionBarHeight() - editorCursorBottomSpacing
        if (viewportBottom <= viewportTop) {
            return
        }

        val targetScrollY: Int
        if (lineBottom > viewportBottom) {
            // A line below the window scrolls just enough for its bottom to meet the window's
            // bottom: lineBottom 1000 with the window above gives 1000 + 100 - 920 = 180. A line
            // above the window scrolls to its top, since viewportTop - (viewportTop - lineTop)
            // equals lineTop.
            targetScrollY = lineBottom + viewportTop - viewportBottom
        } else if (lineTop < viewportTop) {
            targetScrollY = viewportTop - (viewportTop - lineTop)
        } else {
            return
        }

        // Clamped to the scrollable range, and skipped when the result equals the current scroll.
        val clampedScrollY = targetScrollY.coerceIn(0, getEditorMaxScrollY())
        if (clampedScrollY == viewportTop) {
            return
        }
        binding!!.scText.smoothScrollTo(0, clampedScrollY)
    }

    /**
     * Height of whichever bottom bar is visible, the larger one if both are, and 0 when neither
     * is.
     */
    private fun getBottomActionBarHeight(): Int {
        return max(if (binding!!.layoutCommonly.visibility == View.VISIBLE) binding!!.layoutCommonly.height else 0, if (binding!!.layoutSearch.visibility == View.VISIBLE) binding!!.layoutSearch.height else 0)
    }

    /**
     * Largest scroll for scText: the bottom of its first child plus its vertical padding minus the
     * viewport height. The result is never below 0, and it is 0 when there is no child.
     */
    private fun getEditorMaxScrollY(): Int {
        val child = binding!!.scText.getChildAt(0) ?: return 0
        val maxScrollY = child.bottom + binding!!.scText.getPaddingBottom() + binding!!.scText.getPaddingTop() - binding!!.scText.getHeight()
        return if (maxScrollY < 0) 0 else maxScrollY
    }

    /**
     * Touch state machine for image spans, used in both preview and edit mode. An ACTION_DOWN
     * within about 10 units of an image's left or right side is an edge tap: edit mode moves the
     * cursor there at once, while preview keeps the span end and starts editing on ACTION_UP. A
     * DOWN elsewhere on an image opens it on UP if the finger stayed within the slop and is still
     * on the same span. Once a gesture is taken, each later event of it returns true.
     */
    private fun interceptPreviewSpanTouch(event: MotionEvent): Boolean {
        // With neither mode bit set, all gesture state is reset and the EditText handles the
        // touch.
        if (!hasFlag(FLAG_PREVIEW) && !hasFlag(FLAG_EDIT)) {
            consumePreviewSpanTouch = false
            consumeEditImageEdgeTouch = false
            pendingPreviewSpanTouch = null
            pendingPreviewEdgeSpanEnd = -1
            return false
        }

        val text = binding!!.etText.getText() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val spanHit = findSpanHit(event, text)
                if (spanHit?.imageSpan != null) {
                    val edgeCursorPosition = getEdgeCursorPosition(event, spanHit)
                    if (edgeCursorPosition != null) {
                        if (hasFlag(FLAG_PREVIEW)) {
                            consumePreviewSpanTouch = true
                            pendingPreviewSpanTouch = null
                            // The span end is kept whichever edge was touched, so editing starts
                            // with the cursor after the image.
                            pendingPreviewEdgeSpanEnd = spanHit.spanEnd
                            previewTouchDownX = event.x
                            previewTouchDownY = event.y
                            return true
                        }
                        // In edit mode the cursor is placed at the edge offset now, and the rest
                        // of the gesture is kept from the EditText.
                        binding!!.etText.setSelection(edgeCursorPosition)
                        consumeEditImageEdgeTouch = true
                        return true
                    }

                    consumePreviewSpanTouch = true
                    pendingPreviewSpanTouch = spanHit
                    previewTouchDownX = event.x
                    previewTouchDownY = event.y
                    return true
                }

                consumePreviewSpanTouch = false
                pendingPreviewSpanTouch = null
                return false
            }

            MotionEvent.ACTION_MOVE -> {
                if (consumeEditImageEdgeTouch) {
                    return true
                }

                if (!consumePreviewSpanTouch) {
                    return false
                }

                // Moving past the slop cancels the pending open or edit, but the gesture stays
                // consumed until it ends.
                if (isPreviewTouchMoved(event)) {
                    pendingPreviewSpanTouch = null
                    pendingPreviewEdgeSpanEnd = -1
                }
                return true
            }

            MotionEvent.ACTION_UP -> {
                if (consumeEditImageEdgeTouch) {
                    consumeEditImageEdgeTouch = false
                    // After an edge tap, the cursor line is scrolled into the usable window.
                    scheduleScrollCursorToPreferredPosition()
                    return true
                }

                if (!consumePreviewSpanTouch) {
                    return false
                }

                val spanTouch = pendingPreviewSpanTouch
                val spanEnd = pendingPreviewEdgeSpanEnd
                pendingPreviewSpanTouch = null
                pendingPreviewEdgeSpanEnd = -1
                consumePreviewSpanTouch = false
                // Edge tap in preview: editing starts with the cursor at the recorded span end,
                // and the keyboard is requested.
                if (spanEnd >= 0) {
                    if (!isPreviewTouchMoved(event)) {
                        pendingCursorSpanEnd = spanEnd
                        enterEditMode()
                        binding!!.etText.requestFocus()
                        showInputMethod(binding!!.etText)
                        return true
                    }
                } else if (spanTouch != null && !isPreviewTouchMoved(event)) {
                    val upSpanHit = findSpanHit(event, text)

                    // The UP must land on a span with the same start and end as the DOWN. A
                    // UrlImageSpan opens NoteImagePreviewFragment with its url, and any other
                    // image runs its ClickableSpan if it has one. The UP is consumed either way.
                    if (upSpanHit != null && upSpanHit.spanStart == spanTouch.spanStart && upSpanHit.spanEnd == spanTouch.spanEnd) {
                        val spanTouchImageSpan = spanTouch.imageSpan
                        if (spanTouchImageSpan is UrlImageSpan) {
                            val activity = binding!!.etText.getContext() as? MainActivity

                            if (activity != null) {
                                val bundle = Bundle().apply { this.putString("url", spanTouchImageSpan.url) }
                                val fragment = NoteImagePreviewFragment()
                                fragment.arguments = bundle
                                fragment.show(activity.supportFragmentManager)
                                return true
                            }
                        } else {
                            spanTouch.clickableSpan?.onClick(binding!!.etText)
                        }
                    }
                }
                return true
            }

            // A cancelled gesture clears all pending state and is reported as consumed only if it
            // had been taken.
            MotionEvent.ACTION_CANCEL -> {
                consumeEditImageEdgeTouch = false
                pendingPreviewSpanTouch = null
                pendingPreviewEdgeSpanEnd = -1
                if (consumePreviewSpanTouch) {
                    consumePreviewSpanTouch = false
                    return true
                }
            }
        }

        return false
    }

    /**
     * Compares squared distances to avoid a square root. A slop of 8 gives 64, so dx 5 and dy 6
     * (61) still count as a tap.
     */
    private fun isPreviewTouchMoved(event: MotionEvent): Boolean {
        val dx = event.x - previewTouchDownX
        val dy = event.y - previewTouchDownY
        return dx * dx + dy * dy > previewTouchSlop * previewTouchSlop
    }

    /**
     * Returns the cursor offset for a touch near an image's side, or null for the middle or when
     * no width can be measured. The right side comes from the drawable's bounds width for a
     * DynamicDrawableSpan with a non-zero width; otherwise it comes from the layout position of
     * the span end.
     */
    private fun getEdgeCursorPosition(event: MotionEvent, spanHit: SpanHit): Int? {
        val layout = binding!!.etText.getLayout() ?: return null
        val imageSpan = spanHit.imageSpan ?: return null
        val spanStart = spanHit.spanStart
        if (spanStart < 0) {
            return null
        }

        // The touch x is converted to layout coordinates by removing the left padding and adding
        // the horizontal scroll.
        val touchX = event.x - binding!!.etText.getTotalPaddingLeft() + binding!!.etText.getScrollX()
        val spanLeft = layout.getPrimaryHorizontal(spanStart)
        val spanRight = if (imageSpan is DynamicDrawableSpan && imageSpan.getDrawable().bounds.width() > 0) {
            spanLeft + imageSpan.getDrawable().bounds.width()
        } else {
            layout.getPrimaryHorizontal(spanHit.spanEnd)
        }

        if (spanRight <= spanLeft) {
            return null
        }

        // Edge bands are 10 units wide (converted by toPixelsFloat) on each side, and the left
        // band is tested first. With left 0, width 300 and a 30 px band, x 20 gives spanStart, x
        // 290 gives spanEnd and x 150 gives null.
        val edgeSlop = CalendarUtils.toPixelsFloat(10)
        if (touchX < spanLeft + edgeSlop) {
            return spanStart
        }
        if (touchX > spanRight - edgeSlop) {
            return spanHit.spanEnd
        }
        return null
    }

    /**
     * Maps a touch to a character offset and returns the image span there, preferring
     * AsyncDrawableSpan over a plain ImageSpan, plus any ClickableSpan at the same offset. Touches
     * above or below the laid-out text give null, and so do offsets without an image.
     */
    private fun findSpanHit(event: MotionEvent, text: Spannable): SpanHit? {
        val layout = binding!!.etText.getLayout() ?: return null
        val x = event.x.toInt() - binding!!.etText.getTotalPaddingLeft() + binding!!.etText.getScrollX()
        val y = event.y.toInt() - binding!!.etText.getTotalPaddingTop() + binding!!.etText.getScrollY()
        if (y < 0 || y > layout.height) {
            return null
        }

        val line = layout.getLineForVertical(y)
        // getOffsetForHorizontal yields the closest offset on the line, so a touch to the right of
        // a line's end still maps to the line's last offset.
        val offset = layout.getOffsetForHorizontal(line, x.toFloat())
        val asyncImageSpan = text.getSpans(offset, offset, AsyncDrawableSpan::class.java).firstOrNull()
        val imageSpan = asyncImageSpan
                ?: text.getSpans(offset, offset, ImageSpan::class.java).firstOrNull()
        if (imageSpan == null) {
            return null
        }

        val clickableSpan = text.getSpans(offset, offset, ClickableSpan::class.java).firstOrNull()
        return SpanHit(imageSpan, clickableSpan, text.getSpanStart(imageSpan), text.getSpanEnd(imageSpan))
    }

    /**
     * Rebuilds the EditText for the current mode from note.content, which must already hold the
     * latest text. The image watcher is removed first so setText does not trigger it. In both
     * modes the undo and redo stacks are emptied and their buttons dimmed to 0.2.
     */
    private fun updateText(previousImageDrawables: Map<String, Drawable> = emptyMap()) {
        binding!!.etText.removeTextChangedListener(editImageSpanManager)
        if (hasFlag(FLAG_PREVIEW)) {
            if (note.isMarkdownEnable()) {
                // Markdown notes are rendered by NoteMarkdown.renderNote; plain notes show the raw
                // content with their image spans refreshed.
                NoteMarkdown.renderNote(note, binding!!.etText)
            } else {
                binding!!.etText.setText(note.content)
                binding!!.etText.getText()?.let { editImageSpanManager.refreshImageSpans(it, previousImageDrawables) }
            }
            // In preview the editor's watcher is detached, so rendering records no edits.
            editor.editText.removeTextChangedListener(editor)
            editor.undoStack.clear()
            editor.redoStack.clear()
            editor.undoView.alpha = .2f
            editor.redoView.alpha = .2f
        } else {
            binding!!.etText.setText(note.content)
            // In edit mode the watchers are added after setText, so loading the text is not seen
            // by them and does not land on the undo stack.
            binding!!.etText.addTextChangedListener(editImageSpanManager)
            binding!!.etText.getText()?.let { editImageSpanManager.refreshImageSpans(it, previousImageDrawables) }
            editor.editText.addTextChangedListener(editor)
            editor.undoStack.clear()
            editor.redoStack.clear()
            editor.undoView.alpha = .2f
            editor.redoView.alpha = .2f
        }
        // setText discards the highlight spans, so an active search is run again on the new text.
        if (hasFlag(FLAG_SEARCH) && !searchText.isBlank()) {
            updateSearch(searchText)
        }
    }

    /**
     * Puts the cursor at the end if there is no selection, focuses the field and asks
     * InputMethodManager for the soft keyboard with SHOW_IMPLICIT; showInputMethod takes the same
     * steps.
     */
    private fun showKeyboard(editText: EditText) {
        if (editText.getSelectionStart() == -1) {
            editText.setSelection(editText.length())
        }
        editText.requestFocus()
        val inputMethodManager = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    internal fun updateDateText() {
        val context = requireContext()
        // Dates in the current UTC year are formatted by formatDateOrTime and dates in other years
        // by formatDateWithLayout. Both date views get the same text.
        val dateText: String = if (note.year == CalendarHelper.getYear(DateConstants.utcTodayCalendar)) {
            CommonUtils.formatDateOrTime(note.date, context, utcZone)
        } else {
            CommonUtils.formatDateWithLayout(note.date, context, utcZone)
        }

        binding!!.tvDate.text = dateText
        binding!!.btnDate.text = dateText
    }

    /**
     * With no colour, the transparent icon is tinted with the theme's secondary colour. With a
     * colour, a filled circle is tinted with it, and a string Color.parseColor rejects gives
     * Color.TRANSPARENT. mutate() keeps the tint off other drawables loaded from the same
     * resource. Both colour views share this one instance.
     */
    private fun updateColorView() {
        val color = note.color
        var drawable: Drawable?
        val context = context
        if (context == null) {
            return
        }

        if (color == null) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_color_transparent)?.mutate()
            drawable?.let {
                val colorFeature = ThemeManager.featureOf(context)
                it.setTint(colorFeature.secondaryColor())
            }
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.shape_circle_solid)?.mutate()
            drawable?.let {
                it.setTint(try {
                    Color.parseColor(color)
                } catch (ignored: Exception) {
                    Color.TRANSPARENT
                })
            }
        }

        binding!!.ivColor.setImageDrawable(drawable)
        binding!!.ivColorBottom.setImageDrawable(drawable)
    }

    internal fun trySaveCheckYear(year: Int) {
        // Records only a saved note whose year has changed since opening. The old year is added to
        // noteSyncNeedCheckYears as a string; entries that do not parse as Int are dropped on
        // rewrite, and the set removes repeats.
        if (note.id == null || originYear == -1 || originYear == year) {
            return
        }

        // 编辑了年份，记录一下，该记录会在开始同步的时候使用
        val changedYear = originYear
        val needRecheckYears = AppSettings.settings.noteSyncNeedCheckYears.mapNotNull { it.toIntOrNull() }.toMutableSet()
        needRecheckYears.add(changedYear)
        AppSettings.settings.noteSyncNeedCheckYears = needRecheckYears.map { it.toString() }.toSet()
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        val context = requireContext()
        when (item?.itemId) {
            // Images are cleaned up in both branches. A note that isSyncNew reports as new is
            // deleted from the database; any other is marked by setDeleteStatus and updated in
            // place. Listeners and widgets are then notified, and the screen closes.
            R.id.delete -> {
                if (note.isSyncNew()) {
                    NoteImageManager.cleanupImagesOf(listOf(note))
                    FlowManager.getModelAdapter(Note::class.java).delete(note, calendarDatabase)
                } else {
                    NoteImageManager.cleanupImagesOf(listOf(note))
                    note.setDeleteStatus()
                    FlowManager.getModelAdapter(Note::class.java).update(note, calendarDatabase)
                }
                EventBus.getDefault().post(DataChangedEvent())
                AppUtils.refreshAllWidgets(context)
                removeSelf()
                return true
            }

            // Opens the selection of notes to merge with this one. With a null id nothing opens,
            // and the final return true still reports the click as handled.
            R.id.select -> if (note.id != null) {
                val bundle = Bundle().apply {
                    this.putLong("note_id", note.id!!)
                }

                val fragment = NoteSelectedDialogFragment()
                fragment.arguments = bundle
                fragment.show(childFragmentManager, null)
                return true
            }

            R.id.share_image -> {
                val view = binding!!.etText
                // Draws the EditText as it is shown into an RGB_565 bitmap, which has no alpha
                // channel, and saves it as a quality-100 JPEG under cacheDir/export.
                val bitmap = view.drawToBitmap(Bitmap.Config.RGB_565)
                val fileName = NoteMarkdown.getNoteFileName(note) + ".jpg"
                val path = File(context.cacheDir, "export")
                if (!path.exists()) {
                    path.mkdir()
                }
                val imagePath = File(path, fileName)

                // 保存bitmap图片至file.
                val fos = FileOutputStream(imagePath)
                fos.use {
                    // 将图片保存至该路径，jpg格式的话输入Bitmap.CompressFormat.JPEG也行。
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                }

                // 获取分享文件的uri对象
                val contentUri = FileProvider.getUriForFile(context, context.packageName, imagePath)
                // 设置分享文件的intent
                val intent = Intent(Intent.ACTION_SEND)
                // getUriForFile uses the package name as the authority, so the share needs a
                // FileProvider with that authority covering cacheDir/export. If no share target
                // can be started, the error is only printed.
                intent.setDataAndType(contentUri, "image/jpg")
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            // Exports a multi-page PDF with 1080 x 1920 pages, measured in PdfDocument's points.
            // The content area leaves topMargin above and below and sideMargin on both sides.
            R.id.share_pdf -> {
                val document = PdfDocument()
                val pageWidth = 1080
                val pageHeight = 1920
                val topMargin = CalendarUtils.toPixelsFloat(30)
                val sideMargin = CalendarUtils.toPixelsFloat(20)
                val contentWidth = (pageWidth - sideMargin * 2).toInt()
                val contentHeight = (pageHeight - topMargin * 2).toInt()
                // Markwon with the task-list, table, strikethrough, Glide image and note span
                // plugins renders the content for export; an empty string is used when
                // buildDisplayContent returns null.
                val markwon = Markwon.builder(AppUtils.context)
                        .usePlugin(TaskListPlugin.create(ThemeManager.currentThemeFeature.accentColor(), ThemeManager.currentThemeFeature.accentColor(), Color.WHITE))
                        .usePlugin(TablePlugin.create(MultiFormatAdapter(0)))
                        .usePlugin(StrikethroughPlugin.create())
                        .usePlugin(GlideImagesPlugin.create(CalendarGlideStore()))
                        .usePlugin(NoteMarkdown.spanPlugin)
                        .build()
                val previewContent: CharSequence = NoteMarkdown.buildDisplayContent(note, context, markwon) ?: ""
                val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
                textPaint.setTextSize(CalendarUtils.spToPx(16))
                textPaint.setColor(Color.BLACK)
                // DynamicLayout lays out the rendered text at the content width in 16 sp black
                // anti-aliased type, with a line spacing multiplier of 1 and no extra spacing.
                val layout = DynamicLayout(
                        note.content ?: "",
                        previewContent,
                        textPaint,
                        contentWidth,
                        Layout.Alignment.ALIGN_NORMAL,
                        1f,
                        0f,
                        true
                )
                val contentTotalHeight = layout.height
                val lineCount = layout.lineCount
                var pageNumber = 0
                var renderedHeight = 0
                var currentEndLine = -1
                do {
                    pageNumber++
                    var currentTop = renderedHeight
                    var bottom = layout.getLineBottom(currentEndLine + 1) - currentTop
                    while (bottom <= contentHeight && currentEndLine < lineCount - 1) {
                        currentEndLine += 1
                        // Once the last line is taken, bottom is no longer updated, and the loop
                        // condition on currentEndLine ends the page.
                        if (currentEndLine < lineCount - 1) {
                            bottom = layout.getLineBottom(currentEndLine + 1) - currentTop
                        }
                    }
                    val actualContentHeight = layout.getLineBottom(currentEndLine) - currentTop
                    val pageInfo = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNumber).create()
                    val page = document.startPage(pageInfo)
                    // The clip limits drawing to the band of whole lines, so a partly fitting next
                    // line is not drawn. The translation shifts the layout up by currentTop and in
                    // by the margins.
                    page.canvas.withClip(0f, topMargin, pageWidth.toFloat(), topMargin + actualContentHeight) {
                        page.canvas.withTranslation(sideMargin, -currentTop + topMargin) {
                            layout.draw(this)
                        }
                    }
                    document.finishPage(page)
                    renderedHeight += actualContentHeight
                    currentTop = renderedHeight
                } while (currentTop < contentTotalHeight && currentEndLine < lineCount - 1)

                val fileName = NoteMarkdown.getNoteFileName(note) + ".pdf"
                val path = File(context.cacheDir, "export")
                if (!path.exists()) {
                    path.mkdir()
                }

                val imagePath = File(path, fileName)
                val fos = FileOutputStream(imagePath)
                fos.use {
                    document.writeTo(it)
                }
                // Closed after writing; every page was finished inside the loop.
                document.close()

                // 获取分享文件的uri对象
                val contentUri = FileProvider.getUriForFile(context, context.packageName, imagePath)
                // 设置分享文件的intent
                val intent = Intent(Intent.ACTION_SEND)
                intent.setDataAndType(contentUri, "application/pdf")
                intent.putExtra(Intent.EXTRA_STREAM, contentUri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }

            // Writes the title on its own line if it is not blank, then the content.
            // share_markdown writes the raw markdown, and share_text replaces each markdown image
            // with the localized note_image string. Both are sent as text/plain.
            R.id.share_markdown, R.id.share_text -> {
                // 生成分享文本
                val isMarkdown = item?.itemId == R.id.share_markdown
                val fileName = NoteMarkdown.getNoteFileName(note) + if (isMarkdown) ".md" else ".txt"
                val path = File(context.cacheDir, "export")
                if (!path.exists()) {
                    path.mkdir()
                }
                val outputFile = File(path, fileName)

                val markdownImageContent = context.getString(R.string.note_image)
                val noteContentBuilder = StringBuilder()
                note.title?.takeIf { !it.isBlank() }?.let { noteContentBuilder.append(note.title).append('\n') }
                note.content?.takeIf { !it.isBlank() }?.let { noteContentBuilder.append(if (isMarkdown) note.content else NoteMarkdown.markdownImageRegex.replace(it, markdownImageContent)) }
                outputFile.writeText(noteContentBuilder.toString())

                // 获取分享文件的uri对象
                val fileContentUri = FileProvider.getUriForFile(context, context.packageName, outputFile)
                // 设置分享文件的intent
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.setDataAndType(fileContentUri, "text/plain")
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileContentUri)
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                try {
                    context.startActivity(shareIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            }
        }

        // Every menu click is reported as handled, including unknown ids.
        return true
    }

    /**
     * Copies the editor text into note.content before saveContent. The pending image list is
     * cleared because those images now belong to the saved text. The updated note replaces the
     * "note" argument, so a recreated fragment reads this version in setupUI.
     */
    private fun saveNoteText() {
        note.content = binding!!.etText.getText().toString()
        noteRepository.saveContent(note)
        pendingNewNoteImageNames.clear()

        val bundle = arguments
        bundle?.putParcelable("note", note)
        EventBus.getDefault().post(DataChangedEvent())
        AppUtils.refreshAllWidgets(requireContext())
    }

    private fun pickDate() {
        // Runs NoteDateUpdater in lifecycleScope, so it is cancelled when the fragment's lifecycle
        // is destroyed.
        lifecycleScope.launch { NoteDateUpdater(this@NoteDetailsFragment).update() }
    }

    /**
     * Ids not listed below fall to the else branch, and the toolbar navigation listener registered
     * in setupUI is routed here as well.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnDate, R.id.layoutDate -> pickDate()
            R.id.ibMarkdown -> {
                // markdownEnable flips between 0 and 1. The view is then re-rendered, the note
                // stored at once, the share items updated and SyncManager.sync called.
                note.markdownEnable = if (note.isMarkdownEnable()) 0 else 1
                binding!!.ibMarkdown.alpha = if (note.isMarkdownEnable()) 1f else .5f
                updateText()
                noteRepository.updateNote(note)
                binding!!.toolbar.menu?.let {
                    it.findItem(R.id.share_markdown)?.isVisible = note.isMarkdownEnable()
                    it.findItem(R.id.share_text)?.isVisible = !note.isMarkdownEnable()
                }
                SyncManager.sync(8)
            }

            // A second tap with the option panel open brings the keyboard back. The first tap sets
            // FLAG_OPTION and hides the keyboard. It then slides the action panel to rest while
            // the content's bottom padding grows to the panel height over 247 ms. If the panel is
            // already at rest, only the flag and the keyboard change.
            R.id.ivMoreOption -> if (hasFlag(FLAG_OPTION)) {
                showKeyboard(binding!!.etText)
            } else {
                addFlag(FLAG_OPTION)
                hideInputMethod()

                if (binding!!.layoutActions.translationY == 0f) {
                    return
                }

                val layoutActions = binding!!.layoutActions
                val animatorSet = playTogether(
                        slideAnimator(layoutActions, layoutActions.getTranslationY(), 0.0f),
                        fadeAnimator(layoutActions, layoutActions.getAlpha(), 1f),
                        binding!!.layoutContent.animatePadding(0, 0, 0, binding!!.layoutActions.height).apply { duration = 247 }
                )
                animatorSet.start()
                scheduleScrollCursorToPreferredPosition()
            }

            R.id.ibShare -> {
                val bundle = Bundle().apply { this.putParcelable("note", note) }
                val fragment = ShareNoteFragment()
                fragment.arguments = bundle
                fragment.show(activityFragmentManager)
            }

            // A new note closes outright: images imported for it are deleted, and FLAG_FORCE_EXIT
            // keeps the focus loss from saving. A saved note leaves edit mode instead, with search
            // cleared first so onEditorFocusChanged is not blocked. The focus listener calls
            // exitEditMode when the field has focus; otherwise it is called directly.
            R.id.ibClose -> if (note.id == null) {
                discardPendingNewNoteImages()
                addFlag(FLAG_FORCE_EXIT)
                hideInputMethod()
                removeSelf()
            } else {
                if (hasFlag(FLAG_SEARCH)) {
                    clearSearch()
                }
                hideInputMethod()
                if (binding!!.etText.hasFocus()) {
                    binding!!.etText.clearFocus()
                } else {
                    exitEditMode()
                }
            }

            R.id.ivColor, R.id.ivColorBottom -> {
                val currentColor = note.color
                // Opened in childFragmentManager with the note's current colour, which may be
                // null.
                val fragment = ColorSelectDialogFragment.newInstance(currentColor, true)
                fragment.show(childFragmentManager, null)
            }

            else -> if (hasFlag(FLAG_PREVIEW)) {
                removeSelf()
            } else {
                // Done in edit mode: search is cleared so focus changes act again, and the text is
                // saved. The flags are then set to FLAG_EDIT alone, which drops FLAG_OPTION and
                // makes the following exitEditMode take its branch that saves again and switches
                // to preview.
                clearSearch()
                saveNoteText()
                flags = FLAG_EDIT
                hideInputMethod()
                if (binding!!.etText.hasFocus()) {
                    binding!!.etText.clearFocus()
                } else {
                    exitEditMode()
                }
            }
        }
    }

    override fun showCustomDialog() {
        // The custom colour picker is offered the colour history stored in AppSettings.
        val colors = AppSettings.getPickColorHistoryList()
        ColorPickerDialogFragment.newInstance(getString(R.string.note_color), null, colors, null).show(childFragmentManager, null)
    }

    /**
     * In preview the change is stored and announced at once; in edit mode only note.color changes
     * here.
     */
    override fun onColorSelected(color: String?) {
        note.color = color
        if (hasFlag(FLAG_PREVIEW)) {
            noteRepository.updateNote(note)
            EventBus.getDefault().post(DataChangedEvent())
        }
        updateColorView()
    }

    override fun onColorConfirm(color: Int) {
        // The picked Int colour is stored as a hex string via colorToHex, then handled as in
        // onColorSelected.
        note.color = CalendarWidgetUtils.colorToHex(color)
        if (hasFlag(FLAG_PREVIEW)) {
            noteRepository.updateNote(note)
            EventBus.getDefault().post(DataChangedEvent())
        }
        updateColorView()
    }

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)

        binding!!.layoutToolbar.setBackgroundColor(ColorUtils2.blend(theme.primaryColor(), 5, theme.backgroundColor()))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Undo and redo stacks are kept across recreation as Parcelable lists of EditRecord.
        outState.putParcelableArrayList("undo_key", ArrayList(editor.undoStack.map { it }))
        outState.putParcelableArrayList("redo_key", ArrayList(editor.redoStack.map { it }))
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        val editor = editor
        // Restored records are appended to the editor's stacks.
        savedInstanceState?.getParcelableArrayList<EditRecord>("undo_key")?.let { editor.undoStack.addAll(it) }
        savedInstanceState?.getParcelableArrayList<EditRecord>("redo_key")?.let { editor.redoStack.addAll(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with this fragment as the lifecycle owner, so the callback is removed when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onDestroyView() {
        // A pending cursor scroll is cancelled before the view goes away.
        binding!!.etText.removeCallbacks(scrollCursorRunnable)
        super.onDestroyView()
        if (isSdkAtLeast30()) {
            binding!!.root.setWindowInsetsAnimationCallback(null)
        }
    }

    /**
     * Reacts to the height the base class reports. Unless the option panel is open at rest or a
     * nested scroll or window animation is running, the content's bottom padding follows
     * abs(newHeight). The action panel is then resized and positioned under it.
     */
    override fun onLayoutChanged(oldHeight: Int, newHeight: Int, minDiff: Int) {
        super.onLayoutChanged(oldHeight, newHeight, minDiff)

        if ((!hasFlag(FLAG_OPTION) || binding!!.layoutActions.translationY != 0f) && !hasFlag(FLAG_NESTED_SCROLL) && !hasFlag(FLAG_WINDOW_ANIMATION)) {
            binding!!.layoutContent.setPadding(0, 0, 0, abs(newHeight))

            if (newHeight > 0 && newHeight > oldHeight) {
                val layoutParams = binding!!.layoutActions.layoutParams
                layoutParams.height = newHeight
                binding!!.layoutActions.layoutParams = layoutParams
                CalendarUtils.setVisible(binding!!.layoutActions)
                binding!!.layoutActions.alpha = 1f
            }

            // When the height grows, the panel sits at translation 0; otherwise it moves down by
            // its height minus newHeight. A panel of 800 with newHeight 0 gives 800, and with
            // newHeight 300 it gives 500.
            binding!!.layoutActions.setTranslationY((if (newHeight > oldHeight) newHeight else binding!!.layoutActions.getHeight()).toFloat() - newHeight)
        }

        // Any growth is treated as editing: the option and preview bits are removed, FLAG_EDIT is
        // added and the cursor line is scrolled into view.
        if (newHeight > oldHeight) {
            removeFlag(FLAG_OPTION)
            removeFlag(FLAG_PREVIEW)
            addFlag(FLAG_EDIT)
            scheduleScrollCursorToPreferredPosition()
        }
    }

    /**
     * Only an enter with a fromRect uses the clip reveal; exits and plain enters use the default
     * animator.
     */
    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        val fromRect = fromRect
        if (fromRect != null && enter) {
            return ClipRevealAnimations.createClipRevealAnimator(fromRect, binding!!.root)
        }
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onNotesSelected(nodeIds: Set<Long>) {
        // This note's id leads the list, 0 when unsaved, followed by the selected ids; the merge
        // screen takes over and this one closes.
        val items = listOf(note.id ?: 0L) + nodeIds
        val bundle = Bundle()
        bundle.putLongArray("note_ids", items.toLongArray())
        val fragment = NoteMergeFragment()
        fragment.arguments = bundle
        fragment.show(activityFragmentManager)
        removeSelf()
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNoteDetailsBinding {
        return FragmentNoteDetailsBinding.inflate(inflater, container, false)
    }

    /**
     * Without a selection, the cursor moves to the end before the field takes focus and the
     * keyboard is requested.
     */
    private fun showInputMethod(editText: EditText) {
        if (editText.getSelectionStart() == -1) {
            editText.setSelection(editText.length())
        }
        editText.requestFocus()
        val inputMethodManager = editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Copies a picked image into filesDir/note_images under a random name and inserts markdown
     * that points at it. GIFs are copied byte for byte, since decoding to a Bitmap keeps only one
     * frame. Other types go through compressAndSaveImage and fall back to a raw copy when it
     * writes nothing. Any failure deletes the partial file, reports the error and shows a toast.
     */
    private fun importPickedImage(sourceUri: Uri) {
        var targetFile: File? = null
        try {
            val context = requireContext()
            val imageDir = File(context.filesDir, "note_images")
            if (!imageDir.exists() && !imageDir.mkdirs()) {
                throw IOException("Unable to create note image directory")
            }

            val normalizedFileName = createNoteImageFileName(sourceUri)
            targetFile = File(imageDir, normalizedFileName)
            if (context.contentResolver.getType(sourceUri).equals("image/gif", ignoreCase = true)) {
                context.contentResolver
                        .openInputStream(sourceUri)
                        .use { input ->
                            if (input == null) {
                                throw IOException("Unable to open selected image")
                            }
                            FileOutputStream(targetFile).use { output ->
                                input.copyTo(output)
                            }
                        }
            } else if (!compressAndSaveImage(context, sourceUri, targetFile)) {
                context.contentResolver
                        .openInputStream(sourceUri)
                        .use { input ->
                            if (input == null) {
                                throw IOException("Unable to open selected image")
                            }
                            FileOutputStream(targetFile).use { output ->
                                input.copyTo(output)
                            }
                        }
            }

            // An empty result counts as a failure, so a zero-byte file is never referenced.
            if (targetFile.length() <= 0) {
                throw IOException("Selected image is empty")
            }

            // Only once the file is complete is it queued for sync, remembered as pending and
            // inserted at the selection as image markdown with an empty suffix.
            ImageSyncRecord.safePushAdd(normalizedFileName, calendarDatabase)
            pendingNewNoteImageNames.add(normalizedFileName)
            val markdown = "![Image](leafcalendar://image/$normalizedFileName)"
            editor.wrapSelection(markdown, "")
        } catch (e: Exception) {
            targetFile?.delete()
            ErrorReporter.record("ERROR", "Log", "import note image error", e, Thread.currentThread())
            Log.e("Log", "import note image error", e)
            showToast(getString(R.string.error_image_import))
        }
    }

    /**
     * The extension comes from MimeTypeMap, lowercased. When MimeTypeMap knows none, the table
     * below is used, and jpg covers anything else, a null type included. Random UUID names keep
     * imports from colliding.
     */
    private fun createNoteImageFileName(sourceUri: Uri): String {
        val mimeType = requireContext().contentResolver.getType(sourceUri)
        val extension = MimeTypeMap.getSingleton()
                .getExtensionFromMimeType(mimeType)
                ?.lowercase(Locale.ROOT)
                ?: when (mimeType) {
                    "image/jpeg" -> "jpg"
                    "image/png" -> "png"
                    "image/gif" -> "gif"
                    "image/webp" -> "webp"
                    "image/heic" -> "heic"
                    "image/heif" -> "heif"
                    else -> "jpg"
                }
        return "${UUID.randomUUID()}.$extension"
    }

    /**
     * Returns true only when a re-encoded image has been written. False means the caller should
     * copy the original. InputStream.available() is used as the size, and anything up to 1 MiB is
     * kept as is.
     */
    private fun compressAndSaveImage(context: Context, sourceUri: Uri, targetFile: File): Boolean {
        try {
            // The size is read from available(); a null stream makes the whole method return
            // false.
            val fileSize = context.contentResolver.openInputStream(sourceUri).use { input -> input?.available()?.toLong() ?: return false }
            if (fileSize in 0..MAX_COMPRESS_FILE_SIZE) {
                return false
            }

            val boundsOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            context.contentResolver.openInputStream(sourceUri).use { input ->
                BitmapFactory.decodeStream(input, null, boundsOptions)
            }
            val sourceWidth = boundsOptions.outWidth
            val sourceHeight = boundsOptions.outHeight
            if (sourceWidth <= 0 || sourceHeight <= 0) {
                return false
            }

            val maxDimension = max(sourceWidth, sourceHeight)
            if (maxDimension <= MAX_IMAGE_DIMENSION && fileSize <= MAX_COMPRESS_FILE_SIZE) {
                return false
            }

            // Power-of-two sampling halves the decode size while it exceeds twice the limit. A
            // 6000 px side becomes 3000 with inSampleSize 2, since 3000 is not above 4096.
            var inSampleSize = 1
            var sampledDimension = maxDimension
            while (sampledDimension > MAX_IMAGE_DIMENSION * 2) {
                sampledDimension /= 2
                inSampleSize *= 2
            }

            val decodeOptions = BitmapFactory.Options().apply {
                this.inSampleSize = inSampleSize
            }
            val sourceBitmap = context.contentResolver.openInputStream(sourceUri).use { input ->
                BitmapFactory.decodeStream(input, null, decodeOptions)
            } ?: return false
            // Scales the longest side exactly to 2048: a 3000 x 2000 decode gives scale 0.6827 and
            // a 2048 x 1365 bitmap. Decodes already within 2048 keep their size.
            val scale = MAX_IMAGE_DIMENSION.toFloat() / max(sourceBitmap.width, sourceBitmap.height).toFloat()
            val scaledBitmap = if (scale < 1f) {
                val scaled = Bitmap.createScaledBitmap(sourceBitmap, (sourceBitmap.width * scale).toInt(), (sourceBitmap.height * scale).toInt(), true)
                // createScaledBitmap can return the same instance, which must then not be
                // recycled.
                if (scaled != sourceBitmap) {
                    sourceBitmap.recycle()
                }
                scaled
            } else {
                sourceBitmap
            }

            // Rotation is applied after scaling, so it works on the smaller bitmap.
            val rotatedBitmap = rotateIfRequired(context, sourceUri, scaledBitmap)
            // The format follows the file's extension, JPEG for anything other than png and webp,
            // written at COMPRESS_QUALITY.
            val compressFormat = when (targetFile.extension.lowercase(Locale.ROOT)) {
                "png" -> Bitmap.CompressFormat.PNG
                "webp" -> Bitmap.CompressFormat.WEBP
                else -> Bitmap.CompressFormat.JPEG
            }
            FileOutputStream(targetFile).use { output ->
                rotatedBitmap.compress(compressFormat, COMPRESS_QUALITY, output)
            }
            // Intermediate bitmaps are recycled once written; the check keeps the same instance
            // from being recycled twice.
            if (rotatedBitmap != scaledBitmap) {
                scaledBitmap.recycle()
            }
            rotatedBitmap.recycle()
            return true
        } catch (e: Exception) {
            ErrorReporter.record("ERROR", "Log", "compressAndSaveImage error", e, Thread.currentThread())
            Log.e("Log", "compressAndSaveImage error", e)
            return false
        }
    }

    /**
     * Reads the EXIF orientation from a fresh stream and rotates by 90, 180 or 270 degrees. Every
     * other value, mirrored orientations included, returns the bitmap unchanged. The input bitmap
     * is recycled when a new one is made, and on any error the input is returned.
     */
    private fun rotateIfRequired(context: Context, sourceUri: Uri, bitmap: Bitmap): Bitmap {
        return try {
            val exif = context.contentResolver.openInputStream(sourceUri).use { input ->
                input ?: return bitmap
                ExifInterface(input)
            }
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
            val rotationDegrees = when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90f
                ExifInterface.ORIENTATION_ROTATE_180 -> 180f
                ExifInterface.ORIENTATION_ROTATE_270 -> 270f
                else -> return bitmap
            }

            val matrix = Matrix().apply {
                postRotate(rotationDegrees)
            }
            val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            if (rotatedBitmap != bitmap) {
                bitmap.recycle()
            }
            rotatedBitmap
        } catch (e: Exception) {
            ErrorReporter.record("ERROR", "Log", "rotateIfRequired error", e, Thread.currentThread())
            Log.e("Log", "rotateIfRequired error", e)
            bitmap
        }
    }

    /**
     * Deletes each image imported since the last save, queues a sync delete for each, then forgets
     * them all.
     */
    private fun discardPendingNewNoteImages() {
        if (pendingNewNoteImageNames.isEmpty()) {
            return
        }

        val imageDir = File(requireContext().filesDir, "note_images")
        for (imageName in pendingNewNoteImageNames) {
            File(imageDir, imageName).delete()
            ImageSyncRecord.safePushDelete(imageName, calendarDatabase)
        }
        pendingNewNoteImageNames.clear()
    }

    companion object {
        // The editor's touch handler (also TouchDispatchListener's).
        @JvmStatic
        fun onPreviewTouch(fragment: NoteDetailsFragment, view: View?, ev: MotionEvent?): Boolean {
            val handled = fragment.interceptPreviewSpanTouch(ev!!)
            // A touch left to the EditText that ends in UP may have moved the cursor, so the
            // cursor line is then scrolled into view.
            if (!handled && ev.actionMasked == MotionEvent.ACTION_UP) {
                fragment.scheduleScrollCursorToPreferredPosition()
            }
            return handled
        }

        /** A new note on the UTC day of [timeMillis] (NoteDetailsFactory.createForDate). */
        @JvmStatic
        fun newInstance(timeMillis: Long): NoteDetailsFragment = NoteDetailsFactory.createForDate(timeMillis)

        /** The screen of [note] (NoteDetailsFactory.createWithNote). */
        @JvmStatic
        fun newInstance(note: Note): NoteDetailsFragment = NoteDetailsFactory.createWithNote(note)

        @JvmStatic
        fun createForDate(timeMillis: Long): NoteDetailsFragment = NoteDetailsFactory.createForDate(timeMillis)

        @JvmStatic
        fun createWithNote(note: Note): NoteDetailsFragment = NoteDetailsFactory.createWithNote(note)

        @JvmStatic
        fun onSearchPrevClick(fragment: NoteDetailsFragment, view: View?) = fragment.moveSearch(-1)

        @JvmStatic
        fun onSearchNextClick(fragment: NoteDetailsFragment, view: View?) = fragment.moveSearch(1)

        @JvmStatic
        fun onSearchCloseClick(fragment: NoteDetailsFragment, view: View?) = fragment.clearSearch()

        @JvmStatic
        fun applyEditModeLayout(fragment: NoteDetailsFragment) = fragment.applyEditModeLayout()

        @JvmStatic
        fun runScrollCursor(fragment: NoteDetailsFragment) = fragment.scrollCursorToPreferredPosition()

        /**
         * Mode bits combined in flags. The values run from 2 (1 shl 1) to 128, and the value 1 is
         * not used.
         */
        private const val FLAG_PREVIEW = 1 shl 1
        private const val FLAG_EDIT = 1 shl 2
        private const val FLAG_OPTION = 1 shl 3
        private const val FLAG_NESTED_SCROLL = 1 shl 4
        private const val FLAG_WINDOW_ANIMATION = 1 shl 5
        private const val FLAG_FORCE_EXIT = 1 shl 6
        private const val FLAG_SEARCH = 1 shl 7
        /**
         * 1 MiB in bytes; images up to this size are stored without re-encoding.
         */
        private const val MAX_COMPRESS_FILE_SIZE = 1_048_576L
        /**
         * Longest side of a re-encoded image in pixels; sampling during decode stops once the side
         * is at most twice this.
         */
        private const val MAX_IMAGE_DIMENSION = 2048
        /**
         * JPEG and WEBP quality passed to Bitmap.compress for re-encoded images.
         */
        private const val COMPRESS_QUALITY = 85
    }
}
