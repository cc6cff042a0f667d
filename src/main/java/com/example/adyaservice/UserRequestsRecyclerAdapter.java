/*
 * Renders request JSON objects as RecyclerView rows of item_user_request, with a colored status
 * badge and a tap that opens RequestDetailsActivity for the row's service number. The adapter
 * keeps the list reference it was given, so the owner changes that list and then notifies the
 * adapter to refresh rows. onBindViewHolder reads each field with a default and sets the text and
 * badge style in every branch, so recycled holders do not keep a previous row's values.
 */
package com.example.adyaservice;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserRequestsRecyclerAdapter
        extends RecyclerView.Adapter<UserRequestsRecyclerAdapter.ViewHolder> {

    /**
     * The same list object the caller passed in, not a copy. It may be null, which getItemCount
     * treats as empty.
     */
    private final ArrayList<JSONObject> requestList;

    public UserRequestsRecyclerAdapter(
            ArrayList<JSONObject> requestList) {

        this.requestList = requestList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {

        // Inflated with parent's layout params but not attached, because RecyclerView attaches the
        // row itself.
        View view =
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                R.layout.item_user_request,
                                parent,
                                false
                        );

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder holder,
            int position) {

        JSONObject obj =
                requestList.get(position);
        // Logs the whole object on every bind, so rows are logged again each time scrolling
        // rebinds them.
        Log.d("REQUEST_OBJ", obj.toString());
        // Missing keys fall back to defaults: no name shows "Service", and no status is read as
        // "pending".
        String serviceName =
                obj.optString(
                        "service_name",
                        "Service"
                );

        String status =
                obj.optString(
                        "status",
                        "pending"
                );

        String createdAt =
                obj.optString(
                        "created_at",
                        ""
                );

        String serviceNumber =
                obj.optString(
                        "service_number",
                        ""
                );

        /* SERVICE */

        holder.tvServiceName.setText(serviceName);

        /* REQUEST NUMBER */

        if (!serviceNumber.isEmpty()) {

            // An empty or missing service_number shows "Request: -" instead of a bare prefix.
            holder.tvRequestNumber.setText(
                    "Request: " + serviceNumber
            );

        } else {

            holder.tvRequestNumber.setText(
                    "Request: -"
            );
        }

        /* DATE */

        holder.tvDate.setText(
                !createdAt.isEmpty()
                        ? createdAt
                        : ""
        );

        /* STATUS BADGE */

        if (status.equalsIgnoreCase("pending")) {

            // Matching ignores case, so "PENDING" and "pending" both get this badge.
            holder.tvStatus.setText("Pending");

            holder.tvStatus.setBackgroundResource(
                    R.drawable.bg_status_pending
            );

            holder.tvStatus.setTextColor(
                    0xFF92400E
            );
        }

        else if (status.equalsIgnoreCase("in_progress")) {

            holder.tvStatus.setText("In Progress");

            holder.tvStatus.setBackgroundResource(
                    R.drawable.bg_status_progress
            );

            holder.tvStatus.setTextColor(
                    0xFF1D4ED8
            );
        }

        else if (status.equalsIgnoreCase("completed")) {

            holder.tvStatus.setText("Completed");

            holder.tvStatus.setBackgroundResource(
                    R.drawable.bg_status_completed
            );

            holder.tvStatus.setTextColor(
                    0xFF15803D
            );
        }

        else if (status.equalsIgnoreCase("cancelled")
                || status.equalsIgnoreCase("rejected")) {

            // Both cancelled and rejected share the "Cancelled" label and style.
            holder.tvStatus.setText("Cancelled");

            holder.tvStatus.setBackgroundResource(
                    R.drawable.bg_status_cancelled
            );

            holder.tvStatus.setTextColor(
                    0xFFB91C1C
            );
        }

        else {

            // Any other status is shown as raw text with pending styling; for example, "on_hold"
            // appears unchanged.
            holder.tvStatus.setText(status);

            holder.tvStatus.setBackgroundResource(
                    R.drawable.bg_status_pending
            );

            holder.tvStatus.setTextColor(
                    0xFF92400E
            );
        }

        /* CLICK ACTION */

        holder.itemView.setOnClickListener(v -> {

            // The number is read from the object captured for this bind, so a recycled holder
            // opens the request it currently shows, not an earlier one.
            String clickedRequestNumber =
                    obj.optString(
                            "service_number",
                            ""
                    );

            // Rows without a number ignore taps, since there is nothing to pass to the details
            // screen.
            if (clickedRequestNumber.isEmpty()) {

                return;
            }

            Intent intent =
                    new Intent(
                            v.getContext(),
                            RequestDetailsActivity.class
                    );

            // The details screen receives the number under the "service_number" extra key.
            intent.putExtra(
                    "service_number",
                    clickedRequestNumber
            );

            v.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {

        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder on it.
        return requestList == null
                ? 0
                : requestList.size();
    }

    /**
     * Holds a row's views, looked up once when the row is inflated, so that binds avoid repeated
     * findViewById calls.
     */
    static class ViewHolder
            extends RecyclerView.ViewHolder {

        TextView tvServiceName;

        TextView tvRequestNumber;

        TextView tvDate;

        TextView tvStatus;

        ImageView imgServiceIcon;

        ImageView imgArrow;

        ViewHolder(@NonNull View itemView) {

            super(itemView);

            tvServiceName =
                    itemView.findViewById(
                            R.id.tvServiceName
                    );

            tvRequestNumber =
                    itemView.findViewById(
                            R.id.tvRequestNumber
                    );

            tvDate =
                    itemView.findViewById(
                            R.id.tvDate
                    );

            tvStatus =
                    itemView.findViewById(
                            R.id.tvStatus
                    );

            imgServiceIcon =
                    itemView.findViewById(
                            R.id.imgServiceIcon
                    );

            imgArrow =
                    itemView.findViewById(
                            R.id.imgArrow
                    );
        }
    }
}
