/*
 * Renders a timeline of logistics nodes in a ListView adapter, one row per node with its text, its
 * time, a dot icon and connector lines above and below. The first node is drawn as the newest
 * entry, with its own icon, black text and no line above it. The last node has no line below it,
 * so the connectors form a single track. Rows are reused through a holder stored in the view's
 * tag.
 */
package cn.galdeza.b2c.feature.logistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.mylehu.order.LogisticsResponse.LogisticsNode;

import java.util.ArrayList;

/**
 * 物流列表适配器
 * 
 */
public class LogisticsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<LogisticsNode> nodes;
	private int layoutId;

	/**
	 * 构造函数
	 */
	public LogisticsAdapter(Context context, ArrayList<LogisticsNode> nodes,
			int layoutId) {
		this.context = context;
		this.nodes = nodes;
		this.layoutId = layoutId;
	}

	/**
	 * A null list is ignored and the current nodes are kept; any other list replaces them and
	 * redraws.
	 */
	public void updateNodes(ArrayList<LogisticsNode> nodes) {
		if (nodes == null) {
			return;
		}
		this.nodes = nodes;
		notifyDataSetChanged();
	};

	@Override
	public int getCount() {
		if (null != nodes) {
			return nodes.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (null != nodes) {
			return nodes.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they follow the order of the current list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(layoutId, null);
			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.contextText = (TextView) convertView
					.findViewById(R.id.context);
			holder.timeText = (TextView) convertView.findViewById(R.id.time);
			holder.topLine = convertView.findViewById(R.id.topLine);
			holder.bottomLine = convertView
					.findViewById(R.id.bottomLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// nodes is read without a null check; getView only runs for positions below getCount,
		// which is 0 when nodes is null.
		LogisticsNode ln = nodes.get(position);
		holder.contextText.setText(ln.context);
		holder.timeText.setText(ln.ftime);
		// Defaults are reset on every call because a recycled row may still carry the styling of
		// the first or last node.
		holder.topLine.setVisibility(View.VISIBLE);
		holder.bottomLine.setVisibility(View.VISIBLE);
		holder.icon.setImageResource(R.drawable.icon_yuan);
		holder.contextText.setTextColor(context.getResources().getColor(
				R.color.grey_new));
		holder.timeText.setTextColor(context.getResources().getColor(
				R.color.grey_new));
		// With a single node only this branch runs, so that row hides its top line but keeps its
		// bottom line.
		if (position == 0) {
			holder.topLine.setVisibility(View.GONE);
			holder.icon.setImageResource(R.drawable.icon_wuliu_newest);
			holder.contextText.setTextColor(context.getResources().getColor(
					R.color.black));
			holder.timeText.setTextColor(context.getResources().getColor(
					R.color.black));
		} else if (position == nodes.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder {
		public ImageView icon;
		public TextView contextText;
		public TextView timeText;
		public View topLine;
		public View bottomLine;
	}
}
