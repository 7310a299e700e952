package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the MultiImageSelector library's gallery screen (the device's photo gallery is not
 * rebuilt): the pictures "chosen" are the image files named by the system property picker.images
 * (paths separated by commas). It keeps the existing ones, at most max_select_count of them, and
 * returns them as the "select_result" path list the app reads, or RESULT_CANCELED when there is none.
 */
public class MultiImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 1);
        ArrayList<String> chosen = new ArrayList<>();
        String paths = System.getProperty("picker.images", "");
        for (String path : paths.split(",")) {
            if (chosen.size() < max && !path.trim().isEmpty() && new File(path.trim()).isFile()) {
                chosen.add(path.trim());
            }
        }
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, chosen));
        }
        finish();
    }
}
