/*
 * Each subscription adds a new headless fragment that starts the intent; its result is emitted
 * once, then the stream completes and the fragment removes itself.
 */
package io.galvafen.library.rx;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Starts an activity for a result and emits that result once: a headless fragment added to the
 * starting activity starts the intent and receives the result.
 */
public class RxActivityResult {
    /**
     * The fragment reacts only to results carrying this code.
     */
    private static final int REQUEST_CODE = 0x5a1;

    public static Observable<ActivityResult> startIntent(final Activity activity, final Intent intent) {
        return Observable.create(emitter -> {
            ResultFragment fragment = new ResultFragment();
            fragment.intent = intent;
            fragment.emitter = emitter;
            // Committing with state loss allowed does not throw if the activity has already saved
            // its state.
            activity.getFragmentManager().beginTransaction().add(fragment, "rx_activity_result").commitAllowingStateLoss();
        });
    }

    public static class ResultFragment extends Fragment {
        Intent intent;
        ObservableEmitter<ActivityResult> emitter;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The intent and emitter are plain fields, so a fragment re-created by the framework
            // has them null and starts nothing.
            if (intent != null) {
                startActivityForResult(intent, REQUEST_CODE);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A recreated fragment has no emitter, so nothing is emitted.
            if (requestCode == REQUEST_CODE && emitter != null) {
                emitter.onNext(new ActivityResult(resultCode, data));
                emitter.onComplete();
            }
            // The fragment removes itself after any result, matching or not.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
