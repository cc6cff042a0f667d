/*
 * Chat screen for one request, named by the request_id extra: it polls the server for new
 * messages, sends typed text, and uploads one picked file at a time. A Handler on the main looper
 * reruns fetchMessages every two seconds while the screen is resumed; onResume starts and onPause
 * stops this loop. All network calls go through one OkHttpClient asynchronously, and their
 * callbacks switch back with runOnUiThread before touching views, the message list or
 * lastMessageId. A picked file waits in a preview until Send, which uploads the file instead of
 * the text while one is selected.
 */
package com.example.adyaservice;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserChatActivity extends AppCompatActivity {

    /**
     * Static so code elsewhere can tell whether a chat screen is in the foreground and for which
     * request; -1 means none.
     */
    public static boolean isChatOpen = false;
    public static int openRequestId = -1;

    private RecyclerView recyclerView;
    private EditText etMessage;
    private ImageButton btnSend, btnAttach, btnCancelPreview;

    private LinearLayout filePreviewLayout;
    private ImageView previewImage;
    private TextView previewFileName, previewFileSize;

    private ProgressBar uploadProgress;

    private UserChatAdapter adapter;
    private final List<ChatMessage> messages = new ArrayList<>();

    private int requestId;

    private Uri selectedFileUri;
    /**
     * 5 * 1024 * 1024 = 5,242,880 bytes, compared against File.length().
     */
    private static final long MAX_FILE_SIZE = 5 * 1024 * 1024;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Kept so clearPreview can cancel an upload still in flight.
     */
    private Call uploadCall;

    /**
     * Highest message id added so far; it is sent as last_id and filters out ids already shown.
     */
    private int lastMessageId = 0;
    private boolean isPolling = false;

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started; a cancelled pick delivers null and is ignored.
     */
    private final ActivityResultLauncher<String[]> filePicker =
            registerForActivityResult(
                    new ActivityResultContracts.OpenDocument(),
                    uri -> {
                        if (uri != null) {
                            showPreview(uri);
                        }
                    });

    /**
     * Each run starts one fetch without waiting for the previous one; the loop reposts itself only
     * while isPolling stays true.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            fetchMessages();
            if (isPolling) {
                handler.postDelayed(this, 2000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_chat);

        // Defaults to 0 when the extra is absent.
        requestId = getIntent().getIntExtra("request_id", 0);

        setupUI();
        setupRecycler();
        setupListeners();
    }

    private void setupUI() {
        recyclerView = findViewById(R.id.recyclerView);
        etMessage = findViewById(R.id.etMessage);
        btnSend = findViewById(R.id.btnSend);
        btnAttach = findViewById(R.id.btnAttach);

        filePreviewLayout = findViewById(R.id.filePreviewLayout);
        previewImage = findViewById(R.id.previewImage);
        previewFileName = findViewById(R.id.previewFileName);
        previewFileSize = findViewById(R.id.previewFileSize);
        btnCancelPreview = findViewById(R.id.btnCancelPreview);

        uploadProgress = findViewById(R.id.uploadProgress);
    }

    private void setupRecycler() {
        adapter = new UserChatAdapter(messages);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Stacking from the end keeps the newest messages at the bottom in view as the list grows.
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    private void setupListeners() {
        btnAttach.setOnClickListener(v -> pickFile());
        btnSend.setOnClickListener(v -> handleSend());
        btnCancelPreview.setOnClickListener(v -> clearPreview());
    }

    // ================= LIFECYCLE =================

    @Override
    protected void onResume() {
        super.onResume();
        // Set on resume and cleared on pause, so the flags track foreground state rather than
        // whether the activity exists.
        isChatOpen = true;
        openRequestId = requestId;
        startPolling();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isChatOpen = false;
        openRequestId = -1;
        stopPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPolling();
    }

    // ================= FILE HANDLING =================

    private void pickFile() {
        filePicker.launch(new String[]{"*/*"});
    }

    private void showPreview(Uri uri) {

        // Turns the content Uri into a File; a null result leaves any current preview as it was.
        File file = FileUtils.getFile(this, uri);
        if (file == null) return;

        if (file.length() > MAX_FILE_SIZE) {
            Toast.makeText(this, "Max 5MB allowed", Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept only once the file is accepted, so a refused file is never uploaded by Send.
        selectedFileUri = uri;
        filePreviewLayout.setVisibility(View.VISIBLE);
        previewFileName.setText(file.getName());
        // Integer division: a 3,000-byte file shows "2 KB", and anything under 1,024 bytes shows
        // "0 KB".
        previewFileSize.setText((file.length() / 1024) + " KB");

        // Exact, case-sensitive suffix check; other files show only name and size.
        if (file.getName().endsWith(".jpg")  || file.getName().endsWith(".png")) {
            previewImage.setVisibility(View.VISIBLE);
            previewImage.setImageURI(uri);
        } else {
            previewImage.setVisibility(View.GONE);
        }
    }

    private void clearPreview() {
        selectedFileUri = null;
        filePreviewLayout.setVisibility(View.GONE);
        uploadProgress.setVisibility(View.GONE);

        // Cancelling makes the upload's onFailure run with a cancelled call, which it ignores.
        if (uploadCall != null) {
            uploadCall.cancel();
        }
    }

    private void handleSend() {

        // A selected file takes precedence; any typed text stays in the box for a later Send.
        if (selectedFileUri != null) {
            uploadFile(selectedFileUri);
            return;
        }

        String text = etMessage.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;

        // Emptied before the request; showSendFailed puts the text back on a network failure or a
        // non-2xx reply.
        etMessage.setText("");

        RequestBody body = new FormBody.Builder()
                .add("request_id", String.valueOf(requestId))
                .add("sender_type", "user")
                .add("sender_id", "0")
                .add("message_text", text)
                .build();

        Request request = new Request.Builder()
                .url(Portal.url("/app/api/chat/send_message.php"))
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                runOnUiThread(() -> showSendFailed(text));
            }
            @Override public void onResponse(Call call, Response response) {
                // Only the status code is needed, so the body is closed right away.
                response.close();
                // Success adds nothing locally; the message appears once a later poll returns it.
                if (!response.isSuccessful()) runOnUiThread(() -> showSendFailed(text));
            }
        });
    }

    /** Puts a text that did not go out back in the box, so it is not lost. */
    private void showSendFailed(String text) {
        etMessage.setText(text);
        Toast.makeText(this, "Message not sent", Toast.LENGTH_SHORT).show();
    }

    private void uploadFile(Uri uri) {

        File file = FileUtils.getFile(this, uri);
        if (file == null) return;

        // Progress restarts at 0 for every attempt, including retries after a failure.
        uploadProgress.setVisibility(View.VISIBLE);
        uploadProgress.setProgress(0);

        // Each progress value is posted to the UI thread before it reaches the bar.
        ProgressRequestBody fileBody =
                new ProgressRequestBody(file, "*/*", progress ->
                        runOnUiThread(() -> uploadProgress.setProgress(progress)));

        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("request_id", String.valueOf(requestId))
                .addFormDataPart("sender_type", "user")
                .addFormDataPart("sender_id", "0")
                .addFormDataPart("file", file.getName(), fileBody)
                .build();

        Request request = new Request.Builder()
                .url(Portal.url("/app/api/chat/upload_chat_file.php"))
                .post(body)
                .build();

        // Stored before enqueue so clearPreview can cancel it at any point.
        uploadCall = client.newCall(request);
        uploadCall.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                // A cancel from clearPreview also ends here; the preview is already gone then.
                if (!call.isCanceled()) runOnUiThread(() -> showUploadFailed());
            }
            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                runOnUiThread(() -> {
                    // On success clearPreview hides the preview and drops selectedFileUri, so the
                    // next Send goes back to text.
                    if (response.isSuccessful()) clearPreview(); else showUploadFailed();
                });
            }
        });
    }

    /** Keeps the file in the preview, so Send tries it again. */
    private void showUploadFailed() {
        uploadProgress.setVisibility(View.GONE);
        Toast.makeText(this, "Upload failed", Toast.LENGTH_SHORT).show();
    }

    // ================= POLLING =================

    private void startPolling() {
        // Prevents posting a second runnable, which would double the polling rate.
        if (isPolling) return;
        isPolling = true;
        handler.post(pollRunnable);
    }

    private void stopPolling() {
        isPolling = false;
        handler.removeCallbacks(pollRunnable);
    }

    private void fetchMessages() {

        String url =
                Portal.url("/app/api/chat/get_messages.php") +
                        "?request_id=" + requestId +
                        "&last_id=" + lastMessageId;

        Request request = new Request.Builder().url(url).get().build();

        client.newCall(request).enqueue(new Callback() {
            // Failures are dropped; the next tick two seconds later simply tries again.
            @Override public void onFailure(Call call, IOException e) {}

            @Override
            public void onResponse(Call call, Response response) {

                try {
                    // Parsed on the OkHttp callback thread; a null body or bad JSON throws and is
                    // swallowed by the catch below.
                    JSONObject obj =
                            new JSONObject(response.body().string());

                    JSONArray arr = obj.optJSONArray("messages");
                    // Nothing new, so no UI work is posted.
                    if (arr == null || arr.length() == 0) return;

                    runOnUiThread(() -> {

                        for (int i = 0; i < arr.length(); i++) {

                            JSONObject o = arr.optJSONObject(i);
                            if (o == null) continue;

                            int id = o.optInt("id");
                            // Checked on the UI thread, so two overlapping polls returning the
                            // same messages add each only once. With lastMessageId 4 and ids 5, 7,
                            // 6 it adds 5 and 7 and drops 6, so ids must arrive ascending; a
                            // missing id reads as 0 and is skipped.
                            if (id <= lastMessageId) continue;

                            ChatMessage msg = new ChatMessage();
                            msg.id = id;
                            msg.senderType = o.optString("sender_type");
                            msg.messageType = o.optString("message_type");
                            msg.messageText = o.optString("message_text");
                            msg.filePath = o.optString("file_path");

                            messages.add(msg);
                            lastMessageId = id;
                        }

                        // Refreshes the whole list, then jumps to the last message.
                        adapter.notifyDataSetChanged();
                        recyclerView.scrollToPosition(
                                messages.size() - 1);
                    });

                } catch (Exception ignored) {}
            }
        });
    }
}
