/*
 * Binds a list of folder models into a RecyclerView grid. Each row inflates the bucket tile, sets
 * the folder name, and has Glide load the cover file, centre-cropped, into the tile's image. Taps
 * go to one optional listener, set after construction, with the folder name and the holder's
 * current adapter position. The constructor keeps the list it was given rather than copying it, so
 * a caller that changes that list must notify the adapter itself.
 */
package com.lorveno.multiple_media_picker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorveno.multiple_media_picker.R;
import com.lorveno.multiple_media_picker.model.FolderNameModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of folders: each tile shows the folder's newest item and its name.
 */
public class BucketsAdapter extends RecyclerView.Adapter<BucketsAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FolderNameModel> folders;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onImageClick(String view, int Position);
    }

    public BucketsAdapter(Context context, ArrayList<FolderNameModel> folders) {
        this.context = context;
        this.folders = folders;
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bucket, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The folder is captured as final so a tap reports the name bound to this row. The
        // position, by contrast, is read from the holder at tap time, because a recycled or moved
        // holder may no longer sit at the position it was bound with.
        final FolderNameModel folder = folders.get(position);
        holder.name.setText(folder.getFolderName());
        Glide.with(context).load(new File(folder.getCoverPath())).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps are ignored instead of failing.
                if (listener != null) {
                    listener.onImageClick(folder.getFolderName(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.bucket_image);
            name = itemView.findViewById(R.id.bucket_name);
        }
    }
}
