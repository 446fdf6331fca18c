/*
 * Runnable that starts the given AnimationDrawable when run, so a view can post the start to its
 * queue.
 */
package com.galvoza.discolight.free.Discolight;

import android.graphics.drawable.AnimationDrawable;

public final class AnimationStarter implements Runnable {
    private final AnimationDrawable drawable;

    public AnimationStarter(AnimationDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        drawable.start();
    }
}
