/*
 * Shows notifications in a RecyclerView, each as a date, a title and content text. The list is
 * handed in through setNotifications and held by reference. getItemCount treats a null list as
 * empty, and getItemViewType asks TimelineView for a type from the position and that count.
 * onBindViewHolder copies three fields of the entry at the position into the holder's labels.
 */
package cn.galdeza.b2c.notification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.view.timeline.TimelineView;
import cn.galdeza.b2c.struct.notification.NotificationResponse;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Null until setNotifications is called; while it is null getItemCount reports zero, so no
     * bind reads it.
     */
    private List<NotificationResponse.Response> notifications;

    public NotificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to TimelineView with the position and the total count. onCreateViewHolder
        // ignores the type it returns and inflates the same layout for every type.
        return TimelineView.getTimelineType(position, getItemCount());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof NotificationViewHolder) {
            NotificationViewHolder holder = (NotificationViewHolder) viewHolder;
            NotificationResponse.Response response = notifications.get(i);
            holder.dateTimeLabel.setText(response.getDateTime());
            holder.titleLabel.setText(response.getTitle());
            holder.contentLabel.setText(response.getContent());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_notification, viewGroup, false));
    }

    private class NotificationViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;
        private TextView contentLabel;
        private TextView dateTimeLabel;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            dateTimeLabel = itemView.findViewById(R.id.item_notification_date);
            titleLabel = itemView.findViewById(R.id.item_notification_title);
            contentLabel = itemView.findViewById(R.id.item_notification_content);
        }
    }

    /**
     * Stores the reference without calling any notify method, so the caller has to trigger a
     * refresh before the RecyclerView shows the new entries.
     */
    public void setNotifications(List<NotificationResponse.Response> notifications) {
        this.notifications = notifications;
    }
}
