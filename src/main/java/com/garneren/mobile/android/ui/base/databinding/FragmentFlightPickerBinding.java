/*
 * Binds the fragment_flight_picker layout: a LinearLayout root containing the flight list
 * RecyclerView and a title text. inflate parses the layout, attaches it to a parent only when
 * asked, and passes the root to bind. bind resolves the list and the title by id, and the binding
 * exists only if both are found, so its fields are never null.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;

public final class FragmentFlightPickerBinding implements ViewBinding {
    /**
     * Holds the inflated top view; bind casts it to LinearLayout, so the layout's root must be
     * that type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView flightPickerList;

    @NonNull
    public final TextView flightPickerTitle;

    private FragmentFlightPickerBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView flightPickerList,
            @NonNull TextView flightPickerTitle) {
        this.rootView = rootView;
        this.flightPickerList = flightPickerList;
        this.flightPickerTitle = flightPickerTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFlightPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFlightPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params. With attachToParent true,
        // addView attaches it and parent must not be null.
        View root = inflater.inflate(R.layout.fragment_flight_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFlightPickerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // flight_picker_list is checked first and flight_picker_title second. For a layout lacking
        // the title, id equals R.id.flight_picker_title at the break and the message names it.
        missingId: {
            id = R.id.flight_picker_list;
            RecyclerView flightPickerList = ViewBindings.findChildViewById(rootView, id);
            if (flightPickerList == null) {
                break missingId;
            }

            id = R.id.flight_picker_title;
            TextView flightPickerTitle = ViewBindings.findChildViewById(rootView, id);
            if (flightPickerTitle == null) {
                break missingId;
            }

            return new FragmentFlightPickerBinding((LinearLayout) rootView, flightPickerList, flightPickerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
