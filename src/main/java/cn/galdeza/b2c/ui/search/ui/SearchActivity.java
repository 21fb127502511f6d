/*
 * Keyword entry screen that forwards to a result screen. The search button and the keyboard's
 * search action both call search, which sends the trimmed keyword to the store list for type 12 or
 * to the goods list for any other type. Only the goods list is started for a result, so
 * onActivityResult handles request 100 alone and either refills the edit box or closes this
 * screen.
 */
package cn.galdeza.b2c.ui.search.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.SearchListActivity;
import cn.galdeza.b2c.ui.commoditylist.ui.StoreListActivity;

/**
 * 搜索页。输入关键字后，type为12(店铺列表)时打开店铺搜索结果，否则打开商品搜索结果。
 * 商品搜索结果关闭时带回关键字：BackType为1(点击标题)时回到本页继续编辑，为0(返回)时本页一同关闭。
 */
public class SearchActivity extends BaseActivity {

    private EditText searchEdit;
    private TextView searchButton;

    // 12: 只搜索店铺名称
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initListeners() {
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchButton = (TextView) findViewById(R.id.search_button);
    }

    @Override
    public void initData() {
        // A missing extra gives 0, which takes the goods branch.
        type = getIntent().getIntExtra("type", 0);
        searchEdit.setHint(type == 12 ? R.string.search_hint_store : R.string.search_hint_goods);
    }

    @Override
    public void initPresenter() {
        searchButton.setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Returning true consumes the search action, while other keyboard actions fall
                    // through to default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_button:
                search();
                break;
        }
    }

    private void search() {
        // Empty keywords are still sent, because no check is made here.
        String keyword = searchEdit.getText().toString().trim();
        Intent intent = new Intent();
        intent.putExtra("keyword", keyword);
        if (type == 12) {
            intent.setClass(this, StoreListActivity.class);
            startActivity(intent);
        } else {
            intent.setClass(this, SearchListActivity.class);
            intent.putExtra("ForwardType", 1);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            if (data.getIntExtra("BackType", 0) == 1) {
                String keyword = data.getStringExtra("keyword");
                searchEdit.setText(keyword);
                // Moves the cursor to the end of the restored keyword so editing continues from
                // there.
                searchEdit.setSelection(searchEdit.getText().length());
            } else {
                // Any BackType other than 1, including a missing one, closes this page too, so
                // going back from the results skips the search page.
                finish();
            }
        }
    }
}
