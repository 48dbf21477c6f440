/*
 * Shows the inbox's push notifications as a swipe-to-delete list, or as one of three placeholders,
 * chosen again each time the activity-scoped view model's uiState emits. Swiping removes the row
 * from the adapter's list at once and then reports the deletion to the view model. Tapping a row
 * marks it read and adds a detail fragment on top. Placeholder buttons go through
 * handleNotificationAction, which either reports the permission as granted or asks for
 * POST_NOTIFICATIONS through the system dialog or the app's settings screen. Permission results,
 * and the state re-read in onResume, are fed back into the view model.
 */
package com.tornetec.android.totoro.inbox.overview

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garneren.mobile.android.common.util.extension.isConnected
import com.garneren.mobile.android.cul.inbox.model.PushNotification
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.components.SwipeToDeleteCallback
import com.garneren.mobile.android.ui.base.util.extensions.collectWithLifecycle
import com.garneren.mobile.android.ui.base.util.extensions.viewBinding
import com.tornetec.android.totoro.common.activity.TotoroActivity
import com.tornetec.android.totoro.common.fragment.TotoroFragment
import com.tornetec.android.totoro.databinding.FragmentInboxNotificationsBinding
import com.tornetec.android.totoro.inbox.InboxNotificationViewModel
import com.tornetec.android.totoro.inbox.detail.InboxNotificationFragment
import com.tornetec.android.totoro.ui.decoration.SimpleDividerItemDecoration
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class InboxNotificationOverviewFragment : TotoroFragment(), InboxNotificationsAdapter.OnItemClickListener {
  /**
   * Assigned in onCreateView, so it must not be read before that call has run.
   */
  private var binding: FragmentInboxNotificationsBinding by viewBinding()

  private val viewModel: InboxNotificationViewModel by activityViewModel()

  /**
   * Lazy because createAdapter reads the activity-scoped view model, and that view model is only
   * reachable once the fragment is attached. First use is in onViewCreated or onSwiped.
   */
  private val adapter by lazy { createAdapter() }

  /**
   * Set in onAttach because the swipe callback needs a Context for its construction.
   */
  private lateinit var simpleItemTouchCallback: SwipeToDeleteCallback

  private lateinit var itemTouchHelper: ItemTouchHelper

  /**
   * Both launchers are property initialisers, because the Activity Result API requires
   * registration before the fragment is created.
   */
  private val permissionLauncher = registerForActivityResult(
    ActivityResultContracts.RequestPermission(),
  ) { isGranted ->
    onPermissionResult(isGranted)
  }

  private val settingsLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult(),
  ) { onSettingsResult(it) }

  companion object {
    fun newInstance(): InboxNotificationOverviewFragment {
      return InboxNotificationOverviewFragment()
    }
  }

  /**
   * Used when the list is empty and commercial notifications are off. The button's text and action
   * then depend on whether the OS permission is granted.
   */
  private fun showEmptyPlaceholderWithAction(isCommercialEnabled: Boolean) {
    viewModel.refreshState()
    binding.placeholderImageTitleGroup.visibility = View.VISIBLE
    binding.placeholderTitle.text = getTitleText(isCommercialEnabled)
    binding.placeholderMessage.text = getBodyText(isCommercialEnabled)
    binding.placeholderMessage.visibility = View.VISIBLE
    with(binding.placeholderButton) {
      text = getButtonText(isCommercialEnabled)
      visibility = View.VISIBLE
      setOnClickListener { runPlaceholderAction(isCommercialEnabled, it) }
    }
    binding.list.visibility = View.GONE
    binding.listPlaceholderButton.visibility = View.GONE
  }

  private fun runPlaceholderAction(isCommercialEnabled: Boolean, v: View) =
    handleNotificationAction(isCommercialEnabled)

  private fun runListPlaceholderAction(isCommercialEnabled: Boolean, v: View) =
    handleNotificationAction(isCommercialEnabled)

  /**
   * Example: permission granted and commercial off gives the push_on_commercial_off body. Every
   * other combination, including commercial on, falls to push_off.
   */
  private fun getBodyText(isCommercialEnabled: Boolean): String {
    return getString(
      when {
        areNotificationsEnabled() && !isCommercialEnabled -> R.string.inbox_notification_body_push_on_commercial_off
        else -> R.string.inbox_notification_body_push_off
      },
    )
  }

  private fun getButtonText(isCommercialEnabled: Boolean): String {
    return getString(
      when {
        areNotificationsEnabled() && !isCommercialEnabled -> R.string.inbox_notification_cta_push_on_commercial_off
        else -> R.string.inbox_notification_cta_push_off
      },
    )
  }

  /**
   * Three-way choice: permission off and commercial off gives push_off, permission on and
   * commercial off gives push_on_commercial_off. With commercial on, the plain empty title is
   * shown whatever the permission state.
   */
  private fun getTitleText(isCommercialEnabled: Boolean): String {
    return getString(
      when {
        !areNotificationsEnabled() && !isCommercialEnabled -> R.string.inbox_notification_title_push_off
        areNotificationsEnabled() && !isCommercialEnabled -> R.string.inbox_notification_title_push_on_commercial_off
        else -> R.string.inbox_notification_empty
      },
    )
  }

  /**
   * Used when commercial notifications are on and nothing is listed, and also after the last row
   * is swiped away.
   */
  private fun showEmptyPlaceholder(isCommercialEnabled: Boolean) {
    viewModel.refreshState()
    binding.placeholderImageTitleGroup.visibility = View.VISIBLE
    binding.placeholderTitle.text = getTitleText(isCommercialEnabled)
    binding.placeholderButton.visibility = View.GONE
    binding.list.visibility = View.GONE
    binding.placeholderMessage.visibility = View.VISIBLE
    binding.placeholderMessage.text = getBodyText(isCommercialEnabled)
    binding.listPlaceholderButton.visibility = View.GONE
  }

  /**
   * Shown when there is nothing to list and the device is offline. Its button goes back through
   * the back-press dispatcher instead of retrying.
   */
  private fun showErrorPlaceholder() {
    viewModel.refreshState(true)
    binding.placeholderButton.apply {
      visibility = View.VISIBLE
      text = getString(R.string.inbox_notification_error_action)
      setOnClickListener { navigateBack(it) }
    }
    binding.list.visibility = View.GONE
    binding.placeholderImage.visibility = View.GONE
    binding.placeholderTitle.apply {
      visibility = View.VISIBLE
      text = getString(R.string.error_generic)
    }
    binding.placeholderMessage.visibility = View.GONE
    binding.listPlaceholderButton.visibility = View.GONE
  }

  private fun navigateBack(view: View) {
    requireActivity().onBackPressedDispatcher.onBackPressed()
  }

  /**
   * The banner button below the list reuses the placeholder texts, so a user with notifications
   * can still be prompted.
   */
  private fun showNotificationList(isCommercialEnabled: Boolean) {
    viewModel.refreshState()
    binding.placeholderImageTitleGroup.visibility = View.GONE
    binding.placeholderButton.visibility = View.GONE
    binding.list.visibility = View.VISIBLE
    binding.placeholderMessage.visibility = View.GONE
    with(binding.listPlaceholderButton) {
      text = getButtonText(isCommercialEnabled)
      visibility = if (shouldShowPlaceholderButton(isCommercialEnabled)) View.VISIBLE else View.GONE
      setOnClickListener { runListPlaceholderAction(isCommercialEnabled, it) }
    }
  }

  /**
   * The two terms differ only in the permission check, so for any permission state this is simply
   * !isCommercialEnabled. Example: permission on and commercial off gives true, commercial on
   * gives false.
   */
  private fun shouldShowPlaceholderButton(isCommercialEnabled: Boolean) =
    !areNotificationsEnabled() && !isCommercialEnabled || areNotificationsEnabled() && !isCommercialEnabled

  /**
   * Before API 33 there is no runtime notification permission, so it is treated as granted.
   */
  private fun areNotificationsEnabled(): Boolean {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return (ContextCompat.checkSelfPermission(requireContext(), android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)
    }
    return true
  }

  /**
   * The touch helper must exist before the first uiState emission, because onViewCreated attaches
   * it as soon as the list is non-empty.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    setupSimpleItemTouchCallback(context)
    itemTouchHelper = ItemTouchHelper(simpleItemTouchCallback)
  }

  override fun onResume() {
    super.onResume()
    // Re-read on every resume so that a change made in system settings reaches the view model.
    viewModel.updatePermissionState(areNotificationsEnabled())
  }

  private fun openNotificationSettings() {
    val settingsIntent = Intent().apply {
      action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
      putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName)
    }
    settingsLauncher.launch(settingsIntent)
  }

  /**
   * The result code is ignored and the permission is checked directly. Only a grant is reported
   * here; a denial reaches the view model through onResume.
   */
  private fun onSettingsResult(result: ActivityResult) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (areNotificationsEnabled()) {
        viewModel.updateNotificationPermission(requireContext(), true)
      }
    }
  }

  private fun createAdapter() = InboxNotificationsAdapter(
    this,
    viewModel.appDateFormatter,
  )

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Inflates with the fragment's own layoutInflater rather than the inflater parameter.
    binding = FragmentInboxNotificationsBinding.inflate(layoutInflater, container, false)
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    with(binding) {
      with(list) {
        layoutManager = LinearLayoutManager(activity)
        adapter = this@InboxNotificationOverviewFragment.adapter

        val dividerItemDecoration = SimpleDividerItemDecoration(requireContext())
        dividerItemDecoration.setHorizontalPadding(
          this.resources.getDimensionPixelSize(R.dimen.aero_padding_md),
        )
        addItemDecoration(dividerItemDecoration)
      }
    }
    // Branch order matters: a non-empty list is shown even when offline, an empty list offline
    // shows the error, and an empty list online picks a placeholder by the commercial flag. The
    // snackbar is handled on every emission before any branch.
    collectWithLifecycle(viewModel.uiState) { uiState ->
      showDeletedSnackbar(uiState.showDeletionMessage)
      val notifications = uiState.pushNotifications
      if (notifications.isNotEmpty()) {
        adapter.submitList(notifications)
        // Called on each emission. ItemTouchHelper returns early when it is already attached to
        // the same RecyclerView.
        itemTouchHelper.attachToRecyclerView(binding.list)
        showNotificationList(uiState.commercialNotificationEnable)
      } else if (notifications.isEmpty() && !requireContext().isConnected()) {
        showErrorPlaceholder()
      } else if (!uiState.commercialNotificationEnable) {
        // In this branch the flag is always false, so the placeholder uses the commercial-off
        // texts.
        showEmptyPlaceholderWithAction(uiState.commercialNotificationEnable)
      } else {
        showEmptyPlaceholder(uiState.commercialNotificationEnable)
      }
    }
  }

  private fun onPermissionResult(isGranted: Boolean) {
    viewModel.updateNotificationPermission(requireContext(), isGranted)
  }

  /**
   * If the system says to show a rationale, the user has denied before, so the settings screen is
   * opened. Otherwise the permission dialog is launched. Both paths act only on API 33+ and only
   * while the permission is not granted.
   */
  private fun requestNotificationPermission() { if (
    ActivityCompat.shouldShowRequestPermissionRationale(
      requireActivity(),
      android.Manifest.permission.POST_NOTIFICATIONS,
    )
  ) {
    if (Build.VERSION.SDK_INT >= 33 && !areNotificationsEnabled()) {
      openNotificationSettings()
    }
  } else {
    if (Build.VERSION.SDK_INT >= 33 && !areNotificationsEnabled()) {
      permissionLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS)
    }
  } }

  /**
   * onInboxClosed is called before either path. With the permission granted and commercial off, it
   * reports a grant and re-sends the current state without prompting. Otherwise it asks for the OS
   * permission.
   */
  private fun handleNotificationAction(isCommercialEnabled: Boolean) {
    viewModel.onInboxClosed()

    if (areNotificationsEnabled() && !isCommercialEnabled) {
      viewModel.updateNotificationPermission(requireContext(), true)
      viewModel.updatePermissionState(areNotificationsEnabled())
    } else {
      requestNotificationPermission()
    }
  }

  private fun setupSimpleItemTouchCallback(context: Context) {
    simpleItemTouchCallback = object : SwipeToDeleteCallback(
      context,
      context.getString(R.string.mmb_action_remove),
    ) {
      override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // NO_POSITION means the row is no longer bound, for example while the adapter is changing,
        // so the swipe is ignored.
        val position = viewHolder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        // currentList is read-only, so a mutable copy is edited and submitted as a new list for
        // the adapter to diff.
        val notifications = adapter.currentList.toMutableList()
        val notification: PushNotification =
          notifications.removeAt(position)
        adapter.submitList(notifications)
        if (adapter.itemCount == 0) {
          showEmptyPlaceholder((viewModel.uiState.value).commercialNotificationEnable)
        }
        // The view model is told only after the local list has been updated, so the row disappears
        // without waiting for the deletion.
        viewModel.onDeleteConfirmed(notification)
      }
    }
  }

  /**
   * The message is one-shot. hideDeletionMessage clears the flag even when the host is not a
   * TotoroActivity, so it is not shown again on later emissions.
   */
  private fun showDeletedSnackbar(showDeletionMessage: Boolean) {
    if (showDeletionMessage) {
      (requireActivity() as? TotoroActivity)?.let {
        Snackbar.make(
          it.findViewById(android.R.id.content),
          it.getString(R.string.inbox_notification_deleted),
          Snackbar.LENGTH_LONG,
        ).show()
      }

      viewModel.hideDeletionMessage()
    }
  }

  /**
   * Uses add rather than replace, so this list stays underneath the detail. The back-stack entry
   * makes back remove the detail.
   */
  override fun onNotificationClicked(pushNotification: PushNotification) {
    viewModel.onNotificationRead(pushNotification)
    val transaction = requireActivity().supportFragmentManager.beginTransaction()
    transaction.add(
      R.id.inbox_notif_fragment_container,
      InboxNotificationFragment.newInstance(pushNotification),
    )
    transaction.addToBackStack(null)
    transaction.setReorderingAllowed(true)
    transaction.commit()
  }
}
