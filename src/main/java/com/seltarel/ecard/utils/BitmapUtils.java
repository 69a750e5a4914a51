/*
 * Turns a bitmap into a circular image, and writes a bitmap to a file on external storage.
 * toCircleBitmap crops a square from the source, draws a circle on a transparent canvas, and then
 * paints the crop through that circle. saveBitmap returns the written file's path on success. It
 * returns null in every other case.
 */
package com.seltarel.ecard.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * 将图片裁剪为圆形
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, Uri imgUri) {
        // The output is a square whose side is the shorter of width and height, and r is half that
        // side. Example: for a 300x200 bitmap the side is 200 and r is 100.
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int r = 0;
        //宽高
        float left, top, right, bottom, dstLeft, dstTop, dstRight, dstBottom;
        int width, height;
        // For a portrait or square bitmap, the crop is the top square (0,0)-(w,w) of the source.
        if (w <= h) {
            width = w;
            height = w;
            r = w / 2;
            dstLeft = 0;
            dstTop = 0;
            dstRight = w;
            dstBottom = w;
            left = 0;
            top = 0;
            right = w;
            bottom = w;
        } else {
            width = h;
            height = h;
            r = h / 2;
            dstLeft = 0;
            dstTop = 0;
            dstRight = h;
            dstBottom = h;
            // For a landscape bitmap, the crop is centred horizontally. For a 300x200 bitmap, left
            // = 50 and right = 250, so src is (50,0)-(250,200), drawn into dst (0,0)-(200,200).
            left = (w - h) / 2;
            top = 0;
            right = w - left;
            bottom = h;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888); // 创建个新的bitmap
        Canvas canvas = new Canvas(output);//画布
        Paint paint = new Paint();
        Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);//裁剪区
        Rect dst = new Rect((int) dstLeft, (int) dstTop, (int) dstRight, (int) dstBottom);//缩放或扩大区域
        RectF rectF = new RectF(dst);
        paint.setAntiAlias(true);

        // Clears the new canvas to fully transparent, so pixels outside the circle stay
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        final int color = 0xff424242;

        paint.setColor(color);
        canvas.drawCircle(r, r, r, paint);//绘制圆
        // With SRC_IN, a bitmap pixel is kept only where the circle already has alpha, so the
        // circle's colour never shows. Only its opaque shape matters, and the bitmap's corners are
        // cut away.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));//设置模型
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }


    public static String saveBitmap(Bitmap bitmap, String path, String picName) {

        // Writes only when external storage is mounted. Otherwise it skips straight to returning
        // null.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            File dirPath = new File(path);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            File file = new File(path, picName + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                if (null != bitmap) {
                    // Compresses at quality 100. A null bitmap or a false result from compress
                    // falls through to the null return.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    if (result) {
                        String dest = file.getPath();
                        fos.flush();
                        return dest;
                    }
                }
            } catch (FileNotFoundException e) {
                // An exception while opening or writing removes the partly written file before
                // null is returned. The finally block still closes the stream, even after a
                // successful return.
                file.delete();
                e.printStackTrace();
            } catch (IOException e) {
                file.delete();
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return null;
    }

}
