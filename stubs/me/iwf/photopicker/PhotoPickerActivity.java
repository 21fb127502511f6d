// Stand-in for the PhotoPicker library's picker screen: the pictures of the device's shared
// Pictures folder, newest first, as a list to tick (up to the asked count, those chosen before
// ticked); the button returns the ticked ones' paths (PhotoPicker.KEY_SELECTED_PHOTOS).
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotoPickerActivity extends Activity {

    private final List<String> photos = new ArrayList<>();
    private ListView list;
    private Button done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This reads only the top level of the shared Pictures folder, by file name suffix, while
        // the library reads images from the media store across folders.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles(
                file -> file.isFile() && file.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp)"));
        files = files == null ? new File[0] : files;
        Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File file : files) {
            photos.add(file.getAbsolutePath());
            names.add(file.getName());
        }
        final int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        List<String> original = getIntent().getStringArrayListExtra(PhotoPicker.EXTRA_ORIGINAL_PHOTOS);
        for (int i = 0; i < photos.size(); i++) {
            list.setItemChecked(i, original != null && original.contains(photos.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Going over the limit silently unticks the item here, while the library tells the
            // user with a toast.
            if (list.getCheckedItemCount() > max) {
                list.setItemChecked(position, false);
            }
            showCount();
        });
        done = new Button(this);
        done.setOnClickListener(v -> {
            ArrayList<String> chosen = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                if (list.isItemChecked(i)) {
                    chosen.add(photos.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, chosen));
            finish();
        });
        showCount();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void showCount() {
        done.setText(photos.isEmpty() ? "没有可选的照片" : "完成(" + list.getCheckedItemCount() + ")");
    }
}
