package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Callable;

/**
 * Stand-in for RxPermissions (not served): asks Android for runtime permissions and emits once
 * whether all of them are granted. Permissions already held answer true at once; otherwise a
 * headless fragment asks the system and emits the user's answer.
 */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                if (granted(permissions)) {
                    return Observable.just(true);
                }
                PublishSubject<Boolean> answer = PublishSubject.create();
                fragment().ask(permissions, answer);
                return answer;
            }
        });
    }

    private boolean granted(String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // With no permissions the loop is skipped and true is emitted, whereas RxPermissions
        // throws IllegalArgumentException when given none.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private AskFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        AskFragment f = (AskFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new AskFragment();
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return f;
    }

    /** Headless fragment that receives the system's answer. */
    public static class AskFragment extends Fragment {
        private static final int CODE = 42;
        private PublishSubject<Boolean> answer;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            // A second ask before the answer replaces this subject, leaving the earlier subscriber
            // without a value; RxPermissions keeps a subject per permission.
            this.answer = answer;
            requestPermissions(permissions, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE || answer == null) {
                return;
            }
            boolean all = grantResults.length > 0;
            for (int r : grantResults) {
                all &= r == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> a = answer;
            answer = null;
            a.onNext(all);
            a.onComplete();
        }
    }
}
