// Stand-in for the PhotoPicker library (me.iwf.photopicker.PhotoPicker), which no registry serves.
// A small working picker: start() opens PhotoPickerActivity, which offers the pictures on the
// device (the files of the shared Pictures folder) and returns the chosen ones' paths as the
// extra KEY_SELECTED_PHOTOS with RESULT_OK, as the callers read them. There is no camera here.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

public class PhotoPicker {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_ORIGINAL_PHOTOS = "ORIGINAL_PHOTOS";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int photoCount = 9;
        private ArrayList<String> selected;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            this.photoCount = photoCount;
            return this;
        }

        /** There is no camera here: the picker offers the pictures on the device only. */
        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            return this;
        }

        /** The picker lists pictures by name; it shows no previews or animations. */
        public PhotoPickerBuilder setShowGif(boolean showGif) {
            return this;
        }

        /**
         * This is ignored here, while in the library it lets a tapped photo open a full preview.
         */
        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            return this;
        }

        public PhotoPickerBuilder setSelected(ArrayList<String> selected) {
            this.selected = selected;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, photoCount);
            intent.putStringArrayListExtra(EXTRA_ORIGINAL_PHOTOS, selected == null ? new ArrayList<String>() : selected);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
