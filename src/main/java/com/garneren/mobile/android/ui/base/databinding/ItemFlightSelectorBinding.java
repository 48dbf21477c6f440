/*
 * Gives typed access to one item_flight_selector view: a ConstraintLayout root with a flight icon,
 * a NotificationView and the segment text. inflate parses the layout, attaches it to a parent only
 * on request, and hands the root to bind. bind finds the three children by id in a fixed order and
 * throws naming the first one missing. A built binding therefore always holds all three views from
 * the same tree.
 */
package com.garneren.mobile.android.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.R;
import com.garneren.mobile.android.ui.base.components.NotificationView;

public final class ItemFlightSelectorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView itemFlightIcon;

    /**
     * Typed as NotificationView, so a view of another class under this id fails with
     * ClassCastException in bind.
     */
    @NonNull
    public final NotificationView itemFlightNotification;

    @NonNull
    public final TextView itemFlightSegment;

    private ItemFlightSelectorBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView itemFlightIcon,
            @NonNull NotificationView itemFlightNotification, @NonNull TextView itemFlightSegment) {
        this.rootView = rootView;
        this.itemFlightIcon = itemFlightIcon;
        this.itemFlightNotification = itemFlightNotification;
        this.itemFlightSegment = itemFlightSegment;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFlightSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root carries no container layout params and is left for the caller to
        // place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFlightSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_flight_selector, parent, false);
        // attachToParent true requires a non-null parent, since the root is added here rather than
        // by the inflater.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFlightSelectorBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Order is icon, notification, segment. If the notification is absent, id holds
        // R.id.item_flight_notification at the break and the segment is never searched.
        missingId: {
            id = R.id.item_flight_icon;
            AppCompatImageView itemFlightIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightIcon == null) {
                break missingId;
            }

            id = R.id.item_flight_notification;
            NotificationView itemFlightNotification = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightNotification == null) {
                break missingId;
            }

            id = R.id.item_flight_segment;
            TextView itemFlightSegment = ViewBindings.findChildViewById(rootView, id);
            if (itemFlightSegment == null) {
                break missingId;
            }

            return new ItemFlightSelectorBinding((ConstraintLayout) rootView, itemFlightIcon, itemFlightNotification,
                    itemFlightSegment);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
