/*
 * Shows a full-screen pager of comment images opened at a chosen picture. initListeners finds and
 * configures the pager, so it must run before initData. initData reads the "image_url" list and
 * the "image_index" extra, which defaults to 0, and hands both to the pager. The back button has
 * its own listener that finishes the screen; the activity-level onClick does nothing.
 */
package cn.galdeza.b2c.ui.commoditydetails.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.common.view.viewpager.IndicatorViewPager;

import java.util.ArrayList;

public class CommentBigPicActivity extends BaseActivity {

    private ImageButton backButton;
    private IndicatorViewPager indicatorViewPager;
    private ArrayList<String> imageUrls;
    private int currentIndex;

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_comment_big_pic;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // This is an unchecked cast: the extra must be an ArrayList of String, and a missing extra
        // gives null.
        imageUrls = (ArrayList<String>) intent.getSerializableExtra("image_url");
        currentIndex = intent.getIntExtra("image_index", 0);
        indicatorViewPager.setImageUrls(imageUrls);
        indicatorViewPager.setCurrentItem(currentIndex);
    }

    @Override
    public void initListeners() {
        backButton = (ImageButton) findViewById(R.id.back_button);
        indicatorViewPager = (IndicatorViewPager) findViewById(R.id.comment_pic_view_pager);
        indicatorViewPager.setViewPager(false);
        indicatorViewPager.setIndicatorDrawables(R.drawable.shape_point_selected, R.drawable.shape_point_unselected);
    }

    @Override
    public void initPresenter() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentBigPicActivity.this.finish();
            }
        });
    }
}
