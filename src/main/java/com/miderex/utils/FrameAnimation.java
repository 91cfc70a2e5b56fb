package com.miderex.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Frame Animation
 *
 */
public class FrameAnimation {

    private static final String TAG = FrameAnimation.class.getName();
    /**
     * The view and the context are held by soft and weak references, so the animation does not
     * keep them alive.
     */
    private SoftReference<ImageView> pb;
    private WeakReference<Context> context;
    private AnimationDrawable animation;
    private AnimationInitializatorTask initializator;
    private int frameDuration = 10;
    private String frameName = "";
    private int numOfFrames = 0;
    private Drawable baseImage;

    /**
     * @param context   - application Context.
     * @param pb        - image view to display the animation in.
     * @param frameName - name of the frames, together with the frame index in the file name. ex file name - slide_right2
     * @param numOfFrames
     */
    public FrameAnimation(Context context, ImageView pb, String frameName, int numOfFrames) {
        this.context = new WeakReference<Context>(context);
        this.pb = new SoftReference<ImageView>(pb);
        this.frameName = frameName;
        this.numOfFrames = numOfFrames;
    }

    /**
     * @param context
     * @param pb
     * @param frameName     - frame name
     * @param numOfFrames   - number of frames
     * @param frameDuration - duration of each frame in mi-seconds
     */
    public FrameAnimation(Context context, ImageView pb, String frameName, int numOfFrames, int frameDuration) {
        this.context = new WeakReference<Context>(context);
        this.pb = new SoftReference<ImageView>(pb);
        this.frameName = frameName;
        this.numOfFrames = numOfFrames;
        this.frameDuration = frameDuration;
    }

    /**
     * Set the background image to stop the animation on. the image must be part of the frames.
     *
     * @param res
     */
    public void setBaseDrawable(int res) {
        // Needs the context still reachable. The drawable is what stop() leaves shown.
        baseImage = ContextCompat.getDrawable(context.get(), res);
    }

    public void start() {
        android.util.Log.d(TAG, "initializeAnimation start");
        if (context.get() != null) {
            if (animation == null) {
                // The first start builds the frames off the UI thread, and onPostExecute starts
                // the animation. A start while they are being built waits for that build.
                if (initializator == null) {
                    initializator = new AnimationInitializatorTask();
                    initializator.execute();
                }
            } else {
                // Later starts reuse the frames already built.
                setBackgroundToImageView(this.pb, animation);
                animation.start();
            }
        }
    }

    public void stop() {
        android.util.Log.d(TAG, "initializeAnimation stop " + pb);
        // A stop() before the first build finishes cancels it, so the animation does not start.
        if (initializator != null) {
            initializator.cancel(false);
            initializator = null;
        }
        if (animation != null) {
            if (baseImage == null) {
                // Without a base drawable, stop() shows the first frame.
                baseImage = animation.getFrame(0);
            }
            // Detached before stopping so the drawable no longer redraws the view.
            animation.setCallback(null);
            animation.stop();
            setBackgroundToImageView(this.pb, baseImage);
        }
    }

    /**
     * Set the background according to the device version.
     *
     * @param pb
     * @param background
     */
    @SuppressWarnings("deprecation")
    private static void setBackgroundToImageView(SoftReference<ImageView> pb, Drawable background) {
        final ImageView imgView = pb.get();
        if (imgView != null) {
            // From Jelly Bean on the drawable is set as image content; on earlier versions it is
            // set as the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imgView.setImageDrawable(background);
            } else {
                imgView.setBackgroundDrawable(background);
            }
        }
    }

    private class AnimationInitializatorTask extends AsyncTask<Void, Void, AnimationDrawable> {

        @Override
        protected AnimationDrawable doInBackground(Void... params) {
            // Built apart and handed over on the UI thread, so no one sees it half built.
            AnimationDrawable animation = new AnimationDrawable();
            // Frames are 1-based: frameName "slide_right" with 3 frames loads slide_right1 to
            // slide_right3. Each name must exist as a drawable.
            for (int i = 1; i <= numOfFrames; i++) {
                int resourceID = context.get().getResources().getIdentifier(frameName + i,
                        "drawable",
                        context.get().getPackageName());
                animation.addFrame(context.get().getResources().getDrawable(resourceID), frameDuration);
            }
            // Loops until stop() is called.
            animation.setOneShot(false);
            return animation;
        }

        @Override
        protected void onPostExecute(AnimationDrawable frames) {
            initializator = null;
            animation = frames;
            setBackgroundToImageView(pb, animation);
            animation.start();
        }
    }
}
