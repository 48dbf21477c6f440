/*
 * Exposes the views of the contact_component layout: under a ConstraintLayout root sit a dropdown,
 * an inner container, five edit texts, two icons, a progress bar, a TextInputLayout and a title
 * text. inflate turns the layout into views and hands the root to bind. bind resolves all twelve
 * children by id, one after another, and returns a binding holding them together with the root. If
 * any lookup returns null, the remaining ones are skipped and a NullPointerException is thrown
 * whose message ends with the failed id's resource name.
 */
package com.oblanor.core.presentation.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;
import com.oblanor.core.presentation.ui.R;

public final class ContactComponentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as MaterialAutoCompleteTextView; whatever widget the layout declares under the dropdown
   * id must be assignable to it.
   */
  @NonNull
  public final MaterialAutoCompleteTextView dropdown;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final AppCompatEditText emailInput;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final AppCompatEditText messageInput;

  @NonNull
  public final AppCompatEditText subjectInput;

  @NonNull
  public final AppCompatImageView firstIcon;

  @NonNull
  public final AppCompatImageView secondIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final AppCompatTextView titleText;

  private ContactComponentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialAutoCompleteTextView dropdown, @NonNull ConstraintLayout container,
      @NonNull AppCompatEditText nameInput, @NonNull AppCompatEditText emailInput,
      @NonNull AppCompatEditText phoneInput, @NonNull AppCompatEditText messageInput,
      @NonNull AppCompatEditText subjectInput, @NonNull AppCompatImageView firstIcon,
      @NonNull AppCompatImageView secondIcon, @NonNull ProgressBar progressBar,
      @NonNull TextInputLayout inputLayout, @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.dropdown = dropdown;
    this.container = container;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.messageInput = messageInput;
    this.subjectInput = subjectInput;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.progressBar = progressBar;
    this.inputLayout = inputLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactComponentBinding bind(@NonNull View rootView) {
    // Reassigned before each of the twelve lookups so the throw after the block can name the
    // failed one. For a layout lacking only subject_input, the seventh lookup breaks out and the
    // message carries subject_input's resource name.
    int id;
    missingId: {
      id = R.id.dropdown;
      MaterialAutoCompleteTextView dropdown = ViewBindings.findChildViewById(rootView, id);
      if (dropdown == null) {
        break missingId;
      }

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.name_input;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      AppCompatEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.message_input;
      AppCompatEditText messageInput = ViewBindings.findChildViewById(rootView, id);
      if (messageInput == null) {
        break missingId;
      }

      id = R.id.subject_input;
      AppCompatEditText subjectInput = ViewBindings.findChildViewById(rootView, id);
      if (subjectInput == null) {
        break missingId;
      }

      id = R.id.first_icon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when no lookup broke out; the cast fails with ClassCastException if the root
      // view is not a ConstraintLayout.
      return new ContactComponentBinding((ConstraintLayout) rootView, dropdown, container, nameInput,
          emailInput, phoneInput, messageInput, subjectInput, firstIcon, secondIcon, progressBar,
          inputLayout, titleText);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static ContactComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the returned view as the layout root that bind
    // casts, while parent still shapes its layout params; a true flag with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.contact_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
