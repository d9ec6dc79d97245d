/*
 * Lets a logged-in player edit their avatar, nickname, gender, age with birthday, and signature.
 * Current values are copied from GameManager's user info into local fields. Each text field is
 * edited in a sub-screen opened for a result with request codes 1 to 4, and a changed result
 * updates the field and sets userInfoChanged. A newly picked photo also sets avatarChanged.
 * onLeftClick saves: a changed avatar file is uploaded first and its returned URL is passed to
 * uploadProfile. Only a true server response writes the values back into the user info, saves
 * them, refreshes the cached avatar and closes the screen.
 */
package com.branetix.extramessage.players;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branetix.extramessage.R;
import com.branetix.extramessage.http.HttpResponse;
import com.branetix.extramessage.http.HttpCallback;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.busevents.CallToRefreshUserInfoEvent;
import com.branetix.extramessage.network.UpdateUserInfoRequest;
import com.branetix.extramessage.helper.LoadingDialog;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.manager.UploadManager;
import com.branetix.extramessage.model.PlayerUserInfo;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.ImageUtil;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.PhotoUtil;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToastUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;
import com.branetix.extramessage.widget.RoundedImageView;
import com.branetix.extramessage.widget.TitleBar;
import com.branetix.extramessage.widget.popup.PopupSelectPhoto;

import permissions.dispatcher.PermissionRequest;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * Field values here are the working copy; the shared user info is only written after the server
 * accepts the update.
 */
public class PlayerInfoEditActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in initViews after setContentView, because its field initializers call findViewById;
     * it stays null when onCreate finishes early for a logged-out user.
     */
    private PlayerInfoViewHolder viewHolder;

    /**
     * 资料是否已修改
     */
    private boolean userInfoChanged = false;

    /**
     * 头像是否修改
     */
    private boolean avatarChanged = false;

    /**
     * 上传头像进度条对话框
     */
    private LoadingDialog uploadDialog;

    /**
     * Local file path, not a URL: it starts as getUserAvatarPath and is replaced by the path of a
     * picked photo.
     */
    String avatarPath;
    String nickname;
    /**
     * Holds the display form from getShowGender; getGender(gender) is applied whenever the value
     * goes to the gender editor or to the server.
     */
    String gender;
    String age;
    String birthday;

    /**
     * 个性签名
     */
    String signature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user gets no layout and initViews never runs, so no handler here may assume
        // viewHolder exists before this check passes.
        if (!GameManager.INSTANCE.getUserInfo().hasLogin()) {
            finish();
        } else {
            setContentView(R.layout.activity_player_edit);
            initViews();
        }
    }

    /**
     * Created once in initViews and shown by selectPhoto.
     */
    private PopupSelectPhoto photoPopup;

    private void initViews() {
        setTitleMode(19);
        titleBar.setShowRightIcon(false);
        titleBar.setRightText(StringUtil.getResourceString(R.string.action_save));
        titleBar.setRightRoundImageViewVisible2(false);

        // Must follow setContentView in onCreate; otherwise every findViewById in the holder
        // returns null.
        viewHolder = new PlayerInfoViewHolder();
        uploadDialog = LoadingDialog.create(this, "Uploading...", 16, 0);

        photoPopup = new PopupSelectPhoto(this);

        // Fields must be filled before updateViews reads them; true forces the avatar image to be
        // refreshed on first display.
        loadUserInfo();
        updateViews(true);
        //注册若干视图单击事件
        UIHelper.setViewsClickListener(this, viewHolder.avatarLayout, viewHolder.nickLayout, viewHolder.genderLayout, viewHolder.ageLayout, viewHolder.signatureLayout);
        //背景
        setAvatarImage(viewHolder.backgroundImage);
    }

    /**
     * Uses the getShow* values for display, while birthday and signature are taken as stored.
     */
    private void loadUserInfo() {
        PlayerUserInfo user = GameManager.INSTANCE.getUserInfo();
        this.avatarPath = user.getUserAvatarPath();
        this.age = user.getShowAge();
        this.gender = user.getShowGender();
        this.nickname = user.getShowNickname();
        this.birthday = user.getBirthday();
        this.signature = user.getSignature();
    }

    /**
     * The avatar falls back to the default icon when the path is empty, the file is missing, or
     * reading it throws. refreshAvatar is passed to ImageLoader unchanged: true on first load and
     * after a new photo, false after text-only edits.
     */
    private void updateViews(boolean refreshAvatar) {
        if (StringUtil.noEmpty(avatarPath)) {
            Logger.getInstance().info(PlayerInfoEditActivity.class.getSimpleName(), avatarPath);
            try {
                File avatarFile = new File(avatarPath);
                if (avatarFile.exists()) {
                    ImageLoader.getInstance().display(avatarFile.getAbsolutePath(), viewHolder.avatarImage, refreshAvatar);
                } else {
                    ImageLoader.getInstance().display(R.drawable.icon_user_default, viewHolder.avatarImage, refreshAvatar);
                }
            } catch (Exception e) {
                Logger.getInstance().error(e);
                ImageLoader.getInstance().display(R.drawable.icon_user_default, viewHolder.avatarImage, refreshAvatar);
            }
        } else {
            ImageLoader.getInstance().display(R.drawable.icon_user_default, viewHolder.avatarImage, refreshAvatar);
        }
        viewHolder.nickText.setText(nickname);
        viewHolder.genderText.setText(gender);
        viewHolder.ageText.setText(age);
        viewHolder.signatureText.setText(signature);
    }

    /**
     * The request codes 1 to 4 must match the checks in the handle*Result methods; the avatar row
     * instead goes through the photo-permission check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_avatar:
                PermissionHelper.checkPhotoPermission(this);
                break;
            case R.id.layout_nick:
                ActivityLauncher.startToPlayerNickNameEditActivityForResult(this, nickname, 1);
                break;
            case R.id.layout_gender:
                ActivityLauncher.startToPlayerGenderEditActivityForResult(this, GameManager.INSTANCE.getUserInfo().getGender(gender), 2);
                break;
            case R.id.layout_age:
                ActivityLauncher.startToPlayerAgeEditActivityForResult(this, birthday, 3);
                break;
            case R.id.layout_signature:
                ActivityLauncher.startToPlayerSignatureActivityForResult(this, signature, 4);
                break;
            default:
                break;
        }
    }

    /**
     * Every result is offered to all five handlers; each text handler ignores request codes other
     * than its own, so their order does not matter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger.ds("修改资料-回调");

        //头像
        PhotoUtil.handleActivityResult(this, requestCode, resultCode, intent, photoCallback);
        //昵称
        handleNicknameResult(requestCode, resultCode, intent);
        //性别
        handleGenderResult(requestCode, resultCode, intent);
        //年龄
        handleAgeResult(requestCode, resultCode, intent);
        //签名
        handleSignatureResult(requestCode, resultCode, intent);

        Logger.ds("requestCode: " + requestCode + "\t\tresultCode: " + resultCode);
    }

    /**
     * Empty or unchanged nicknames are dropped, so a cancelled editor leaves the flags untouched.
     */
    private void handleNicknameResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            String newNickname = intent.getStringExtra("nickname");
            if (StringUtil.noEmpty(newNickname) && !TextUtils.equals(newNickname, nickname)) {
                this.nickname = newNickname;
                //标记有修改
                userInfoChanged = true;
                updateViews(false);
            }
        }
    }

    /**
     * 处理签名设置回调
     */
    private void handleSignatureResult(int requestCode, int resultCode, Intent intent) {
        // An empty signature is ignored here, so this path cannot clear an existing signature.
        if (requestCode == 4) {
            Logger.ds("处理签名");
            if (resultCode == RESULT_OK && intent != null) {
                String newSign = intent.getStringExtra("signature");
                Logger.ds(">> 传过来的-sign: " + newSign + "\t\t原来的signature: " + this.signature);
                if (StringUtil.noEmpty(newSign) && !TextUtils.equals(newSign, this.signature)) {
                    this.signature = newSign;
                    //标记有修改
                    userInfoChanged = true;
                    updateViews(false);
                    Logger.ds("设置个性签名修改状态...");
                }
            }
        }
    }

    /**
     * The editor's value is compared with getGender of the current display gender. If they are
     * equal nothing changes; otherwise the field is replaced with its display form from
     * getShowGender.
     */
    private void handleGenderResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 2 && resultCode == RESULT_OK && intent != null) {
            String newGender = intent.getStringExtra("gender");
            PlayerUserInfo userInfo = GameManager.INSTANCE.getUserInfo();
            if (StringUtil.noEmpty(newGender) && !TextUtils.equals(newGender, userInfo.getGender(gender))) {
                gender = userInfo.getShowGender(newGender);
                //标记有修改
                userInfoChanged = true;
                updateViews(false);
            }
        }
    }

    /**
     * newAge must be non-empty, but newBirthday is stored as received, even when null.
     */
    private void handleAgeResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 3 && resultCode == RESULT_OK && intent != null) {
            String newAge = intent.getStringExtra("age");
            String newBirthday = intent.getStringExtra("birthday");
            // A new birthday is taken even when it gives the same age.
            if (StringUtil.noEmpty(newAge) && (!TextUtils.equals(newAge, this.age) || !TextUtils.equals(newBirthday, this.birthday))) {
                this.age = newAge;
                this.birthday = newBirthday;
                //修改标记
                userInfoChanged = true;
                updateViews(false);
            }
        }
    }

    /**
     * Acts as the save action; with no change it only goes back.
     */
    @Override
    public void onLeftClick() {
        //保存数据
        if (userInfoChanged) {
            if (avatarChanged) {
                Logger.ds("修改用户资料，包含头像...");
                //需要等待头像上传完成-成功后-再提交上传资料
                Uri uri = Uri.fromFile(new File(avatarPath));
                //显示进度条
                UIHelper.safeOpenOrDismissDialog(uploadDialog, true);
                UploadManager.INSTANCE.upload(uri, new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess(String url) {
                        // The upload dialog stays open; uploadProfile's onStart opens it again
                        // before the profile request runs.
                        uploadProfile(url);
                    }

                    @Override
                    public void onProgress(int progress) {
                        uploadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure(String error) {
                        // Both change flags stay set, so pressing save again retries the whole
                        // upload.
                        UIHelper.safeOpenOrDismissDialog(uploadDialog, false);
                        ToastUtil.showToastShort(error);
                    }
                });
            } else {
                Logger.ds("修改用户资料...");
                // null makes uploadProfile keep the user's current avatar URL.
                uploadProfile(null);
            }
        } else {
            Logger.ds("没有资料改动");
            super.onBackClick();
        }
    }

    /**
     * 设置资料
     */
    private void uploadProfile(String newAvatar) {
        final PlayerUserInfo user = GameManager.INSTANCE.getUserInfo();
        //设置登录用户资料
        final String authToken = user.getToken();

        //头像
        String finalAvatar = TextUtils.isEmpty(newAvatar) ? user.getAvatar() : newAvatar;

        UpdateUserInfoRequest request = new UpdateUserInfoRequest(authToken)
                .setAvatar(finalAvatar)
                .setAge(age)
                .setGender(user.getGender(gender))
                .setLocation(user.getLocation())
                .setBirthday(birthday) //生日
                .setNickname(nickname) //昵称
                .setSignature(signature); //个性签名
        request.setUserId(user.getUserid());
        // Results come back through this callback; the user info is only changed inside onSuccess.
        request.setCallback(new HttpCallback() {
            @Override
            public void onStart(HttpResponse response) {
                UIHelper.safeOpenOrDismissDialog(uploadDialog, true);
            }

            @Override
            public void onFailure(HttpResponse response) {
                UIHelper.safeOpenOrDismissDialog(uploadDialog, false);
                ToastUtil.showToastShort(response.getMessage());
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // The response data is cast to Boolean. Only true stores the saved profile,
                // refreshes the avatar and closes the screen. False shows the server message and
                // stays open.
                if ((Boolean) response.getData()) {
                    Logger.ds("此时的个性签名: " + PlayerInfoEditActivity.this.signature);
                    user.setSignature(PlayerInfoEditActivity.this.signature);
                    // finalAvatar must be set before refreshAvatarCache runs, because that method
                    // reads the URL back from user.getAvatar().
                    user.setAvatar(finalAvatar);
                    user.setNickname(nickname);
                    user.setGender(user.getGender(gender));
                    user.setAge(age);
                    user.setBirthday(birthday);
                    // Persisting before the event is posted lets screens that reload on the event
                    // read the saved values.
                    user.save();
                    refreshAvatarCache();
                    //回调EventBus，触发页面刷新ui
                    EventBus.getDefault().post(new CallToRefreshUserInfoEvent());
                    finish();
                } else {
                    ToastUtil.showToastShort(response.getMessage());
                    UIHelper.safeOpenOrDismissDialog(uploadDialog, false);
                }
            }
        });
        request.execute();
    }

    /**
     * 刷新图片缓存
     */
    private void refreshAvatarCache() {
        PlayerUserInfo user = GameManager.INSTANCE.getUserInfo();
        final String avatarUrl = user.getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().loadBitmap(avatarUrl, new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // false leaves the failure to Glide's normal handling; the local avatar file
                    // is not touched.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    //缓存用户头像
                    boolean isSaved = ImageUtil.saveBitmap(GameManager.INSTANCE.getUserInfo().getUserAvatarPath(), resource);
                    //回调EventBus，触发页面刷新ui
                    EventBus.getDefault().post(new CallToRefreshUserInfoEvent());
                    // Per Glide's RequestListener contract, true tells Glide the resource was
                    // handled, so a failed save leaves normal delivery to the target.
                    return isSaved;
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any avatar upload still running so its callbacks do not reach a destroyed screen.
        UploadManager.INSTANCE.cancelUploads(true); //取消掉上传请求
    }

    /**
     * Every lookup runs as a field initializer when the holder is constructed, which is why it is
     * created only after the layout is set.
     */
    private class PlayerInfoViewHolder {
        public ImageView backgroundImage = (ImageView) findViewById(R.id.iv_background);

        public TitleBar titleBar = (TitleBar) findViewById(R.id.title_bar_view);

        public RoundedImageView avatarImage = (RoundedImageView) findViewById(R.id.edit_avatar);
        public RelativeLayout avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);

        public TextView nickText = (TextView) findViewById(R.id.edit_nick);
        public RelativeLayout nickLayout = (RelativeLayout) findViewById(R.id.layout_nick);

        public TextView genderText = (TextView) findViewById(R.id.edit_gender);
        public RelativeLayout genderLayout = (RelativeLayout) findViewById(R.id.layout_gender);

        public TextView ageText = (TextView) findViewById(R.id.edit_age);
        public RelativeLayout ageLayout = (RelativeLayout) findViewById(R.id.layout_age);

        public LinearLayout editLayout = (LinearLayout) findViewById(R.id.layout_edit);

        public TextView signatureText = (TextView) findViewById(R.id.tv_signture);
        public RelativeLayout signatureLayout = (RelativeLayout) findViewById(R.id.layout_signature);
    }

    /**
     * Receives the picked or captured photo as a URI string and keeps only its path part. The
     * flags are set only when the path differs, so re-picking the same file changes nothing beyond
     * redrawing the avatar. The path and image are still updated in every case.
     */
    private PhotoUtil.PhotoCallback photoCallback = new PhotoUtil.PhotoCallback() {
        @Override
        public void onFinish(String photoPath) {
            String realPath = Uri.parse(photoPath).getPath();
            if (!TextUtils.equals(realPath, avatarPath)) {
                PlayerInfoEditActivity.this.userInfoChanged = true;
                //头像是否发生变化
                PlayerInfoEditActivity.this.avatarChanged = true;
            }

            PlayerInfoEditActivity.this.avatarPath = realPath;
            updateViews(true);
        }

        @Override
        public void onError(String errorMessage) {
            ToastUtil.showToastShort(errorMessage);
        }
    };

    /**
     * 已获得拍照权限，显示选择照片弹窗
     */
    void selectPhoto() {
        // Shows the photo source choices; photo results then arrive through onActivityResult and
        // photoCallback.
        Logger.ds("申请拍照需要的权限");
        photoPopup.showPopupWindow();
    }

    /**
     * 申请权限提示框
     *
     * @param request
     */
    void showPermissionRationaleDialog(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false) //是否返回按钮点击消失对话框
                .setMessage("拍照需要申请权限，请授予我们相关权限^_^")
                .show();
    }

    void onPhotoPermissionDenied() {
        // Only informs the user; the avatar stays as it was.
        ToastUtil.showToastShort("拒绝授予权限将不能进行拍照");
    }

    /**
     * Used when the permissions have been refused; the confirm button opens this app's detail
     * settings page, and both buttons close the dialog.
     */
    void showPhotoPermissionSettingsDialog() {
        new AlertDialog.Builder(this)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //打开应用详情设置页
                        Intent appDetailSettingIntent = ToolUtil.getAppDetailSettingIntent(PlayerInfoEditActivity.this);
                        startActivity(appDetailSettingIntent);
                        dialog.cancel();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setCancelable(false) //是否返回按钮点击消失对话框
                .setMessage("您已经禁止了拍照或存储权限,是否现在去设置里开启")
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results are passed to PermissionHelper after the base class has handled them.
        PermissionHelper.handlePermissionResult(this, requestCode, grantResults);
    }
}
