/*
 * Lists the kinds of route segment and maps each kind to a drawable icon. getResourceId gives the
 * plain icon for every kind. getUpResourceId and getDownResourceId give direction-specific icons
 * for Train, Stairs, Elevator, Escalator, Ramp and Bus. For Walk, SecurityCheckpoint, Starting and
 * Ending, they fall back to the plain icon.
 */
package com.dorvomex.sdk.llprivate

import com.dorvomex.sdk.R

enum class NavSegmentType
{
    Walk,
    Train,
    Stairs,
    Elevator,
    Escalator,
    Ramp,
    Bus,
    SecurityCheckpoint,
    Starting,
    Ending;

    companion object
    {
        // This when has no else branch, so a new enum constant fails to compile until it is given
        // an icon here.
        fun getResourceId(navSegmentType: NavSegmentType): Int = when (navSegmentType)
        {
            Walk               -> R.drawable.ll_nav_icon_walkway
            Train              -> R.drawable.ll_nav_icon_train
            Stairs             -> R.drawable.ll_nav_icon_stairs
            Elevator           -> R.drawable.ll_nav_icon_elevator
            Escalator          -> R.drawable.ll_nav_icon_escalator
            Ramp               -> R.drawable.ll_nav_icon_ramp
            Bus                -> R.drawable.ll_nav_icon_bus
            SecurityCheckpoint -> R.drawable.ll_nav_icon_security
            Starting           -> R.drawable.ll_nav_icon_start
            Ending             -> R.drawable.ll_nav_icon_finish
        }

        // For example, Stairs gives the stairs-down icon, while Walk falls through to
        // getResourceId and gets the walkway icon.
        fun getDownResourceId(navSegmentType: NavSegmentType): Int = when (navSegmentType)
        {
            Train     -> R.drawable.ll_nav_icon_train_down
            Stairs    -> R.drawable.ll_nav_icon_stairs_down
            Elevator  -> R.drawable.ll_nav_icon_elevator_down
            Escalator -> R.drawable.ll_nav_icon_escalator_down
            Ramp      -> R.drawable.ll_nav_icon_ramp_down
            Bus       -> R.drawable.ll_nav_icon_bus_down
            else      -> getResourceId(navSegmentType)
        }

        // Covers the same six kinds as getDownResourceId, with the up variants of their icons.
        fun getUpResourceId(navSegmentType: NavSegmentType): Int = when (navSegmentType)
        {
            Train     -> R.drawable.ll_nav_icon_train_up
            Stairs    -> R.drawable.ll_nav_icon_stairs_up
            Elevator  -> R.drawable.ll_nav_icon_elevator_up
            Escalator -> R.drawable.ll_nav_icon_escalator_up
            Ramp      -> R.drawable.ll_nav_icon_ramp_up
            Bus       -> R.drawable.ll_nav_icon_bus_up
            else      -> getResourceId(navSegmentType)
        }
    }
}
