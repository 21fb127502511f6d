/*
 * Supplies a RecyclerView with a fixed run of five strip cards, each inflated from item_strip and
 * sized before it is shown. The constructor sums four dimension resources into one card height and
 * keeps the array from ScreenUtils.getScreenSize. onCreateViewHolder applies both values to every
 * new item view. Binding only casts the holder and writes nothing into the views it looked up.
 */
package cn.galdeza.b2c.home.strip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ScreenUtils;

public class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Array returned by ScreenUtils.getScreenSize; only element 0 is read, and it becomes the
     * width of each card.
     */
    private int[] cardSize;
    /**
     * Pixel height shared by every card, computed once in the constructor and reused for each view
     * created.
     */
    private int cardHeight;

    public StripAdapter(Context context) {
        this.context = context;
        this.context = context;
        cardSize = ScreenUtils.getScreenSize(context);
        // getDimension returns pixels as a float, already scaled for the device. The four values
        // are summed as floats and truncated once by the int cast, so 100.6 + 20.3 + 30.4 + 10.2 =
        // 161.5 becomes 161.
        float padding = context.getResources().getDimension(R.dimen.h295);
        float titleH = context.getResources().getDimension(R.dimen.h44);
        float infoH = context.getResources().getDimension(R.dimen.h100);
        float bottomH = context.getResources().getDimension(R.dimen.h70);
        cardHeight = (int) (padding + titleH + infoH + bottomH);
    }

    @Override
    public int getItemCount() {
        // The count is a constant, so the list shows five cards whatever data exists elsewhere.
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof StripViewHolder) {
            StripViewHolder stripViewHolder = (StripViewHolder) viewHolder;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false lets the inflater resolve the layout
        // attributes against the parent while leaving the attach to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_strip, viewGroup, false);
        // Replaces the sizes from the XML with a width of cardSize[0] and the precomputed
        // cardHeight.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(cardSize[0], cardHeight);
        view.setLayoutParams(layoutParams);
        return new StripViewHolder(view);
    }

    /**
     * Looks each card's views up once, when the holder is created, so later binds need no
     * findViewById calls.
     */
    private class StripViewHolder extends RecyclerView.ViewHolder {

        private TextView titleLabel;
        private TextView subtitleLabel;
        private TextView primaryLabel;
        private TextView secondaryLabel;
        private TextView footerLabel;
        private TextView countLabel;
        private TextView detailLabel;
        private TextView statusLabel;
        private ImageView coverImage;

        public StripViewHolder(@NonNull View itemView) {
            super(itemView);
            titleLabel = itemView.findViewById(R.id.item_strip_title);
            subtitleLabel = itemView.findViewById(R.id.item_strip_subtitle);
            primaryLabel = itemView.findViewById(R.id.main_first_target_tv);
            secondaryLabel = itemView.findViewById(R.id.main_first_target_tv);
            footerLabel = itemView.findViewById(R.id.item_strip_user_name);
            countLabel = itemView.findViewById(R.id.item_strip_play_count);
            detailLabel = itemView.findViewById(R.id.item_strip_tab);
            statusLabel = itemView.findViewById(R.id.item_strip_time);
            coverImage = itemView.findViewById(R.id.item_strip_cover);
        }
    }
}
