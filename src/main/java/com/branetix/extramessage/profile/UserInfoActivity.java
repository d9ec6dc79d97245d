/*
 * Shows a profile screen: a list of subtitle lines sits in a panel pushed down the screen, and a
 * fill layout moves with it. The list holds one empty entry followed by moment lines from chapters
 * in the browse history. When the profile is unlocked, a short bounce plays on start and the user
 * can drag the panel; on release it slides back to the top. Once the panel is at the top, touches
 * pass through to the list as usual. Both views always get the same offset through setTranslation
 * or dragBy, so they move as one piece.
 */
package com.branetix.extramessage.profile;

import android.animation.ValueAnimator;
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
import com.branetix.extramessage.manager.ChapterRepository;
import com.branetix.extramessage.manager.ConfigManager;
import com.branetix.extramessage.manager.SubtitleRepository;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.define.AppState;
import com.branetix.extramessage.model.Chapter;
import com.branetix.extramessage.model.SubtitleLine;
import com.branetix.extramessage.util.StringUtil;
import com.branetix.extramessage.util.ToolUtil;
import com.branetix.extramessage.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private ImageView backgroundImage;
    private RelativeLayout fillLayout;
    private TextView emptyMomentText;

    /**
     * Y of the last touch handled while the panel is lowered; each move drags by the difference
     * from it.
     */
    private float touchStartY = 0;
    /**
     * Evaluated once at class load through UIHelper.dipToPx, giving the bounce amplitude of the
     * intro animation in pixels.
     */
    private static final float bounceDistance = UIHelper.dipToPx(15);
    /**
     * Copied from AppState.isProfileUnlocked() in onCreate; when false, touches are never
     * intercepted and no intro plays.
     */
    private boolean isAnimationEnabled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // Must be read before setup, since setup uses it to decide whether to play the intro.
        isAnimationEnabled = AppState.isProfileUnlocked();

        setup();
    }

    private void setup() {
        initViews();
        if (isAnimationEnabled)
        playIntroAnimation();
    }

    private void initViews() {
        fillLayout = (RelativeLayout) findViewById(R.id.v_fill);
        emptyMomentText = (TextView) findViewById(R.id.tv_no_moment_yet);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);

        backgroundImage = (ImageView) findViewById(R.id.iv_background);
        // The older background is used when StringUtil.checkEquals accepts the current story id
        // against "1" and "1.1"; any other story gets the new background.
        int backgroundId = StringUtil.checkEquals(ConfigManager.INSTANCE.getCurrentStoryId(), "1", "1.1") ? R.drawable.userinfo_background : R.drawable.userinfo_background_new;

        backgroundImage.setImageResource(backgroundId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // buildSubtitleList may clear the empty-moment text, so emptyMomentText has to be bound
        // before this call.
        recyclerView.setAdapter(new SubtitleAdapter(this, buildSubtitleList()));
        // The starting offset is the screen height minus 205 dp, another 50 dp and the status bar.
        // With 3 pixels per dp, a 1920 px screen and a 72 px status bar this is 1920 - 615 - 150 -
        // 72 = 1083 px.
        int initTranslationY = AppState.screenHeight - UIHelper.dipToPx(155 + 50) - UIHelper.dipToPx(50) - UIHelper.getStatusBarHeight(this);
        recyclerView.setTranslationY(initTranslationY);
        fillLayout.setTranslationY(initTranslationY);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without the unlocked profile the panel keeps its initial offset and all touches go to
        // the views as usual.
        if (!isAnimationEnabled) {
            return super.dispatchTouchEvent(event);
        } else if(recyclerView == null || recyclerView.getTranslationY() <= 0) {
            // At or above the top, the panel is pinned at zero and the event passes on so the list
            // scrolls normally; this branch also covers a touch that arrives before the views are
            // bound.
            resetTranslation();
            return super.dispatchTouchEvent(event);
        } else {

            // While the panel is lowered every event is consumed (true is returned) and none
            // reaches the list, so a tap or drag moves the panel instead of scrolling.
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    touchStartY = event.getY();
                    break;

                // Cancel and up both clear the start point and slide the panel to the top, so any
                // release ends with the panel fully raised.
                case MotionEvent.ACTION_CANCEL:
                    touchStartY = 0;
                    snapBack();
                    break;

                case MotionEvent.ACTION_UP:
                    touchStartY = 0;
                    snapBack();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dragY = event.getY();
                    // Moving down gives a positive delta and lowers the panel further; dragBy
                    // clamps at zero, which hands the next touches to the list.
                    dragBy(dragY - touchStartY);
                    // Moving the base after each move makes the drag incremental rather than
                    // measured from the initial down.
                    touchStartY = dragY;
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    private void snapBack() {
        if(recyclerView.getTranslationY() == 0) return;

        ValueAnimator snapBackAnimator = ValueAnimator.ofFloat(recyclerView.getTranslationY(), 0);
        snapBackAnimator.setDuration(350);
        snapBackAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        snapBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        snapBackAnimator.start();
    }

    private void playIntroAnimation() {
        // Builds three keyframes around the starting offset: index 0 below it, index 1 above it,
        // index 2 back at it. With an origin of 1083 px and a 45 px bounce this gives 1128, 1038,
        // 1083.
        float originTranslation = recyclerView.getTranslationY();
        float[] params = new float[3];
        for (int i = 0; i < params.length; i++) {
            if (i == params.length - 1) {
                params[i] = originTranslation;
            } else {
                boolean isAheadOfOriginTranslation = i % 2 == 0;
                params[i] = isAheadOfOriginTranslation ? originTranslation + bounceDistance : originTranslation - bounceDistance;
            }
        }
        ValueAnimator introAnimator = ValueAnimator.ofFloat(params);
        introAnimator.setDuration(1000);
        introAnimator.setInterpolator(new AccelerateInterpolator());
        introAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setTranslation((Float) animation.getAnimatedValue());
            }
        });
        introAnimator.start();
    }

    /**
     * Position 0 holds an empty SubtitleLine ahead of the moment lines, so a size above one means
     * at least one moment was found; only then is the empty-moment text cleared.
     */
    private List<SubtitleLine> buildSubtitleList() {
        ArrayList<SubtitleLine> subtitleLineList = new ArrayList<SubtitleLine>();
        subtitleLineList.add(new SubtitleLine());

        collectMomentLines(subtitleLineList);
        if (subtitleLineList.size() > 1) {
            emptyMomentText.setText("");
        }
        return subtitleLineList;
    }

    private void collectMomentLines(ArrayList<SubtitleLine> subtitleLineList) {
        // Works on a copy of the history, so the loop does not index into the repository's own
        // list.
        List<SubtitleLine> browseList = new ArrayList<SubtitleLine>();
        browseList.addAll(SubtitleRepository.INSTANCE.getHistorySubtitleLines());
        // Walks the history from last to first, so moment lines of later history entries come
        // first in the result.
        for (int i = browseList.size() - 1; i >= 0; i--) {
            SubtitleLine line = browseList.get(i);
            String chapterId = line.getChapterId();
            // Only lines with a chapter id and type 2 contribute; a line whose chapter is unknown
            // or has no moment lines is skipped.
            if (StringUtil.noEmpty(chapterId) && line.getType() == 2) {
                Chapter chapter = ChapterRepository.INSTANCE.getChapter(chapterId);
                if (chapter == null) {
                    continue;
                }
                List<SubtitleLine> mometLineList = chapter.getMomentSubtitlelines();
                if (ToolUtil.isListEmpty(mometLineList)) {
                    continue;
                }
                subtitleLineList.addAll(mometLineList);
            }
        }
    }

    private void dragBy(float dragDistance) {
        float newTranslationRecycler = recyclerView.getTranslationY() + dragDistance;
        // Each view is clamped at zero on its own; there is no upper limit to the offset.
        recyclerView.setTranslationY(newTranslationRecycler < 0 ? 0 : newTranslationRecycler);
        float newTranslationFill = fillLayout.getTranslationY() + dragDistance;
        fillLayout.setTranslationY(newTranslationFill < 0 ? 0 : newTranslationFill);
    }

    private void setTranslation(float translationY) {
        // Unlike dragBy, this applies no clamping; the animators pass their own bounded values.
        recyclerView.setTranslationY(translationY);
        fillLayout.setTranslationY(translationY);
    }

    private void resetTranslation() {
        // The null checks let this run from dispatchTouchEvent even before the views are bound.
        if (recyclerView != null) recyclerView.setTranslationY(0);
        if (fillLayout != null) fillLayout.setTranslationY(0);
    }
}
