package com.example.adyaservice;

import static com.example.adyaservice.TestPortal.row;
import static com.example.adyaservice.TestPortal.text;
import static com.example.adyaservice.TestPortal.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

// Real image decoding, which the chat's preview and image rows need.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Rule
    public TestPortal portal = new TestPortal();

    private UserChatActivity chat;
    private RecyclerView list;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    @Test
    public void chatShowsSendsAndReceivesTextAndFiles() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class)
                .putExtra("request_id", 2);
        chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        list = chat.findViewById(R.id.recyclerView);
        poll(2);

        chat.findViewById(R.id.btnSend).performClick();
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Any news?");
        chat.findViewById(R.id.btnSend).performClick();
        poll(3);
        poll(3);
        assertEquals("Any news?", text(row(list, 2), R.id.tvUserMessage));

        new OkHttpClient().newCall(new Request.Builder()
                .url(System.getProperty("portal.url") + "/app/api/chat/send_message.php")
                .post(new FormBody.Builder().add("request_id", "2").add("sender_type", "provider")
                        .add("sender_id", "7").add("message_text", "Almost done").build())
                .build()).execute().close();
        poll(4);
        assertEquals("Almost done", text(row(list, 3), R.id.tvProviderMessage));

        File png = folder.newFile("photo.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        attach(png);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.filePreviewLayout).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.previewImage).getVisibility());
        assertEquals("photo.png", ((TextView) chat.findViewById(R.id.previewFileName)).getText());
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> chat.findViewById(R.id.filePreviewLayout).getVisibility() == View.GONE);
        poll(5);
        View image = row(list, 4).findViewById(R.id.imgUserImage);
        assertEquals(View.VISIBLE, row(list, 4).findViewById(R.id.userImageContainer).getVisibility());
        image.performClick();

        Intent preview = shadowOf(chat).getNextStartedActivity();
        assertTrue(preview.getStringExtra("url").endsWith("photo.png"));
        ImageView shown = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get()
                .findViewById(R.id.imageView);
        waitFor(() -> shown.getDrawable() != null);

        File pdf = folder.newFile("form.pdf");
        attach(pdf);
        assertEquals(View.GONE, chat.findViewById(R.id.previewImage).getVisibility());
        chat.findViewById(R.id.btnSend).performClick();
        poll(6);
        assertTrue(text(row(list, 5), R.id.tvUserFileName).endsWith("form.pdf"));

        File big = folder.newFile("big.pdf");
        try (RandomAccessFile raf = new RandomAccessFile(big, "rw")) {
            raf.setLength(6 * 1024 * 1024);
        }
        chat.findViewById(R.id.btnCancelPreview).performClick();
        attach(big);
        assertEquals("Max 5MB allowed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.filePreviewLayout).getVisibility());

        ((EditText) chat.findViewById(R.id.etMessage)).setText("Still there?");
        chat.findViewById(R.id.btnSend).performClick();
        poll(7);
        assertEquals("Still there?", text(row(list, 6), R.id.tvUserMessage));

        try (ServerSocket gone = new ServerSocket(0)) {
            System.setProperty("portal.url", "http://127.0.0.1:" + gone.getLocalPort());
        }
        ((EditText) chat.findViewById(R.id.etMessage)).setText("Hello?");
        chat.findViewById(R.id.btnSend).performClick();
        waitFor(() -> "Message not sent".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Hello?", ((EditText) chat.findViewById(R.id.etMessage)).getText().toString());
    }

    @Test
    public void rowsShowTextImageOrFileOnTheSendersSide() {
        List<ChatMessage> messages = new ArrayList<>();
        messages.add(message("provider", "text", "Hi", ""));
        messages.add(message("user", "file", "", "http://127.0.0.1/uploads/1_scan.JPG"));
        messages.add(message("provider", "file", "", "http://127.0.0.1/uploads/2_form.pdf"));
        UserChatAdapter adapter = new UserChatAdapter(messages);
        FrameLayout parent = new FrameLayout(Robolectric.buildActivity(Activity.class).setup().get());

        View[] rows = new View[3];
        for (int i = 0; i < 3; i++) {
            UserChatAdapter.Holder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            rows[i] = holder.itemView;
        }
        assertEquals(View.GONE, rows[0].findViewById(R.id.layoutUser).getVisibility());
        assertEquals("Hi", ((TextView) rows[0].findViewById(R.id.tvProviderMessage)).getText());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.userImageContainer).getVisibility());
        assertEquals(View.GONE, rows[1].findViewById(R.id.userFileContainer).getVisibility());
        assertEquals(View.VISIBLE, rows[2].findViewById(R.id.providerFileContainer).getVisibility());
        assertEquals("2_form.pdf", ((TextView) rows[2].findViewById(R.id.tvProviderFileName)).getText());
    }

    @Test
    public void uploadProgressCountsUpToAHundred() throws Exception {
        File file = folder.newFile("data.bin");
        java.nio.file.Files.write(file.toPath(), new byte[4096 + 1024]);
        List<Integer> progress = new ArrayList<>();
        new ProgressRequestBody(file, "*/*", progress::add).writeTo(new Buffer());
        assertEquals(Arrays.asList(40, 80, 100), progress);
    }

    /** Runs the two-second poll until the chat holds count messages. */
    private void poll(int count) throws InterruptedException {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            return list.getAdapter().getItemCount() == count;
        });
    }

    private void attach(File file) {
        chat.findViewById(R.id.btnAttach).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ChatMessage message(String sender, String type, String text, String filePath) {
        ChatMessage m = new ChatMessage();
        m.senderType = sender;
        m.messageType = type;
        m.messageText = text;
        m.filePath = filePath;
        return m;
    }
}
