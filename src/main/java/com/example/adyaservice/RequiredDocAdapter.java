/*
 * Shows a list of required documents, each row with its name, a status mark and an upload button
 * whose state follows the model's uploaded flag. The adapter keeps the caller's list reference, so
 * row count and binding read whatever that list holds at the time, and callers that change it must
 * notify the adapter. Taps on a pending row's button hand that row's model to the supplied
 * listener, which does the actual upload work.
 */
package com.example.adyaservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RequiredDocAdapter extends RecyclerView.Adapter<RequiredDocAdapter.DocViewHolder> {

    /**
     * Receives the tapped row's model; the adapter itself does nothing else on a tap.
     */
    public interface OnUploadClickListener {
        void onUploadClick(RequiredDocModel doc);
    }

    private Context context;
    private List<RequiredDocModel> docs;
    private OnUploadClickListener listener;

    public RequiredDocAdapter(Context context, List<RequiredDocModel> docs, OnUploadClickListener listener) {
        this.context = context;
        this.docs = docs;
        this.listener = listener;
    }

    @NonNull
    @Override
    public DocViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_required_document, parent, false);
        return new DocViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DocViewHolder holder, int position) {
        RequiredDocModel model = docs.get(position);

        holder.tvDocName.setText(model.docName);

        // Both branches set text, enabled state and alpha, because holders are recycled and would
        // otherwise keep the look of a row bound earlier.
        if (model.uploaded) {
            // ✅ Uploaded
            holder.tvDocStatus.setText("✅");

            holder.btnUploadDoc.setText("Uploaded");
            holder.btnUploadDoc.setEnabled(false);
            holder.btnUploadDoc.setAlpha(0.5f); // greyed-out
        } else {
            // ❌ Not uploaded
            holder.tvDocStatus.setText("❌");

            holder.btnUploadDoc.setText("Upload");
            holder.btnUploadDoc.setEnabled(true);
            holder.btnUploadDoc.setAlpha(1f);

            // The lambda captures this bind's model, so a recycled holder reports the row it now
            // shows; with a null listener the tap does nothing.
            holder.btnUploadDoc.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUploadClick(model);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return docs.size();
    }

    static class DocViewHolder extends RecyclerView.ViewHolder {
        TextView tvDocName, tvDocStatus;
        Button btnUploadDoc;

        public DocViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDocName = itemView.findViewById(R.id.tvDocName);
            tvDocStatus = itemView.findViewById(R.id.tvDocStatus);
            btnUploadDoc = itemView.findViewById(R.id.btnUploadDoc);
        }
    }
}
