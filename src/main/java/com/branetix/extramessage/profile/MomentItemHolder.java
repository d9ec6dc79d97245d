/*
 * Shows one moment row: its text, a thumbnail and the avatar. bindModel resolves the thumbnail
 * from the model's photo id and loads it with this holder as the request listener. onResourceReady
 * then resizes the picture view to the loaded bitmap's aspect ratio. Tapping the picture opens the
 * image card for the most recently bound model.
 */
package com.branetix.extramessage.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.branetix.extramessage.R;
import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.base.baserecycleradapter.BaseViewHolder;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.manager.BackupRestorer;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.manager.ImageLoader;
import com.branetix.extramessage.newmodel.timeline.TLPhotoTextModel;
import com.branetix.extramessage.util.ActivityLauncher;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.UIHelper;

import java.io.File;

public class MomentItemHolder extends BaseViewHolder implements View.OnClickListener, RequestListener<Bitmap> {

    private TextView contentText;
    private ImageView pictureView;
    private ImageView avatarView;
    /**
     * Replaced on each bind, so a recycled holder's click opens the photo it currently shows; null
     * until the first bind.
     */
    private TLPhotoTextModel model;
    private Context context;

    @Override
    public void onBindData(Object data, int position) {
        bindModel((TLPhotoTextModel) data, position);
    }

    public MomentItemHolder(View itemView, int position) {
        super(itemView, position);
        context = itemView.getContext();
        contentText = (TextView) itemView.findViewById(R.id.tv_content);
        pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
    }

    public void bindModel(TLPhotoTextModel data, int position) {
        model = data;
        Logger.d("onBindData: 内容: " + model.getContent() + "\t\t\t\t图片id: " + model.getPhotoid());

        // The photo id maps to an image name in GameManager, and BackupRestorer turns that name
        // with the "_t" suffix into a resource id.
        int backup = BackupRestorer.getImageResId(GameManager.INSTANCE.getImageName(model.getPhotoid()),
            "_t");
        contentText.setText(model.getContent());
        ImageLoader.getInstance().load(backup, pictureView, this);
        ImageLoader.getInstance().load(ApiKeyProvider.mikoAvatar, avatarView);
        pictureView.setOnClickListener(this);
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean
        isFirstResource) {
        // Returning false lets the image library handle the failure as usual; the view keeps its
        // previous size.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                   DataSource dataSource, boolean isFirstResource) {
        // Width is two-thirds of the screen and height follows the bitmap's ratio: on a 1080 px
        // screen a 400x300 bitmap gives 720 by 540.
        float width = ApiKeyProvider.screenWidth / 3f * 2;
        float scale = (float) resource.getWidth() / (float) resource.getHeight();
        float height = width / scale;
        UIHelper.setViewSize(pictureView, (int) width, (int) height);
        // Returning false still lets the target display the bitmap after the resize.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (model != null) {
            // Uses the application context, not the holder's, to start the activity.
            ActivityLauncher.startToImageCardActivity(EXmsgApp.getAppContext(), 0, model.getPhotoid());
        }
    }
}
