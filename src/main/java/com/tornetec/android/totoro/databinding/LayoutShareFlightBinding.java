/*
 * Binds the layout_share_flight layout, whose root is a ScrollView, to five required children: an
 * ActionButtonView, a RelativeLayout, two TextViews and a SquareImageView. inflate creates the
 * view tree and hands it to bind, and bind can also wrap a root inflated elsewhere. Every child
 * must be present: bind reports the first absent one in field order through a
 * NullPointerException, so callers never receive a binding with a null field.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.ActionButtonView;
import com.garneren.mobile.android.ui.base.components.SquareImageView;
import com.tornetec.android.totoro.R;

public final class LayoutShareFlightBinding implements ViewBinding
{
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ActionButtonView shareFlightAction;

    @NonNull
    public final RelativeLayout shareFlightContainer;

    @NonNull
    public final TextView shareFlightDate;

    /**
     * shareFlightDate and shareFlightDestination are both TextViews, so a swapped id in the layout
     * would still bind without error; only their ids share_flight_date and
     * share_flight_destination separate them.
     */
    @NonNull
    public final TextView shareFlightDestination;

    @NonNull
    public final SquareImageView shareFlightDestinationImage;

    @NonNull
    public static LayoutShareFlightBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShareFlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent)
    {
        // Inflates detached, with the parent used only for layout params; when attachToParent is
        // true the view is added to the parent below, so the parent must not be null.
        View view = inflater.inflate(R.layout.layout_share_flight, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ScrollView getRoot()
    {
        return rootView;
    }

    /**
     * Only bind calls this private constructor, after all five lookups have returned non-null
     * views, so every field assigned here is non-null.
     */
    private LayoutShareFlightBinding(@NonNull ScrollView rootView,
            @NonNull ActionButtonView shareFlightAction, @NonNull RelativeLayout shareFlightContainer,
            @NonNull TextView shareFlightDate, @NonNull TextView shareFlightDestination,
            @NonNull SquareImageView shareFlightDestinationImage)
    {
        this.rootView = rootView;
        this.shareFlightAction = shareFlightAction;
        this.shareFlightContainer = shareFlightContainer;
        this.shareFlightDate = shareFlightDate;
        this.shareFlightDestination = shareFlightDestination;
        this.shareFlightDestinationImage = shareFlightDestinationImage;
    }

    @NonNull
    public static LayoutShareFlightBinding bind(@NonNull View rootView)
    {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Lookups run in a fixed order and each sets id first, so a break carries the id of the
        // first missing view; with share_flight_date absent, id equals R.id.share_flight_date, the
        // last two lookups are skipped and the message names that resource.
        missingId: {
            id = R.id.share_flight_action;
            ActionButtonView shareFlightAction = ViewBindings.findChildViewById(rootView, id);
            if (shareFlightAction == null) {
                break missingId;
            }

            id = R.id.share_flight_container;
            RelativeLayout shareFlightContainer = ViewBindings.findChildViewById(rootView, id);
            if (shareFlightContainer == null) {
                break missingId;
            }

            id = R.id.share_flight_date;
            TextView shareFlightDate = ViewBindings.findChildViewById(rootView, id);
            if (shareFlightDate == null) {
                break missingId;
            }

            id = R.id.share_flight_destination;
            TextView shareFlightDestination = ViewBindings.findChildViewById(rootView, id);
            if (shareFlightDestination == null) {
                break missingId;
            }

            id = R.id.share_flight_destination_image;
            SquareImageView shareFlightDestinationImage = ViewBindings.findChildViewById(rootView, id);
            if (shareFlightDestinationImage == null) {
                break missingId;
            }

            return new LayoutShareFlightBinding((ScrollView) rootView, shareFlightAction,
                    shareFlightContainer, shareFlightDate, shareFlightDestination,
                    shareFlightDestinationImage);
        }
        // getResourceName turns the integer id into its full resource name so the exception
        // message is readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
