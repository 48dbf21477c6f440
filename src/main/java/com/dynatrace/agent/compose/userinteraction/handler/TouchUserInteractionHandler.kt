/*
 * Tracks registered Compose layouts and turns a reported touch into a ComposeTouchEvent sent to
 * ComposeEventObserverHandler. Callers keep the registry current through addLayout and
 * removeLayout. For a visible, non-blacklisted touch, reportTouch builds the touched layout's
 * window rectangle and collects every registered visible layout whose bounds overlap it.
 * createTouchEvent then describes the hit layout and each overlapping one the same way: area, a
 * slash path built by walking parents, a label, clickability and a name. Names come first from
 * function-name modifiers, then from measure policy, fallbackName or "no-info".
 */
package com.dynatrace.agent.compose.userinteraction.handler

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutInfo
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.unit.toSize
import com.dynatrace.agent.compose.userinteraction.ComposeEventObserverHandler
import com.dynatrace.agent.compose.userinteraction.model.ComposeElementInfo
import com.dynatrace.agent.compose.userinteraction.model.ComposeTouchEvent
import com.dynatrace.agent.compose.userinteraction.model.Label
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import com.dynatrace.agent.compose.userinteraction.utils.ItemByteCodeSuffixProcessor
import com.dynatrace.agent.compose.userinteraction.utils.ItemRepeatedWordsProcessor
import com.dynatrace.agent.compose.userinteraction.utils.ItemUnderscoreWithLambdaProcessor
import com.dynatrace.agent.compose.userinteraction.utils.applyProcessors
import com.dynatrace.agent.compose.userinteraction.utils.fallbackName
import com.dynatrace.agent.compose.userinteraction.utils.getMeasurePolicyType
import com.dynatrace.agent.compose.userinteraction.utils.getTextLabel
import com.dynatrace.agent.compose.userinteraction.utils.isClickableLayout
import com.dynatrace.agent.compose.userinteraction.utils.isMasked
import com.dynatrace.agent.compose.userinteraction.utils.isVisible
import com.dynatrace.agent.compose.userinteraction.utils.layoutRect

class TouchUserInteractionHandler {

    companion object {
        /**
         * Edge-touching rectangles do not count, because Compose Rect.overlaps needs a shared
         * area. Invisible layouts are excluded before any geometry is checked.
         */
        private fun LayoutInfo.overlapsRect(rect: Rect): Boolean {
            val visible = this.isVisible()
            val layoutCoordinates = this.coordinates

            return visible && layoutCoordinates.boundsInWindow().overlaps(rect)
        }
    }

    /**
     * This is scanned in insertion order on every touch. Adding the same layout twice keeps two
     * entries, and removeLayout drops only the first one. A registered hit layout overlaps its own
     * rectangle, so it also shows up among the overlapped layouts.
     */
    private val layouts: MutableList<LayoutInfo> = mutableListOf()

    // Looks up the path entry whose first item is this layout's id; falls back to the id itself
    private fun LayoutInfo.findPathName(sequentialPathList: List<List<String>>): String {
        // Each entry needs a non-empty first item that parses as an Int. For example, an entry
        // ["12", "Button"] gives "Button" for semantics id 12, while ["12"] alone falls back to
        // "12".
        val item = sequentialPathList.firstOrNull { it.first().toInt() == this.semanticsId }
        return item?.getOrNull(1) ?: this.semanticsId.toString()
    }

    /**
     * Names are tried in this order: modifier function name, measure policy type, fallbackName,
     * then the literal "no-info". With a chain like "Screen->Row->Button", true returns only
     * "Button", and false keeps the whole chain for paths.
     */
    private fun LayoutInfo.describeElement(getFunctionName: Boolean): String =
        extractFunctionName()
            ?.let { functionName ->
                if (getFunctionName) {
                    functionName.substringAfterLast("->") // keep only the innermost function name
                } else {
                    functionName
                }
            }
            ?: this.getMeasurePolicyType()?.toString()
            ?: this.fallbackName()
            ?: "no-info"

    /**
     * A masked layout gets "***" even when it has text, so masking always wins over text and
     * component name.
     */
    private fun LayoutInfo.createLabel(): Label =
        when {
            this.isMasked() -> {
                Label(value = "***", origin = Label.Origin.MASKED)
            }

            else -> {
                val label = this.getTextLabel()
                if (label != null) {
                    Label(value = label, origin = Label.Origin.TEXT)
                } else {
                    val name = this.describeElement(true)
                    Label(value = name, origin = Label.Origin.COMPONENT)
                }
            }
        }

    /**
     * The parentless root adds nothing, so every path starts with "/". For a root, a child with id
     * 3 and a grandchild with id 7, the result is "/A[3]/B[7]", where A and B are the described
     * names. The prefix built so far is passed through applyProcessors at each level before the
     * next segment is added.
     */
    private fun LayoutInfo?.buildPath(sequentialPathList: List<List<String>>): String =
        if (this != null && this.parentInfo != null) {
            val parentPath: String = this.parentInfo.buildPath(sequentialPathList)

            parentPath.applyProcessors() +
                "/" +
                this.describeElement(false) +
                "[${this.findPathName(sequentialPathList)}]"
        } else {
            ""
        }

    /**
     * Blank function names are skipped. The rest are joined in modifier order and cleaned by the
     * three processors. A blank result becomes null so that describeElement moves on to its next
     * source.
     */
    private fun LayoutInfo.extractFunctionName(): String? {
        val modifierElements = this.getModifierInfo().map { it.modifier }

        return modifierElements
            .filterIsInstance<DTFunctionNameModifier>()
            .filter { it.functionName.isNotBlank() }
            .joinToString(separator = "->") { it.functionName }
            .applyProcessors(
                ItemByteCodeSuffixProcessor(),
                ItemRepeatedWordsProcessor(),
                ItemUnderscoreWithLambdaProcessor(),
            )
            .ifBlank { null }
    }

    private fun findOverlappingLayouts(rect: Rect): List<LayoutInfo> =
        layouts
            .asSequence()
            .filter { layout ->
                layout.overlapsRect(rect)
            }
            .toList()

    /**
     * The hit layout and the overlapped layouts get identical descriptions; only their place in
     * the event differs.
     */
    fun createTouchEvent(
        hitLayout: LayoutInfo,
        overlappedLayouts: List<LayoutInfo>,
        sequentialPathList: List<List<String>>,
    ): ComposeTouchEvent {
        val hitElementInfo =
            ComposeElementInfo(
                area = hitLayout.layoutRect(),
                path = hitLayout.buildPath(sequentialPathList),
                label = hitLayout.createLabel(),
                isClickable = hitLayout.isClickableLayout(),
                clazz = hitLayout.describeElement(true),
            )

        val overlappedElementsInfo =
            overlappedLayouts.map { layoutInfo: LayoutInfo ->
                ComposeElementInfo(
                    area = layoutInfo.layoutRect(),
                    path = layoutInfo.buildPath(sequentialPathList),
                    label = layoutInfo.createLabel(),
                    isClickable = layoutInfo.isClickableLayout(),
                    clazz = layoutInfo.describeElement(true),
                )
            }

        return ComposeTouchEvent(
            hitElementInfo = hitElementInfo,
            overlappedElementsInfo = overlappedElementsInfo,
        )
    }

    fun addLayout(layoutInfo: LayoutInfo) {
        layouts.add(layoutInfo)
    }

    fun removeLayout(layoutInfo: LayoutInfo) {
        layouts.remove(layoutInfo)
    }

    fun reportTouch(
        layoutInfo: LayoutInfo,
        isBlacklisted: Boolean,
        sequentialPathList: List<List<String>>,
    ) {
        // Touches on invisible or blacklisted layouts are dropped and nothing is dispatched.
        if (layoutInfo.isVisible() && !isBlacklisted) {
            // This rectangle comes from position plus size, so it is not clipped, unlike the
            // boundsInWindow used for the candidate layouts.
            val rect =
                Rect(
                    layoutInfo.coordinates.positionInWindow(),
                    layoutInfo.coordinates.size.toSize(),
                )
            val overlappedLayouts =
                findOverlappingLayouts(
                    rect = rect,
                )

            val touchEvent =
                createTouchEvent(
                    hitLayout = layoutInfo,
                    overlappedLayouts = overlappedLayouts,
                    sequentialPathList = sequentialPathList,
                )

            val instance = ComposeEventObserverHandler

            instance.dispatchTouchEvent(touchEvent)
        }
    }
}
