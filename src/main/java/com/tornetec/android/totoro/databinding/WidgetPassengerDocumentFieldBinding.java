/*
 * Binds a passenger document field widget whose children are inflated straight into a
 * caller-supplied parent: a label, a display value, a button, an already-filled section and two
 * notification views. inflate adds the layout's content to the parent and then runs bind on that
 * parent, so the binding's root is the parent itself rather than a separate inflated view. bind
 * looks up the six children in a fixed order and throws, naming the first absent ID, as soon as
 * one is missing.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.gomobile.klm.R;
import com.garneren.mobile.android.ui.base.components.NotificationView;

public final class WidgetPassengerDocumentFieldBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever view was handed to bind, with no cast applied.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final NotificationView checkInMissingPaxDestinationAddress;

  @NonNull
  public final NotificationView checkInMissingPaxTracingContact;

  @NonNull
  public final LinearLayout widgetDocumentsAlreadyFilledSection;

  @NonNull
  public final TextView widgetFieldButton;

  @NonNull
  public final NotificationView widgetFieldDisplayValue;

  @NonNull
  public final TextView widgetFieldLabel;

  private WidgetPassengerDocumentFieldBinding(@NonNull View rootView,
      @NonNull NotificationView checkInMissingPaxDestinationAddress,
      @NonNull NotificationView checkInMissingPaxTracingContact,
      @NonNull LinearLayout widgetDocumentsAlreadyFilledSection,
      @NonNull TextView widgetFieldButton, @NonNull NotificationView widgetFieldDisplayValue,
      @NonNull TextView widgetFieldLabel) {
    this.rootView = rootView;
    this.checkInMissingPaxDestinationAddress = checkInMissingPaxDestinationAddress;
    this.checkInMissingPaxTracingContact = checkInMissingPaxTracingContact;
    this.widgetDocumentsAlreadyFilledSection = widgetDocumentsAlreadyFilledSection;
    this.widgetFieldButton = widgetFieldButton;
    this.widgetFieldDisplayValue = widgetFieldDisplayValue;
    this.widgetFieldLabel = widgetFieldLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPassengerDocumentFieldBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflating into the parent is mandatory here, so a null parent is rejected before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the following bind
    // searches parent's children for the six IDs.
    inflater.inflate(R.layout.widget_passenger_document_field, parent);
    return bind(parent);
  }

  @NonNull
  public static WidgetPassengerDocumentFieldBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the ID of the last lookup; for example, if widget_field_button is missing, the
    // first three views are found, the break leaves id at the button's ID, and that name goes into
    // the message.
    missingId: {
      id = R.id.check_in_missing_pax_destination_address;
      NotificationView checkInMissingPaxDestinationAddress = ViewBindings.findChildViewById(rootView, id);
      if (checkInMissingPaxDestinationAddress == null) {
        break missingId;
      }

      id = R.id.check_in_missing_pax_tracing_contact;
      NotificationView checkInMissingPaxTracingContact = ViewBindings.findChildViewById(rootView, id);
      if (checkInMissingPaxTracingContact == null) {
        break missingId;
      }

      id = R.id.widget_documents_already_filled_section;
      LinearLayout widgetDocumentsAlreadyFilledSection = ViewBindings.findChildViewById(rootView, id);
      if (widgetDocumentsAlreadyFilledSection == null) {
        break missingId;
      }

      id = R.id.widget_field_button;
      TextView widgetFieldButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetFieldButton == null) {
        break missingId;
      }

      id = R.id.widget_field_display_value;
      NotificationView widgetFieldDisplayValue = ViewBindings.findChildViewById(rootView, id);
      if (widgetFieldDisplayValue == null) {
        break missingId;
      }

      id = R.id.widget_field_label;
      TextView widgetFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (widgetFieldLabel == null) {
        break missingId;
      }

      // No cast is made on rootView, so any View that has these six children can be bound.
      return new WidgetPassengerDocumentFieldBinding(rootView, checkInMissingPaxDestinationAddress,
          checkInMissingPaxTracingContact, widgetDocumentsAlreadyFilledSection, widgetFieldButton,
          widgetFieldDisplayValue, widgetFieldLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
