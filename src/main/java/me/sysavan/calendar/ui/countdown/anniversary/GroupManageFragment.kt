/*
 * Shows countdown groups as a list the user can reorder by dragging, nest one level deep, rename,
 * delete and hide. queryData reads the stored group statuses and the user group names. It builds a
 * flat list of top-level groups, each followed by its children and a divider, then adds an add
 * entry and an optional tip banner. During a drag, the ItemTouchHelper callback reorders only the
 * adapter models and records the database writes in pendingAction and sortAction. Both run once
 * the drag ends, and then the list is rebuilt from the repository. Sort orders are spaced 2048
 * apart so a moved group can take a midpoint, and every group is renumbered when no gap is left.
 */
package me.sysavan.calendar.ui.countdown.anniversary

import app.util4.ColorUtils2
import org.greenrobot.eventbus.EventBus
import calendar.adapter.CountdownGroupCallback
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import billing.EntryFragments
import calendar.AnniversaryUtils
import calendar.AppSettings
import calendar.CountdownGroupStatusRepository
import calendar.DispatchFunction
import com.dbflow5.config.FlowManager
import app.device.DeviceInfo
import app.util2.CommonUtils
import app.dialog.ConfirmListener
import app.dialog.EditConfirmListener
import app.dialog.PremiumListener
import app.calendar.widget.toPixelsFloat
import me.sysavan.base.adapter.RecyclerAdapter
import me.sysavan.base.databinding.FragmentListSimpleBinding
import me.sysavan.base.extension.getModels
import me.sysavan.base.extension.setModels2
import me.sysavan.base.extension.setUpAdapter
import me.sysavan.calendar.R
import me.sysavan.calendar.data.AddEntity
import me.sysavan.calendar.data.AnniversaryBuilder
import me.sysavan.calendar.data.Banner
import me.sysavan.calendar.data.CountdownGroup
import me.sysavan.calendar.data.CountdownGroupStatus
import me.sysavan.calendar.data.GroupDivider
import me.sysavan.calendar.data.TrialSet
import me.sysavan.calendar.data.db.getCalendarDatabase
import me.sysavan.calendar.data.isSyncNew
import me.sysavan.calendar.data.setDeleteStatus
import me.sysavan.calendar.sync.SyncManager
import me.sysavan.calendar.ui.common.BackableFragment
import me.sysavan.calendar.ui.common.dialog.ConfirmDialogFragment
import me.sysavan.calendar.ui.common.dialog.RewardDialogFragment
import me.sysavan.calendar.ui.p.PFragment
import pay.GroupStatusChangedEvent
import theme.DarkTheme
import theme.Theme
import theme.ThemeManager
import util.toSingletonList

/**
 * Acts as the callback target for the list rows (drag start, edit, delete, visibility) and for the
 * confirm, group-create and premium dialogs, so each user action ends here and is written through
 * CountdownGroupStatusRepository.
 */
class GroupManageFragment : BackableFragment<FragmentListSimpleBinding>(),
  CountdownGroupCallback,
  ConfirmListener,
  EditConfirmListener,
  GroupCreateListener,
  PremiumListener {

  /**
   * Group whose block onDraw outlines while a drag is in progress; set in onMoved and cleared when
   * the drag ends.
   */
  private var targetGroup: CountdownGroup? = null
  /**
   * Deferred write of the dragged group's new parent. Each onMoved replaces it, so only the last
   * move of a drag is persisted, once, when the drag goes idle.
   */
  private var pendingAction: (() -> Unit)? = null
  /**
   * Deferred updateSortOrder for the dragged group; it runs before pendingAction when the drag
   * ends.
   */
  private var sortAction: (() -> Unit)? = null
  /**
   * Group waiting for delete confirmation; set by onDeleteGroup and read by onConfirm.
   */
  private var editingGroup: CountdownGroup? = null

  fun addCountdownGroup() {
    AddCountdownGroupFactory.create(null).show(childFragmentManager, null)
  }

  /**
   * Only type 0 groups (the user groups built in queryData) with no children of their own may be
   * nested, which keeps nesting to a single level.
   */
  private fun canBeChild(group: CountdownGroup): Boolean {
    return group.type == 0 && group.children.isEmpty()
  }

  /**
   * Zero drag and swipe flags disable the defaults; getDragDirs grants vertical drag per item, and
   * swipe stays off.
   */
  private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
    override fun chooseDropTarget(
      selected: ViewHolder,
      dropTargets: List<ViewHolder>,
      curX: Int,
      curY: Int
    ): ViewHolder? {
      // When several rows overlap and the dragged group cannot nest, the first divider among the
      // targets is chosen, so the group jumps past a whole block instead of landing among its
      // children.
      if (dropTargets.size > 1) {
        val listView = binding.list
        val adapter = listView.adapter as RecyclerAdapter
        val item = adapter.getItem(selected.adapterPosition)
        if (item is CountdownGroup) {
          if (!canBeChild(item)) {
            dropTargets.forEach {
              val target = adapter.getItem(it.adapterPosition)
              if (target is GroupDivider) {
                return it
              }
            }
          }
        }
      }
      return super.chooseDropTarget(selected, dropTargets, curX, curY)
    }

    override fun getDragDirs(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
      val position = viewHolder.adapterPosition
      val listView = binding.list
      val adapter = listView.adapter as RecyclerAdapter
      val item = adapter.getItem(position)
      // Dividers and the add entry cannot be picked up; other rows get up and down drag, although
      // onMove still refuses to move anything that is not a group.
      return if (item !is GroupDivider && item !is AddEntity) ItemTouchHelper.UP or ItemTouchHelper.DOWN
      else super.getDragDirs(recyclerView, viewHolder)
    }

    override fun onMove(
      recyclerView: RecyclerView,
      viewHolder: ViewHolder,
      target: ViewHolder
    ): Boolean {
      val targetIndex = target.adapterPosition
      val listView = binding.list
      val adapter = listView.adapter as RecyclerAdapter
      val targetItem = adapter.getItem(targetIndex)
      val oldIndex = viewHolder.adapterPosition
      val oldItem = adapter.getItem(oldIndex)
      // A group that cannot nest may move up only onto a top-level group, and down only onto a
      // divider or onto a childless group that is not type 0, so it never ends up inside a block.
      // A nestable group may move anywhere.
      if (oldItem is CountdownGroup) {
        if (!canBeChild(oldItem)) {
          if (oldIndex > targetIndex) {
            return targetItem is CountdownGroup && targetItem.parent == null
          } else if (targetItem is CountdownGroup) {
            return !canBeChild(targetItem) && targetItem.children.isEmpty()
          } else if (targetItem is GroupDivider) {
            return true
          }
        } else {
          return true
        }
      }
      return false
    }

    override fun onMoved(
      recyclerView: RecyclerView,
      viewHolder: ViewHolder,
      fromPosition: Int,
      target: ViewHolder,
      toPosition: Int,
      x: Int,
      y: Int
    ) {
      val listView = binding.list
      val adapter = listView.adapter as RecyclerAdapter
      val targetItem = adapter.getItem(toPosition)
      val fromItem = adapter.getItem(fromPosition)
      val data = ArrayList(adapter.getUnmodifiableModels())
      // Only type 0 groups change parent here. Landing on a divider while moving up puts the item
      // at the end of that divider's block, so it joins the divider's parent. Moving down past a
      // divider leaves the block, so the item becomes top-level.
      if (fromItem is CountdownGroup) {
        if (fromItem.type == 0) {
          if (targetItem is GroupDivider) {//移动到某个列表下
            if (fromPosition > toPosition) {
              // A divider is built in queryData with the group it closes as its parent; if that is
              // not a group, root is null and nothing is attached.
              val root = if (targetItem.parent is CountdownGroup) targetItem.parent as CountdownGroup else null
              root?.addChild(fromItem)
              targetGroup = root
              // The repository is written only when the drag ends; until then only the in-memory
              // parent and child links change.
              pendingAction = {
                CountdownGroupStatusRepository.findByName(fromItem.statusId)?.let { status ->
                  status.parent = root?.statusId
                  CountdownGroupStatusRepository.updateAll(status.toSingletonList())
                }
              }
            } else {
              val originParent: CountdownGroup? = fromItem.parent
              if (originParent != null) {
                originParent.removeChild(fromItem)
                fromItem.parent = null
                targetGroup = fromItem
                pendingAction = {
                  CountdownGroupStatusRepository.findByName(fromItem.statusId)?.let { status ->
                    status.parent = "@NO_PARENT@"
                    CountdownGroupStatusRepository.updateAll(status.toSingletonList())
                  }
                }
              } else {
                targetGroup = fromItem
              }
            }
          } else if (targetItem is CountdownGroup) {
            // Moving up onto a type 1 group or a top-level type 0 group places the item above it,
            // outside any block, so it loses its parent. Moving down places it right after that
            // group, so it becomes that group's first child.
            if (targetItem.type == 1 || (targetItem.type == 0 && targetItem.parent == null)) {
              if (fromPosition > toPosition) {
                val originParent: CountdownGroup? = fromItem.parent
                if (originParent != null) {
                  originParent.removeChild(fromItem)
                  fromItem.parent = null
                  targetGroup = fromItem
                  pendingAction = {
                    CountdownGroupStatusRepository.findByName(fromItem.statusId)?.let { status ->
                      status.parent = "@NO_PARENT@"
                      CountdownGroupStatusRepository.updateAll(status.toSingletonList())
                    }
                  }
                } else {
                  targetGroup = fromItem
                }
              } else {
                targetItem.addChild(fromItem)
                targetGroup = targetItem
                pendingAction = {
                  CountdownGroupStatusRepository.findByName(fromItem.statusId)?.let { status ->
                    status.parent = targetItem.statusId
                    CountdownGroupStatusRepository.updateAll(status.toSingletonList())
                  }
                }
              }
            }
          }
        }
        // Set for every dragged group, including types that never change parent, so the final
        // position always gets a new sort order.
        sortAction = { updateSortOrder(fromItem) }
      }
      // The model list is copied and the item is moved to toPosition, so the adapter contents
      // follow the drag before the helper finishes its own move handling.
      data.remove(fromItem!!)
      data.add(toPosition, fromItem)
      adapter.setModels(data)
      super.onMoved(recyclerView, viewHolder, fromPosition, target, toPosition, x, y)
    }

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {

    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
      super.onSelectedChanged(viewHolder, actionState)
      when (actionState) {
        // A 50 ms haptic pulse marks the pickup; from API 26 it uses VibrationEffect, and older
        // releases use the millisecond overload.
        ItemTouchHelper.ACTION_STATE_DRAG -> {
          requireContext().apply {
            val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE))
            } else vibrator.vibrate(50)
          }
          if (viewHolder == null) return
          val data = binding.list.getModels()
          // Picking up a group removes its children and its divider from the list, so the group
          // moves as one row. This local targetGroup shadows the field.
          val targetGroup = data.getOrNull(viewHolder.adapterPosition)
          if (targetGroup is CountdownGroup) {
            val newData = ArrayList<Any>()
            data.forEach {
              if (it is GroupDivider && it.parent == targetGroup) {
                return@forEach
              } else if (it is CountdownGroup && it.parent == targetGroup) {
                return@forEach
              }
              newData.add(it)
            }
            binding.list.setModels2(newData)
          }
        }
        // sortAction runs first because updateSortOrder reads the dropped order from the current
        // list models. The parent write follows, then the list is rebuilt from storage, which
        // restores any collapsed children.
        ItemTouchHelper.ACTION_STATE_IDLE -> {
          sortAction?.let {
            it()
            sortAction = null
          }
          pendingAction?.let {
            it()
            pendingAction = null
          }
          targetGroup = null
          binding.list.setModels2(queryData())
        }
      }
    }
  })

  override fun setupUI(savedInstanceState: Bundle?) = binding.run {
    toolbar.setTitle(R.string.manage_type)
    toolbar.setNavigationIcon(R.drawable.ic_arrow_left)
    // setUpAdapter is given this fragment and 17, and the adapter is set up before the decoration
    // and the models are added.
    list.setUpAdapter(DispatchFunction(this@GroupManageFragment, 17))
    list.addItemDecoration(createItemDecoration())
    list.setPadding(0, 1.toPixelsFloat().toInt(), 0, 0)
    list.setModels2(queryData())
    touchHelper.attachToRecyclerView(list)
    loading.hide()
    // run returns its last expression as the result of setupUI, so the block ends with Unit.
    Unit
  }

  /**
   * Draws a faint rounded card behind each top-level group and its block and, while a drag is in
   * progress, a stroked outline around targetGroup's block.
   */
  private fun createItemDecoration(): ItemDecoration {
    return object : ItemDecoration() {
      val paint = Paint(Paint.ANTI_ALIAS_FLAG)
      private val rect = RectF()
      private val radius = 8.toPixelsFloat()

      override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter as RecyclerAdapter
        val holder = view.layoutParams as RecyclerView.LayoutParams
        val item = adapter.getItem(holder.viewAdapterPosition)
        // Only top-level groups get a top offset, one radius high, which opens the gap between
        // cards.
        if (item !is CountdownGroup || item.parent != null) return
        outRect.top = radius.toInt()
      }

      override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        val primary = ThemeManager.currentTheme.primaryColor()
        // Non-dark themes get a weaker alpha value (5) than DarkTheme (10) on the primary color.
        paint.color = ColorUtils2.withAlpha(primary, if (ThemeManager.currentTheme !is DarkTheme) 5 else 10)
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1.toPixelsFloat()
        val adapter = parent.adapter as RecyclerAdapter
        rect.left = radius
        rect.right = parent.width - radius
        rect.top = 0F
        rect.bottom = 0F
        // rect starts empty (top and bottom both 0), so nothing is drawn until a top-level group
        // has started a card.
        var from = -1
        parent.children.forEachIndexed { _, view ->
          val holder = view.layoutParams as RecyclerView.LayoutParams
          val item = adapter.getItem(holder.viewAdapterPosition)
          if (item is CountdownGroup) {
            if (item.parent == null) {
              // Each new top-level group first draws the card of the previous block, then starts
              // its own card at its row; translationY keeps the card with rows that are animating.
              if (!rect.isEmpty()) {
                canvas.drawRoundRect(rect, radius, radius, paint)
              }
              rect.top = view.top.toFloat() + view.translationY
              from = holder.viewAdapterPosition
            } else if (from == -1) {
              rect.top = -radius
            }
            rect.bottom = view.bottom.toFloat() + view.translationY
          } else if (item is GroupDivider) {
            // A divider closes the block; the card bottom is shifted by -4 through
            // CommonUtils.offsetFloat.
            rect.bottom = CommonUtils.offsetFloat(view.bottom.toFloat(), -4) + view.translationY
          }
        }
        // The last block has no following top-level group to flush it, so it is drawn after the
        // loop.
        if (!rect.isEmpty()) {
          canvas.drawRoundRect(rect, radius, radius, paint)
        }
        paint.color = primary
        val target = targetGroup ?: return
        paint.strokeWidth = 1.toPixelsFloat()
        paint.style = Paint.Style.STROKE
        rect.left = radius
        rect.right = parent.width - radius
        val modelList = adapter.getUnmodifiableModels()
        val fromIndex = modelList.indexOf(target)
        val fromHolder = parent.findViewHolderForAdapterPosition(fromIndex)
        // If the group's own row is not laid out, the outline starts one radius above the view.
        rect.top = if (fromHolder == null || fromHolder.adapterPosition < 0) -radius else fromHolder.itemView.top.toFloat()
        // Scanning backwards finds the last row of the target's block: its divider or last child,
        // or, for a top-level group with neither, the group itself. For example, a group at 3 with
        // children at 4 and 5 and a divider at 6 gives 6.
        val toIndex = modelList.run {
          for (i in lastIndex downTo 0) {
            val it = modelList[i]
            if (it is GroupDivider && it.parent == target) {
              return@run i
            } else if (it is CountdownGroup && it.parent == target) {
              return@run i
            } else if (target.parent == null && it == target) {
              return@run i
            }
          }
          -1
        }
        val holder = parent.findViewHolderForAdapterPosition(toIndex)
        // If the end row is off screen, the outline runs one radius past the bottom; a divider end
        // is pulled in the same way as the filled card.
        rect.bottom = if (holder == null || holder.adapterPosition < 0) parent.height + radius else {
          val v = holder.itemView
          val item = adapter.getItem((v.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition)
          if(item is GroupDivider) {
            CommonUtils.offsetFloat(holder.itemView.bottom.toFloat(), -4)
          } else holder.itemView.bottom.toFloat()
        }
        canvas.drawRoundRect(rect, radius, radius, paint)
      }
    }
  }

  override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentListSimpleBinding {
    return FragmentListSimpleBinding.inflate(inflater, container, false)
  }

  fun onBannerLeftClick(item: Banner) {

  }

  fun onBannerRightClick(item: Banner) {
    // Type 1 is the drag tip banner that queryData adds; dismissing it turns the setting off and
    // removes banners from the current models without a new query.
    if (item.type == 1) {
      AppSettings.colorSettings.showCountdownGroupDragTip = false
      binding.list.setModels2(binding.list.getModels().filterNot { it is Banner })
    }
  }

  /**
   * Builds the list from the stored statuses, keyed by status name. Built-in groups without a
   * status get default orders that place them after the user groups. For example, with two user
   * groups and no statuses, the orders are anniversary 1, user groups 0 and 1, vacation 5, popular
   * 6 and solar 7. Because sortBy is stable, the result is user 0, anniversary, user 1, and then
   * the others.
   */
  private fun queryData(): ArrayList<Any> {
    val groups = CountdownGroupStatusRepository.getAll()
    val statusMap = groups.associateBy { it.name }
    val data = ArrayList<CountdownGroup>()
    // add anniversary group
    val anniversaryStatus = statusMap["@ANNIVERSARY@"]
    val anniversaryOrder = anniversaryStatus?.sortOrder ?: 1L
    val anniversaryGroup =
      CountdownGroup(1, getString(R.string.anniversary), anniversaryOrder, true, "@NO_PARENT@")
    data.add(anniversaryGroup)
    // add group
    val userGroups = AnniversaryUtils.getGroups()
    data.addAll(userGroups.mapIndexed { index, name ->
      val status = statusMap[name]
      val order = status?.sortOrder ?: index.toLong()
      CountdownGroup(0, name, order).apply { parentName = status?.parent }
    })
    // add child group
    data.addAll(groups.mapNotNull {
      val name = it.name
      if (name == null || name in userGroups || name == "@ANNIVERSARY@" || name == "@SOLAR@" || name == "@POPULAR_HOLIDAY@" || name == "@VACATION@") {
        return@mapNotNull null
      }
      return@mapNotNull CountdownGroup(0, name, it.sortOrder).apply { parentName = it.parent }
    })
    // add vacation and popular holiday
    val vacationStatus = statusMap["@VACATION@"]
    val vacationOrder = vacationStatus?.sortOrder ?: (userGroups.size + 3).toLong()
    data.add(
      CountdownGroup(2, getString(R.string.vacation), vacationOrder, vacationStatus?.hide?.let { !it }
        ?: true, "@NO_PARENT@")
    )
    val popularStatus = statusMap["@POPULAR_HOLIDAY@"]
    val popularOrder = popularStatus?.sortOrder ?: (userGroups.size + 4).toLong()
    data.add(
      CountdownGroup(3, getString(R.string.popular_holiday), popularOrder, popularStatus?.hide?.let { !it }
        ?: true, "@NO_PARENT@")
    )
    // add funny day
    val solarFunnyStatus = statusMap["@SOLAR@"]
    val lunarFunnyOrder = solarFunnyStatus?.sortOrder ?: (userGroups.size + 5).toLong()
    data.add(
      CountdownGroup(4, getString(R.string.solar_funny_day), lunarFunnyOrder, solarFunnyStatus?.hide?.let {
        !it
      } ?: true, "@NO_PARENT@")
    )
    if (data.size > 1) {
      data.sortBy { it.sortOrder }
    }

    // Children are linked by statusId. A group whose parentName is "@NO_PARENT@" stays top-level.
    // Any other parentName, including null for a user group with no status, that matches no group
    // puts the group under the anniversary group.
    val dataMap = data.associateBy { it.statusId }
    data.forEach {
      val parentName = it.parentName
      if (parentName == "@NO_PARENT@") return@forEach
      val parent = dataMap[parentName]
      parent?.addChild(it) ?: anniversaryGroup.addChild(it)
    }
    val newData = ArrayList<Any>()
    // Only top-level groups start entries; each is followed by its descendants and, for types 0
    // and 1 only, a divider. This makes those two the only blocks a divider drop can join.
    data.forEach {
      if (it.parent == null) {
        // only add parent to data
        newData.add(it)
        // add children to data
        it.fillByChildren(newData)
        // add divider if it's anniversary or user group
        if (it.type == 0 || it.type == 1) {
          // The divider id is derived from the name's hash, so a hash h gives 10h + 1 and stays
          // stable across rebuilds.
          val dividerId = it.name.hashCode().toLong() * 10 + 1
          val divider = GroupDivider(it, dividerId)
          newData.add(divider)
        }
      }
    }
    // no saved status yet, generate sort order for all of groups
    if (groups.isEmpty()) {
      initGroupStatus(newData)
    }
    newData.add(AddEntity())
    if (AppSettings.colorSettings.showCountdownGroupDragTip) {
      val title = getString(R.string.this_page_is_new)
      val desc = getString(R.string.introduce_drag_the_item_to_sort_or_to_put_into_other_group)
      newData.add(0, Banner(title, null, desc, 1))
    }
    return newData
  }

  /**
   * Gives the groups orders 2048, 4096, 6144, … in list order, both in storage and in memory,
   * leaving room for later midpoint inserts.
   */
  private fun initGroupStatus(newData: ArrayList<Any>) {
    val addGroupStatus = ArrayList<CountdownGroupStatus>()
    var sortOrder = 2048L
    newData.forEach {
      if (it is CountdownGroup) {
        addGroupStatus.add(
          CountdownGroupStatus(
            uniqueId = DeviceInfo.generateShortId(),
            name = it.statusId,
            sortOrder = sortOrder,
            parent = it.parentName
          )
        )
        it.sortOrder = sortOrder
        sortOrder += 2048L
      }
    }
    CountdownGroupStatusRepository.insertAll(addGroupStatus)
  }

  /**
   * Renumbers every group in the current list order at 2048 spacing. It updates the statuses that
   * exist and inserts the missing ones with the in-memory parent, then rebuilds the list.
   */
  private fun resortAll() {
    val data = binding.list.getModels()
    val statusMap = CountdownGroupStatusRepository.getAll().associateBy { it.name }
    val updateStatus = ArrayList<CountdownGroupStatus>()
    val addStatus = ArrayList<CountdownGroupStatus>()
    var sortOrder = 2048L
    data.forEach {
      if (it is CountdownGroup) {
        statusMap[it.statusId]?.let { status ->
          status.sortOrder = sortOrder
          updateStatus.add(status)
        } ?: addStatus.add(
          CountdownGroupStatus(
            uniqueId = DeviceInfo.generateShortId(),
            name = it.statusId,
            sortOrder = sortOrder,
            parent = it.parent?.statusId ?: "@NO_PARENT@"
          )
        )
        sortOrder += 2048L
      }
    }
    if (updateStatus.isNotEmpty()) CountdownGroupStatusRepository.updateAll(updateStatus)
    if (addStatus.isNotEmpty()) CountdownGroupStatusRepository.insertAll(addStatus)
    binding.list.setModels2(queryData())
  }

  /**
   * Returns the next group after currIndex with the same parent, skipping rows of other blocks in
   * between.
   */
  private fun findNextItem(currIndex: Int, data: CountdownGroup, modelSet: List<Any?>): CountdownGroup? {
    modelSet.forEachIndexed { index, item ->
      if (index > currIndex && item is CountdownGroup && item.parent == data.parent) {
        return item
      }
    }
    return null
  }

  /**
   * Returns the nearest earlier group with the same parent.
   */
  private fun findPrevItem(currIndex: Int, data: CountdownGroup, modelSet: List<Any?>): CountdownGroup? {
    for (i in (currIndex - 1) downTo 0) {
      val item = modelSet.getOrNull(i)
      if (item is CountdownGroup && item.parent == data.parent) {
        return item
      }
    }
    return null
  }

  /**
   * Takes the midpoint between the siblings around the group's new position, or 2048 beyond the
   * only neighbor. Each order is halved before adding, so the sum cannot overflow. For example,
   * prev 2048 and next 4096 give 1023 + 2048 = 3071. With no siblings at all, nothing is written.
   */
  fun updateSortOrder(data: CountdownGroup) {
    val statusMap = CountdownGroupStatusRepository.getAll().associateBy { it.name }
    val modelSet = binding.list.getModels()
    val currIndex = modelSet.indexOfFirst { it == data }

    val prevItem = findPrevItem(currIndex, data, modelSet)
    val nextItem = findNextItem(currIndex, data, modelSet)
    val newSortOrder = run {
      if (prevItem != null && nextItem == null) {
        prevItem.sortOrder + 2048L
      } else if (prevItem == null && nextItem != null) {
        nextItem.sortOrder - 2048L
      } else if (prevItem != null && nextItem != null) {
        ((prevItem.sortOrder - 1) / 2) + (nextItem.sortOrder / 2)
      } else return@updateSortOrder
    }

    // Matching the old order or a neighbor means the gap is used up; for example, prev 4 and next
    // 6 give 1 + 3 = 4. In that case the whole list is renumbered instead.
    if (newSortOrder == data.sortOrder || newSortOrder == prevItem?.sortOrder || newSortOrder == nextItem?.sortOrder) {
      // sort order conflict, resort all
      resortAll()
      return
    }

    // A group without a status gets a new one carrying the computed order, and nothing further is
    // written.
    val status = statusMap[data.statusId] ?: run {
      val status = CountdownGroupStatus(
        uniqueId = DeviceInfo.generateShortId(),
        name = data.statusId,
        sortOrder = newSortOrder,
        parent = data.parent?.statusId ?: "@NO_PARENT@"
      )
      CountdownGroupStatusRepository.insertAll(status.toSingletonList())
      return
    }
    status.sortOrder = newSortOrder
    CountdownGroupStatusRepository.updateAll(status.toSingletonList())
  }

  /**
   * Lets a row start a drag from one of its views rather than by long press.
   */
  override fun onStartDrag(view: View) {
    val viewHolder = binding.list.findContainingViewHolder(view) ?: return
    touchHelper.startDrag(viewHolder)
  }

  override fun onStop() {
    super.onStop()
    // Leaving the screen broadcasts a GroupStatusChangedEvent on the default EventBus and asks
    // SyncManager to sync with 8.
    EventBus.getDefault().post(GroupStatusChangedEvent())
    SyncManager.sync(8)
  }

  override fun onThemeChanged(theme: Theme) {
    super.onThemeChanged(theme)
    binding.root.setBackgroundColor(theme.backgroundColor())
    binding.appbar.backgroundTintList = ColorStateList.valueOf(ColorUtils2.blend(theme.accentColor(), 5, theme.backgroundColor()))
  }

  /**
   * The group is kept until the dialog answers in onConfirm, which ignores the request code.
   */
  override fun onDeleteGroup(group: CountdownGroup) {
    val message = getString(R.string.confirm_delete_group, group.name)
    ConfirmDialogFragment.create(message, 17).show(childFragmentManager, null)
    editingGroup = group
  }

  override fun onEditGroup(group: CountdownGroup) {
    AddCountdownGroupFactory.create(group.name).show(childFragmentManager, null)
  }

  override fun onEditConfirm(name: String?, parentName: String?) {
    editingGroup = null
  }

  override fun onConfirm(requestCode: Int) {
    val group = editingGroup ?: return
    val status = CountdownGroupStatusRepository.findByName(group.name)
    val children = CountdownGroupStatusRepository.findChildren(group.name)
    if (children.isNotEmpty()) {
      children.forEach { it.parent = "@ANNIVERSARY@" }
      CountdownGroupStatusRepository.updateAll(children)
    }
    synchronized(CountdownGroupStatusRepository) {
      if (status != null) {
        // statuses never synced are removed, synced ones are marked as deleted
        if (status.isSyncNew()) {
          val database = getCalendarDatabase()
          FlowManager.getModelAdapter(CountdownGroupStatus::class.java).delete(status, database)
        } else {
          status.setDeleteStatus()
          val database = getCalendarDatabase()
          FlowManager.getModelAdapter(CountdownGroupStatus::class.java).update(status, database)
        }
        CountdownGroupStatusRepository.cache?.remove(status)
      }
    }
    val name = group.name
    val data = AnniversaryUtils.getAnniversaries().mapNotNull {
      if (it.group == name) {
        return@mapNotNull AnniversaryBuilder.create(it).apply { this.group = null }.build()
      }
      return@mapNotNull null
    }
    if (data.isNotEmpty()) {
      AnniversaryUtils.updateAll(ArrayList(data))
      AnniversaryUtils.clearCache()
    }
    binding.list.setModels2(queryData())
    editingGroup = null
  }

  override fun onCancel() {

  }

  /**
   * A null oldName adds a new group. A rename is dropped when the new name is empty or already
   * used by another status. Children follow the renamed group only when it stays top-level;
   * otherwise they move to its new parent, which keeps nesting one level deep. For example,
   * renaming A to B under C moves A's children to C. Anniversaries are relabeled to the new name.
   */
  override fun onCreateGroup(oldName: String?, newName: String, parentName: String?) {
    if (oldName == null) {
      CountdownGroupStatusRepository.addGroup(newName, parentName)
    } else {
      if (newName.isEmpty() || newName != oldName && CountdownGroupStatusRepository.findByName(newName) != null) {
        return
      }
      CountdownGroupStatusRepository.findByName(oldName)?.apply {
        name = newName
        parent = parentName
        CountdownGroupStatusRepository.updateAll(toSingletonList())
      }
      val children = CountdownGroupStatusRepository.findChildren(oldName)
      if (children.isNotEmpty()) {
        val newParent = if (parentName == "@NO_PARENT@") newName else parentName
        children.forEach { it.parent = newParent }
        CountdownGroupStatusRepository.updateAll(children)
      }
      val data = AnniversaryUtils.getAnniversaries().mapNotNull {
        if (it.group == oldName) {
          return@mapNotNull AnniversaryBuilder.create(it).apply { group = newName }.build()
        }
        return@mapNotNull null
      }
      if (data.isNotEmpty()) {
        AnniversaryUtils.updateAll(ArrayList(data))
        AnniversaryUtils.clearCache()
      }
    }
    binding.list.setModels2(queryData())
  }

  /**
   * Showing a group is always allowed; hiding one requires pro or the "countdown_group" trial, and
   * the reward dialog opens otherwise. A group with no status gets a visible status with sortOrder
   * -1. The list is redrawn in every case.
   */
  override fun onVisibleChange(item: CountdownGroup) {
    val groups = CountdownGroupStatusRepository.getAll()
    val statusMap = groups.associateBy { it.name }
    val status = statusMap[item.statusId]
    if (status != null) {
      val newHide = !status.isHide()
      if (!newHide || AppSettings.settings.isPro || TrialSet.isTrial("countdown_group")) {
        status.hide = newHide
        CountdownGroupStatusRepository.updateAll(status.toSingletonList())
        item.visible = !item.visible
      } else {
        RewardDialogFragment.createRewardDialog("countdown_group").show(activityFragmentManager, null)
      }
    } else {
      if (AppSettings.settings.isPro || TrialSet.isTrial("countdown_group")) {
        CountdownGroupStatusRepository.insertAll(
          CountdownGroupStatus(
            uniqueId = DeviceInfo.generateShortId(),
            name = item.statusId,
            sortOrder = -1,
            parent = "@NO_PARENT@",
            hide = false
          ).toSingletonList()
        )
      } else {
        RewardDialogFragment.createRewardDialog("countdown_group").show(childFragmentManager, null)
      }
    }
    binding.list.adapter?.notifyDataSetChanged()
  }

  override fun buyPremium() {
    // Opens the premium screen over android.R.id.content. commitAllowingStateLoss lets the
    // transaction go through even after the activity's state has been saved.
    PFragment.newDirect().let {
      activityFragmentManager.beginTransaction()
        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
        .add(android.R.id.content, it, null)
        .commitAllowingStateLoss()
    }
  }

  companion object {
  }
}
