package com.tornetec.android.totoro.homepage.extensions

import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList

/**
 * Get the icon of a bottom navigation item according to its selected state
 * @param selected if the item is selected
 * @return if selected [BottomNavigationItemsList.activeIcon] else [BottomNavigationItemsList.defaultIcon]
 */
fun BottomNavigationItemsList.getSelectedItemCount(selected: Boolean): Int {
    // Only the selected flag decides which icon is returned; no other item state is read.
    return if (selected) activeIcon else defaultIcon
}
