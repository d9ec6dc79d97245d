package com.mlsdev.rximagepicker;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;

/**
 * Stand-in for RxImagePicker (not served): lets the user take a picture (CAMERA, 100) or pick one
 * from the album (any other value) through the system's apps, copies the
 * picture into the app's cache and emits that file once; a cancelled pick completes empty.
 */
public class RxImagePicker {
    public static final int CAMERA = 100;
    private static final String TAG = "RxImagePicker";
    private final Context context;

    private RxImagePicker(Context context) {
        this.context = context;
    }

    public static RxImagePicker with(Context context) {
        return new RxImagePicker(context);
    }

    public Observable<File> requestImage(final int source) {
        return Observable.defer(new Callable<Observable<File>>() {
            @Override
            public Observable<File> call() {
                // The camera intent carries no output Uri, so the camera app hands back only a
                // small thumbnail bitmap in the "data" extra. Also, RxImagePicker's own
                // requestImage takes a source enum and emits a Uri, where this one takes an int
                // and emits a copied File.
                Intent intent = source == CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        : new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                PublishSubject<File> picked = PublishSubject.create();
                fragment((Activity) context).pick(intent, picked);
                return picked;
            }
        });
    }

    private static PickFragment fragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PickFragment f = (PickFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PickFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    /** Headless fragment that starts the system's picker and receives its answer. */
    public static class PickFragment extends Fragment {
        private static final int CODE = 43;
        private PublishSubject<File> picked;

        void pick(Intent intent, PublishSubject<File> picked) {
            this.picked = picked;
            startActivityForResult(intent, CODE);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != CODE || picked == null) {
                return;
            }
            PublishSubject<File> p = picked;
            picked = null;
            try {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    p.onNext(save(data));
                }
                p.onComplete();
            } catch (Exception e) {
                p.onError(e);
            }
        }

        private File save(Intent data) throws Exception {
            File file = new File(getActivity().getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            try {
                Uri uri = data.getData();
                if (uri != null) {
                    InputStream in = getActivity().getContentResolver().openInputStream(uri);
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                } else {
                    ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } finally {
                out.close();
            }
            return file;
        }
    }
}
