/*
 * Base AnimationListener with final no-op start and repeat callbacks. Subclasses supply only
 * onAnimationEnd and cannot override the other two.
 */
package pay.dialog;

import android.view.animation.Animation;

public abstract class EmptyAnimationListener implements Animation.AnimationListener {
    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }
}
