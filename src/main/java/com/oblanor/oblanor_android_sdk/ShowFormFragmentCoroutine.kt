/*
 * Holds everything needed to show the full form dialog and, when invoked, builds a
 * MainFormDialogFragment from it and shows it through Oblanor's dialog launcher on the given
 * activity. The caller's coroutine scope goes only to the cancel callback, FormResultCallback. The
 * close callback, FormFinishedCallback, gets the Oblanor instance alone. Language comes from
 * Oblanor. The feedback and customer IDs are read from UtilsModule labels at the moment of
 * invocation, not when the object is made.
 */
package com.oblanor.oblanor_android_sdk

import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.domain.models.layout.Theme
import com.oblanor.domain.models.layout.ThemeVariant
import com.oblanor.full.ui.dialog.fragments.MainFormDialogFragment
import com.oblanor.oblanor_android_sdk.theme.ThemeMode
import com.oblanor.presentation.utils.UtilsModule
import com.oblanor.presentation.utils.ex.showDialog
import kotlinx.coroutines.CoroutineScope

internal class ShowFormFragmentCoroutine(
    private val oblanor: Oblanor,
    private val themeMode: ThemeMode,
    private val formKey: String,
    private val eventName: String,
    private val bitmap: Bitmap?,
    private val formData: List<FormNomenclatureStandardization.FormDataStructure>,
    private val lightTheme: Theme,
    private val themeVariant: String,
    private val themeVariants: List<ThemeVariant>,
    private val formParameters: FormNomenclatureStandardization.FormParameters,
    private val triggerType: String,
    private val darkTheme: Theme,
    private val activity: FragmentActivity
) {
    /**
     * Every invocation creates a new fragment instance, so calling this twice shows two dialogs
     * built from the same settings.
     */
    operator fun invoke(scope: CoroutineScope) =
        showDialog(
            MainFormDialogFragment.create(
                formKey = formKey,
                eventName = eventName,
                cancelAction = MainFormDialogFragment.Action(
                    FormResultCallback(oblanor, scope)
                ),
                defaultScreenShot = bitmap,
                feedbackID = UtilsModule.getLabel(10),
                customerID = UtilsModule.getLabel(20),
                closedAction = MainFormDialogFragment.Action(
                    FormFinishedCallback(oblanor)
                ),
                language = oblanor.language,
                formData = formData,
                lightTheme = lightTheme,
                themeVariant = themeVariant,
                themeVariants = themeVariants,
                themeMode = when(themeMode) {
                    // The SDK's public ThemeMode maps one-to-one onto the domain ThemeMode.
                    // Because this when is used as a value it must be exhaustive, so adding a
                    // public mode will not compile until it is mapped here.
                    ThemeMode.Light -> com.oblanor.domain.models.layout.ThemeMode.Light
                    ThemeMode.Dark -> com.oblanor.domain.models.layout.ThemeMode.Dark
                    ThemeMode.System -> com.oblanor.domain.models.layout.ThemeMode.System
                },
                formParameters = formParameters,
                triggerType = triggerType,
                darkTheme = darkTheme
            ),
            oblanor.dialogLauncher,
            activity
        )
}
