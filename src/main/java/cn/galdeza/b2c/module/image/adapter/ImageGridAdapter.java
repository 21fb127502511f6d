/*
 * Shows attachment thumbnails plus a trailing add cell. Every tap is forwarded to a single
 * listener, which tells cells apart by the string it receives. The adapter never changes the list
 * itself, so the listener's owner edits the list and calls setAttachments again to show an
 * addition or a removal.
 */
package cn.galdeza.b2c.module.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;

/**
 * Grid of attached images, each with a delete button, followed by an add cell while fewer than
 * maxCount are attached. Clicks reach the OnImageClickListener as ("add", count) for the add cell,
 * ("remove", index) for a delete button and (image, index) for an image.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<ImageGridAdapter.ImageHolder> {
    private Context context;
    /**
     * The attachment count at which the add cell disappears.
     */
    private int maxCount;
    /**
     * Held by reference. Changes made to it elsewhere appear only after a refresh.
     */
    private List<String> attachments;
    private OnImageClickListener onImageClickListener;

    public interface OnImageClickListener {
        void onImageClick(String img, int index);
    }

    public ImageGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.maxCount = maxCount;
    }

    public void setAttachments(List<String> attachments) {
        this.attachments = attachments;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    private int attachmentCount() {
        return attachments == null ? 0 : attachments.size();
    }

    @Override
    public int getItemCount() {
        int count = attachmentCount();
        // The add cell is counted only below the limit. With maxCount 9, three images give four
        // cells with the add cell at position 3, and nine images give nine cells and no add cell.
        return count < maxCount ? count + 1 : count;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.views_item_image_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, final int position) {
        // Every position from the attachment count onward is the add cell, which can only be the
        // last position.
        final boolean addCell = position >= attachmentCount();
        if (addCell) {
            holder.image.setImageResource(R.drawable.views_ic_add_image);
            // The add cell has nothing to delete. Visibility is set in both branches because
            // holders are recycled.
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            ImageLoader.loadCenterCrop(attachments.get(position), context, holder.image);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // For the add cell the position passed equals the current attachment count.
                    onImageClickListener.onImageClick(addCell ? "add" : attachments.get(position), position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageClickListener != null) {
                    // The listener gets the bound position, which indexes the attachment list as
                    // it stood at the last bind.
                    onImageClickListener.onImageClick("remove", position);
                }
            }
        });
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;
        View deleteButton;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.grid_image);
            deleteButton = itemView.findViewById(R.id.grid_delete);
        }
    }
}
