/*
 * Base view binder whose capability checks are instanceof tests: canAccept and isResolved are true
 * for ResolvedViewBinder, and isReadOnly for ReadOnlyViewBinder. Subclasses supply getState and
 * createHolder, while onEvent, onReset and setSubtitle do nothing unless overridden.
 */
package app.ui.base;

import app.ui.binder.ItemHolder;
import app.ui.binder.ResolvedViewBinder;
import app.ui.binder.TabSelectedListener;
import app.ui.binder.UiEvent;

import app.ui.display.ReadOnlyViewBinder;

import app.ui.state.TimeRowClickListener;

public abstract class ViewBinderBase {
    /**
     * The passed state is ignored.
     */
    public boolean canAccept(TimeRowClickListener viewState) {
        return (this instanceof ResolvedViewBinder);
    }

    public abstract TimeRowClickListener getState();

    public boolean isReadOnly() {
        return this instanceof ReadOnlyViewBinder;
    }

    public boolean isResolved() {
        return this instanceof ResolvedViewBinder;
    }

    public void onEvent(UiEvent uiEvent) {
    }

    public void onReset() {
    }

    public void setSubtitle(CharSequence charSequence) {
    }

    public abstract ItemHolder createHolder(TabSelectedListener tabSelectedListener);
}
