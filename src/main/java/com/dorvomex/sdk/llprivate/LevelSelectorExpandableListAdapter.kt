/*
 * Feeds an expandable list in which each group is a building from the current venue's
 * visibleBuildings() and each child is one of that building's levels. Every group, child and count
 * lookup calls stateAccessor() again, so the list follows the latest state on each call, and the
 * venue must be non-null then or the `!!` throws. Row views are reused through convertView or
 * inflated from layouts, then themed from llUITheme, which setLLUITheme must supply before any row
 * is built. Level rows mark the level equal to the selected level read from llViewModel. Both row
 * kinds show a result-count badge and an accessibility description built from
 * calculateResultCountByLevel over searchResultPOIs.
 */
package com.dorvomex.sdk.llprivate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.dorvomex.sdk.R

/**
 * The level selector expandable list adapter.
 * The fault tolerant adapter looks up the venue from the state accessor for all data
 * and inflates xml files for building rows and level rows.
 */
@Suppress("DEPRECATION")
internal class LevelSelectorExpandableListAdapter(
    private val context: Context,
    private val llViewModel: LLViewModel,
    private val stateAccessor: () -> LLState,
) :
    LLFaultTolerantExpandableListAdapter() {

    /**
     * Assigned only by setLLUITheme; both row builders read it on every call, so building a row
     * before that call throws UninitializedPropertyAccessException.
     */
    private lateinit var llUITheme: LLUITheme

    override fun llFaultTolerantGetChild(groupPosition: Int, childPosition: Int): Any {
        // Positions index straight into visibleBuildings() and that building's levels, so they
        // must agree with the counts the two count methods reported; an out-of-range position
        // throws IndexOutOfBoundsException.
        return stateAccessor().venue!!.visibleBuildings()[groupPosition].levels[childPosition]
    }

    override fun llFaultTolerantGetChildId(groupPosition: Int, childPosition: Int): Long {
        // The id is the plain position, so it names a slot rather than a particular level.
        return childPosition.toLong()
    }

    /**
     * Sets the text, selection indicator and result count for the level row.
     */
    override fun llFaultTolerantGetChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        val level = getChild(groupPosition, childPosition) as Level

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var currentView = convertView
        // A recycled row is reused as is and only a missing one is inflated, so each styling and
        // visibility step below must set its value on every call to overwrite what the previous
        // binding left.
        if (currentView == null) {
            currentView = layoutInflater.inflate(R.layout.ll_level_selector_level_row, null)
        }

        val expandableListViewLevelTitleTextView = currentView!!.findViewById<View>(R.id.llLevelTitleTextView) as TextView
        applyLLUIThemeToTextView(llUITheme.h2Bold, llUITheme.globalPrimaryText, expandableListViewLevelTitleTextView)

        expandableListViewLevelTitleTextView.text = level.name
        val expandableListViewRowDescriptionTextView = currentView.findViewById<View>(R.id.llDescriptionTextView) as TextView
        applyLLUIThemeToTextView(llUITheme.h3Regular, llUITheme.globalSecondaryText, expandableListViewRowDescriptionTextView)

        expandableListViewRowDescriptionTextView.text = level.details
        val llHiddenLevelIDTextView = currentView.findViewById<View>(R.id.llHiddenLevelIDTextView) as TextView
        llHiddenLevelIDTextView.text = level.id

        val llLevelSelectionIndicatorImageView = currentView.findViewById<View>(R.id.llLevelSelectionIndicatorImageView) as ImageView
        applyLLUIThemeToImageView(llUITheme.globalPrimary, llLevelSelectionIndicatorImageView)

        val levelIsSelected = levelIsSelected(groupPosition, childPosition)
        // Both branches set the indicator visibility and choose the first color handed to the
        // row-background selector, not to the title: globalPrimary for the selected row,
        // globalPrimaryText for any other.
        val titleTextColor =
            if (levelIsSelected) {
                llLevelSelectionIndicatorImageView.visibility = View.VISIBLE
                llUITheme.globalPrimary
            } else {
                llLevelSelectionIndicatorImageView.visibility = View.GONE
                llUITheme.globalPrimaryText
            }
        applyLLUIThemeSelectorToExpandableListViewRowViewBackground(
            titleTextColor,
            0.10f,
            llUITheme.globalPrimary,
            0.10f,
            currentView)

        val resultCountTextView = currentView.findViewById<TextView>(R.id.llResultCountTextView)
        applyLLUIThemeToTextView(llUITheme.h3Medium, llUITheme.mapNavSearchResultsText, resultCountTextView)
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.mapNavSearchResults, resultCountTextView)


        val resultCountByLevel =
            calculateResultCountByLevel(stateAccessor().searchResultPOIs)
        var resultCount = 0
        // With counts {A=3}, level A gets resultCount 3 and a visible badge reading "3"; a level
        // missing from the map, or a null map, hides the badge and keeps resultCount at 0.
        if (true == resultCountByLevel?.containsKey(level)) {
            resultCount = resultCountByLevel[level]?:0
            if (resultCount > 0) {
                resultCountTextView.text = String.format("%d",resultCount)
                resultCountTextView.visibility = View.VISIBLE
            }
        } else {
            resultCountTextView.visibility = View.GONE
        }

        val selectable = "${if (levelIsSelected) "${context.getString(R.string.ll_selected)}, " else ""}"
        val button = context.getString(R.string.ll_button)
        // Picks the singular or plural result string by count; a selected level named L2 with
        // details East and one result reads: selected string, "L2East, 1", result string, button
        // string, with name and details joined without a separator.
        when (resultCount) {
            0 ->
                currentView.contentDescription = "$selectable${level.name}${level.details}, $button"
            1 ->
                currentView.contentDescription = "$selectable${level.name}${level.details}, $resultCount${context.getString(R.string.ll_search_result)}, $button"
            else ->
                currentView.contentDescription = "$selectable${level.name}${level.details}, $resultCount${context.getString(R.string.ll_search_results)}, $button"
        }

        return currentView
    }

    /**
     * Reads the selection from llViewModel.llState rather than stateAccessor() and throws if that
     * state value is null. A row is selected only when its building equals the selected level's
     * building and its level equals the selected level; a null selection marks no row.
     */
    private fun levelIsSelected(groupPosition: Int, childPosition: Int): Boolean {
        val selectedLevel = llViewModel.llState.value!!.selectedLevel
        return if (selectedLevel != null) {
            val visibleBuildings = stateAccessor().venue!!.visibleBuildings()
            val building = visibleBuildings[groupPosition]
            val level = visibleBuildings[groupPosition].levels[childPosition]
            building == selectedLevel.building && level == selectedLevel
        } else {
            false
        }
    }

    override fun llFaultTolerantGetChildrenCount(groupPosition: Int): Int {
        return stateAccessor().venue!!.visibleBuildings()[groupPosition].levels.size

    }

    override fun llFaultTolerantGetGroup(groupPosition: Int): Any {
        return stateAccessor().venue!!.visibleBuildings()[groupPosition]
    }

    override fun llFaultTolerantGetGroupCount(): Int {
        return stateAccessor().venue!!.visibleBuildings().size
    }

    override fun llFaultTolerantGetGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    /**
     * Sets the text for the building row.
     */
    override fun llFaultTolerantGetGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val building = getGroup(groupPosition) as Building

        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var currentView = convertView
        if (currentView == null) {
            currentView = layoutInflater.inflate(R.layout.ll_level_selector_building_row, null)
        }

        // Same reuse rule as level rows, but the background selector gets globalBackground with
        // factor 1.0f and globalPrimary with 0.05f, where level rows pass 0.10f for both.
        applyLLUIThemeSelectorToExpandableListViewRowViewBackground(
            llUITheme.globalBackground,
            1.0f,
            llUITheme.globalPrimary,
            0.05f,
            currentView!!)

        val titleTextView = currentView.findViewById<View>(R.id.llBuildingName) as TextView
        applyLLUIThemeToTextView(llUITheme.h2Bold, llUITheme.globalPrimaryText, titleTextView)
        titleTextView.text = building.name

        val resultCountTextView = currentView.findViewById<TextView>(R.id.llResultCountForBuildingTextView)
        applyLLUIThemeToTextView(llUITheme.h3Medium, llUITheme.mapNavSearchResultsText, resultCountTextView)
        applyLLUIThemeToViewBackgroundColorFilter(llUITheme.mapNavSearchResults, resultCountTextView)

        val levelsInBuilding = building.levels
        val resultCountByLevel =
            calculateResultCountByLevel(stateAccessor().searchResultPOIs)
        var resultCountForBuilding = 0
        // Adds up counts only for this building's own levels: with levels A, B and C and counts
        // {A=2, C=1}, B is skipped and the total is 3. Results on other buildings' levels are
        // ignored.
        for (levelInBuilding in levelsInBuilding) {
            val isPartOfBuilding = (true == resultCountByLevel?.containsKey(levelInBuilding))
            if (isPartOfBuilding) {
                val resultCountForLevel =
                    if (true == resultCountByLevel?.containsKey(levelInBuilding))
                            resultCountByLevel[levelInBuilding]?:0
                    else
                        0
                resultCountForBuilding += resultCountForLevel
            }
        }
        // A zero total hides the badge, so a building with no matching results shows no count.
        if (resultCountForBuilding != 0) {
            resultCountTextView.text = String.format("%d", resultCountForBuilding)
            resultCountTextView.visibility = View.VISIBLE
        } else {
            resultCountTextView.visibility = View.GONE
        }

        // Same singular and plural choice as level rows, but the description holds only the
        // building name, the optional count and the button string.
        when (resultCountForBuilding) {
            0 ->
                currentView.contentDescription = "${building.name}, ${context.getString(R.string.ll_button)}"
            1 ->
                currentView.contentDescription = "${building.name}, $resultCountForBuilding${context.getString(R.string.ll_search_result)}, ${context.getString(R.string.ll_button)}"
            else ->
                currentView.contentDescription = "${building.name}, $resultCountForBuilding${context.getString(R.string.ll_search_results)}, ${context.getString(R.string.ll_button)}"
        }

        return currentView
    }

    /**
     * False tells the list that ids, being positions, need not follow the same building or level
     * across data changes.
     */
    override fun llFaultTolerantHasStableIds(): Boolean {
        return false
    }

    /**
     * Every level row is selectable, so the list delivers child clicks for all levels.
     */
    override fun llFaultTolerantIsChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    /**
     * Must run before the list builds any row, since both view methods read llUITheme.
     */
    fun setLLUITheme(llUITheme: LLUITheme) {
        this.llUITheme = llUITheme
    }
}
