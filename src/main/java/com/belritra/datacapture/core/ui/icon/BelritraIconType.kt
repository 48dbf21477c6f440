package com.belritra.datacapture.core.ui.icon

/**
 * Pre-defined icons.
 */
enum class BelritraIconType {
    /** The To Pick icon. */
    TO_PICK,
    /** The check mark icon. */
    CHECKMARK,
    /** The X mark icon. */
    X_MARK,
    /** The Question Mark icon. */
    QUESTION_MARK,
    /** The Exclamation Mark icon. */
    EXCLAMATION_MARK,
    /** The Wrong Item icon. */
    WRONG_ITEM,
    /** The Low Stock icon. */
    LOW_STOCK,
    /** The Inspect Item icon. */
    INSPECT_ITEM,
    /** The Expired Item icon. */
    EXPIRED_ITEM,
    /** The Fragile Item icon. */
    FRAGILE_ITEM,
    /** The Star Filled icon. */
    STAR_FILLED,
    /** The Star Half Filled icon. */
    STAR_HALF_FILLED,
    /** The Star Outlined icon. */
    STAR_OUTLINED,
    /** The Arrow Right icon. */
    ARROW_RIGHT,
    /** The Arrow Left icon. */
    ARROW_LEFT,
    /** The Arrow Up icon. */
    ARROW_UP,
    /** The Arrow Down icon. */
    ARROW_DOWN,
    /** The Chevron Right icon. */
    CHEVRON_RIGHT,
    /** The Chevron Down icon. */
    CHEVRON_DOWN,
    /** The Chevron Up icon. */
    CHEVRON_UP,
    /** The Chevron Left icon. */
    CHEVRON_LEFT,
    /** The Print icon. */
    PRINT,
    /** The Plus icon. */
    PLUS,
    /** The Delete icon */
    DELETE
}
