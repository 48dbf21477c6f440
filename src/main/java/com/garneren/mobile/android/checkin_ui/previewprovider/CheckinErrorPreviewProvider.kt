/*
 * Supplies Compose previews with check-in errors in two shapes. One error is carried as plain
 * text. The other is built from a list of Rjf paragraph sections that have zero, one or two link
 * spans. Both entries use Error severity, so the previews differ only in how the content is laid
 * out.
 */
package com.garneren.mobile.android.checkin_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfLink
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiErrorDescriptionRjfSection
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RjfType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.SectionType
import com.garneren.mobile.android.checkin_ui.state.CheckinError
import com.garneren.mobile.android.common.util.extension.Severity

/**
 * Each element of values becomes a separate preview when a preview function takes a CheckinError
 * through this provider, so the order of the sequence sets the order of the previews.
 */
internal class CheckinErrorPreviewProvider : PreviewParameterProvider<CheckinError> {
    /**
     * The first entry passes no rjfSections and the second passes no text, so each leaves the
     * other parameter at its default. Every span lies inside its paragraph. "rjf 2 with one link"
     * has 19 characters and its span runs from 4 to 15. "rjf 3 with two link and link2" has 29
     * characters and its spans run from 4 to 15 and from 5 to 24.
     */
    override val values: Sequence<CheckinError> = sequenceOf(
        CheckinError(severity = Severity.Error, text = "non rjf error"),
        CheckinError(
            rjfSections = listOf(
                CheckinApiErrorDescriptionRjfSection(
                    type = SectionType.PARAGRAPH,
                    text = "rjf 1 with no link"
                ),
                CheckinApiErrorDescriptionRjfSection(
                    type = SectionType.PARAGRAPH,
                    text = "rjf 2 with one link",
                    rjfLinks = listOf(
                        CheckinApiErrorDescriptionRjfLink(
                            type = RjfType.LINK,
                            linkText = "http://www.carrier-one.example",
                            end = 15,
                            start = 4
                        )
                    )
                ),
                CheckinApiErrorDescriptionRjfSection(
                    type = SectionType.PARAGRAPH,
                    text = "rjf 3 with two link and link2",
                    rjfLinks = listOf(
                        CheckinApiErrorDescriptionRjfLink(
                            type = RjfType.LINK,
                            linkText = "http://www.carrier-one.example",
                            end = 15,
                            start = 4
                        ),
                        CheckinApiErrorDescriptionRjfLink(
                            type = RjfType.LINK,
                            linkText = "http://www.carrier-two.example",
                            end = 24,
                            start = 5
                        )
                    )
                )
            ),
            severity = Severity.Error
        )
    )
}
