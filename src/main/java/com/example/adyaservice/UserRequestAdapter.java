/*
 * Binds request JSON objects to rows of the item_user_request layout for an ArrayAdapter-backed
 * list, showing the service name, the request number and the status in upper case. A row is
 * inflated only when no recycled view is passed in, and the three TextViews are looked up again on
 * every call.
 */
package com.example.adyaservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import org.json.JSONObject;

public class UserRequestAdapter extends ArrayAdapter<JSONObject> {

    public UserRequestAdapter(Context context,
                              ArrayList<JSONObject> list) {

        super(context, 0, list);
    }

    @NonNull
    @Override
    public View getView(int position,
                        View convertView,
                        @NonNull ViewGroup parent) {

        // A null convertView means there is no row to reuse, so a new one is inflated with
        // parent's layout params but not attached, since the list attaches it itself.
        if (convertView == null) {

            convertView =
                    LayoutInflater.from(getContext())
                            .inflate(
                                    R.layout.item_user_request,
                                    parent,
                                    false
                            );
        }

        JSONObject item = getItem(position);

        TextView tvServiceName =
                convertView.findViewById(R.id.tvServiceName);

        TextView tvRequestNumber =
                convertView.findViewById(R.id.tvRequestNumber);

        TextView tvStatus =
                convertView.findViewById(R.id.tvStatus);

        // getString throws when a key is missing; the catch still lets the row be returned, but
        // any field after the missing one keeps whatever text the reused view already had.
        try {

            tvServiceName.setText(
                    item.getString("service_name")
            );

            tvRequestNumber.setText(
                    "Request: " +
                            item.getString("service_number")
            );

            tvStatus.setText(
                    "Status: " +
                            item.getString("status")
                                    .toUpperCase()
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }
}
