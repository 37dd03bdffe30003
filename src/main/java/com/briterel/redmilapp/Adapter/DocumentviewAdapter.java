/*
 * Shows each server path in the array as a numbered file name, one row per entry, in the
 * document_view_item layout.
 */
package com.briterel.redmilapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briterel.redmilapp.R;

/**
 * Shows the documents uploaded for a lead (server paths), one row each, by file name.
 */
public class DocumentviewAdapter extends RecyclerView.Adapter<DocumentviewAdapter.ViewHolder> {

    private final String[] documents;
    private final Context context;

    public DocumentviewAdapter(String[] documents, Context context) {
        this.documents = documents;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.document_view_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A null entry becomes "", so its row shows just "n. " instead of throwing.
        String path = documents[position] == null ? "" : documents[position].trim();
        // lastIndexOf returns -1 when there is no "/", and adding 1 gives 0, so the whole path is
        // kept; for example "uploads/lead/12/pan.jpg" shows "pan.jpg".
        String name = path.substring(path.lastIndexOf('/') + 1);
        holder.docName.setText((position + 1) + ". " + name);
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows, so onBindViewHolder never reads it.
        return documents == null ? 0 : documents.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView docName;

        ViewHolder(View itemView) {
            super(itemView);
            docName = (TextView) itemView.findViewById(R.id.doc_name);
        }
    }
}
