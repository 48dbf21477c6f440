/*
 * Binds the layout_fmb_happy_flow layout, whose root is a NestedScrollView, to four required
 * children: an ActionButtonView, a TextView and two RecyclerViews. Callers inflate through
 * inflate, which passes the view to bind, or call bind on an existing root. bind finds the
 * children in field order, stops at the first missing one and throws a NullPointerException naming
 * it; otherwise it returns a binding whose final fields never change.
 */
package com.tornetec.android.totoro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garneren.mobile.android.ui.base.components.ActionButtonView;
import com.tornetec.android.totoro.R;

public final class LayoutFmbHappyFlowBinding implements ViewBinding
{
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ActionButtonView activeBaggageAirportMap;

    @NonNull
    public final TextView activeBaggageLabel;

    /**
     * activeBaggageRecycler and milestoneListRecycler share the RecyclerView type, so they are
     * told apart only by their ids active_baggage_recycler and milestone_list_recycler.
     */
    @NonNull
    public final RecyclerView activeBaggageRecycler;

    @NonNull
    public final RecyclerView milestoneListRecycler;

    @NonNull
    public static LayoutFmbHappyFlowBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutFmbHappyFlowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent)
    {
        // The parent, if any, only supplies layout params because the inflater is told not to
        // attach; the explicit addView below does the attaching and requires a non-null parent.
        View view = inflater.inflate(R.layout.layout_fmb_happy_flow, parent, false);
        if (attachToParent)
        {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot()
    {
        return rootView;
    }

    private LayoutFmbHappyFlowBinding(@NonNull NestedScrollView rootView,
            @NonNull ActionButtonView activeBaggageAirportMap, @NonNull TextView activeBaggageLabel,
            @NonNull RecyclerView activeBaggageRecycler, @NonNull RecyclerView milestoneListRecycler)
    {
        this.rootView = rootView;
        this.activeBaggageAirportMap = activeBaggageAirportMap;
        this.activeBaggageLabel = activeBaggageLabel;
        this.activeBaggageRecycler = activeBaggageRecycler;
        this.milestoneListRecycler = milestoneListRecycler;
    }

    @NonNull
    public static LayoutFmbHappyFlowBinding bind(@NonNull View rootView)
    {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is written before every lookup, so when a break leaves the block it still names the
        // view that was not found; if active_baggage_recycler is missing, the first two lookups
        // succeed, the message names active_baggage_recycler, and milestone_list_recycler is never
        // searched.
        missingId: {
            id = R.id.active_baggage_airport_map;
            ActionButtonView activeBaggageAirportMap = ViewBindings.findChildViewById(rootView, id);
            if (activeBaggageAirportMap == null) {
                break missingId;
            }

            id = R.id.active_baggage_label;
            TextView activeBaggageLabel = ViewBindings.findChildViewById(rootView, id);
            if (activeBaggageLabel == null) {
                break missingId;
            }

            id = R.id.active_baggage_recycler;
            RecyclerView activeBaggageRecycler = ViewBindings.findChildViewById(rootView, id);
            if (activeBaggageRecycler == null) {
                break missingId;
            }

            id = R.id.milestone_list_recycler;
            RecyclerView milestoneListRecycler = ViewBindings.findChildViewById(rootView, id);
            if (milestoneListRecycler == null) {
                break missingId;
            }

            return new LayoutFmbHappyFlowBinding((NestedScrollView) rootView, activeBaggageAirportMap,
                    activeBaggageLabel, activeBaggageRecycler, milestoneListRecycler);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
