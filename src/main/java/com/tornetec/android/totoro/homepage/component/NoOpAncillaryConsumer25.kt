/*
 * A file-private callback that takes an Int and a TimelineAncillary and ignores both.
 */
package com.tornetec.android.totoro.homepage.component

import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineAncillary

private val NoOpAncillaryConsumer: (Int, TimelineAncillary) -> Unit = { _, _ -> }
