/*
 * Ties the home-screen widget's lifecycle to the shared periodic job and rebuilds the widget
 * views. Enabling and restoring schedule the job, and removing the last placed instance cancels
 * it. Updates and option changes pass the affected ids to FMBTrackerAppWidgetBuilder.initialize.
 * requestUpdate lets other code broadcast an update to every placed instance, which brings the
 * system back to onUpdate.
 */
package com.tornetec.android.totoro.appwidget.fbm

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle

class FMBTrackerWidgetProvider : AppWidgetProvider() {
    /**
     * Only the context is checked here, so the ids and manager may still reach initialize as null.
     */
    private fun updateWidgets(context: Context?, appWidgetIds: IntArray?, appWidgetManager: AppWidgetManager?) {
        context?.let { ctx ->
            FMBTrackerAppWidgetBuilder.initialize(ctx, appWidgetIds, appWidgetManager)
        }
    }

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        // Rebuilds only the resized instance, and only when the bundle, context and manager are
        // all present.
        newOptions?.let {
            context?.let {
                appWidgetManager?.let {
                    updateWidgets(context, intArrayOf(appWidgetId), appWidgetManager)
                }
            }
        }
    }

    /**
     * Cancels the shared periodic work only when no other instance remains placed.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        context?.let { ctx ->
            val remaining = AppWidgetManager.getInstance(ctx)
                .getAppWidgetIds(ComponentName(ctx, FMBTrackerWidgetProvider::class.java))
            // Cancels when every id still registered is among those being deleted, and also when
            // none remain. With remaining [3, 7] and deleted [7], id 3 survives and the job keeps
            // running. With null deleted ids and any remaining id, nothing is cancelled.
            if (remaining.all { id -> appWidgetIds?.contains(id) == true }) {
                cancelUpdates(ctx)
            }
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context?.let { ctx ->
            cancelUpdates(ctx)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context?.let { ctx ->
            scheduleUpdates(ctx)
        }
    }

    /**
     * The KEEP policy means this does not duplicate a job that is already scheduled.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        super.onRestored(context, oldWidgetIds, newWidgetIds)
        context?.let { ctx ->
            scheduleUpdates(ctx)
        }
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetIds, appWidgetManager)
    }

    private fun scheduleUpdates(context: Context) {
        FMBTrackerAppWidgetHelper.schedulePeriodicWork(context)
    }

    private fun cancelUpdates(context: Context) {
        FMBTrackerAppWidgetHelper.cancelWork(context)
    }

    companion object {
        fun requestUpdate(context: Context) {
            val intent = Intent(context, FMBTrackerWidgetProvider::class.java)
            intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val widgetManager = AppWidgetManager.getInstance(context)
            val ids = widgetManager.getAppWidgetIds(ComponentName(context, FMBTrackerWidgetProvider::class.java))
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            // The broadcast is sent only when at least one instance is placed.
            if (ids.isNotEmpty()) {
                context.sendBroadcast(intent)
            }
        }
    }
}
