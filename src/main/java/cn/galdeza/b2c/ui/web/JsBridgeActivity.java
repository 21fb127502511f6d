/*
 * A button asks for external storage read and write permissions through EasyPermissions. If both
 * are not already held, the system request goes out under code 101. Its result is forwarded to
 * EasyPermissions, which calls the granted or denied callback here. A permanent denial opens a
 * dialog that leads to the app's system settings, under the same code.
 */
package cn.galdeza.b2c.ui.web;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import java.util.List;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.base.BaseActivity;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class JsBridgeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    private Button button;

    @Override
    public void onClick(View v) {
        requestStoragePermissions();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_js_bridge;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        button = (Button) findViewById(R.id.button);
    }

    @Override
    public void initPresenter() {
        button.setOnClickListener(this);
    }

    /**
     * Both permissions are checked together, so the granted path needs each of them. Otherwise
     * EasyPermissions makes the request, with rationale_storage as the rationale text.
     */
    private void requestStoragePermissions() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            onPermissionsGranted();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getResources().getString(R.string.rationale_storage),
                    101,
                    permissions);
        }
    }

    private void onPermissionsGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Acts only when both permissions came back granted; the repeated check then finds them
        // held and takes the granted path.
        if (requestCode == 101 && perms.size() == 2) {
            requestStoragePermissions();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission can no longer be requested at runtime, so the settings
        // screen is the only route left.
        if (requestCode == 101 && EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).setTitle(R.string.permission_title_settings_dialog).setRationale(R.string.permission_denied_go_settings).setPositiveButton(R.string.setting).setNegativeButton(R.string.cancel).setRequestCode(101).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
