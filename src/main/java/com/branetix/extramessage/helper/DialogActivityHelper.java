/*
 * Shows a two-button dialog-style activity whose title, body and mode come from the "bundle" extra
 * of its launching intent. onCreate maps the bundle's "type" through ToolUtil.getTypeByActDialog
 * to dialogType: 0 is an update prompt, and 1 is a settings prompt whose confirm button is
 * relabelled. Any other value leaves both buttons inert. Clicks go to onViewClicked, which calls
 * the matching static callback if one is set and then finishes. Because the callbacks are static
 * fields, callers set them through the setters before starting the activity.
 */
package com.branetix.extramessage.helper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.branetix.extramessage.R;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;

/**
 * 悬浮窗回调操作
 */
public class DialogActivityHelper extends AppCompatActivity {
    /**
     * 0 is update mode, 1 is settings mode and -1 is unknown. It stays -1 when the bundle is
     * missing, and then neither button does anything.
     */
    private                          int            dialogType = -1;
    /**
     * Static, so every instance shares one callback and the last setter wins. It should be set
     * before a type-0 button is clicked; if it is null the click only closes the dialog.
     */
    public static                    UpdateCallback updateCallback;
    /**
     * Type-1 counterpart of updateCallback, read afresh on each click of a type-1 dialog.
     */
    public static                    SettingsCallback       settingsCallback;
    @BindView(R.id.tv_title_version) TextView       tvTitleVersion;
    @BindView(R.id.tv_content_update)TextView       tvContentUpdate;
    @BindView(R.id.tv_cancel)        TextView       tvCancel;
    @BindView(R.id.tv_update)        TextView       tvUpdate;
    @BindView(R.id.rl_selection)     RelativeLayout rlSelection;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_helper);
        // Must follow setContentView, since binding looks up the views in that layout.
        ButterKnife.bind(this);

        //接受 bundle
        //是否跟新窗口
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle the layout's own texts stay and dialogType remains -1.
        if (bundle == null) {
            Logger.d("onCreate: bundle 为空");
        } else {
            //不同类型
            switch (ToolUtil.getTypeByActDialog(bundle.getString("type"))) {
                case 0:
                    dialogType = 0;
                    break;
                case 1:
                    dialogType = 1;
                    tvUpdate.setText("去设置");
                    break;
                default:
                    Logger.d("onCreate: default: -1");
                    dialogType = -1;
                    break;
            }
            // Set whenever a bundle exists, whatever its type. A missing key gives null, which the
            // TextView shows as empty.
            String title = bundle.getString("title");
            String content = bundle.getString("content");
            tvTitleVersion.setText(title);
            tvContentUpdate.setText(content);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_update})
    public void onViewClicked(View view) {
        // For types 0 and 1 both buttons end in finish(), whether or not a callback is set. For -1
        // the click is ignored and the dialog stays open.
        switch (view.getId()) {
            case R.id.tv_cancel:
                switch (dialogType) {
                    case 0:
                        if (updateCallback != null) {
                            updateCallback.onCancel();
                        }
                        finish();
                        break;
                    case 1:
                        Logger.d("onViewClicked: 取消设置悬浮窗");
                        if (settingsCallback != null) {
                            settingsCallback.onCancel();
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case R.id.tv_update:
                switch (dialogType) {
                    case 0:
                        // The toast appears before onUpdate runs.
                        ToastUtil.showToast("快点去更新~\\(≧▽≦)/~啦啦啦", 1500);
                        if (updateCallback != null) {
                            updateCallback.onUpdate();
                        }
                        finish();
                        break;
                    case 1:
                        if (settingsCallback != null) {
                            settingsCallback.onSettings();
                        }
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes this activity. Only the two buttons can finish
        // it, and only for types 0 and 1.
        Logger.d("onBackPressed: 不继承");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                Logger.d("onTouchEvent: ACTION_CANCEL");
                break;
            default:
                break;
        }
        // Only ACTION_CANCEL is logged, and every event still gets the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent: ");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult: requestCode: " + requestCode + "\t\t\tresultCode: " + resultCode);
    }

    /**
     * Replaces the shared callback for all later dialogs. Passing null clears it, and clicks then
     * only close the dialog.
     */
    public static void setUpdateCallback(UpdateCallback updateCallback) {
        DialogActivityHelper.updateCallback = updateCallback;
    }

    public static void setSettingsCallback(SettingsCallback settingsCallback) {
        DialogActivityHelper.settingsCallback = settingsCallback;
    }

    public interface UpdateCallback {
        /**
         * 开始更新
         */
        void onUpdate();

        /**
         * 取消
         */
        void onCancel();
    }
    public interface SettingsCallback {
        /**
         * 去设置
         */
        void onSettings();

        /**
         * 取消
         */
        void onCancel();
    }
}
