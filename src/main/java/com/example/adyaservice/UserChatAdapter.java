/*
 * Binds ChatMessage items into a row layout that holds both a user bubble and a provider bubble,
 * each with text, image and file parts. Every bind first hides all parts through Holder.reset,
 * then shows the user side when senderType is "user" in any case and the provider side otherwise,
 * and within it only the part matching the message type. Image files load through Glide and open
 * ImagePreviewActivity on tap; other files show their name and open in an external viewer, but
 * only for http or https addresses.
 */
package com.example.adyaservice;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class UserChatAdapter extends RecyclerView.Adapter<UserChatAdapter.Holder> {

    private final List<ChatMessage> list;

    public UserChatAdapter(List<ChatMessage> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_chat_message, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        ChatMessage msg = list.get(position);
        Context context = holder.itemView.getContext();
        // Holders are recycled, so without this a row could keep parts shown for a message bound
        // earlier.
        holder.reset();

        // A null or unknown sender goes to the provider side.
        boolean isUser = "user".equalsIgnoreCase(msg.senderType);

        // Choosing the side's views once lets the branches below serve both sides.
        ViewGroup activeLayout = isUser ? holder.layoutUser : holder.layoutProvider;
        TextView activeText = isUser ? holder.tvUserMessage : holder.tvProviderMessage;
        ImageView activeImage = isUser ? holder.imgUserImage : holder.imgProviderImage;
        ViewGroup activeImageContainer = isUser ? holder.userImageContainer : holder.providerImageContainer;
        ViewGroup activeFileContainer = isUser ? holder.userFileContainer : holder.providerFileContainer;
        TextView activeFileName = isUser ? holder.tvUserFileName : holder.tvProviderFileName;

        activeLayout.setVisibility(View.VISIBLE);

        // ================= TEXT =================
        if ("text".equalsIgnoreCase(msg.messageType)) {

            activeText.setVisibility(View.VISIBLE);
            activeText.setText(msg.messageText);

        }

        // ================= FILE =================
        else if ("file".equalsIgnoreCase(msg.messageType) && msg.filePath != null) {

            // Lowercased only for the extension test, so "photo.JPG" counts as an image; the
            // original path is what gets loaded and opened.
            String url = msg.filePath.toLowerCase();

            if (url.endsWith(".jpg")
                    || url.endsWith(".jpeg")
                    || url.endsWith(".png")) {

                activeImageContainer.setVisibility(View.VISIBLE);

                // Glide ties the request to the target view, so loading into a recycled ImageView
                // replaces any earlier load for it.
                Glide.with(context)
                        .load(msg.filePath)
                        .into(activeImage);

                activeImage.setOnClickListener(v -> {
                    Intent intent = new Intent(context, ImagePreviewActivity.class);
                    intent.putExtra("url", msg.filePath);
                    context.startActivity(intent);
                });

            } else {

                activeFileContainer.setVisibility(View.VISIBLE);
                activeFileName.setText(getFileName(msg.filePath));

                activeFileContainer.setOnClickListener(v -> {
                    Uri fileUri = Uri.parse(msg.filePath);
                    // Any scheme other than http or https makes the tap do nothing.
                    if (!isWebUri(fileUri)) return;
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            fileUri);
                    // Replaces the data given to the constructor and adds a wildcard type so any
                    // viewer may offer itself.
                    intent.setDataAndType(fileUri, "*/*");
                    // The view's context need not be an activity, and starting an activity from
                    // another kind of context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        return "https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme);
    }

    /**
     * Takes the text after the last slash: a path ending in /files/a.pdf gives "a.pdf", one
     * without a slash gives "File", one ending in a slash gives an empty name.
     */
    private String getFileName(String url) {
        int slash = url.lastIndexOf('/');
        return slash != -1 ? url.substring(slash + 1) : "File";
    }

    static class Holder extends RecyclerView.ViewHolder {

        ViewGroup layoutUser, layoutProvider;
        TextView tvUserMessage, tvProviderMessage;

        ViewGroup userImageContainer, providerImageContainer;
        ImageView imgUserImage, imgProviderImage;

        ViewGroup userFileContainer, providerFileContainer;
        TextView tvUserFileName, tvProviderFileName;

        Holder(View itemView) {
            super(itemView);

            layoutUser = itemView.findViewById(R.id.layoutUser);
            layoutProvider = itemView.findViewById(R.id.layoutProvider);

            tvUserMessage = itemView.findViewById(R.id.tvUserMessage);
            tvProviderMessage = itemView.findViewById(R.id.tvProviderMessage);

            userImageContainer = itemView.findViewById(R.id.userImageContainer);
            providerImageContainer = itemView.findViewById(R.id.providerImageContainer);

            imgUserImage = itemView.findViewById(R.id.imgUserImage);
            imgProviderImage = itemView.findViewById(R.id.imgProviderImage);

            userFileContainer = itemView.findViewById(R.id.userFileContainer);
            providerFileContainer = itemView.findViewById(R.id.providerFileContainer);

            tvUserFileName = itemView.findViewById(R.id.tvUserFileName);
            tvProviderFileName = itemView.findViewById(R.id.tvProviderFileName);
        }

        /**
         * Only visibility is reset; text and image contents stay and get overwritten when that
         * part is shown again.
         */
        void reset() {

            layoutUser.setVisibility(View.GONE);
            layoutProvider.setVisibility(View.GONE);

            tvUserMessage.setVisibility(View.GONE);
            tvProviderMessage.setVisibility(View.GONE);

            userImageContainer.setVisibility(View.GONE);
            providerImageContainer.setVisibility(View.GONE);

            userFileContainer.setVisibility(View.GONE);
            providerFileContainer.setVisibility(View.GONE);
        }
    }
}
