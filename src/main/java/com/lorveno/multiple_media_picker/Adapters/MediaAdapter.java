/*
 * Shows one folder's items in a grid, ticking those whose isSelected is true, and forwards taps as
 * a path and an adapter position to an optional listener. The adapter never changes isSelected
 * itself. The tick follows whatever the shared list's items hold when a row is bound, so a change
 * in selection appears only after that row is bound again.
 */
package com.lorveno.multiple_media_picker.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorveno.multiple_media_picker.R;
import com.lorveno.multiple_media_picker.model.DetailModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of one folder's items; a picked item shows its tick.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DetailModel> items;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onImageClick(String view, int Position);
    }

    public MediaAdapter(Context context, ArrayList<DetailModel> items) {
        this.context = context;
        this.items = items;
    }

    public void setListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_media, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final DetailModel item = items.get(position);
        // Both branches are set because a recycled holder keeps the visibility of the row it
        // showed before. GONE is used, not INVISIBLE.
        holder.tick.setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
        Glide.with(context).load(new File(item.getPath())).centerCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The file path identifies the item. The position is read at tap time, and
                    // RecyclerView reports NO_POSITION (-1) for a row that has been removed but
                    // not yet laid out again.
                    listener.onImageClick(item.getPath(), holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View tick;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.media_image);
            tick = itemView.findViewById(R.id.media_tick);
        }
    }
}
