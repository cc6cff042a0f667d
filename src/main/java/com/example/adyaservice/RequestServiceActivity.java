package com.example.adyaservice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a service's required documents with their uploaded state, uploads each, and submits the
 * request once all are there.
 */
public class RequestServiceActivity extends AppCompatActivity {

    private final List<RequiredDocModel> docs = new ArrayList<>();
    private RequiredDocAdapter adapter;

    private String serviceId;
    private String membershipNumber;

    /** The row whose Upload opened the picker. */
    private RequiredDocModel pickingFor;

    private final ActivityResultLauncher<String[]> filePicker =
            registerForActivityResult(
                    new ActivityResultContracts.OpenDocument(),
                    uri -> {
                        if (uri != null && pickingFor != null) {
                            upload(pickingFor, uri);
                        }
                    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_service);

        serviceId = getIntent().getStringExtra("service_id");
        membershipNumber = new SessionManager(this).getMembershipNumber();

        TextView tvServiceName = findViewById(R.id.tvServiceName);
        tvServiceName.setText(getIntent().getStringExtra("service_name"));

        RecyclerView recycler = findViewById(R.id.recyclerRequiredDocs);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RequiredDocAdapter(this, docs, doc -> {
            pickingFor = doc;
            filePicker.launch(new String[]{"*/*"});
        });
        recycler.setAdapter(adapter);

        Button btnSubmit = findViewById(R.id.btnSubmitRequest);
        btnSubmit.setOnClickListener(v -> submit());

        loadDocs();
    }

    private void loadDocs() {
        String path = "/service/api/get_required_docs.php?service_id=" + Uri.encode(serviceId)
                + "&membership_number=" + Uri.encode(membershipNumber);

        Portal.call(this, path, null, "Failed to load documents", json -> {
            JSONArray array = json.getJSONArray("documents");
            docs.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                docs.add(new RequiredDocModel(
                        o.getInt("required_doc_id"),
                        o.optString("doc_name"),
                        o.optBoolean("uploaded"),
                        o.optString("file_path")));
            }
            adapter.notifyDataSetChanged();
        });
    }

    private void upload(RequiredDocModel doc, Uri uri) {
        File file = FileUtils.getFile(this, uri);
        if (file == null) {
            Portal.toast(this, "Could not read the file");
            return;
        }

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("membership_number", membershipNumber)
                .addFormDataPart("required_doc_id", String.valueOf(doc.requiredDocId))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();

        Portal.call(this, "/service/api/upload_document.php", body, "Upload failed",
                json -> loadDocs());
    }

    private void submit() {
        for (RequiredDocModel doc : docs) {
            if (!doc.uploaded) {
                Portal.toast(this, "Please upload all required documents");
                return;
            }
        }

        FormBody body = new FormBody.Builder()
                .add("membership_number", membershipNumber)
                .add("service_id", serviceId)
                .build();

        Portal.call(this, "/service/api/submit_request.php", body, "Failed to submit request", json -> {
            Portal.toast(this, "Request submitted: " + json.getString("service_number"));
            startActivity(new Intent(this, UserRequestsActivity.class));
            finish();
        });
    }
}
