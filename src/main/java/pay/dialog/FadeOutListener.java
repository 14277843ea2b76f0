/*
 * At animation end, calls c() on the view and then sets the container's f_3 to false. Unlike
 * ViewRemoveAnimListener, it leaves the view in the container.
 */
package pay.dialog;

import android.view.animation.Animation;

import com.alipay.sdk.widget.d_2;
import com.alipay.sdk.widget.e;

/**
 * 动画结束后的处理
 */
public final class FadeOutListener extends EmptyAnimationListener {

    public final d_2 container;
    public final e view;

    public FadeOutListener(d_2 container, e view) {
        this.container = container;
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        view.c();
        container.f_3 = false;
    }
}
