package razerdp.basepopup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * Stand-in for razerdp's BasePopupWindow (not served), with the obfuscated member names the
 * first-commit popups call and override. A popup fills the activity's window with the view that
 * c() builds, plays its show animation on the view d() names, and dismisses with its exit
 * animation. Touching outside d()'s view, a click on b()'s view, or the back key dismiss it.
 * <p>
 * Overridden by subclasses: a() show Animation, e_() show Animator (used when a() is null),
 * f() exit Animation, g_() exit Animator, b() the view that dismisses on click, c() the popup's
 * view, d() the view that the animations move, e() show.
 */
public abstract class BasePopupWindow {

    private final Activity context;
    private final View popupView;
    private final PopupWindow popupWindow;
    /** The view that the animations move (d()). */
    protected View f;
    private boolean dismissWhenTouchOutside = true;
    private boolean dismissing;

    public BasePopupWindow(Activity context) {
        this.context = context;
        popupView = c();
        f = d();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && dismissWhenTouchOutside && f != null) {
                    Rect bounds = new Rect();
                    f.getGlobalVisibleRect(bounds);
                    if (!bounds.contains((int) event.getRawX(), (int) event.getRawY())) {
                        j();
                        return true;
                    }
                }
                return dismissWhenTouchOutside;
            }
        });
        View dismissView = b();
        if (dismissView != null && dismissView != popupView) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    j();
                }
            });
        }
    }

    // ************************************ overridden by the popups ********************************

    /** Show animation, or null. */
    protected abstract Animation a();

    /** The view whose click dismisses the popup (may be the whole popup, g()). */
    public abstract View b();

    /** Builds the popup's view, usually b(layoutId). */
    public abstract View c();

    /** The view the animations move. */
    public abstract View d();

    /** Show animator, used when a() gives no animation. */
    public Animator e_() {
        return null;
    }

    /** Exit animation, or null. */
    protected Animation f() {
        return null;
    }

    /** Exit animator, used when f() gives no animation. */
    public Animator g_() {
        return null;
    }

    // ************************************ show and dismiss ********************************

    /** Shows the popup over the activity's window. */
    public void e() {
        showAt(context.getWindow().getDecorView());
    }

    public void show() {
        e();
    }

    public void showPopup() {
        e();
    }

    public void showPopupWindow() {
        e();
    }

    /** Shows the popup over the window that holds anchor. */
    public void show(View anchor) {
        showAt(anchor);
    }

    private void showAt(View parent) {
        if (popupWindow.isShowing()) {
            return;
        }
        dismissing = false;
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        if (f != null) {
            Animation animation = a();
            if (animation != null) {
                f.startAnimation(animation);
            } else {
                Animator animator = e_();
                if (animator != null) {
                    animator.start();
                }
            }
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Dismisses after the exit animation. */
    public void j() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation animation = f == null ? null : f();
        Animator animator = f == null || animation != null ? null : g_();
        if (animation != null) {
            dismissing = true;
            f.startAnimation(animation);
            f.postDelayed(new Runnable() {
                @Override
                public void run() {
                    q();
                }
            }, animation.getDuration());
        } else if (animator != null) {
            dismissing = true;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator a) {
                    q();
                }
            });
            animator.start();
        } else {
            q();
        }
    }

    public void dismiss() {
        j();
    }

    public void dismissPopup() {
        j();
    }

    /** Dismisses at once, without the exit animation. */
    public void q() {
        dismissing = false;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    // ************************************ helpers for the popups ********************************

    /** The activity the popup shows over. */
    public Activity m() {
        return context;
    }

    /** The popup's whole view (what c() built). */
    public View g() {
        return popupView;
    }

    public View b(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View c(int id) {
        return popupView.findViewById(id);
    }

    public void a(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** Whether a touch outside d()'s view dismisses the popup (default true). */
    public void c(boolean dismissWhenTouchOutside) {
        this.dismissWhenTouchOutside = dismissWhenTouchOutside;
    }

    /** Whether the popup also covers the status bar. */
    public void d(boolean fullScreen) {
        popupWindow.setClippingEnabled(!fullScreen);
    }

    /** Vertical slide from fromY to toY (px) over duration ms. */
    public Animation a(int fromY, int toY, int duration) {
        Animation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(duration);
        return animation;
    }

    /** Default scale-in animation from the centre. */
    public Animation r() {
        Animation animation = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(300);
        return animation;
    }

    /** Default fade-in animation. */
    public Animation s() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }
}
