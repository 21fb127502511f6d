/*
 * Returns a scanned-code result from typed text. The confirm button sends the trimmed input back
 * with type 1 and RESULT_OK, then closes the screen. initListeners binds the input field and
 * initPresenter wires the button.
 */
package cn.galdeza.b2c.ui.scancode;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;

/**
 * 扫码页。相机扫描在此以输入框代替：输入的商品条码按扫描结果返回，
 * result_type为1表示商品条码，result_string为条码内容。
 */
public class AiActivity extends BaseActivity {

    private EditText codeEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai;
    }

    @Override
    public void initListeners() {
        codeEdit = (EditText) findViewById(R.id.code_edit);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initPresenter() {
        findViewById(R.id.confirm_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                Intent data = new Intent();
                data.putExtra("result_type", 1);
                // The text is trimmed, and an empty input is still returned as an empty string.
                data.putExtra("result_string", codeEdit.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
