/*
 * Lets the user pick a picture from the camera or the album, crops its centre square, writes it as
 * a JPEG into the activity's cache directory and hands the file Uri and the Bitmap to the
 * registered listener. showPicSourceDialog starts either the camera route, which first obtains the
 * CAMERA permission through EasyPermissions, or the album route. Both meet in onActivityResult,
 * which tells them apart by request code. The album picture is read through decode and both go
 * through cropSquare. Subclasses only supply the layout, the views, the listeners and the first
 * image load, which onCreateView calls in that order.
 */
package cn.galdeza.b2c.ui.userinfo.selectpic;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import cn.galdeza.b2c.R;
import cn.galdeza.b2c.common.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选图基类：弹出来源选择（拍照 / 相册），把选中的图片裁成居中的正方形，存成缓存目录里的 jpg 文件，
 * 再以该文件的 Uri 和裁好的 Bitmap 回调 OnImageCroppedListener。子类给出布局和视图。
 */
public abstract class AbstractPicSelectFragment extends Fragment implements View.OnClickListener {

    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    /** Longest side of the picture kept after cropping. */
    private static final int MAX_SIZE = 800;

    /**
     * Stays null until setOnImageCroppedListener is called; while it is null the cropped file is
     * still written, but no one is told.
     */
    private OnImageCroppedListener onImageCroppedListener;

    public interface OnImageCroppedListener {
        void onImageCropped(Uri pickUri, Bitmap resultBitmap);
    }

    public abstract int getLayoutRes();

    public abstract void initView(View view);

    public abstract void bindListeners();

    public abstract void loadImage();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs first so that bindListeners and loadImage can use the views it finds.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initView(view);
        bindListeners();
        loadImage();
        return view;
    }

    public void setOnImageCroppedListener(OnImageCroppedListener listener) {
        this.onImageCroppedListener = listener;
    }

    /**
     * 选择图片来源：拍照或相册
     */
    public void showPicSourceDialog() {
        String[] items = {getString(R.string.pic_source_camera), getString(R.string.pic_source_album)};
        new AlertDialog.Builder(getActivity())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the camera because it is first in items; any other index
                        // opens the album.
                        if (which == 0) {
                            openCamera();
                        } else {
                            startPick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                                    REQUEST_ALBUM);
                        }
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .show();
    }

    /**
     * The manifest declares CAMERA, so the camera may only be started once it is granted; the
     * grant calls this again.
     */
    @AfterPermissionGranted(REQUEST_CAMERA)
    private void openCamera() {
        if (EasyPermissions.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
            startPick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera), REQUEST_CAMERA,
                    Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the result on to EasyPermissions is what lets it call the
        // @AfterPermissionGranted method; without it openCamera would not run again after a grant.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    private void startPick(Intent intent, int requestCode) {
        // If no installed app handles the intent, the user only sees a toast and no result ever
        // comes back.
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(getActivity(), getString(R.string.pic_source_unavailable));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one with no result intent, ends here without calling the listener.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap picked = null;
        // A camera result carries the picture in its extras, while an album result carries a
        // content Uri. A request code that matches neither leaves picked null.
        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // Without an output file the camera returns its picture in the "data" extra.
            picked = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
            picked = decode(data.getData());
        }
        // picked is null when decode failed or the camera extras held no "data" entry, and the
        // method ends quietly.
        if (picked == null) {
            return;
        }
        Bitmap cropped = cropSquare(picked);
        // The name comes from the current time in milliseconds, so each pick normally gets a new
        // cache file.
        File file = new File(getActivity().getCacheDir(), "pic_select_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file is fully written and closed before the listener gets its Uri; a write
            // failure returns without calling the listener.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (onImageCroppedListener != null) {
            onImageCroppedListener.onImageCropped(Uri.fromFile(file), cropped);
        }
    }

    /**
     * Reads the picked picture scaled down by a power of two so that it is not far above MAX_SIZE.
     */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size. The stream is then reopened, because that pass
            // has already consumed it.
            options.inJustDecodeBounds = true;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample while the shorter side would still be at least MAX_SIZE after the
            // next halving. For a 3000x4000 picture: 3000/2=1500 gives sample 2, then 3000/4=750
            // stops, so the picture decodes at 1500x2000 and cropSquare brings it down to 800.
            while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIZE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            try (InputStream in = getActivity().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Centre square of the picture, at most MAX_SIZE on a side.
     */
    private Bitmap cropSquare(Bitmap source) {
        // For 3000x2000 the side is 2000 and the square starts at x=500, y=0, and it is then
        // scaled to 800x800. For 1200x800 the square starts at x=200 and is kept at 800, because
        // it is not larger than MAX_SIZE.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        if (side > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        return square;
    }
}
