/*
 * Draws its image as a rounded rectangle with an optional triangular arrow on the left or right
 * edge. The constructor reads corner radius, arrow side and arrow offset from XML. onMeasure
 * widens the width spec by the arrow width. onDraw turns the drawable into a bitmap, paints it
 * through a scaled shader into the inset body and then fills the arrow triangle with the same
 * shader.
 */
package com.branetix.extramessage.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.branetix.extramessage.R;

public class ConvexImageView extends ImageView {

    private Paint paint;
    private float radius;
    private float arrowOffset;
    private RectF rect;
    /**
     * Arrow size in pixels: width is the horizontal room the arrow takes, height is the length of
     * its base along the edge.
     */
    private int arrowWidth = 20;
    private int arrowHeight = 40;

    private Path path;

    private int direction; //方向(0 无方向 1 左 2 右)


    public ConvexImageView(Context context) {
        this(context, null);
    }

    public ConvexImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConvexImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    private BitmapShader shader;
    private Matrix matrix;

    /**
     * A BitmapDrawable yields its own bitmap, and a ColorDrawable is rendered into a 2x2 bitmap
     * that the clamped shader stretches. Any other drawable is rendered at its intrinsic size. A
     * drawable with no intrinsic size makes createBitmap throw, which is caught and yields null,
     * so onDraw draws nothing.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                } else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }


    private void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.ConvexImageView);
        // Attributes are read by index within the styleable, so these indices must match the
        // declared order of the ConvexImageView attributes.
        radius = typedArray.getDimensionPixelOffset(2, 0);
        direction = typedArray.getInt(0, 0);
        arrowOffset = typedArray.getDimension(1, 0);
        typedArray.recycle();
        matrix = new Matrix();
        paint = new Paint();
        rect = new RectF();
        paint.setAntiAlias(true);
        path = new Path();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = toBitmap(this.getDrawable());
        if (bitmap == null) return;
        // The shader is rebuilt from the current drawable on every draw.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1;
        // The image is scaled to cover: the larger ratio fills both dimensions and crops the
        // other. With direction 2, a view 220 wide and 150 high and a 100x50 bitmap, the available
        // width is 200, the ratios are 2 and 3, and the scale is 3.
        if (bitmap.getWidth() != getWidth() - arrowWidth || bitmap.getHeight() != getHeight()) {
            float width = direction == 1 || direction == 2 ? getWidth() - arrowWidth : getWidth();
            float scaleWidth = width * 1.0f / bitmap.getWidth();
            float scaleHeight = getHeight() * 1.0f / bitmap.getHeight();
            scale = Math.max(scaleWidth, scaleHeight);
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        rect.left = getPaddingLeft();
        rect.right = getWidth() - getPaddingRight();
        // The body is inset by the arrow width on the arrow side only.
        if (direction == 1) { //箭头朝左
            rect.left = getPaddingLeft() + arrowWidth;
        } else if (direction == 2) { //箭头朝右
            rect.right = getWidth() - getPaddingRight() - arrowWidth;
        }
        rect.top = getPaddingTop();
        rect.bottom = getHeight() - getPaddingBottom();
        paint.setShader(shader);
        canvas.drawRoundRect(rect, radius, radius, paint);
        path.reset();
        // The triangle's base runs along the body edge from arrowOffset below the top to
        // arrowOffset plus arrowHeight. Its tip points outward by arrowWidth at half that height,
        // which is 20 with the default of 40.
        if (direction == 2) {
            path.moveTo(rect.right, rect.top + arrowOffset);
            path.lineTo(rect.right + arrowWidth, rect.top + arrowOffset + arrowHeight / 2);
            path.lineTo(rect.right, rect.top + arrowOffset + arrowHeight);
            path.lineTo(rect.right, rect.top + arrowOffset);
        } else if (direction == 1) {
            path.moveTo(rect.left, rect.top + arrowOffset);
            path.lineTo(rect.left - arrowWidth, rect.top + arrowOffset + arrowHeight / 2);
            path.lineTo(rect.left, rect.top + arrowOffset + arrowHeight);
            path.lineTo(rect.left, rect.top + arrowOffset);
        } else {
            // With no arrow direction, only the rounded body is drawn.
            return;
        }
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (direction == 1 || direction == 2) {
            // Adds arrowWidth to the offered size but keeps the mode, so the arrow does not eat
            // into the body's requested width.
            int width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) + arrowWidth, MeasureSpec.getMode(widthMeasureSpec));
            super.onMeasure(width, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
