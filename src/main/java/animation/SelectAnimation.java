/*
 * A FloatTween named select_animation that runs from 1 to 0 and passes each value to the callback.
 * When it finishes, it clears the host's marker by setting it to null.
 */
package animation;

import app.animation.FloatTween;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SelectAnimation extends FloatTween {
    public final SelectionRing host;

    public SelectAnimation(SelectionRing host, Function1<Number, Unit> callback) {
        super("select_animation", 1.0F, 0.0F, callback);
        this.host = host;
    }

    @Override
    public final void onFinished() {
        this.host.setToMarker(null);
    }
}
