/*
 * Lays out brands grouped by initial letter, with each row showing a letter above a vertical list
 * of that letter's brands. Every bind creates a new BrandListAdapter over the group's list and
 * attaches it with a vertical LinearLayoutManager, so the inner list is rebuilt whenever a row is
 * bound. Taps are handled inside BrandListAdapter; this adapter has no click handling of its own.
 */
package cn.galdeza.b2c.shop.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.struct.brand.BrandLetterBean;

import java.util.List;

/**
 * 品牌名称适配器
 */

public class BrandLetterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Null until setLetters is called; getItemCount then reports zero.
     */
    private List<BrandLetterBean> letters;

    public BrandLetterAdapter(Context context) {

        this.context = context;
    }

    @Override
    public int getItemCount() {

        return letters == null ? 0 : letters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LetterViewHolder viewHolder = (LetterViewHolder) holder;

        //品牌首字母
        viewHolder.letterView.setText(String.valueOf(letters.get(position).letter));
        // A new inner adapter on every bind, so a recycled row never keeps the brands of a
        // different letter.
        BrandListAdapter adapter = new BrandListAdapter(context);

        viewHolder.brandRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Tells the inner RecyclerView that adapter changes do not alter its own size, so it can
        // skip a relayout on updates.
        viewHolder.brandRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the inner list does not take part in nested scrolls with an
        // enclosing scrolling parent.
        viewHolder.brandRecyclerView.setNestedScrollingEnabled(false);
        // The brands are set before the adapter is attached, so the count is already right when
        // the RecyclerView first asks for it.
        adapter.setBrands(letters.get(position).list);
        viewHolder.brandRecyclerView.setAdapter(adapter);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LetterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_child_all_item, parent, false));
    }

    /**
     * Keeps the list by reference without notifying; the caller triggers the redraw.
     */
    public void setLetters(List<BrandLetterBean> letters) {
        this.letters = letters;
    }

    private class LetterViewHolder extends RecyclerView.ViewHolder {

        private TextView letterView;
        private RecyclerView brandRecyclerView;

        private LetterViewHolder(View view) {
            super(view);

            letterView = (TextView) view.findViewById(R.id.letter);
            brandRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }
    }

}
