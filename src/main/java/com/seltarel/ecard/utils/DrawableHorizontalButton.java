/*
 * Centres a button's text and one compound drawable as a block. Before each draw it measures the
 * text, the left drawable (or the right one if there is no left), the drawable padding and a
 * further 10 pixels. It then sets the right padding to the leftover width and shifts the canvas by
 * half of that.
 */
package com.seltarel.ecard.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 文字居中
 */
public class DrawableHorizontalButton extends AppCompatButton {

    public DrawableHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private Canvas centerContent(Canvas canvas){


        Drawable[] drawables = this.getCompoundDrawables();
        if(null == drawables){
            return canvas;
        }
        Drawable drawableLeft = drawables[0];
        // Falls back to the right drawable when no left one is set.
        if(null == drawableLeft){
            drawableLeft = drawables[2];
        }
        float bodyWidth = this.getPaint().measureText(this.getText().toString()) + drawableLeft.getIntrinsicWidth()
                + (this.getCompoundDrawablePadding()+10);


        // The right padding squeezes the content into the left bodyWidth pixels, and the
        // translation moves it right by half the leftover width. For a 300-px button with a 120-px
        // body, that is 180 px of padding and a 90-px shift.
        this.setPadding(0, 0, (int) (this
                .getWidth() - bodyWidth), 0);
        canvas.translate((this.getWidth() - bodyWidth) / 2, 0);
        return canvas;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        centerContent(canvas);

        super.onDraw(canvas);
    }
}
