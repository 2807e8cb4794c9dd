// Stands in for the image selector's com.waterfairy.imageselect.ImageSelector (library not served
// by any registry).
package com.waterfairy.imageselect;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.waterfairy.imageselect.options.SelectImgOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick images with the system picker and hands the caller fragment's
 * onActivityResult(requestCode, RESULT_OK, data) the chosen images as file paths (copies in the
 * app's cache) in the string list "data". Cancelling hands back RESULT_CANCELED and no data.
 */
public class ImageSelector {

    private static final String TAG = "ImageSelector";
    private final Fragment fragment;
    private SelectImgOptions options = new SelectImgOptions();

    private ImageSelector(Fragment fragment) {
        this.fragment = fragment;
    }

    public static ImageSelector with(Fragment fragment) {
        return new ImageSelector(fragment);
    }

    public ImageSelector options(SelectImgOptions options) {
        this.options = options;
        return this;
    }

    public void execute(int requestCode) {
        PickFragment pick = new PickFragment();
        pick.requestCode = requestCode;
        pick.options = options;
        fragment.getChildFragmentManager().beginTransaction().add(pick, TAG).commitNow();
    }

    public static class PickFragment extends Fragment {
        int requestCode;
        SelectImgOptions options;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (options == null) {
                // re-created by the system without its caller: nothing to answer
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (!options.isContainsGif()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, options.isMulti());
            startActivityForResult(Intent.createChooser(intent, null), requestCode);
        }

        @Override
        public void onActivityResult(int code, int resultCode, @Nullable Intent data) {
            Fragment caller = getParentFragment();
            getParentFragmentManager().beginTransaction().remove(this).commit();
            if (caller == null || code != requestCode) return;
            if (resultCode != Activity.RESULT_OK || data == null) {
                caller.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                return;
            }
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : uris) {
                if (paths.size() >= options.getMaxNum()) break;
                String path = copy(uri);
                if (path != null) paths.add(path);
            }
            caller.onActivityResult(requestCode, Activity.RESULT_OK, new Intent().putStringArrayListExtra("data", paths));
        }

        /** Copies a picked image into the cache, since content uris have no file path. */
        private String copy(Uri uri) {
            File dir = new File(requireContext().getCacheDir(), "imageselect");
            dir.mkdirs();
            File out = new File(dir, System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".img");
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream os = new FileOutputStream(out)) {
                if (in == null) return null;
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                return out.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
