/*
 * Binds each evaluation into an inflated row: avatar, a name with phone numbers masked, rating,
 * date, text, an optional reply, and a strip of thumbnails built on every bind. setData only
 * stores the list, so the caller refreshes the adapter afterwards. Tapping a thumbnail starts
 * CommentBigPicActivity with the whole image list and the tapped index.
 */
package cn.galdeza.b2c.goods.detail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.StringUtils;
import cn.galdeza.b2c.struct.commodity.CommodityEvaluateResponse;
import cn.galdeza.b2c.ui.commoditydetails.ui.CommentBigPicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表：用户、星级、日期、内容、晒图与商家回复。点击晒图打开大图浏览
 */
public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder> {

    /**
     * Used to inflate rows, read the thumbnail size and start the big-picture screen.
     */
    private Context context;
    private List<CommodityEvaluateResponse.EvaluateInfo> evaluateInfos;

    public EvaluateAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the caller's list and does not notify, so the caller must refresh the
     * adapter after calling this.
     */
    public void setData(List<CommodityEvaluateResponse.EvaluateInfo> evaluateInfos) {
        this.evaluateInfos = evaluateInfos;
    }

    @Override
    public int getItemCount() {
        // With no list set, the count is zero, so onBindViewHolder never reads a null list.
        return evaluateInfos != null ? evaluateInfos.size() : 0;
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_goods_evaluate, parent, false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluateViewHolder holder, int position) {
        // RatingBar.setRating takes a float, so getEvaGrade's value is shown as stars directly.
        CommodityEvaluateResponse.EvaluateInfo info = evaluateInfos.get(position);

        ImageLoader.loadResized(info.getUserImg(), context, holder.avatarView, R.drawable.avatar_empty);
        String userName = info.getUserName();
        // 11位手机号中间四位隐藏
        if (userName != null && userName.matches("^[0-9]{11}$")) {
            userName = userName.substring(0, 3) + "****" + userName.substring(7, 11);
        }
        holder.userNameView.setText(userName != null ? userName : "");
        holder.ratingBar.setRating(info.getEvaGrade());
        holder.dateView.setText(info.getEvaDate());
        holder.contentView.setText(info.getContent());

        // Visibility is set in both branches because rows are recycled. A row that showed a reply
        // would otherwise keep it for an evaluation without one.
        if (StringUtils.isEmpty(info.getReply())) {
            holder.replyView.setVisibility(View.GONE);
        } else {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setText(context.getString(R.string.evaluate_reply, info.getReply()));
        }

        // 晒图为逗号分隔的地址
        final ArrayList<String> images = new ArrayList<>(StringUtils.split(info.getImgUrl(), ","));
        // Clearing first is required, since a recycled row still holds the previous item's
        // thumbnails and new ones would be added after them.
        holder.imageLayout.removeAllViews();
        // The strip is hidden when the list is empty, so an evaluation with no pictures takes no
        // space.
        holder.imageLayout.setVisibility(images.isEmpty() ? View.GONE : View.VISIBLE);
        int size = context.getResources().getDimensionPixelSize(R.dimen.evaluate_image_size);
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // The gap is a tenth of the thumbnail side. For a 200-pixel side each image is
            // followed by a 20-pixel margin.
            params.rightMargin = size / 10;
            imageView.setLayoutParams(params);
            ImageLoader.loadCenterCrop(images.get(i), context, imageView);
            // Each listener captures its own copy of the loop index, so the viewer opens at the
            // tapped image. It also captures the same list object passed as "image_url".
            final int index = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CommentBigPicActivity.class);
                    intent.putExtra("image_url", images);
                    intent.putExtra("image_index", index);
                    context.startActivity(intent);
                }
            });
            holder.imageLayout.addView(imageView);
        }
    }

    static class EvaluateViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarView;
        TextView userNameView;
        RatingBar ratingBar;
        TextView dateView;
        TextView contentView;
        LinearLayout imageLayout;
        TextView replyView;

        EvaluateViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.evaluate_avatar);
            userNameView = (TextView) itemView.findViewById(R.id.evaluate_user_name);
            ratingBar = (RatingBar) itemView.findViewById(R.id.evaluate_stars);
            dateView = (TextView) itemView.findViewById(R.id.evaluate_date);
            contentView = (TextView) itemView.findViewById(R.id.evaluate_content);
            imageLayout = (LinearLayout) itemView.findViewById(R.id.evaluate_images);
            replyView = (TextView) itemView.findViewById(R.id.evaluate_reply);
        }
    }
}
