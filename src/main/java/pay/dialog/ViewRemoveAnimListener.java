/*
 * At animation end, removes the view from the container, passes the tag to container.i.b, and sets
 * container.f_3 to false. This mirrors FadeOutListener but detaches the view instead of calling
 * c() on it.
 */
package pay.dialog;

import android.view.animation.Animation;

import com.alipay.sdk.widget.d_2;
import com.alipay.sdk.widget.e;

/**
 * 动画结束后移除view
 */
public final class ViewRemoveAnimListener extends EmptyAnimationListener {

    public final d_2 container;
    public final e view;
    public final String tag;

    public ViewRemoveAnimListener(d_2 container, e view, String tag) {
        this.container = container;
        this.view = view;
        this.tag = tag;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        container.removeView(view);
        container.i.b(tag);
        container.f_3 = false;
    }
}
