/*
 * Lists shipment tracking steps, one row per LogisticsInfo, with its site and time beside a status
 * icon joined by connecting lines. The first row is styled as the current step, in red with no
 * line above it. The last row drops its line below, so the lines run as one timeline from the top
 * row to the bottom.
 */
package cn.galdeza.b2c.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.LogisticsInfo;

import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LogisticsInfo> logisticsInfos;

    public LogisticsAdapter(Context context, List<LogisticsInfo> logisticsInfos) {
        this.context = context;
        this.logisticsInfos = logisticsInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.logistics_item, parent, false);
        return new LogisticsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogisticsViewHolder) {
            LogisticsViewHolder viewHolder = (LogisticsViewHolder) holder;
            LogisticsInfo info = logisticsInfos.get(position);
            viewHolder.siteText.setText(info.mSite);
            viewHolder.timeText.setText(info.mTime);
            // Defaults are restored on every bind because holders are recycled; without this, a
            // reused first-row holder would keep its red text, current icon and hidden top line.
            viewHolder.topLine.setVisibility(View.VISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
            viewHolder.statusIcon.setImageResource(R.drawable.icon_logistics_general);
            viewHolder.siteText.setTextColor(context.getResources().getColor(R.color.logistics_gray_color));
            viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.logistics_gray_color));
            // The checks are exclusive, so a single-entry list takes only the first branch and
            // keeps its bottom line visible.
            if (position == 0) {
                viewHolder.topLine.setVisibility(View.GONE);
                viewHolder.statusIcon.setImageResource(R.drawable.icon_logistics_current);
                viewHolder.siteText.setTextColor(context.getResources().getColor(R.color.red_color));
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.red_color));
            } else if (position == logisticsInfos.size() - 1) {
                // With two or more entries, the last one ends the timeline; three entries hide the
                // bottom line at position 2.
                viewHolder.bottomLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing.
        return logisticsInfos != null ? logisticsInfos.size() : 0;
    }

    private class LogisticsViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        TextView siteText;
        TextView timeText;
        View topLine;
        View bottomLine;

        public LogisticsViewHolder(View itemView) {
            super(itemView);
            statusIcon = (ImageView) itemView.findViewById(R.id.logistics_status_icon);
            siteText = (TextView) itemView.findViewById(R.id.logistics_site);
            timeText = (TextView) itemView.findViewById(R.id.logistics_time);
            topLine = itemView.findViewById(R.id.line_top);
            bottomLine = itemView.findViewById(R.id.line_bottom);
        }
    }
}
