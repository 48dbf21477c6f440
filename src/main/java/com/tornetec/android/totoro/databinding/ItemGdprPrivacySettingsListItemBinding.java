/*
 * Gives one privacy settings row's title, more-info container, its label and the on/off switch as
 * typed fields, so a list adapter can show a category and react to taps and toggles. Each
 * construction path ends in bind: inflate inflates detached, attaches only on request, and calls
 * it. bind resolves the four children in the order of its checks and throws naming the first one
 * absent, so a returned binding always has all four.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;

/**
 * Binding for item_gdpr_privacy_settings_list_item: one cookie category of the GDPR privacy settings, its title, more-info button and switch.
 */
public final class ItemGdprPrivacySettingsListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView privacySettingsTitle;

  /**
   * Typed as a LinearLayout rather than a Button, so callers attach click handling to the
   * container; its text is set through moreInfoLabel.
   */
  @NonNull
  public final LinearLayout moreInfoButton;

  @NonNull
  public final TextView moreInfoLabel;

  /**
   * A SwitchCompat from AppCompat, so its checked state and change listener come from
   * CompoundButton.
   */
  @NonNull
  public final SwitchCompat privacySettingsSwitch;

  private ItemGdprPrivacySettingsListItemBinding(@NonNull LinearLayout rootView, @NonNull TextView privacySettingsTitle, @NonNull LinearLayout moreInfoButton, @NonNull TextView moreInfoLabel, @NonNull SwitchCompat privacySettingsSwitch) {
    this.rootView = rootView;
    this.privacySettingsTitle = privacySettingsTitle;
    this.moreInfoButton = moreInfoButton;
    this.moreInfoLabel = moreInfoLabel;
    this.privacySettingsSwitch = privacySettingsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGdprPrivacySettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are ignored; pass a parent to the
    // three-argument form to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGdprPrivacySettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added below if requested, so bind() sees the same root either way.
    View root = inflater.inflate(R.layout.item_gdpr_privacy_settings_list_item, parent, false);
    // Passing attachToParent as true with a null parent ends in a NullPointerException from
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGdprPrivacySettingsListItemBinding bind(@NonNull View rootView) {
    // Look up each required child view; stop at the first one that is missing.
    int id;
    missingId: {
      id = R.id.privacy_settings_title;
      TextView privacySettingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsTitle == null) {
        break missingId;
      }

      // Example: title found, more_info_button absent; id now holds more_info_button, the block
      // exits, and more_info_label and the switch are never looked up.
      id = R.id.more_info_button;
      LinearLayout moreInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoButton == null) {
        break missingId;
      }

      id = R.id.more_info_label;
      TextView moreInfoLabel = ViewBindings.findChildViewById(rootView, id);
      if (moreInfoLabel == null) {
        break missingId;
      }

      id = R.id.privacy_settings_switch;
      SwitchCompat privacySettingsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySettingsSwitch == null) {
        break missingId;
      }

      // The root is cast, not searched, so the layout's top element must be a LinearLayout or this
      // throws ClassCastException.
      return new ItemGdprPrivacySettingsListItemBinding((LinearLayout) rootView, privacySettingsTitle, moreInfoButton, moreInfoLabel, privacySettingsSwitch);
    }
    // Turns the numeric id of the failed lookup into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
