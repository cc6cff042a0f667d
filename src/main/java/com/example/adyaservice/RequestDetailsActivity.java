package com.example.adyaservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

/**
 * One request's service, number, status and date; Chat opens its chat with the provider.
 */
public class RequestDetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_details);

        TextView tvServiceName = findViewById(R.id.tvServiceName);
        TextView tvRequestNumber = findViewById(R.id.tvRequestNumber);
        TextView tvStatus = findViewById(R.id.tvStatus);
        TextView tvDate = findViewById(R.id.tvDate);
        Button btnChatProvider = findViewById(R.id.btnChatProvider);

        String serviceNumber = getIntent().getStringExtra("service_number");

        Portal.call(this, "/service/api/get_request_details.php?service_number=" + Uri.encode(serviceNumber),
                null, "Failed to load request", json -> {

            JSONObject request = json.getJSONObject("request");
            int requestId = request.getInt("id");

            tvServiceName.setText(request.optString("service_name"));
            tvRequestNumber.setText("Request: " + request.optString("service_number"));
            tvStatus.setText("Status: " + request.optString("status"));
            tvDate.setText(request.optString("created_at"));

            btnChatProvider.setEnabled(true);
            btnChatProvider.setOnClickListener(v -> {
                Intent intent = new Intent(this, UserChatActivity.class);
                intent.putExtra("request_id", requestId);
                startActivity(intent);
            });
        });
    }
}
