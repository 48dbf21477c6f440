package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData.AisleData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData.ColumnData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData.ExitData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData.TitleBlocData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData.WingData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.AircraftBorderItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.EquipmentItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.components.decorations.WingsItemDecoration
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.AisleItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.ColumnItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.ElementItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.EmptyItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.EquipmentItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.ExitItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.SeatItemViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.adapters.holders.TitleBlocViewHolder
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers.SeatMapUtil
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.interfaces.OnSeatClicked
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapAircraftBorderBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapAisleBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapColumnBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapEquipmentBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapSeatBinding
import com.garneren.mobile.android.ancillaries.databinding.SmDefaultItemSeatmapTitleBlocBinding
import com.bumptech.glide.RequestManager

internal class SeatMapAdapter(
  private val onSeatClicked: OnSeatClicked,
  private val requestManager: RequestManager,
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>(),
  WingsItemDecoration.WingsItemInterface,
  AircraftBorderItemDecoration.BorderAircraftItemInterface,
  EquipmentItemDecoration.MultipleEquipmentInterface {

  private var airlineCode: String? = null
  private var items: MutableList<ElementData> = mutableListOf<ElementData>()

  private var spanCount: Int = 1

  /**
   * Count reported to the wings decoration through [getRowCount].
   */
  private var wingSpanCount: Int = 1
  private var wingBordersEnabled: Boolean = false
  private var wingDecorationsEnabled: Boolean = false

  /**
   * Resolves the airline logo drawable used by the border when it is not right aligned.
   *
   * @param airlineCode The code of the airline.
   * @return The drawable resource identifier, or 0 for any other code.
   */
  @DrawableRes
  private fun getAirlineWingIcon(airlineCode: String?): Int =
    when (airlineCode) {
      "KL" -> {
        R.drawable.v0
      }
      "DL" -> {
        R.drawable.n0
      }
      "AF" -> {
        R.drawable.Q
      }
      else -> 0
    }

  /**
   * Resolves the airline logo drawable used by the border when it is right aligned.
   *
   * @param airlineCode The code of the airline.
   * @return The drawable resource identifier, or 0 for any other code.
   */
  @DrawableRes
  private fun getAirlineWingSelectedIcon(airlineCode: String?): Int =
    when (airlineCode) {
      "KL" -> {
        R.drawable.w0
      }
      "DL" -> {
        R.drawable.o0
      }
      "AF" -> {
        R.drawable.R
      }
      else -> 0
    }

  /**
   * Deselects the seat at [previousSelectedIdx], selects the seat at [newSelectedIdx] and notifies
   * both positions. An index of -1 or outside the list is skipped.
   *
   * @param previousSelectedIdx The dataset index of the seat to deselect.
   * @param newSelectedIdx The data set index of the seat to select.
   * @param clickedPassengerInitials The initials of the passenger the seat is being assigned to.
   * @param seatPrice The price of the seat to be selected, if any.
   */
  fun updateSeatSelection(
    previousSelectedIdx: Int,
    newSelectedIdx: Int,
    clickedPassengerInitials: String,
    seatPrice: String?,
    columnImage: String?,
  ) {
    // Deselect old seat
    if (previousSelectedIdx != -1 && items.size > previousSelectedIdx) {
      (items[previousSelectedIdx] as? WingData.SeatData)?.apply {
        // A deselected seat is reset to available = false with its price, initials and column
        // image cleared.
        this.available = false
        this.price = null
        this.subtitle = null
        this.title = null
      }
      notifyItemChanged(previousSelectedIdx)
    }

    // Select new seat
    if (newSelectedIdx != -1 && items.size > newSelectedIdx) {
      (items[newSelectedIdx] as? WingData.SeatData)?.apply {
        this.available = true
        this.price = seatPrice
        this.subtitle = clickedPassengerInitials
        // The column image is stored in title.
        this.title = columnImage
      }
      notifyItemChanged(newSelectedIdx)
    }
  }

  /**
   * Returns the row value of the element at the given position.
   *
   * @param position The index of the item in the adapter.
   */
  fun getItemSpan(position: Int) = this.items[position].row

  /**
   * Replaces the elements and dispatches the changes computed with [DiffUtil].
   *
   * @param items The new elements.
   * @param airlineCode The airline code passed to the view holders.
   * @param spanCount The value returned by [getItemRows].
   * @param wingSpanCount The value returned by [getRowCount].
   */
  fun submitElements(
    items: List<ElementData>,
    airlineCode: String?,
    spanCount: Int,
    wingSpanCount: Int,
    isWingBordersEnabled: Boolean,
    isWingDecorationsEnabled: Boolean,
  ) {
    // Stored before dispatching so the decoration callbacks and rebinds triggered by the diff
    // already see the new values.
    this.airlineCode = airlineCode
    this.spanCount = spanCount
    this.wingSpanCount = wingSpanCount
    this.wingBordersEnabled = isWingBordersEnabled
    this.wingDecorationsEnabled = isWingDecorationsEnabled
    // The diff must be computed before the list is cleared. The callback gets the same list
    // instance that is cleared and refilled just after.
    val diffResult = DiffUtil.calculateDiff(SeatMapDiffUtilCallback(this.items, items))
    this.items.clear()
    this.items.addAll(items)
    diffResult.dispatchUpdatesTo(this)
  }

  override fun getItemCount(): Int = items.size

  /**
   * Items that are not WingData never count as a wing.
   */
  override fun isRightWing(position: Int): Boolean =
    (items[position] as? WingData)?.isRightWing == true

  /**
   * Returns the wing count, which is separate from spanCount used by getItemRows.
   */
  override fun getRowCount(): Int = wingSpanCount

  override fun hasWing(position: Int) =
    (items[position] as? WingData)?.run { isLeftWing || isRightWing } == true

  /**
   * These codes must match the branches of onCreateViewHolder. 6 has no branch of its own and
   * falls to the else branch, which creates an EmptyItemViewHolder.
   */
  override fun getItemViewType(position: Int): Int =
    when (items[position]) {
      is ColumnData -> {
        1
      }
      is AisleData -> {
        2
      }
      is WingData.EmptyData -> {
        6
      }
      is WingData.EquipmentData -> {
        3
      }
      is ExitData -> {
        4
      }
      is WingData.SeatData -> {
        0
      }
      is TitleBlocData -> {
        5
      }
    }

  /**
   * Sets the wing drawable on [wingView] and returns its minimum width and height.
   */
  override fun getWingSize(wingView: View, position: Int): Pair<Int?, Int?> {
    val drawable =
      if (isRightWing(position)) {
        ContextCompat.getDrawable(wingView.context, R.drawable.m0)
      } else {
        ContextCompat.getDrawable(wingView.context, R.drawable.l0)
      }
    wingView.findViewById<ImageView>(R.id.U).setImageDrawable(drawable)
    // Null sizes when the drawable cannot be loaded.
    return Pair(drawable?.minimumWidth, drawable?.minimumHeight)
  }

  override fun isStretched() = wingDecorationsEnabled

  /**
   * Only equipment spanning more than one cell is drawn by the decoration, for example a span of 2
   * but not 1.
   */
  override fun hasEquipment(position: Int) =
    items[position].let { it is WingData.EquipmentData && it.span > 1 }

  /**
   * Sets the equipment icon and the background of the equipment item.
   */
  override fun bindEquipment(binding: SmDefaultItemSeatmapEquipmentBinding, position: Int) {
    val data = items[position] as? WingData.EquipmentData
    // Missing equipment data is looked up with code 0.
    binding.b.setImageResource(
      SeatMapUtil.getSeatTypeDrawable(data?.equipmentCode ?: 0, airlineCode)
    )
    binding.root.setBackgroundResource(R.drawable.g0)
  }

  override fun isVerticallyOffset() = wingBordersEnabled

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
    when (viewType) {
      0 -> {
        val binding =
          SmDefaultItemSeatmapSeatBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
          )
        // View holders take airlineCode when created, so holders made before a later
        // submitElements keep the earlier code.
        SeatItemViewHolder(binding, airlineCode, onSeatClicked, requestManager)
      }
      1 -> {
        val binding =
          SmDefaultItemSeatmapColumnBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
          )
        ColumnItemViewHolder(binding, airlineCode)
      }
      2 -> {
        val binding =
          SmDefaultItemSeatmapAisleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
          )
        AisleItemViewHolder(binding, airlineCode)
      }
      3 -> {
        val binding =
          SmDefaultItemSeatmapEquipmentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
          )
        EquipmentItemViewHolder(binding, airlineCode)
      }
      4 -> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.l, parent, false)
        ExitItemViewHolder(itemView, airlineCode)
      }
      5 -> {
        val binding =
          SmDefaultItemSeatmapTitleBlocBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
          )
        TitleBlocViewHolder(binding, airlineCode)
      }
      else -> {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.j, parent, false)
        EmptyItemViewHolder(itemView, airlineCode)
      }
    }

  /**
   * Holders that are not ElementItemViewHolder are left unbound.
   */
  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    (viewHolder as? ElementItemViewHolder)?.bind(items[position])
  }

  /**
   * Sets the border background, the airline logo and the visible side depending on
   * [isRightAligned].
   */
  override fun bindBorder(border: SmDefaultItemSeatmapAircraftBorderBinding, position: Int) {
    if (isRightAligned(position)) {
      val right =
        if (SeatMapUtil.isDeltaCode(airlineCode)) R.drawable.u0
        else R.drawable.f0
      border.b.setBackgroundResource(right)
      // An unknown airline gives 0, so no logo resource is set.
      border.c.setImageResource(getAirlineWingSelectedIcon(airlineCode))
      border.e.visibility = View.VISIBLE
      border.d.visibility = View.GONE
    } else {
      val left =
        if (SeatMapUtil.isDeltaCode(airlineCode)) R.drawable.t0
        else R.drawable.e0
      border.b.setBackgroundResource(left)
      border.c.setImageResource(getAirlineWingIcon(airlineCode))
      border.e.visibility = View.GONE
      border.d.visibility = View.VISIBLE
    }
  }

  /**
   * Only selectable ColumnData items are right aligned. Every other element uses the left border.
   */
  override fun isRightAligned(position: Int): Boolean =
    (items[position] as? ColumnData)?.isSelectable == true

  /**
   * The first item and every selectable column get a border.
   */
  override fun hasBorder(position: Int) = position == 0 || isRightAligned(position)

  override fun getRowSpan(position: Int) = items[position].span

  /**
   * The same value for every position, as given to submitElements.
   */
  override fun getItemRows(position: Int) = spanCount
}
