/*
 * Lists services as cards showing name and description, and opens a details bottom sheet for the
 * tapped service. The hosting activity is both the inflation context and the source of the
 * fragment manager the sheet is shown with. Each tap builds a new sheet from the bound model's id,
 * name, description, estimated days and document count, so the sheet never reads the list itself.
 */
package com.example.adyaservice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

    private AppCompatActivity activity;
    private List<ServiceModel> serviceList;

    public ServiceAdapter(AppCompatActivity activity, List<ServiceModel> list) {
        this.activity = activity;
        this.serviceList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        ServiceModel model = serviceList.get(position);

        holder.tvTitle.setText(model.getName());
        holder.tvDesc.setText(model.getDescription());
        // Every row gets the same drawable; the model carries no icon.
        holder.imgIcon.setImageResource(R.drawable.ic_services);

        // One listener is built per bind and shared by the card and the label, so both open the
        // same sheet for this row's model.
        View.OnClickListener clickListener = v -> {

            ServiceDetailsBottomSheet sheet = new ServiceDetailsBottomSheet(
                    model.getId(),
                    model.getName(),
                    model.getDescription(),
                    model.getEstimatedDays(),
                    model.getRequiredDocsCount()
            );

            // Shown through the activity's support fragment manager under a fixed tag.
            sheet.show(
                    activity.getSupportFragmentManager(),
                    "SERVICE_DETAILS"
            );
        };

        // Click whole card
        holder.itemView.setOnClickListener(clickListener);

        // Click the view label
        holder.tvView.setOnClickListener(clickListener);
    }

    @Override
    public int getItemCount() {
        return serviceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView tvTitle, tvDesc, tvView;

        ViewHolder(View v) {
            super(v);

            imgIcon = v.findViewById(R.id.imgServiceIcon);
            tvTitle = v.findViewById(R.id.tvServiceTitle);
            tvDesc = v.findViewById(R.id.tvServiceDesc);
            tvView = v.findViewById(R.id.tvView);
        }
    }
}
