/*
 * Draws an animated loading scene on a canvas: a progress track between x = 200 and viewWidth -
 * 200, house pictures that appear in stages, a moving cloud, growing outline ovals, a tree, grass
 * and a "loading..." caption. setProgress stores a percentage, and each onDraw repaints the whole
 * scene from it, calling the helpers in a fixed back-to-front order so later ones paint over
 * earlier ones. The helpers share one Paint that is reset before use. Vertical positions are
 * offsets from the view's centre, while horizontal ones are mostly fixed pixel values. onDraw ends
 * by posting another invalidate, so the view keeps redrawing.
 */
package com.seltarel.ecard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.seltarel.ecard.R;

/**
 * viewWidth and viewHeight come only from onSizeChanged, so any draw before the first size change
 * uses zero for both.
 */
public class HouseLoadingView extends View {

    /**
     * Shared by every helper except drawWave; resetPaint creates it on first use, and
     * drawOutlineOvals relies on it having been reset by an earlier helper in the same frame.
     */
    private Paint paint;

    /**
     * Read in the field initialiser, which runs after the View constructor has stored the context.
     */
    private Resources resources = getResources();

    /**
     * offsetX is the track length, viewWidth - 400; with a 1080 px view it is 680.
     */
    private int offsetX;
    private int offsetY;
    /**
     * progress is a percentage that drawScene wraps back to 0 once it is above 100; progressX is
     * how far the fill reaches from x = 200, offsetX * progress / 100, e.g. 680 * 50 / 100 = 340.
     */
    private int progress;
    private int progressX;

    //第1阶段的尺寸
    private Bitmap firstBitmap;
    private int firstWidth;
    private int firstHeight;

    //第2阶段的尺寸
    private Bitmap secondBitmap;
    private int secondWidth;
    private int secondHeight;

    //第3阶段的尺寸
    private Bitmap thirdBitmap;
    private int thirdWidth;
    private int thirdHeight;

    //第4阶段的尺寸
    private Bitmap lastBitmap;
    private int lastWidth;
    private int lastHeight;

    /**
     * Set only in onSizeChanged.
     */
    private int viewWidth;
    private int viewHeight;

    public HouseLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses the one Paint rather than allocating per call; reset clears the colour, style, stroke
     * width and text size left by the previous helper before anti-aliasing is turned back on.
     */
    private void resetPaint() {
        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }
        paint.setAntiAlias(true);
    }

    /**
     * 绘制树
     * @param canvas
     */
    private void drawTree(Canvas canvas) {
        resetPaint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Fixed 140 x 160 px box whose bottom sits 100 px below the centre, on the top edge of the
        // track.
        int left = 750;
        int top = viewHeight/2 - 160 + 100;
        int right = 890;
        int bottom = viewHeight/2 + 100;

        Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.tree)).getBitmap();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        // The whole bitmap is the source, so it is stretched into the destination box whatever its
        // own size.
        Rect srcRect = new Rect(0, 0, bw, bh);
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    /**
     * 绘制滑块
     * @param canvas
     * @param curX
     */
    private void drawSlider(Canvas canvas, int curX) {
        // Forms the right end of the fill once progressX is within 30 px of offsetX: blue quarter
        // arcs and a bar round off the track's right end, then two white quarter arcs spanning 200
        // + 2*curX - offsetX to 200 + offsetX cover the part the fill has not yet reached.
        resetPaint();
        paint.setColor(0xFF78D4FF);
        paint.setStyle(Paint.Style.FILL);

        int r = 30;
        // centerX is how far curX is past offsetX - 30, so it runs 0..30 here, and w = sqrt(900 -
        // centerX^2) is the mask's half-height; e.g. curX = offsetX - 30 gives w = 30, offsetX -
        // 10 gives (int) sqrt(500) = 22, and offsetX gives 0.
        int centerX = curX - offsetX + r;
        int centerY = 0;
        int w = (int)Math.sqrt(r*r - (centerX-centerY)*(centerX-centerY));


        //左端圆弧
        RectF arc1 = new RectF();
        // Quarter arcs starting at 270° and 0° of a 60 px wide box that ends at the track end give
        // the rounded top-right and bottom-right corners; useCenter true fills them as pie slices.
        arc1.left =  200+ offsetX - 2 * r;
        arc1.top = viewHeight/2 + 105;
        arc1.right =  200+ offsetX;
        arc1.bottom = viewHeight/2 + 195 - 40;
        canvas.drawArc(arc1, 270, 90, true, paint);

        //中间矩形
        RectF rect = new RectF();
        rect.left =  200+ offsetX - r;
        rect.top =  viewHeight/2+130;
        rect.right =  200+ curX;
        rect.bottom =  viewHeight/2+170;
        canvas.drawRect(rect, paint);

        //右端圆弧
        RectF arc2 = new RectF();
        arc2.left =  200+ offsetX - 2 * r;
        arc2.top =  viewHeight/2+145;
        arc2.right =  200+ offsetX;
        arc2.bottom =  viewHeight/2+195;
        canvas.drawArc(arc2, 0, 90, true, paint);

        // White matches the background, so these arcs hide blue where the fill has not arrived; as
        // curX nears offsetX their width and w shrink to 0 and the rounded end shows fully.
        paint.setColor(Color.WHITE);

        RectF arc3 = new RectF();
        arc3.left =  200+ curX  -  (offsetX - curX);
        arc3.top =  viewHeight/2+135 - w;
        arc3.right =  200+ offsetX;
        arc3.bottom =  viewHeight/2+135+w;
        canvas.drawArc(arc3, 270, 90, true, paint);

        RectF arc4 = new RectF();
        arc4.left =  200+ curX  -  (offsetX - curX);
        arc4.top =  viewHeight/2+175-w;
        arc4.right =  200+ offsetX;
        arc4.bottom =  viewHeight/2+165+w;
        canvas.drawArc(arc4, 0, 90, true, paint);

    }


    /**
     * 绘制揺动的弧形
     * @param canvas
     * @param width
     * @param amplitude
     * @param left
     * @param bottom
     */
    private void drawWave(Canvas canvas, int width, int amplitude, int left, int bottom) {
        // Builds a closed shape whose lower edge is a sine wave and whose upper edge is the line y
        // = bottom, then fills it white; callers pass a picture's top as bottom, so the shape
        // hides roughly the top amplitude ± 12 px of that picture.
        Path path = new Path();

        path.reset();
        // Starts the sine phase at the field progress, so the wave shifts as progress rises; width
        // is the wave width in pixels.
        for (int i = this.progress; i < this.progress+width ; i++) {
            float xx = left + (i-this.progress);
            // The sine has a period of 100 steps and a peak of 12 px; e.g. i = 25 gives sin(π/2) =
            // 1 and y = bottom + amplitude + 12.
            float yy = (int)(bottom + amplitude + 12 * Math.sin(Math.PI * i/50));
            if (i== this.progress) path.moveTo(xx, yy);
            float endX = xx+1;
            float endY = yy;
            // Each 1 px step appends a short quadratic segment whose control point is its own
            // start, so the outline follows the sampled points.
            path.quadTo(xx, yy, endX, endY);
        }
        // Returns along y = bottom, which lies above the wave whenever amplitude is positive, and
        // closes the shape.
        path.lineTo(left + width, bottom);
        path.lineTo(left, bottom);
        path.close();

        // Uses its own Paint, so the shared paint's state is left as it was.
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);//充满
        p.setAntiAlias(true);// 设置画笔的锯齿效果
        p.setColor(Color.WHITE);//设置画笔的颜色
        canvas.drawPath(path, p);
    }


    /**
     * 绘制草坪
     * @param canvas
     */
    private void drawGrass(Canvas canvas) {
        resetPaint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        // Fixed 105 x 60 px box ending 100 px below the centre, on the track's top edge.
        int startX = 465;
        int startY = 40+viewHeight/2;
        int endX = 570;
        int endY = 100+viewHeight/2;
        Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.grass)).getBitmap();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bw, bh);
        Rect dstRect = new Rect(startX, startY, endX, endY);
        canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    }

    /**
     * 绘制进度条
     * @param canvas
     * @param curX
     */
    private void drawProgressFill(Canvas canvas, int curX) {
        // Fills the track from x = 230, just past the 30 px left cap, to 200 + curX, over the
        // track's inner height from centre + 105 to centre + 195.
        resetPaint();
        paint.setColor(0xFF78D4FF);
        paint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF();
        rect.left = 230;
        rect.top = viewHeight/2 + 105;
        rect.right =  200+ curX;
        rect.bottom = viewHeight/2 + 195;
        canvas.drawRect(rect, paint);
    }

    /**
     * 绘制第4阶段
     * @param canvas
     */
    private void drawLastStage(Canvas canvas) {
        // Shown from progress 60; below 100 a wave hides its top to a depth of 150 - (progress -
        // 60) * 77 / 20, e.g. 150 at 60, 73 at 80 and 3003 / 20 = 150, so 0, at 99; from 100 the
        // picture is drawn unmasked.
        if (progress>=60) {
            if (progress>99) {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                // 125 x 170 px box standing on the track's top edge.
                int left = 675;
                int top = viewHeight/2 - 170 + 100;
                int right = left + 120+ 5;
                int bottom = viewHeight/2 + 100;
                lastBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.last)).getBitmap();
                lastWidth = lastBitmap.getWidth();
                lastHeight = lastBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, lastWidth, lastHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(lastBitmap, srcRect, dstRect, paint);
            } else {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                int left = 675;
                int top = viewHeight/2 - 170 + 100;
                int right = left + 120+ 5;
                int bottom = viewHeight/2 + 100;
                lastBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.last)).getBitmap();
                lastWidth = lastBitmap.getWidth();
                lastHeight = lastBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, lastWidth, lastHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(lastBitmap, srcRect, dstRect, paint);
                drawWave(canvas, 125, 150-(progress-60)*77/20, left, top);
            }
        }
    }

    /**
     * 绘制进度条第一截
     * @param canvas
     * @param curX
     */
    private void drawTrailCap(Canvas canvas, int curX) {
        resetPaint();
        paint.setColor(0xFF78D4FF);
        paint.setStyle(Paint.Style.FILL);

        int r = 30;
        // Grows the track's rounded left end with curX (0 to 30): quarter arcs in a box 2*curX
        // wide form the upper-left and lower-left corners, and w = sqrt(900 - (30 - curX)^2) is
        // their half-height, e.g. curX = 0 gives 0, 10 gives (int) sqrt(500) = 22, and 30 gives
        // 30.
        int centerX = r - curX;
        int centerY = 0;
        int w = (int)Math.sqrt(r*r - (centerX-centerY)*(centerX-centerY));

        //左端圆弧
        RectF arc3 = new RectF();
        arc3.left =  200;
        arc3.top =  viewHeight/2 + 135 - w;
        arc3.right = 200+ 2 * curX;
        arc3.bottom = viewHeight/2 + 125 + w;
        canvas.drawArc(arc3, 180, 90, true, paint);
        //中间的矩形
        RectF rect = new RectF();
        rect.left =  200;
        rect.top = viewHeight/2 + 130;
        rect.right = 200+ curX;
        rect.bottom = viewHeight/2 + 170;
        canvas.drawRect(rect, paint);
        //右端圆弧
        RectF arc4 = new RectF();
        arc4.left =  200;
        arc4.top = viewHeight/2 + 175 - w;
        arc4.right = 200 + 2 * curX;
        arc4.bottom = 165 + w + viewHeight/2;
        canvas.drawArc(arc4, 90, 90, true, paint);
    }

    /**
     * 绘制第3阶段
     * @param canvas
     */
    private void drawThirdStage(Canvas canvas) {
        // Appears at progress 40 with a wave mask whose depth 230 - (progress - 40) * 23 / 5 falls
        // from 230 to 1127 / 5 = 225, so 5, at 89; from 90 on it is drawn whole.
        if (progress>=40) {
            if (progress<90) {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                int left = 525;
                int top = viewHeight/2 - 250 + 100;
                int right = left + 145;
                int bottom = viewHeight/2 + 100;
                thirdBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.third)).getBitmap();
                thirdWidth = thirdBitmap.getWidth();
                thirdHeight = thirdBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, thirdWidth, thirdHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(thirdBitmap, srcRect, dstRect, paint);
                drawWave(canvas, 145,230-(progress-40)*23/5, left, top);
            } else {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                int left = 525;
                int top = viewHeight/2 - 250 + 100;
                int right = left + 145;
                int bottom = viewHeight/2 + 100;
                thirdBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.third)).getBitmap();
                thirdWidth = thirdBitmap.getWidth();
                thirdHeight = thirdBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, thirdWidth, thirdHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(thirdBitmap, srcRect, dstRect, paint);
            }

        }
    }

    /**
     * 绘制第二阶段
     * @param canvas
     */
    private void drawSecondStage(Canvas canvas) {
        // Appears at progress 20 with a wave mask whose depth 230 - (progress - 20) * 23 / 5 falls
        // from 230 to 5 at 69; from 70 on it is drawn whole.
        if (progress>=20) {
            if (progress<70) {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                int left = 375;
                int top = viewHeight/2 - 250 + 100;
                int right = left + 150;
                int bottom = viewHeight/2 + 100;
                secondBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.second)).getBitmap();
                secondWidth = secondBitmap.getWidth();
                secondHeight = secondBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, secondWidth, secondHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(secondBitmap, srcRect, dstRect, paint);
                drawWave(canvas, 150, 230-(progress-20)*23/5, left, top);
            } else {
                resetPaint();
                paint.setDither(true);
                paint.setFilterBitmap(true);
                int left = 375;
                int top = viewHeight/2 - 250 + 100;
                int right = left + 150;
                int bottom = viewHeight/2 + 100;
                secondBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.second)).getBitmap();
                secondWidth = secondBitmap.getWidth();
                secondHeight = secondBitmap.getHeight();
                Rect srcRect = new Rect(0, 0, secondWidth, secondHeight);
                Rect dstRect = new Rect(left, top, right, bottom);
                canvas.drawBitmap(secondBitmap, srcRect, dstRect, paint);
            }


        }
    }



    /**
     * 绘制第一阶段
     * @param canvas
     */
    private void drawFirstStage(Canvas canvas) {
        // Always drawn, with no mask, in a 150 x 250 px box at x = 220.
        resetPaint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
        int left = 220;
        int top = viewHeight/2 - 250 + 100;
        int right = left + 150;
        int bottom = viewHeight/2 + 100;
        firstBitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.first)).getBitmap();
        firstWidth = firstBitmap.getWidth();
        firstHeight = firstBitmap.getHeight();
        Rect srcRect = new Rect(0, 0, firstWidth, firstHeight);
        Rect dstRect = new Rect(left, top, right, bottom);
        canvas.drawBitmap(firstBitmap, srcRect, dstRect, paint);
    }

    /**
     * 绘制云
     * @param canvas
     */
    private void drawCloud(Canvas canvas) {
        resetPaint();
        paint.setDither(true);
        paint.setFilterBitmap(true);

        int left;
        int top = viewHeight/2 - 250 + 90;
        int right;
        int bottom = viewHeight/2 - 250 + 160;
        int width = 90;
        // padding moves the cloud right as progress rises: progress 30 gives 30 * 417 / 100 = 125,
        // so left = 650; at 59 it reaches 246 and left = 771, close to the 775 used from 60.
        int padding = progress *417/100;

        Bitmap bitmap = ((BitmapDrawable) resources.getDrawable(R.mipmap.cloud)).getBitmap();
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        Rect srcRect = new Rect(0, 0, bw, bh);

        // From 90 the cloud sits 30 px higher and slides left 4 px per point, e.g. progress 95
        // gives t = 20 and left = 755.
        if (progress>=90) {
            int t = (progress-90)*400/100;
            left = 725+50-t;
            right = left + width;
            top-=30;
            bottom-=30;
            Rect dstRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        else if (progress>=60) {
            int t = (progress-60)*100/100;
            left = 725+50;
            right = left + width;
            top-=t;
            bottom-=t;
            Rect dstRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
        else {
            left = 525+padding;
            right = left + width;
            Rect dstRect = new Rect(left, top, right, bottom);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }

    }

    /**
     * 绘制文字
     * @param canvas
     */
    private void drawLoadingText(Canvas canvas) {
        resetPaint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(60);
        // Baseline 280 px below the centre, under the track; x is the centre minus a fixed 80 px,
        // not the measured text width.
        canvas.drawText("loading...", viewWidth/2-80, viewHeight/2 + 280, paint);
    }

    /**
     * 绘制场景
     * @param canvas
     */
    private void drawScene(Canvas canvas) {
        // Writes the wrapped value back into the field, so once progress passes 100 the animation
        // restarts from 0.
        if (progress>100) progress = 0;
        offsetX = viewWidth-400;
        progressX = offsetX*progress/100;
        // Order matters: ovals, cloud and stage pictures first, then the bar, then tree, grass and
        // the border last, so the border stays on top of the fill.
        drawOutlineOvals(canvas);
        drawCloud(canvas);
        drawSecondStage(canvas);
        drawThirdStage(canvas);
        drawLastStage(canvas);

        // Up to 30 px only the left cap grows; from viewWidth - 430, which is offsetX - 30, the
        // fill stops at offsetX - 30 and drawSlider forms the right end; in between, the full cap
        // plus fill to progressX are drawn. E.g. viewWidth 1080: offsetX 680, and progress 98
        // gives progressX 666 ≥ 650, so the slider is drawn.
        if (progressX<=30) {
            drawTrailCap(canvas, progressX);
        }else if (progressX>=viewWidth-430) {
            drawTrailCap(canvas, 30);
            drawProgressFill(canvas, offsetX-30);
            drawSlider(canvas, progressX);
        } else {
            drawTrailCap(canvas, 30);
            drawProgressFill(canvas, progressX);
        }
        drawTree(canvas);
        drawGrass(canvas);
        drawBorder(canvas);
    }

    /**
     * 绘制轮廓椭圆
     * @param canvas
     */
    private void drawOutlineOvals(Canvas canvas) {

        // Draws with the shared paint without resetting it, keeping the anti-aliasing from the
        // previous helper's reset and changing only style, colour and stroke width.
        int paddingY1 = -140;
        int paddingY2 = -130;
        int paddingX = 350;
        int left2 = 335;
        int right2 = paddingX;
        int top2;
        int bottom2;
        int distance = 0;

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(8f);

        //上面这个，一开始就出现的
        int top1 = viewHeight/2 + paddingY1;
        int bottom1 = viewHeight/2 + paddingY2;
        // The first oval starts as a 15 x 10 px ring above the first picture and grows with move =
        // progress * 60 / 100; e.g. progress 50 gives move 30, left 365, right 395, top centre -
        // 180 and bottom centre - 160.
        int move = progress * 60 / 100;
        RectF rectF1 = new RectF(335 + move, top1 - move * 4 / 3, move * 3 / 2 + paddingX, bottom1 - move);
        canvas.drawOval(rectF1, paint);

        //第2个，58正好完成第一个
        if (progress>=58) {
            top2 = viewHeight/2 + paddingY1;
            bottom2 = viewHeight/2 + paddingY2;
            distance = (progress-58)*60/100;
        }else {
            bottom2 = 0;
            right2 = 0;
            top2 = 0;
            left2 = 0;
        }
        RectF rectF2 = new RectF(left2 + distance, top2 - distance * 4 / 3, right2 + distance * 3 / 2, bottom2 - distance);
        canvas.drawOval(rectF2, paint);
    }

    private void drawBackground(Canvas canvas) {
        // Clears the whole view to white, then paints and outlines the track area; drawScene
        // outlines it again after the fill.
        resetPaint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(new RectF(0, 0, viewWidth, viewHeight), paint);

        resetPaint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        RectF roundRect = new RectF();
        roundRect.left = 200;
        roundRect.top = viewHeight/2 + 100;
        roundRect.right = viewWidth-200;
        roundRect.bottom = viewHeight/2 + 200;
        canvas.drawRoundRect(roundRect, 30, 30, paint);

        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        resetPaint();
        // The track outline is a 10 px stroke round rect from x = 200 to viewWidth - 200, between
        // 100 and 200 px below the centre, with corner radius 30.
        paint.setColor(0xFF604B46);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        RectF roundRect = new RectF();
        roundRect.left = 200;
        roundRect.top = viewHeight/2 + 100;
        roundRect.right = viewWidth-200;
        roundRect.bottom = viewHeight/2 + 200;
        canvas.drawRoundRect(roundRect, 30, 30, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        resetPaint();
        drawBackground(canvas);
        drawLoadingText(canvas);
        drawFirstStage(canvas);
        drawScene(canvas);

        // Queues the next frame, so onDraw and every helper, bitmap lookups included, run again
        // continuously.
        postInvalidate();


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The only place the size fields are set; every coordinate is recomputed from them at draw
        // time, so a resize needs no other update.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setProgress(int progress) {
        // There is no range check here, and drawScene wraps values above 100 to 0; postInvalidate
        // may be called from any thread.
        this.progress = progress;
        postInvalidate();
    }
}
