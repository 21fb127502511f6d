/*
 * Shows a fixed run of six placeholder rows, with an optional header view as the first row and an
 * optional footer view as the last. The row count and each row's type follow from which of header
 * and footer are set. setHeader and setFooter send the matching insert or change notices. Header
 * and footer holders wrap the views passed in, and every other row inflates a placeholder layout.
 */
package cn.galdeza.b2c.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;

/**
 * 固定6个占位项，可选的header和footer各占一项
 */
public class FooterHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static int TYPE_HEAD = 0;
    private final static int TYPE_FOOTER = 1;
    private final static int TYPE_ITEM = 2;
    private View header;
    private View footer;

    @Override
    public int getItemCount() {
        // Each of header and footer adds one row to the six placeholders, giving 6, 7 or 8.
        if (header == null && footer == null) {
            return 6;
        } else if (header == null && footer != null) {
            return 7;
        } else if (header != null && footer == null) {
            return 7;
        } else {
            return 8;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Once either view is set, position 0 reports TYPE_HEAD and the last position reports
        // TYPE_FOOTER, even if only one of them exists; with only a footer, 7 rows still give
        // position 0 TYPE_HEAD.
        if (header == null && footer == null) {
            return TYPE_ITEM;
        } else if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            if (holder instanceof PlaceholderViewHolder) {

            }
        } else if (getItemViewType(position) == TYPE_HEAD) {

        } else if (getItemViewType(position) == TYPE_FOOTER) {

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A head or footer type whose view is null falls through to a placeholder, so in that case
        // position 0 becomes a placeholder row.
        if (header != null && viewType == TYPE_HEAD) {
            return new HeaderViewHolder(header);
        } else if (footer != null && viewType == TYPE_FOOTER) {
            return new FooterViewHolder(footer);
        } else {
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.fragment_placeholder, parent, false);
            return new PlaceholderViewHolder(layout);
        }
    }

    /**
     * 设置footer
     *
     * @param footer View
     */
    public void setFooter(View footer) {
        // Counted before the assignment so the comparison afterwards shows whether a row was
        // added; for example, 6 rows become 7 and position 6 is inserted.
        int count = getItemCount();
        this.footer = footer;
        // A footer where there was none adds the new last position; otherwise the last one changes.
        if (getItemCount() > count) {
            notifyItemInserted(count);
        } else {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 设置header
     *
     * @param header View
     */
    public void setHeader(View header) {
        // Position 0 is reported as changed first, since it now holds the header.
        int count = getItemCount();
        this.header = header;
        notifyItemChanged(0);
        // A header where there was none also adds a row: the placeholder that position 0 held.
        if (getItemCount() > count) {
            notifyItemInserted(1);
        }
    }

    /**
     * Looks up its views inside the header view given to setHeader; findViewById yields null if
     * that view lacks the id.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text_title);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private Button actionButton;

        public FooterViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.text_left_title);
            actionButton = (Button) itemView.findViewById(R.id.btn_submit_order);
        }
    }

    private class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
