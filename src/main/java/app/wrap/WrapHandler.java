package app.wrap;

import l5.WrappedNode;

import p5.AddCountdownGroupDialogFactory;

import s5.AppContainer;
import s5.GroupManageFragmentCompanion;

import app.device.CalendarHelper;
/**
 * Supplies the characters and the wrapping step for CalendarHelper. a() and e() return the same
 * value.
 */
public final class WrapHandler implements CalendarHelper {

    @Override
    public final char a() {
        // Same value as e(). If one is changed without the other, the two characters no longer
        // match.
        return (char) 126;
    }

    // Moves every node between the opening and closing delimiters into a new node placed after the opener.
    @Override
    public final void b(AppContainer appContainer, AppContainer appContainer2, int i) {
        WrappedNode wrapper = new WrappedNode();
        GroupManageFragmentCompanion next = appContainer.getNext();
        // The walk ends at the closing node or at the end of the chain. With no closer, every node
        // after the opener gets wrapped.
        while (next != null && next != appContainer2) {
            // The successor is read before appendChild, so the walk never follows a node's links
            // after it has been moved.
            GroupManageFragmentCompanion next2 = next.getNext();
            wrapper.appendChild(next);
            next = next2;
        }
        // The wrapper is inserted even when nothing lay between the delimiters, leaving it empty.
        appContainer.insertAfter(wrapper);
    }

    @Override
    public final int c() {
        return 2;
    }

    @Override
    public final int d(AddCountdownGroupDialogFactory addCountdownGroupDialogFactory, AddCountdownGroupDialogFactory addCountdownGroupDialogFactory2) {
        // Both g values must be at least 2. For example, 3 and 1 give 0, while 2 and 5 give 2, the
        // value c() returns.
        if (addCountdownGroupDialogFactory.g < 2 || addCountdownGroupDialogFactory2.g < 2) {
            return 0;
        }
        return 2;
    }

    @Override
    public final char e() {
        return (char) 126;
    }
}
