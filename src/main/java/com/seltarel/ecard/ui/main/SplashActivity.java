/*
 * Plays a 2000 ms entrance on the splash image, which rotates a full turn, grows from nothing and
 * fades in at once, with all three holding their end state. A SplashAnimationListener is then
 * attached to the combined set.
 */
package com.seltarel.ecard.ui.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.seltarel.ecard.R;

public class SplashActivity extends AppCompatActivity {

    private AnimationSet animationSet;

    ImageView splashRoot;

    private void startSplashAnimation() {
        // Pivots 0.5 relative to the view put both the rotation and the scale around the image's
        // centre.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setFillAfter(true);
        final ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setFillAfter(true);
        final AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(2000);
        alpha.setFillAfter(true);
        // false lets each child animation keep its own interpolator instead of sharing the set's.
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alpha);
        splashRoot.startAnimation(animationSet);

    }

    private void attachAnimationListener() {
        animationSet.setAnimationListener(new SplashAnimationListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        this.splashRoot = (ImageView) findViewById(R.id.rl_splash_root);
        startSplashAnimation();
        // Must run after startSplashAnimation(), which creates animationSet; called first, it
        // would throw a NullPointerException on the null field.
        attachAnimationListener();
    }
}
