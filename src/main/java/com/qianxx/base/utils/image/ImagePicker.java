/*
 * Starts a system image pick from a FragmentActivity by adding a headless fragment. The fragment
 * launches the chooser in onCreate. When the result returns, it removes itself and reports through
 * the callback. The chosen content is copied byte for byte into a new file in the app cache. The
 * callback then receives that file's path, or a failure message. crop and callback are plain
 * fields set before the fragment is added.
 */
package com.qianxx.base.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** picks an image through a headless fragment and hands back a copy in the cache dir */
public class ImagePicker {

    public static void show(Context c, boolean crop, Callback callback) {
        PickerFragment f = new PickerFragment();
        f.crop = crop;
        f.callback = callback;
        ((FragmentActivity) c).getSupportFragmentManager().beginTransaction().add(f, "ImagePicker").commit();
    }

    public interface Callback {
        void selectImagePath(String path);

        void onSelectFail(String msg);
    }

    public static class PickerFragment extends Fragment {
        private static final int REQUEST_CODE = 0x1a;
        boolean crop;
        Callback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent i = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            if (crop)
                i.putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1);
            // Launched from onCreate, so the pick begins as soon as the commit above attaches the
            // fragment.
            startActivityForResult(i, REQUEST_CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != REQUEST_CODE || callback == null)
                return;
            Callback cb = callback;
            // Cleared before reporting, so a repeated delivery hits the null check above and does
            // nothing.
            callback = null;
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
                cb.onSelectFail("未选择图片");
                return;
            }
            // The timestamp gives each pick its own file name. The extension is always .jpg,
            // whatever the source type.
            File file = new File(getContext().getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
            try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(buf)) > 0; )
                    out.write(buf, 0, n);
            } catch (IOException e) {
                // Any IOException from opening, reading or writing reports failure instead of a
                // path.
                cb.onSelectFail("图片读取失败");
                return;
            }
            cb.selectImagePath(file.getPath());
        }
    }
}
