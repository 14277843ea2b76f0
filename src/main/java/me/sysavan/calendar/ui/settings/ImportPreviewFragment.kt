/*
 * Builds a preview of a backup that has been unpacked under the cache "import" directory, and
 * writes the items the user keeps into the app's stores, settings and the system calendar
 * provider. reload lists every file except those inside note_images and gives each one a ViewPager
 * page and a tab. getData parses each file once into a kind key and an object list, and caches the
 * result in dataMap. The preview and importData therefore work on the same instances, and
 * toggleSelected records the ones to skip in unselected. importData walks the files and dispatches
 * on the key. It returns the keys whose data should trigger a refresh. While importing is true,
 * the back callback ignores every back event.
 */
package me.sysavan.calendar.ui.settings

import android.content.ContentProviderOperation
import android.content.ContentUris
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.BackEventCompat
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.util.AppUtils
import app.calendar2.SortComparator
import app.util4.ColorUtils2
import com.dbflow5.config.FlowManager
import com.dbflow5.transaction.FastStoreModelTransaction
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.GsonBuilder
import app.widget.CalendarWidgetUtils
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.util.TimeZone
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sysavan.base.common.PermissionFragment
import me.sysavan.calendar.MainActivity
import me.sysavan.calendar.R
import me.sysavan.calendar.data.Anniversary
import me.sysavan.calendar.data.Attendees
import me.sysavan.calendar.data.CalendarInfo
import me.sysavan.calendar.data.CalendarSyncStatus
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.DailyWorkTime
import me.sysavan.calendar.data.DutyBackupSettings
import me.sysavan.calendar.data.DutySingleDay
import me.sysavan.calendar.data.DutySyncModel
import me.sysavan.calendar.data.Event
import me.sysavan.calendar.data.ImageSyncRecord
import me.sysavan.calendar.data.Menstruation
import me.sysavan.calendar.data.Note
import me.sysavan.calendar.data.Reminder
import me.sysavan.calendar.data.db.CalendarDatabase
import me.sysavan.calendar.data.isNotDeleted
import me.sysavan.calendar.databinding.FragmentImportPreviewBinding
import calendar.data.EventColors
import app.calendar.sync.AttendeeStore
import app.calendar.sync.CalendarRepository
import app.calendar.sync.DailyWorkTimeStore
import app.calendar.sync.DutyStore
import app.calendar.sync.EventRepository
import app.calendar.sync.MenstruationRepository
import app.calendar.sync.NoteImageManager
import app.calendar.sync.ReminderStore
import calendar.AnniversaryUtils
import calendar.CountdownGroupStatusRepository
import calendar.IcalConverter
import calendar.AppSettings
import theme.Theme
import app.device.CalendarHelper
import app.device.generateShortId
import app.device.requestCalendarPermissionAndRun

class ImportPreviewFragment : PermissionFragment<MainActivity, FragmentImportPreviewBinding>(),
    ImportPreviewCallback {

    /**
     * Items left out of the import, matched by equals/hashCode. importData checks membership
     * before it clears ids or copies a model, so the check still sees the values the preview
     * showed.
     */
    internal val unselected = HashSet<Any>()
    /**
     * While true, backCallback ignores back presses and predictive back gestures.
     */
    internal var importing: Boolean = false

    /**
     * One Gson instance is shared by every parseData call.
     */
    private val gson = GsonBuilder().create()
    /**
     * Maps a file path to its parsed (kind key, items) pair. importData mutates the models it
     * saves in place, so after an import the cached objects carry the cleared ids and new
     * uniqueIds.
     */
    private val dataMap = HashMap<String, Pair<String, List<Any>>>()

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentImportPreviewBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with the fragment as lifecycle owner, so the callback only receives events
        // while the fragment is started and is dropped when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    /**
     * Imports every selected item from every file under cache/import, using the key that getData
     * produced for the file. Blocking file, database and content provider work all runs on the
     * calling thread. When calendarInfo is given, every ICS file goes into that calendar.
     * Otherwise each file goes into the calendar whose display name equals its key, and that
     * calendar is created if none exists. Only duty_plans, duty_settings, duty_single_days and
     * countdown_groups can appear in the returned set.
     */
    fun importData(calendarInfo: CalendarInfo? = null): Set<String> {
        val context = requireContext()
        val importDir = File(context.cacheDir, "import")
        val files = mutableListOf<File>()
        // The same listing reload uses, so the files imported are the files previewed. Images
        // under note_images never become data files.
        fillFiles(importDir, files)

        // Used here only for toContentValues when building event inserts.
        val repository = EventRepository(null)
        // Columns requested when an existing calendar is looked up by display name.
        // cursorToCalendarInfo turns the first matching row into a CalendarInfo.
        val projection = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.CALENDAR_COLOR,
            CalendarContract.Calendars.CALENDAR_COLOR_KEY,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.ACCOUNT_TYPE,
            CalendarContract.Calendars.VISIBLE,
            CalendarContract.Calendars.IS_PRIMARY,
            CalendarContract.Calendars.CALENDAR_TIME_ZONE,
            CalendarContract.Calendars.OWNER_ACCOUNT,
            CalendarContract.Calendars.CAL_SYNC7,
            CalendarContract.Calendars.CAL_SYNC8,
            CalendarContract.Calendars.DELETED,
            CalendarContract.Calendars.SYNC_EVENTS
        )

        // Collects the kind keys whose import changed something that needs a refresh. The same key
        // added twice is stored once.
        val needRefresh = HashSet<String>()

        // false sorts before true, so files without an extension come first. sortWith is stable,
        // so this order only survives among files the comparator treats as equal.
        files.sortBy {
            it.extension.isNotBlank()
        }
        // The single days go last: they are matched against the stored plans, so the plans of this
        // import must be saved first, whatever order the directory listing gave.
        files.sortWith(SortComparator(17))

        // getData returns the cached parse from the preview, so a file is not read a second time.
        files.forEach { file ->
            val pair = getData(file.path)
            // A blank key comes only from an ICS file that failed to parse. That file is skipped.
            val k = pair.first.ifBlank { return@forEach }
            val v = pair.second
            when (k) {
                "anniversary" -> {
                    // Runs lazily, element by element, so each anniversary is checked against
                    // unselected before its id is cleared and it gets a new uniqueId and reset
                    // sync fields.
                    val list = v.asSequence().filterIsInstance<Anniversary>().filterNot {
                        it in unselected
                    }.map {
                        it.also { model ->
                            model.id = null
                            model.uniqueId = generateShortId()
                            model.etag = null
                            model.syncStatus = 0
                            model.deleted = 0
                        }
                    }.toList()
                    AnniversaryUtils.insertAll(list)
                }

                "duty_plans" -> {
                    // Each selected plan is merged by start date into the stored, non-deleted
                    // plans.
                    val l = v.filterIsInstance<DutySyncModel>().filter {
                        it !in unselected
                    }
                    // If two stored plans share a startDate, associateBy keeps the last one.
                    val dutyInfos = DutyStore.getAllDutyInfos().filter {
                        it.isNotDeleted()
                    }.associateBy {
                        it.startDate
                    }
                    l.forEach { plan ->
                        val info = plan.dutyInfo
                        var dutyInfo = dutyInfos[info.startDate]
                        // If no stored plan starts on that date, the imported plan is saved as a
                        // new record. Otherwise the stored plan keeps its id and identity and
                        // takes the imported schedule fields, and cacheShiftInfos is reset to
                        // null.
                        if (dutyInfo == null) {
                            dutyInfo = info.also { model ->
                                model.id = null
                                model.uniqueId = generateShortId()
                                model.etag = null
                                model.syncStatus = 0
                                model.deleted = 0
                            }
                        } else {
                            dutyInfo.cycle = info.cycle
                            dutyInfo.endDate = info.endDate
                            dutyInfo.shiftItems = info.shiftItems
                            dutyInfo.morning = info.morning
                            dutyInfo.noon = info.noon
                            dutyInfo.night = info.night
                            dutyInfo.cacheShiftInfos = null
                        }
                        // The id returned by the save becomes the dutyId of every imported item.
                        // The items lose their own ids and are handed over together with that plan
                        // id.
                        val id = DutyStore.saveDutyInfo(dutyInfo)
                        val items =
                            plan.dutyItems.onEach { item -> item.id = null }
                        items.forEach { it.dutyId = id }
                        DutyStore.replaceDutyItems(items, id)
                    }
                    // Refreshes only when at least one plan was selected, even if saving changed
                    // nothing visible.
                    if (l.isNotEmpty()) {
                        needRefresh.add(k)
                    }
                }

                "duty_settings" -> {
                    // Only the first selected settings entry is applied. If every entry is
                    // unselected, the settings stay as they are and the key is not added.
                    val l = v.filterIsInstance<DutyBackupSettings>()
                    val selected = l.firstOrNull {
                        it !in unselected
                    } ?: return@forEach

                    AppSettings.settings.apply {
                        dutyAssistantEnable = selected.enabled
                        dutyAssistantShowCalendar = selected.showInCalendar
                        dutyAlarmReminder = selected.alarmReminder
                        dutyAdvanceReminder = selected.advanceReminder
                    }
                    needRefresh.add(k)
                }

                "duty_single_days" -> {
                    // Days with no date, or a date of 0 or less, are skipped. So are days that no
                    // stored plan covers.
                    val list =
                        v.filterIsInstance<DutySingleDay>().filter { it !in unselected }
                    val dutyStore = DutyStore(false)
                    // Read after the duty_plans file has been handled, if it came earlier in the
                    // sorted list. Sorting by startDate makes findLast pick the covering plan that
                    // starts latest. Example: plans starting Jan 1 and Mar 1, both open-ended,
                    // with a day of Mar 10: both cover it, and the Mar 1 plan wins.
                    val dbDutyInfos = DutyStore.getAllDutyInfos().filter { it.isNotDeleted() }
                        .sortedBy { it.startDate }
                    // One Calendar instance is reused. setDateInt moves it to each day, and its
                    // timeInMillis is compared with the plan start and end values.
                    val calendar = CalendarHelper.createDefaultCalendar()
                    list.forEach { singleDay ->
                        val date = singleDay.dateInt?.takeIf { it > 0 } ?: return@forEach
                        CalendarHelper.setDateInt(calendar, date)
                        // The plan that covers this day: started on or before it and not yet ended
                        val dutyInfo = dbDutyInfos.findLast { info ->
                            info.startDate <= calendar.timeInMillis &&
                                info.endDate.let { endDate -> endDate == null || endDate >= calendar.timeInMillis }
                        } ?: return@forEach
                        // If a single day is already stored for that date, it keeps its identity,
                        // takes the imported types and is un-deleted. Otherwise the imported day
                        // becomes a new record.
                        val dbDutySingleDay = dutyStore.findDutySingleDay(date)
                        val leveledDay = if (dbDutySingleDay == null) {
                            singleDay.also { model ->
                                model.id = null
                                model.uniqueId = generateShortId()
                                model.etag = null
                                model.syncStatus = 0
                                model.deleted = 0
                            }
                        } else {
                            dbDutySingleDay.types = singleDay.types
                            dbDutySingleDay.deleted = 0
                            dbDutySingleDay
                        }
                        // Set on stored days too, so an existing day is re-linked to whichever
                        // plan now covers it.
                        leveledDay.dutyId = dutyInfo.id
                        dutyStore.saveDutySingleDay(leveledDay)
                    }
                    // The refresh flag depends on the selection alone, even if every day was
                    // skipped for lacking a date or a plan.
                    if (list.isNotEmpty()) {
                        needRefresh.add(k)
                    }
                }

                "menstruation" -> {
                    val repo = MenstruationRepository
                    val list =
                        v.asSequence().filterIsInstance<Menstruation>().filterNot { it in unselected }
                            .map {
                                it.also { model ->
                                    model.id = null
                                    model.etag = null
                                    model.syncStatus = 0
                                    model.deleted = 0
                                }
                            }
                            .toList()
                    // Called even when the list is empty because everything was unselected. Unlike
                    // anniversaries and notes, no new uniqueId is assigned here, and no refresh
                    // key is added.
                    repo.replaceMenstruations(list)
                }

                "worktime" -> {
                    val repo = DailyWorkTimeStore()
                    val list =
                        v.asSequence().filterIsInstance<DailyWorkTime>().filterNot { it in unselected }
                            .map {
                                it.also { model ->
                                    model.id = null
                                    model.etag = null
                                    model.syncStatus = 0
                                    model.deleted = 0
                                }
                            }
                            .toList()
                    // Called with the whole list even when it is empty. No uniqueId is regenerated
                    // and no refresh key is added.
                    repo.replaceDailyWorkTimes(list)
                }

                "notes" -> {
                    // Notes get new ids like anniversaries. Then any images they reference are
                    // copied from the backup's note_images folder.
                    val list = v.asSequence().filterIsInstance<Note>().filterNot { it in unselected }
                        .map {
                            it.also { model ->
                                model.id = null
                                model.uniqueId = generateShortId()
                                model.etag = null
                                model.syncStatus = 0
                                model.deleted = 0
                            }
                        }
                        .toList()

                    // Images are looked for next to the notes file. importDir is the fallback when
                    // the path has no parent.
                    val baseDir = file.parentFile ?: importDir
                    val database = CalendarDatabase.get()
                    val sourceImageDir = File(baseDir, "note_images")
                    // Without an image folder in the backup, the notes are inserted exactly as
                    // parsed.
                    val importedNotes = if (sourceImageDir.exists()) {
                        val context = AppUtils.context
                        val targetImageDir = File(context.filesDir, "note_images")
                        if (!targetImageDir.exists()) {
                            targetImageDir.mkdirs()
                        }
                        list.map { note ->
                            val replacements = mutableMapOf<String, String>()
                            // Each image id referenced in the note's markdown is resolved against
                            // both folders.
                            val imageIds = NoteImageManager.extractImageIdsFromMarkdown(note.content)
                            imageIds.forEach { imageId ->
                                val source = File(sourceImageDir, imageId)
                                // Missing sources, non-files, and ids whose canonical path leaves
                                // the folder (such as ones containing "..") are skipped. Their
                                // references stay in the note unchanged.
                                if (!source.exists() || !source.isFile || !isInsideDir(sourceImageDir, source)) {
                                    return@forEach
                                }
                                val target = File(targetImageDir, imageId)
                                if (!isInsideDir(targetImageDir, target)) {
                                    return@forEach
                                }
                                val targetExists = target.exists()
                                // An identical file already stored under the same name is reused
                                // without copying and only recorded. Comparing lengths first
                                // avoids reading both files when the sizes differ.
                                if (targetExists && target.isFile && source.length() == target.length() &&
                                    contentEquals(source, target)
                                ) {
                                    ImageSyncRecord.safePushAdd(imageId, database)
                                    return@forEach
                                }

                                // Keeps the extension with its dot for generated names. "a.png"
                                // gives ".png"; "a" or "a." gives "".
                                val sourceName = imageId.substringAfterLast('.', "")
                                    .takeIf { !it.isBlank() }
                                    ?.let { ".$it" } ?: ""

                                // A different image already uses this name, so store the copy under a fresh one
                                val uniqueImageId = if (!targetExists) {
                                    source.copyTo(target, overwrite = false)
                                    imageId
                                } else {
                                    // Random names are drawn until one is free in the target
                                    // folder, for example "<uuid>.png".
                                    var uniqueName: String
                                    do {
                                        uniqueName = UUID.randomUUID().toString() + sourceName
                                    } while (File(targetImageDir, uniqueName).exists())
                                    source.copyTo(
                                        File(targetImageDir, uniqueName),
                                        overwrite = false
                                    )
                                    uniqueName
                                }
                                // Every image that was copied or reused is recorded through
                                // safePushAdd.
                                ImageSyncRecord.safePushAdd(uniqueImageId, database)
                                if (uniqueImageId != imageId) {
                                    replacements[imageId] = uniqueImageId
                                }
                            }
                            if (replacements.isEmpty()) {
                                note
                            } else {
                                // The cached note is copied rather than edited. Inside each
                                // image-regex match, every renamed id is swapped for its new name,
                                // so only image references are rewritten.
                                note.copy().also { imported ->
                                    imported.content = note.content?.let {
                                        NoteImageManager.imageRegex.replace(it) { match ->
                                            replacements.entries.fold(match.value) { text, entry ->
                                                text.replace(entry.key, entry.value)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        list
                    }
                    // Every note is stored in one batched insert into CalendarDatabase. Notes add
                    // no refresh key.
                    FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(Note::class.java))
                        .addAll(importedNotes)
                        .build()
                        .execute(CalendarDatabase.get())
                }

                "countdown_groups" -> {
                    // getData has already kept only isNormal groups, so the filter below leaves
                    // these items unchanged.
                    val items = v.filterIsInstance<CountdownGroupStatus>()
                    val selectedItems = items.filter { it !in unselected }
                    val repo = CountdownGroupStatusRepository
                    // Stored groups keyed by name. Groups with a null name are left out, and for
                    // duplicate names the last one wins.
                    val existingGroups = repo.getAll()
                        .mapNotNull { status -> status.name?.let { it to status } }
                        .toMap()
                    // Parent names that count as valid: stored groups, groups in this selection,
                    // and the reserved markers. Example: an imported "Work" whose parent is
                    // "Projects" keeps that parent only if a "Projects" group is stored or
                    // selected. Otherwise its parent becomes "@NO_PARENT@".
                    val existingNames = existingGroups.keys +
                        selectedItems.mapNotNull { it.name } +
                        setOf("@ANNIVERSARY@", "@VACATION@", "@POPULAR_HOLIDAY@", "@SOLAR@")
                    val groupsToImport = selectedItems.filter { it.isNormal() }

                    // Groups with a null or blank name are skipped. Parents are checked by name
                    // only, so a child can be saved before its parent in this loop.
                    groupsToImport.forEach { imported ->
                        val name = imported.name
                            ?.takeIf { it.isNotBlank() } ?: return@forEach
                        // A parent pointing to itself or to an unknown group falls back to no parent
                        val parent = imported.parent?.takeIf { parent ->
                            parent == "@NO_PARENT@" || (parent != name && parent in existingNames)
                        } ?: "@NO_PARENT@"
                        val existing = existingGroups[name]
                        // A new name is inserted as a fresh record under the checked parent. For
                        // an existing name, only parent, sortOrder and hide are updated, and the
                        // stored id is kept.
                        if (existing == null) {
                            imported.apply {
                                id = null
                                uniqueId = generateShortId()
                                etag = null
                                syncStatus = 0
                                deleted = 0
                                this.parent = parent
                            }
                            repo.insertAll(listOf(imported))
                        } else {
                            existing.parent = parent
                            existing.sortOrder = imported.sortOrder
                            existing.hide = imported.hide
                            repo.updateAll(listOf(existing))
                        }
                    }
                    // Refreshes whenever at least one group was selected, even if every one was
                    // skipped for a blank name.
                    if (selectedItems.isNotEmpty()) {
                        needRefresh.add(k)
                    }
                }

                else -> {
                    // Any other key is the calendar name that the ICS parser reported. An explicit
                    // calendarInfo takes priority over the display-name lookup, which uses the
                    // first matching row.
                    val calendar = calendarInfo ?: AppUtils.context.contentResolver.query(
                        CalendarContract.Calendars.CONTENT_URI,
                        projection,
                        CalendarContract.Calendars.CALENDAR_DISPLAY_NAME + " = ?",
                        arrayOf(k),
                        null
                    )?.use { cursor ->
                        if (cursor.moveToNext()) {
                            CalendarRepository.cursorToCalendarInfo(cursor)
                        } else null
                    }

                    // A calendar with no id is inserted and gets a sync-status row. This is either
                    // the info passed in or a new local calendar named after the key. The copy
                    // carries the id the insert returned.
                    val calInfo = if (calendar == null || calendar.id == null) {
                        val info = calendar ?: createCalendar(k)
                        val id = CalendarRepository.insertCalendar(info)
                        CalendarRepository.insertSyncStatuses(
                            mutableListOf(
                                CalendarSyncStatus(null, id)
                            )
                        )
                        info.copy(id = id)
                    } else calendar
                    // The selection check runs on the cached events, before each is pointed at the
                    // target calendar: a copy with another calendar id no longer equals them.
                    val events = v.asSequence().filterIsInstance<Event>()
                        .filterNot { it in unselected }
                        .map { it.copy(calendarId = calInfo.id) }
                        .toList()

                    val contentResolver = AppUtils.context.contentResolver
                    // Event inserts target the URI built from the target calendar's account name
                    // and type.
                    val eventUri = CalendarWidgetUtils.buildSyncAdapterUri(
                        CalendarContract.Events.CONTENT_URI,
                        calInfo.accountName,
                        calInfo.accountType
                    )

                    // Events are inserted 100 per applyBatch. 250 events give batches of 100, 100
                    // and 50. Each result lines up by index with its event in the chunk.
                    events.chunked(100).forEach { chunk ->
                        val operations = chunk.mapIndexed { _, event ->
                            val values = repository.toContentValues(event.copy(calendarId = calInfo.id))
                            ContentProviderOperation.newInsert(eventUri)
                                .withValues(values)
                                .build()
                        }
                        val results = contentResolver.applyBatch(
                            CalendarContract.AUTHORITY, ArrayList(operations)
                        )

                        val attendeesList = mutableListOf<Attendees>()
                        val remindersList = mutableListOf<Reminder>()
                        val canceledEventsList = mutableListOf<Event>()

                        results.forEachIndexed { index, result ->
                            val eventId = result.uri?.let { ContentUris.parseId(it) } ?: return@forEachIndexed
                            val event = chunk[index]

                            event.attendees?.forEach { attendees ->
                                attendeesList.add(attendees.copy(eventId = eventId))
                            }
                            event.reminders?.forEach { reminder ->
                                remindersList.add(reminder.copy(eventId = eventId))
                            }
                            // Canceled events are inserted only after their parent's batch,
                            // because originalId needs the provider id that batch just returned.
                            event.canceledEvents?.forEach { canceledEvent ->
                                canceledEventsList.add(canceledEvent.copy(calendarId = calInfo.id, originalId = eventId.toString()))
                            }
                        }

                        if (canceledEventsList.isNotEmpty()) {
                            val canceledOperations = canceledEventsList.mapIndexed { _, event ->
                                val values = repository.toContentValues(event)
                                ContentProviderOperation.newInsert(eventUri)
                                    .withValues(values)
                                    .build()
                            }
                            contentResolver.applyBatch(
                                CalendarContract.AUTHORITY, ArrayList(canceledOperations)
                            )
                        }

                        // Attendees and reminders are stored once per chunk, carrying the new
                        // event ids.
                        if (attendeesList.isNotEmpty()) {
                            AttendeeStore.insertAttendees(attendeesList)
                        }
                        if (remindersList.isNotEmpty()) {
                            ReminderStore.insertReminders(remindersList)
                        }
                    }
                }
            }
        }
        return needRefresh
    }

    /**
     * Builds the CalendarInfo for a calendar the import must create. It uses the first palette
     * color and the default time zone, and the creation time is taken from the clock. jsc is a
     * fixed value when the name equals the default calendar name string, and a fresh short id
     * otherwise.
     */
    private fun createCalendar(name: String): CalendarInfo {
        val color = Color.parseColor(EventColors.PALETTE.first())
        val jsc = if (name == AppUtils.context.getString(R.string.default_jsc)) "leafcalendar" else generateShortId()
        return CalendarInfo(
            null,
            color,
            null,
            name,
            700,
            "LeafCalendar",
            "LOCAL",
            true,
            true,
            TimeZone.getDefault().id,
            "leaf_calendar",
            jsc,
            System.currentTimeMillis()
        )
    }

    /**
     * Reads the whole file as UTF-8 and lets Gson build the list type that the token describes.
     * Malformed JSON throws here, and getData only catches failures on its ICS branch.
     */
    private fun parseData(path: String, type: Type): List<Any> {
        val content = File(path).readText(Charset.forName("UTF-8"))
        return gson.fromJson(content, type)
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The added
     * separator keeps "note_images2" from counting as inside "note_images", and the directory
     * itself is not inside itself.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    /**
     * Reads both files in step, one buffer at a time. The result is false as soon as the read
     * counts or any byte differ, and true when both streams reach end of file together.
     */
    private fun contentEquals(first: File, second: File): Boolean {
        FileInputStream(first).use { firstInput ->
            FileInputStream(second).use { secondInput ->
                val firstBuffer = ByteArray(DEFAULT_BUFFER_SIZE)
                val secondBuffer = ByteArray(DEFAULT_BUFFER_SIZE)
                while (true) {
                    val firstReadCount = firstInput.read(firstBuffer)
                    val secondReadCount = secondInput.read(secondBuffer)
                    if (firstReadCount != secondReadCount) {
                        return false
                    }
                    if (firstReadCount < 0) {
                        return true
                    }
                    for (index in 0 until firstReadCount) {
                        if (firstBuffer[index] != secondBuffer[index]) {
                            return false
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds every non-directory under dir, depth first, in listFiles order. The whole note_images
     * folder is skipped. A directory that cannot be listed adds nothing.
     */
    private fun fillFiles(dir: File, filled: MutableList<File>) {
        if (dir.isDirectory) {
            if (dir.name != "note_images") {
                dir.listFiles()?.forEach { file -> fillFiles(file, filled) }
            }
            return
        }
        filled.add(dir)
    }

    /**
     * Rebuilds the pager and tabs from a fresh listing, with one page per file in listing order.
     * It also hides the progress indicator that setupUI showed.
     */
    internal fun reload() {
        val context = requireContext()
        val importDir = File(context.cacheDir, "import")
        val files = ArrayList<File>()
        fillFiles(importDir, files)
        binding.viewPager.adapter = PreviewFragmentAdapter(files, this)
        TabLayoutMediator(
            binding.tabs,
            binding.viewPager
        ) { tab, position -> configureTab(files, this, tab, position) }.attach()
        binding.indicator.hide()
    }

    override fun afterSetupUI(savedInstanceState: Bundle?) {
        super.afterSetupUI(savedInstanceState)
        // Dispatchers.Main posts the work, so the picked file is unpacked and listed after setup
        // finishes instead of inline.
        lifecycleScope.launch(Dispatchers.Main) {
            loadImportPreview()
        }
    }

    /**
     * getOrPut makes each path parse only once, including a failed ICS parse. The kind is chosen
     * by the first name fragment the full path contains, in the order below. For example,
     * ".../import/duty_plans" matches "duty_plans" before the single-day check is reached. Paths
     * that match no fragment are parsed as ICS. On failure they yield a blank key and an empty
     * list.
     */
    override fun getData(path: String): Pair<String, List<Any>> = dataMap.getOrPut(path) {
        if (path.contains("notes")) {
            Pair("notes", parseData(path, ImportPreviewFragmentGetDataType1().type))
        } else if (path.contains("anniversary")) {
            Pair(
                "anniversary",
                parseData(path, ImportPreviewFragmentGetDataType2().type)
            )
        } else if (path.contains("menstruation")) {
            Pair(
                "menstruation",
                parseData(path, ImportPreviewFragmentGetDataType3().type)
            )
        } else if (path.contains("worktime")) {
            Pair(
                "worktime",
                parseData(path, ImportPreviewFragmentGetDataType4().type)
            )
        } else if (path.contains("countdown_groups")) {
            Pair(
                "countdown_groups",
                parseData(path, ImportPreviewFragmentGetDataType5().type)
                    .filterIsInstance<CountdownGroupStatus>()
                    .filter(CountdownGroupStatus::isNormal),
            )
        } else if (path.contains("duty_plans")) {
            Pair(
                "duty_plans",
                parseData(path, ImportPreviewFragmentGetDataType6().type)
            )
        } else if (path.contains("duty_single_days")) {
            Pair(
                "duty_single_days",
                parseData(path, ImportPreviewFragmentGetDataType7().type)
            )
        } else if (path.contains("duty_settings")) {
            Pair(
                "duty_settings",
                parseData(path, ImportPreviewFragmentGetDataType8().type)
            )
        } else {
            try {
                IcalConverter.parseIcsFile(path)
            } catch (e: Exception) {
                Pair("", mutableListOf<Any>())
            }
        }
    }

    /**
     * Returns the live set, so callers see later toggles.
     */
    override fun getUnSelected(): Set<Any> {
        return unselected
    }

    /**
     * The toolbar tint comes from the primary color blended with the background. The tab ripple
     * uses the primary color, and the tab indicator and progress indicator use the accent color.
     */
    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        val tintColor = theme.primaryColor
        binding.layoutToolbar.setBackgroundColor(
            ColorUtils2.blend(tintColor, 5, theme.backgroundColor)
        )
        binding.tabs.setTabRippleColor(
            ColorStateList.valueOf(
                ColorUtils2.withAlpha(tintColor, 10)
            )
        )
        binding.tabs.setSelectedTabIndicatorColor(theme.accentColor)
        binding.indicator.setIndicatorColor(
            ColorUtils2.withAlpha(theme.accentColor, 50),
            theme.accentColor,
        )
    }

    override fun setupUI(savedInstanceState: Bundle?) {
        binding.toolbar.setNavigationOnClickListener(ImportPreviewClickListener(this, 0))

        binding.btnSave.setOnClickListener(ImportPreviewClickListener(this, 1))
        // Stays visible until reload hides it.
        binding.indicator.show()
    }

    /**
     * Flips an item's membership. The first toggle excludes the item and the next one brings it
     * back.
     */
    override fun toggleSelected(data: Any) {
        if (data in unselected) unselected -= data else unselected += data
    }

    /**
     * Always enabled, so back events reach this fragment. During an import they are dropped;
     * otherwise back closes the fragment and the gesture callbacks are forwarded.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (!importing) removeSelf()
        }

        override fun handleOnBackCancelled() {
            if (!importing) onBackCancelled()
        }

        override fun handleOnBackProgressed(backEvent: BackEventCompat) {
            if (!importing) onBackProgressed(backEvent)
        }
    }

    /**
     * Each page gets an ImportPreviewItemFragment whose "path" argument is the file path, the same
     * key dataMap uses.
     */
    class PreviewFragmentAdapter(val files: List<File>, fragment: Fragment) : FragmentStateAdapter(fragment) {
        override fun getItemCount() = files.size

        override fun createFragment(position: Int): Fragment {
            val path = files[position].path
            val bundle = Bundle()
            bundle.putString("path", path)
            val previewItemFragment = ImportPreviewItemFragment()
            previewItemFragment.arguments = bundle
            return previewItemFragment
        }
    }

    companion object {
        // The tab titles of the import files (also MultiEventListener), and the click handlers of
        // ImportPreviewClickListener.
        @JvmStatic
        fun configureTab(files: ArrayList<File>, fragment: ImportPreviewFragment, tab: TabLayout.Tab, position: Int) = with(fragment) {
            val name = files[position].name
            tab.setCustomView(R.layout.item_tab)
            // Titles come from the exact file name. Known data files get a localized label, and
            // any other file, such as an ICS export, shows its name as-is.
            tab.text = when (name) {
                "duty_single_days" -> getString(R.string.import_duty_single_days)
                "anniversary" -> getString(R.string.import_anniversaries)
                "duty_plans" -> getString(R.string.import_duty_plans)
                "duty_settings" -> getString(R.string.import_duty_settings)
                "worktime" -> getString(R.string.import_worktime)
                "menstruation" -> getString(R.string.import_menstruation)
                "notes" -> getString(R.string.import_notes)
                "countdown_groups" -> getString(R.string.import_countdown_groups)
                else -> name
            }
        }

        @JvmStatic
        fun onNavigationClick(fragment: ImportPreviewFragment, view: View) = with(fragment) {
            removeSelf()
        }

        @JvmStatic
        fun onSaveClick(fragment: ImportPreviewFragment, view: View) = with(fragment) {
            requestCalendarPermissionAndRun(getString(R.string.don_t_import)) {
                lifecycleScope.launch(Dispatchers.Main) { ImportCalendarsCoroutine(fragment).run() }
            }
        }
    }
}
