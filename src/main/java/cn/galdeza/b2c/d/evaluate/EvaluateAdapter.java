/*
 * Drives the pending-review list, where each row lets the user rate a purchased item, write a
 * review and attach images. Edits go straight into the row's EvaluateShowInfo. The text field and
 * the rating bar each carry that object as their tag, and their listeners write to whatever object
 * the tag holds at the time. After recycling, edits therefore land on the item the row currently
 * shows. Taps on attachments are passed up together with the row index and the image index.
 */
package cn.galdeza.b2c.d.evaluate;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.EmojiFilter;
import cn.galdeza.b2c.common.utils.ImageLoader;
import cn.galdeza.b2c.common.utils.ToastUtils;
import cn.galdeza.b2c.module.image.adapter.ImageGridAdapter;
import cn.galdeza.b2c.struct.mylehu.evaluate.EvaluateShowInfo;

import java.util.Arrays;
import java.util.List;

/**
 * 会员中心--待评价列表页--列表适配器
 */
public class EvaluateAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EvaluateShowInfo> evaluates;
    /**
     * Labels for star counts, indexed by the whole number of stars.
     */
    private List<String> starTexts;
    private OnAttachmentClickListener listener;


    public EvaluateAdapter(Context context) {
        this.context = context;
        starTexts = Arrays.asList(context.getResources().getStringArray(R.array.evaluate_star_values));
    }

    // ------------------------------------- 自定义相关接口
    public interface OnAttachmentClickListener {
        void onAttachmentClick(String viewImg, int itemIndex, int imgIndex);
    }

    public void setOnAttachmentClickListener(OnAttachmentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Any other holder type is left untouched.
        if (!(holder instanceof EvaluateViewHolder)) return;

        final EvaluateViewHolder evaluateHolder = (EvaluateViewHolder) holder;
        EvaluateShowInfo info = evaluates.get(position);

        // 商品图片
        ImageLoader.loadCenterCrop(info.getGoodsImg(), context, evaluateHolder.goodsImage);

        // EditText 评价内容
        evaluateHolder.contentEdit.setFilters(new InputFilter[]{new EmojiFilter(), new InputFilter.LengthFilter(100)});
        // The tag is replaced on every bind, so watchers added on earlier binds also write to the
        // current item, not to the item they were created for.
        evaluateHolder.contentEdit.setTag(info);
        evaluateHolder.contentEdit.clearFocus();
        evaluateHolder.contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows a toast once the trimmed text reaches the 100-character limit.
                if (charSequence.toString().trim().length() >= 100) {
                    ToastUtils.show(context,context.getString(R.string.evaluate_max_words));
                }
                ((EvaluateShowInfo) evaluateHolder.contentEdit.getTag()).setContent(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The watcher is already attached, so this setText also runs onTextChanged, which writes
        // the same text back into info.
        evaluateHolder.contentEdit.setText(TextUtils.isEmpty(info.getContent()) ?
                "" :
                info.getContent());

        // RatingBar 综合评价
        evaluateHolder.ratingBar.setTag(info);
        evaluateHolder.ratingBar.clearFocus();
        evaluateHolder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // A rating below one is pushed back to one. That setRating fires this listener
                // again with 1, and the second call stores it; dragging to 0 ends with star 1 and
                // its label.
                if (v < 1) {
                    evaluateHolder.ratingBar.setRating(1);
                } else {
                    EvaluateShowInfo info = (EvaluateShowInfo) evaluateHolder.ratingBar.getTag();
                    info.setStar(v);
                    // The star is truncated to pick a label, so 3.5 stars reads entry 3.
                    evaluateHolder.starLabel.setText(starTexts.get((int) info.getStar()));
                }
            }
        });
        // Restores the stored rating, and the next line shows the label that matches it.
        evaluateHolder.ratingBar.setRating(info.getStar());
        evaluateHolder.starLabel.setText(starTexts.get((int) info.getStar()));

        // RecyclerView 附件列表
        evaluateHolder.attachmentList.setLayoutManager(new GridLayoutManager(context, 3));
        evaluateHolder.attachmentList.setHasFixedSize(true);
        ImageGridAdapter attachmentAdapter = new ImageGridAdapter(context, 5);
        attachmentAdapter.setAttachments(info.getAttachs());
        evaluateHolder.attachmentList.setAdapter(attachmentAdapter);
        attachmentAdapter.setOnImageClickListener(new ImageGridAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(String img, int index) {
                if (listener == null) return;
                // position is the row index at bind time; index comes from the grid adapter.
                listener.onAttachmentClick(img, position, index);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvaluateViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate, parent, false));
    }

    /**
     * Only stores the list without redrawing, so the caller must refresh the view.
     */
    public void setEvaluates(List<EvaluateShowInfo> evaluates) {
        this.evaluates = evaluates;
    }

    private class EvaluateViewHolder extends RecyclerView.ViewHolder {
        ImageView goodsImage;
        EditText contentEdit;
        RatingBar ratingBar;
        TextView starLabel;
        RecyclerView attachmentList;

        public EvaluateViewHolder(View itemView) {
            super(itemView);

            goodsImage = itemView.findViewById(R.id.evaluate_goods_image);
            ratingBar = itemView.findViewById(R.id.evaluate_rating_bar);
            contentEdit = itemView.findViewById(R.id.evaluate_content_edit);
            starLabel = itemView.findViewById(R.id.evaluate_star_label);
            attachmentList = itemView.findViewById(R.id.evaluate_attachment_list);
        }
    }
}
