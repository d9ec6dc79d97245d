/*
 * Draws a text or image watermark onto a copy of a bitmap, and offers a plain scaling helper.
 * Every watermark entry point funnels into a private dispatcher that chooses text or image drawing
 * by a type code. Both drawers copy the base bitmap into a new ARGB_8888 bitmap, ask getMarkPos
 * for the mark's top-left corner from a position constant, and draw there. The source bitmap is
 * only read, never drawn on, and out-of-memory errors are caught and logged instead of thrown.
 */
package com.branetix.extramessage.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IntDef;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import com.branetix.extramessage.base.EXmsgApp;
import com.branetix.extramessage.manager.BackupRestorer;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 和bitmap处理相关的公共方法
 */
public class BitmapUtil {

    /**
     * Type codes the private addWaterMark switches on. Any other value makes it return null.
     */
    private static final int TYPE_PIC = 1;
    private static final int TYPE_CHAR = 2;

    /**
     * 给图片显示的位置
     */
    @IntDef({POS_LEFT, POS_RIGHT, POS_TOP, POS_BOTTOM, POS_TOP_LEFT, POS_TOP_RIGHT, POS_BOTTOM_LEFT, POS_BOTTOM_RIGHT, POS_MIDDLE, POS_MIDDLE_LEFT, POS_MIDDLE_RIGHT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface WaterMarkPosition {
    }

    /**
     * Position codes read by getMarkPos. A value not matched there leaves the mark at (0,0).
     */
    public static final int POS_LEFT = 11;
    public static final int POS_RIGHT = 30;
    public static final int POS_TOP = 40;
    public static final int POS_BOTTOM = 55;

    public static final int POS_TOP_LEFT = 51;
    public static final int POS_TOP_RIGHT = 70;
    public static final int POS_BOTTOM_LEFT = 66;
    public static final int POS_BOTTOM_RIGHT = 85;
    public static final int POS_MIDDLE = 20;
    public static final int POS_MIDDLE_LEFT = 31;
    public static final int POS_MIDDLE_RIGHT = 50;

    /**
     * 给图片加上图片水印
     *
     * @param bitmap    要加的图片
     * @param watermark 水印图
     * @param alpha     0-255 无水印到全水印
     */
    public static Bitmap addWaterMark(Bitmap bitmap, Bitmap watermark, int alpha, @WaterMarkPosition int waterMarkPosition) {
        // alpha is passed in the marginBottomPx slot of the private overload, which forwards that
        // slot to addPicMark as its alpha.
        return addWaterMark(bitmap, watermark, "", alpha, 0, 0, TYPE_PIC, waterMarkPosition);
    }

    /**
     * 给图片加上预设文本水印
     *
     * @param picRes   底图资源id
     * @param txtResId 水印文字
     */
    public static Bitmap addCharWaterMark(int picRes, String txtResId, int marginBottomPx, int textColor, int textSize,
                                          @WaterMarkPosition int waterMarkPosition) {
        // The base image is the drawable picRes. The cast requires a BitmapDrawable, otherwise a
        // ClassCastException is thrown.
        Bitmap waterMark = ((BitmapDrawable) EXmsgApp.getInstance().getResources().getDrawable(picRes)).getBitmap();
        return addWaterMark(waterMark, null, txtResId, marginBottomPx, textColor, textSize, TYPE_CHAR,
                waterMarkPosition);
    }

    /**
     * 给图片加上图片水印
     *
     * @param photo     要加的图片
     * @param watermark 水印图资源id
     * @param alpha     0-255 无水印到全水印
     */
    public static Bitmap addImageWaterMark(Bitmap photo, int watermark, int alpha, @WaterMarkPosition int waterMarkPosition) {

        // A file from BackupRestorer for this resource id is used when it exists. Otherwise the
        // packaged drawable is used.
        File file = BackupRestorer.getRestoreFile(EXmsgApp.getAppContext(), watermark);

        Bitmap bitmap = null;
        if (file.exists()) {
            // If the file cannot be decoded, decodeFile returns null, and addPicMark then returns
            // null.
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            bitmap = ((BitmapDrawable) EXmsgApp.getInstance().getResources().getDrawable(watermark)).getBitmap();
        }

        return BitmapUtil.addWaterMark(photo, bitmap, "", alpha, 0, 0, TYPE_PIC, waterMarkPosition);
    }

    /**
     * 给图片加上文本水印
     *
     * @param bitmap   要加的图片
     * @param txtResId 水印文字
     */
    public static Bitmap addWaterMark(Bitmap bitmap, String txtResId, int marginBottomPx, int textColor, int textSize,
                                      @WaterMarkPosition int waterMarkPosition) {
        return addWaterMark(bitmap, null, txtResId, marginBottomPx, textColor, textSize, TYPE_CHAR,
                waterMarkPosition);
    }

    private static Bitmap addWaterMark(Bitmap bitmap, Bitmap watermark, String txtResId, int marginBottomPx,
                                       int textColor, int textSize, int type, @WaterMarkPosition int waterMarkPosition) {
        // TYPE_CHAR uses the text and ignores watermark, while TYPE_PIC uses watermark and treats
        // marginBottomPx as alpha.
        switch (type) {
            case TYPE_CHAR:
                return addCharMark(bitmap, txtResId, marginBottomPx, textColor, textSize, waterMarkPosition);
            case TYPE_PIC:
                return addPicMark(bitmap, watermark, marginBottomPx, waterMarkPosition);
        }
        return null;
    }

    private static Bitmap addCharMark(Bitmap bitmap, String txtResId, int marginBottomPx, int textColor, int textSize, int waterMarkPosition) {
        Bitmap bmResult = null;
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        String text = txtResId;
        // Null or empty text returns null without copying the bitmap.
        if (StringUtil.noEmpty(text)) {
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // If no family by this name exists, Typeface.create falls back to the default family.
            Typeface typeface = Typeface.create("宋体", Typeface.NORMAL);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(textColor);
            textPaint.setTypeface(typeface);
            textPaint.setTextSize(textSize);

            // Text wraps at the bitmap width w with line spacing multiplier 1 and no extra
            // spacing. Long text therefore becomes several lines whose total height is
            // staticLayout.getHeight().
            StaticLayout staticLayout = new StaticLayout(text, textPaint, w, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);

            try {
                bmResult = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmResult);
                canvas.drawBitmap(bitmap, 0, 0, null);

                // The mark box is the widest wrapped line by the layout height, so centring uses
                // the real text width rather than w.
                int[] markPos = getMarkPos(w, h, getLayoutTextWidth(staticLayout), staticLayout.getHeight(), waterMarkPosition);

                canvas.save();
                // Translating moves the layout's origin to the computed corner, and the
                // save/restore pair keeps that translation from affecting later drawing.
                canvas.translate(markPos[0], markPos[1]);
                staticLayout.draw(canvas);
                canvas.restore();
                canvas.save(Canvas.ALL_SAVE_FLAG);
                canvas.restore();
            } catch (OutOfMemoryError e) {
                Log.i("OutOfMemoryError", "out of memory, clearing mem cache");
                // Out of memory yields null, the same as the empty-text case.
                bmResult = null;
            }
        }
        return bmResult;
    }

    private static int getLayoutTextWidth(StaticLayout layout) {
        float max = 0;
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Takes the widest line and rounds up; for example, lines of 120.3 and 98.0 px give
            // 121.
            max = Math.max(max, layout.getLineWidth(i));
        }
        return (int) Math.ceil(max);
    }

    /**
     * 计算出水印的绘制位置
     */
    private static int[] getMarkPos(int targetW, int targetH, int markW, int markH, @BitmapUtil.WaterMarkPosition int waterMarkPosition) {
        int[] pos = new int[2];
        // When either target dimension is not larger than the mark height, pos stays at {0,0}, the
        // top-left corner.
        if (targetW > markH && targetH > markH) {
            // Worked case for a 1080x1920 target and a 200x50 mark. POS_LEFT gives (10, 1920-10-50
            // = 1860), POS_MIDDLE gives (540-100 = 440, 960-25 = 935), and POS_BOTTOM_RIGHT gives
            // (1080-200-10 = 870, 1860). Edge placements keep a 10 px margin.
            switch (waterMarkPosition) {
                case POS_LEFT://左下
                    pos[0] = 10;
                    pos[1] = targetH - 10 - markH;
                    break;
                case POS_MIDDLE://正中间
                    pos[0] = targetW / 2 - markW / 2;
                    pos[1] = targetH / 2 - markH / 2;
                    break;
                case POS_RIGHT://右下
                    pos[0] = targetW - markW - 10;
                    pos[1] = targetH - 10 - markH;
                    break;
                case POS_MIDDLE_LEFT://左中
                    pos[0] = 10;
                    pos[1] = targetH / 2 - markH / 2;
                    break;
                case POS_MIDDLE_RIGHT://右中
                    pos[0] = targetW - markW - 10;
                    pos[1] = targetH / 2 - markH / 2;
                    break;
                case POS_TOP_LEFT://左上角
                    pos[0] = 10;
                    pos[1] = 10;
                    break;
                case 60:
                case POS_TOP://上中
                    pos[0] = targetW / 2 - markW / 2;
                    pos[1] = 10;
                    break;
                case POS_BOTTOM_LEFT://左下
                    pos[0] = 10;
                    pos[1] = targetH - 10 - markH;
                    break;
                case POS_TOP_RIGHT://右上角
                    pos[0] = targetW - markW - 10;
                    pos[1] = 10;
                    break;
                case 75:
                case POS_BOTTOM://下中
                    pos[0] = targetW / 2 - markW / 2;
                    pos[1] = targetH - 10 - markH;
                    break;
                case POS_BOTTOM_RIGHT://右下
                    pos[0] = targetW - markW - 10;
                    pos[1] = targetH - 10 - markH;
                    break;
                // Unmatched codes leave pos at {0,0}.
                default:
                    break;
            }
        }
        return pos;
    }


    private static Bitmap addPicMark(Bitmap first, Bitmap second, int alpha, @WaterMarkPosition int waterMarkPosition) {
        Bitmap bmResult = null;
        if (first == null || first.isRecycled()) {
            return null;
        }

        int fw = first.getWidth();
        int fh = first.getHeight();
        try {
            bmResult = Bitmap.createBitmap(fw, fh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmResult);
            canvas.drawBitmap(first, 0, 0, null);

            Paint paint = new Paint();

            // A missing or recycled watermark returns null even though the base copy was already
            // made, so the caller gets no image at all.
            if (second == null || second.isRecycled()) {
                return null;
            }

            int sw = second.getWidth();
            int sh = second.getHeight();
            // A mark at least half as wide as the base is shrunk to a third of the base width,
            // keeping its aspect ratio. For fw 900 and a 600x300 mark, the ratio is 2 and the new
            // size is 300x150.
            if (sw >= fw / 2) {
                float ratio = 1f * sw / sh * 1f;
                sw = fw / 3;
                sh = (int) ((float) sw / ratio);
                second = Bitmap.createScaledBitmap(second, sw, sh, true);
            }

            // Paint alpha 0 draws nothing, and 255 draws the mark fully opaque.
            paint.setAlpha(alpha);

            int[] markPos = getMarkPos(fw, fh, sw, sh, waterMarkPosition);

            canvas.drawBitmap(second, markPos[0], markPos[1], paint);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (OutOfMemoryError e) {
            // On out-of-memory, any copy already allocated is returned without the mark.
            Logger.getInstance().error("OutOfMemoryError", "out of memory, clearing mem cache");
        }

        return bmResult;
    }

    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // x and y factors are separate, so the aspect ratio is not kept: 200x100 scaled to 100x100
        // gives 0.5 and 1.0. The final true argument turns on filtering.
        float scaleWidht = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        matrix.postScale(scaleWidht, scaleHeight);// 使用后乘
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

}
