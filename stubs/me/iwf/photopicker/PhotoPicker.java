// Stand-in for the PhotoPicker library (me.iwf.photopicker.PhotoPicker), which no registry serves.
// There is no gallery here: the builder keeps the settings the app makes, and start() opens no
// picker; it tells the user with a toast that there are no photos to pick, so no result comes
// back and the photos already chosen stay as they are.
package me.iwf.photopicker;

import android.app.Activity;
import android.widget.Toast;

import java.util.ArrayList;

public class PhotoPicker {
    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount;
        private boolean showCamera;
        private boolean showGif;
        private boolean previewEnabled;
        private ArrayList<String> selected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            this.showGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            this.previewEnabled = previewEnabled;
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Toast.makeText(activity, "没有可选的照片", Toast.LENGTH_SHORT).show();
        }
    }
}
