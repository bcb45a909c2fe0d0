/*
 * A Runnable that stops the given frame animation when run, so the stop can be posted to a handler
 * or a view queue.
 */
package app.sensor.identify;

import android.graphics.drawable.AnimationDrawable;

public final class AnimationStopper implements Runnable {
    public final AnimationDrawable animationDrawable;

    public AnimationStopper(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    @Override
    public final void run() {
        this.animationDrawable.stop();
    }
}
