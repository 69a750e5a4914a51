/*
 * Plays a two-second intro animation on the splash image and, when it ends, opens IndexActivity
 * through ActivityLauncher. buildAnimation starts the animation set and bindAnimationListener then
 * attaches the end listener; both run in onCreate, so the listener is in place before the first
 * frame is drawn.
 */
package com.seltarel.ecard.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.seltarel.ecard.R;
import com.seltarel.ecard.utils.uiutils.ActivityLauncher;

/**
 * 闪屏页面
 */
public class SplashActivity extends AppCompatActivity {


    ImageView playAnimation;
    private AnimationSet animationSet;

    /**
     * 动画
     */
    private void buildAnimation() {
        //旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        // The pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F turns the image about its own
        // centre.
        rotateAnimation.setDuration(2000);
        rotateAnimation.setFillAfter(true);
        //伸缩动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setFillAfter(true);
        //透明动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setFillAfter(true);
        //把三个动画加入Set集合
        animationSet = new AnimationSet(false);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // Started before the listener exists; this works because the set only runs once frames are
        // drawn after onCreate returns.
        playAnimation.startAnimation(animationSet);
    }

    /**
     * 注册动画监听
     */
    private void bindAnimationListener() {
        //监听
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //跳转操作
                ActivityLauncher.startActivity(SplashActivity.this,IndexActivity.class,true);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        } );
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be found before buildAnimation, which starts the animation on this view.
        playAnimation = (ImageView) findViewById(R.id.rl_splash_root);
        buildAnimation();
        bindAnimationListener();

    }
}
