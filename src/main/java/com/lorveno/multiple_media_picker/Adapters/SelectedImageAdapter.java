/*
 * Shows thumbnails of the picked items in a strip and routes each remove tap to the ICallBack
 * given at construction, with the DetailModel at that row. The adapter never edits its list, which
 * is the caller's own reference. Any removal and refresh therefore has to be done on the
 * callback's side.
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
import com.lorveno.multiple_media_picker.ICallBack;
import com.lorveno.multiple_media_picker.R;
import com.lorveno.multiple_media_picker.model.DetailModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The strip of picked items; an item's remove button hands it to the callback, which un-picks it.
 */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {

    private Context context;
    private ArrayList<DetailModel> items;
    private ICallBack callBack;

    /**
     * The callback is used without a null check when remove is tapped, so the constructor must be
     * given one.
     */
    public SelectedImageAdapter(Context context, ArrayList<DetailModel> items, ICallBack callBack) {
        this.context = context;
        this.items = items;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Each thumbnail is loaded from the item's file path by Glide, centre-cropped into the
        // row's image.
        Glide.with(context).load(new File(items.get(position).getPath())).centerCrop().into(holder.image);
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the holder's position at tap time, not the position it
                // was bound with. After earlier rows are removed, the tap still reports the row
                // that is shown.
                callBack.onComplete(items.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View remove;

        ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.selected_image);
            remove = itemView.findViewById(R.id.selected_remove);
        }
    }
}
