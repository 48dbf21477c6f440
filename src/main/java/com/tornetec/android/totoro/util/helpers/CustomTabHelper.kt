package com.tornetec.android.totoro.util.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.browser.customtabs.CustomTabsIntent
import com.garneren.mobile.android.gomobile.klm.R

/**
 * Any exception, including no activity able to handle either intent, shows a toast instead of
 * propagating.
 */
fun Context.openCustomTab(uri: Uri) {
    try {
        // 1. Identifier le package Chrome ou le navigateur par défaut capable de gérer Custom Tabs
        val customTabsPackage = resolveCustomTabsPackage(this, uri)

        val customTabsIntent = CustomTabsIntent.Builder().build()

        if (customTabsPackage != null) {
            // 2. On force l'usage du package qui supporte Custom Tabs
            customTabsIntent.intent.setPackage(customTabsPackage)

            // 3. Lancement de l'onglet
            customTabsIntent.launchUrl(this, uri)
        } else {
            // 4. Fallback : si aucun navigateur custom tabs n'est trouvé, on propose un simple ACTION_VIEW
            val fallbackIntent = Intent(Intent.ACTION_VIEW, uri).apply {
                addCategory(Intent.CATEGORY_BROWSABLE)
            }
            startActivity(fallbackIntent)
        }

    } catch (e: Exception) {
        Toast.makeText(this, getString(R.string.generic_web_browser_required), Toast.LENGTH_LONG).show()
    }
}

private fun resolveCustomTabsPackage(context: Context, uri: Uri): String? {
    val packageManager = context.packageManager

    // Étape A : Trouver l'application système capable d'ouvrir le lien (votre navigateur)
    val webIntent = Intent(Intent.ACTION_VIEW, uri)
    // The ResolveInfoFlags overload exists only from API 33 (TIRAMISU); older devices use the
    // deprecated int overload.
    val webHandlers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.resolveActivity(webIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
        @Suppress("DEPRECATION")
        packageManager.resolveActivity(webIntent, PackageManager.MATCH_DEFAULT_ONLY)
    }
    // Null when nothing resolves the view intent; then the default-browser check is skipped.
    val defaultBrowserPackage = webHandlers?.activityInfo?.packageName

    // Étape B : Trouver tous les services de navigateurs supportant Custom Tabs
    val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
    val customTabsHandlers = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        packageManager.queryIntentServices(serviceIntent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong()))
    } else {
        @Suppress("DEPRECATION")
        packageManager.queryIntentServices(serviceIntent, PackageManager.MATCH_ALL)
    }

    // On vérifie si le navigateur par défaut est compatible Custom Tabs
    if (defaultBrowserPackage != null) {
        // The default handler is chosen only if it also exposes a Custom Tabs service. Otherwise
        // Chrome, then the first service found; null when none, which leads to the plain view
        // intent.
        val isDefaultCompatible = customTabsHandlers.any {
            it.serviceInfo.packageName == defaultBrowserPackage
        }
        if (isDefaultCompatible) {
            return defaultBrowserPackage
        }
    }

    // Fallback : S'il n'y a pas de compatibilité, on cherche Chrome, puis n'importe quel autre navigateur compatible
    return customTabsHandlers.find { it.serviceInfo.packageName.equals("com.android.chrome", ignoreCase = true) }?.serviceInfo?.packageName
        ?: customTabsHandlers.firstOrNull()?.serviceInfo?.packageName
}
