/*
 * Shows a profile screen whose moment list is built from the timeline system messages GameManager
 * holds, reversed, under one header row. onCreate runs setup once: it finds the views, pushes the
 * list down the screen, loads the moment models and splits their content into text and photo id,
 * then registers a refresh listener on ChatAdapter that onDestroy removes. While the list is
 * pushed down and moments are readable, dispatchTouchEvent takes every touch to drag the list and
 * fill view together and animates both to zero on release. From then on, touches pass through as
 * normal.
 */
package com.branetix.extramessage.profile;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.chat.ChatAdapter;
import com.branetix.extramessage.define.ApiKeyProvider;
import com.branetix.extramessage.manager.GameManager;
import com.branetix.extramessage.newmodel.IMessage;
import com.branetix.extramessage.newmodel.chatmessage.base.BaseChatMessage;
import com.branetix.extramessage.newmodel.chatmessage.systemmessage.SystemTimelineMessage;
import com.branetix.extramessage.newmodel.timeline.TLPhotoTextModel;
import com.branetix.extramessage.util.Logger;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.UIHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MikoInfoActivity extends BaseActivity {

    /**
     * Amplitude of the opening bounce: 15 dp in pixels, computed once when the class loads.
     */
    private static final float dipOffset = UIHelper.dipToPx(15);

    /**
     * loadDynamics returns this very list, so the reversal and header row added in initMomentList
     * also change it, and the adapter shares it.
     */
    private ArrayList<TLPhotoTextModel> dynamics;

    private RecyclerView recyclerView;
    private MikoMomentAdapter adapter;
    private RelativeLayout fillView;
    private ImageView backgroundView;
    private TextView noMomentText;
    /**
     * Set in initMomentList; when false there is no opening bounce and touches are never
     * intercepted.
     */
    private boolean animateBounce;
    /**
     * Y of the last touch event while dragging, so each move applies only the distance since the
     * previous event.
     */
    private float touchStartY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        Logger.d("第一次进来");
        initDataAndViews();
    }

    /**
     * 初始化数据和视图，并注册动态刷新监听
     */
    private void initDataAndViews() {
        // Must exist before initMomentList runs, because loadTimelineMessages only adds into a
        // non-null list.
        dynamics = new ArrayList<>();
        initMomentList();
        // Runs after initMomentList has set the starting offset, so the bounce swings around
        // that offset.
        if (animateBounce) bounceAnimation();
        registerRefreshListener();
    }


    /**
     * 来自聊天气泡，更新动态信息
     */
    private void registerRefreshListener() {
        // ChatAdapter holds this listener statically, and as an anonymous class it keeps this
        // activity reachable until onDestroy clears it.
        ChatAdapter.setRefreshListener(new ChatAdapter.RefreshListener()
        {
            @Override
            public void onRefresh() {
                // Once the adapter exists this only redraws the shared list; it does not reload
                // messages.
                if (adapter != null) {
                    Logger.d("动态更新");
                    adapter.notifyDataSetChanged();
                } else {
                    Logger.d("动态初始化: ");
                    initMomentList();
                }
            }
        });
    }


    /**
     * 设置view的效果
     */
    private void initMomentList() {
        animateBounce = ApiKeyProvider.canReadMoment();
        fillView = (RelativeLayout) findViewById(R.id.v_fill);
        noMomentText = (TextView) findViewById(R.id.tv_no_moment_yet);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backgroundView = (ImageView) findViewById(R.id.iv_background);
        // StringUtil.checkEquals gets the version with "1" and "1.1" (the split literal joins to
        // "1.1"); true selects userinfo_background, false userinfo_background_new.
        int backgroundId = StringUtil.checkEquals(GameManager.INSTANCE.getVersion(), "1", "1" +
            ".1") ? R.drawable.userinfo_background : R.drawable.userinfo_background_new;
        backgroundView.setImageResource(backgroundId);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
            false));
        // datas is the dynamics field itself, not a copy, so the next two lines also reorder and
        // extend dynamics.
        List<TLPhotoTextModel> datas = loadDynamics();
        Logger.d("更新adapter: datas.size: " + datas.size());
        Collections.reverse(datas); //设置反序排列
        datas.add(0, new TLPhotoTextModel(null)); //首位添加一个空模型作为头部
        adapter = new MikoMomentAdapter(this, datas);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //向下偏移
        int translationY = ApiKeyProvider.screenHeight -
            UIHelper.dipToPx(205) -
            UIHelper.dipToPx(50) -
            UIHelper.getStatusBarHeight(this);
        // The offset is screen height minus 205 dp, 50 dp and the status bar: a 1920 px screen at
        // 3x density with a 72 px status bar gives 1920 - 615 - 150 - 72 = 1083 px. The fill view
        // gets the same value so it moves with the list.
        recyclerView.setTranslationY(translationY);
        fillView.setTranslationY(translationY);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent...");
        // Null until initMomentList has run.
        if (adapter != null) {
            Logger.d("更新动态");
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!animateBounce) return super.dispatchTouchEvent(ev);
        // At or above zero the list counts as open: any leftover offset on both views is cleared
        // and the event dispatches normally, so the list can scroll.
        if (recyclerView == null || recyclerView.getTranslationY() <= 0) {
            clearTranslation();
            return super.dispatchTouchEvent(ev);
        }

        // From here every event is consumed and super is never called, so no child view, the list
        // included, gets touches while it is offset.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Example: touchStartY 500 and a move to 530 drag both views down 30 px, then 530
                // becomes the new reference.
                dragBy(ev.getY() - touchStartY);
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchStartY = 0;
                // Animates to zero, not back to the starting offset, so after a release the next
                // touch reaches the list.
                resetPosition();
                break;
        }
        return true;
    }

    //弹回原位
    private void resetPosition() {
        if (recyclerView.getTranslationY() != 0) {
            ValueAnimator animator =
                ValueAnimator.ofFloat(recyclerView.getTranslationY(), 0);
            animator.setDuration(350);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // Each frame sets both views to the animated value, so they finish together at zero
            // over 350 ms.
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    setTranslation((float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }
    }

    //来回弹动效果
    private void bounceAnimation() {
        float translationY = recyclerView.getTranslationY();
        // Keyframes are offset plus dipOffset, offset minus dipOffset, then offset: with 1083 and
        // 45 that is 1128, 1038, 1083. The animator starts at the first keyframe, so the list
        // jumps 45 px down before swinging back.
        float[] animArray = new float[3];
        for (int i = 0; i < animArray.length; i++) {
            if (i == animArray.length - 1) animArray[i] = translationY;
            else animArray[i] = i % 2 == 0 ? translationY + dipOffset : translationY - dipOffset;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(animArray);
        animator.setDuration(1000);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    /**
     * 加载并整理动态数据
     */
    private List<TLPhotoTextModel> loadDynamics() {
        loadTimelineMessages();
        // Without a moment, the no-moment text stays as laid out (the header row is added later).
        if (dynamics.size() > 0) noMomentText.setText("");
        Logger.d("dynamics.size: " + dynamics.size());

        //整理内容与图片id
        for (int i = 0; i < dynamics.size(); i++) {
            TLPhotoTextModel model = dynamics.get(i);
            // Models without an id keep their raw content and photo id.
            if (model.getId() == null) {
                Logger.d(">> getDatas: " + "model id为空的"
                    + " index: " + i);
                continue;
            }
            String content = model.getContent();
            String photoid = model.getPhotoid();
            Logger.d(">>之前 getDatas:" + "\n\t\n" + "Id: " + model.getId()
                + "\nContent: " + content + "\nPhotoid: " + photoid + "\n\t");

            // Content without & stays as the message gave it, and so does its photo id.
            if (content.contains("&")) { //根据分割线重新拼接
                // split drops trailing empty strings, so "a&" yields one part. One part, or three
                // or more, skips the rewrite, and the unchanged values are written back below.
                String[] vedio = content.split("&");

                if (vedio.length == 2) { //取方括号内的内容作为Photoid
                    content = vedio[1];
                    String vedioid = vedio[0];
                    // Example: "[p12]&hi" splits into "[p12]" and "hi"; start is 1 and end 4, so
                    // the photo id becomes "p12" and the content "hi". With no "[" start is 0, so
                    // "ab]" gives "ab"; with no "]" end is -1 and the check fails.
                    int photoStart = vedioid.indexOf("[") + 1;
                    int photoEnd = vedioid.lastIndexOf("]");
                    if ((vedioid.contains("[") || vedioid.contains("]")) && photoEnd >= photoStart) {
                        photoid = vedioid.substring(photoStart, photoEnd);
                    }
                }
                // Writes into the model in place, the same object dynamics and the adapter hold.
                model.setContent(content);
                model.setPhotoid(photoid);
            } else {
                continue;
            }

            Logger.d(">>之后 getDatas:" + "\n\t\n" + "Id: " + model.getId() + "\nContent: "
                + content + "\nPhotoid: " + photoid
                + "\n\t");
        }


        return dynamics;
    }

    /**
     * 读取时间线系统消息
     */
    private void loadTimelineMessages() {
        // Reloads GameManager's messages before reading them; only SYSTEM_TIMELINE messages become
        // models, in the order getMessages returns them, appended to whatever dynamics already
        // holds.
        GameManager.loadMessages();
        for (BaseChatMessage msg : GameManager.INSTANCE.getMessages()) {
            if (msg.getType() == IMessage.MessageType.SYSTEM_TIMELINE) {
                SystemTimelineMessage systemTimelineMessage = (SystemTimelineMessage) msg;
                TLPhotoTextModel photoTextModel = new TLPhotoTextModel(systemTimelineMessage.getId());
                photoTextModel.setContent(systemTimelineMessage.getContents(GameManager.INSTANCE.getContentsParam()));
                photoTextModel.setPhotoid(systemTimelineMessage.getPhotoid());
                if (dynamics != null) {
                    Logger.d("添加dynamic元素");
                    dynamics.add(photoTextModel);
                }
            }
        }
    }

    //移动
    private void dragBy(float delta) {
        // Each view is clamped at zero on its own, so dragging up stops at the top; once the list
        // reaches zero, dispatchTouchEvent stops intercepting.
        float translationY = recyclerView.getTranslationY() + delta;
        recyclerView.setTranslationY(translationY < 0 ? 0 : translationY);
        float fillTranslationY = fillView.getTranslationY() + delta;
        fillView.setTranslationY(fillTranslationY < 0 ? 0 : fillTranslationY);
    }

    private void setTranslation(float translationY) {
        recyclerView.setTranslationY(translationY);
        fillView.setTranslationY(translationY);
    }

    //从哪来回哪去
    private void clearTranslation() {
        if (recyclerView != null) recyclerView.setTranslationY(0);
        if (fillView != null) fillView.setTranslationY(0);
    }


    @Override
    protected void onDestroy() {
        // Drops the static reference so ChatAdapter no longer calls into, or holds on to, this
        // destroyed activity.
        ChatAdapter.setRefreshListener(null);
        super.onDestroy();
        Logger.d("onDestroy");
    }
}
