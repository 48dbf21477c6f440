/*
 * Wraps the settings-notification layout so callers reach its commercial switch and toolbar as
 * typed fields instead of repeated lookups. inflate builds the view tree and hands it to bind,
 * which finds each child by id and casts the root to LinearLayout. bind either returns a filled
 * binding or throws naming the first absent view, so a binding exists only when every view was
 * found.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

public final class FragmentSettingsNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat settingNotificationCommercialSwitch;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSettingsNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat settingNotificationCommercialSwitch, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.settingNotificationCommercialSwitch = settingNotificationCommercialSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params for the root
    // from parent, while adding it is left to the next step. parent must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_settings_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNotificationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this block to the shared error path below; reaching the
    // return means both views were found.
    missingId: {
      id = R.id.setting_notification_commercial_switch;
      SwitchCompat settingNotificationCommercialSwitch = ViewBindings.findChildViewById(rootView, id);
      if (settingNotificationCommercialSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentSettingsNotificationBinding((LinearLayout) rootView,
          settingNotificationCommercialSwitch, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
