/*
 * Bottom sheet showing one service's name, description, estimated time and document count, with a
 * button that moves on to RequestServiceActivity. Values arrive through the five-argument
 * constructor and are kept in fields; onSaveInstanceState copies them into the bundle, and
 * onCreateView reads them back when the system rebuilds the sheet with the no-argument
 * constructor. The string keys used for saving and restoring must stay identical in both places,
 * or a restored sheet shows empty values.
 */
package com.example.adyaservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ServiceDetailsBottomSheet extends BottomSheetDialogFragment {

    private String serviceId;
    private String serviceName;
    private String serviceDesc;
    private String estimatedDays;
    private int requiredDocsCount;

    public ServiceDetailsBottomSheet() {
        // Used when the system recreates the sheet; onCreateView reads its values back.
    }

    public ServiceDetailsBottomSheet(String serviceId,
                                     String serviceName,
                                     String serviceDesc,
                                     String estimatedDays,
                                     int requiredDocsCount) {

        this.serviceId = serviceId;
        this.serviceName = serviceName;
        this.serviceDesc = serviceDesc;
        this.estimatedDays = estimatedDays;
        this.requiredDocsCount = requiredDocsCount;
    }

    /**
     * Runs after a restore as well, so the widgets are always filled from the fields, whichever
     * constructor built the sheet.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Only non-null after recreation; a freshly built sheet keeps the constructor's values.
        if (savedInstanceState != null) {
            serviceId = savedInstanceState.getString("service_id");
            serviceName = savedInstanceState.getString("service_name");
            serviceDesc = savedInstanceState.getString("service_desc");
            estimatedDays = savedInstanceState.getString("estimated_days");
            requiredDocsCount = savedInstanceState.getInt("required_docs_count");
        }

        View view = inflater.inflate(
                R.layout.bottom_sheet_service_details,
                container,
                false
        );

        TextView tvName = view.findViewById(R.id.tvServiceName);
        TextView tvDesc = view.findViewById(R.id.tvServiceDesc);
        TextView tvTime = view.findViewById(R.id.tvEstimatedTime);
        TextView tvDocs = view.findViewById(R.id.tvRequiredDocs);

        Button btnRequest = view.findViewById(R.id.btnRequestService);
        ImageView imgClose = view.findViewById(R.id.btnClose);

        // Set values
        tvName.setText(serviceName);
        tvDesc.setText(serviceDesc);

        // Estimated Time
        if (!TextUtils.isEmpty(estimatedDays)) {
            tvTime.setText("Estimated Time: " + estimatedDays + " Days");
        } else {
            tvTime.setText("Estimated Time: -");
        }

        // Required Docs
        if (requiredDocsCount > 0) {
            tvDocs.setText(requiredDocsCount + " document(s) required");
        } else {
            tvDocs.setText("No documents required");
        }

        // Close
        imgClose.setOnClickListener(v -> dismiss());

        // Request Button
        btnRequest.setOnClickListener(v -> {

            // Only the id and name travel to the next screen; description, days and count stay in
            // this sheet.
            Intent intent = new Intent(getActivity(), RequestServiceActivity.class);

            intent.putExtra("service_id", serviceId);
            intent.putExtra("service_name", serviceName);

            startActivity(intent);

            // Closes the sheet after starting the activity, so it is no longer showing when the
            // user comes back.
            dismiss();
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("service_id", serviceId);
        outState.putString("service_name", serviceName);
        outState.putString("service_desc", serviceDesc);
        outState.putString("estimated_days", estimatedDays);
        outState.putInt("required_docs_count", requiredDocsCount);
    }
}
