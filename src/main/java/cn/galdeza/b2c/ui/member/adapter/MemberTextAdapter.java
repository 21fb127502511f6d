/*
 * Fills a list with one text row per string in the array. A row layout is inflated only when the
 * list passes no recycled view, and its label is cached in a holder stored as the view's tag, so
 * later calls only rebind the text.
 */
package cn.galdeza.b2c.ui.member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.galdeza.b2c.R;

public class MemberTextAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private String[] items;

    public MemberTextAdapter(Context context, String[] items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null array yields zero rows, so the list asks for no positions.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids stay stable only while the array is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lay_member_text, parent, false);

            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.mtl_label_tv);

            convertView.setTag(holder);
        } else {
            // A recycled view comes from an earlier call here, so its tag already holds the holder
            // set in the branch above.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.label.setText(items[position]);

        return convertView;
    }

    private class ViewHolder{
        TextView label;
    }
}
