package app.wrap;

import org.commonmark.ext.gfm.strikethrough.Strikethrough;
import org.commonmark.node.Node;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;
/**
 * The ~~strike~~ delimiters of notes' markdown. getOpeningCharacter() and getClosingCharacter()
 * return the same value.
 */
public final class WrapHandler implements DelimiterProcessor {

    @Override
    public final char getOpeningCharacter() {
        // Same value as getClosingCharacter(). If one is changed without the other, the two characters no longer
        // match.
        return (char) 126;
    }

    // Moves every node between the opening and closing delimiters into a new node placed after the opener.
    @Override
    public final void process(Text appContainer, Text appContainer2, int i) {
        Strikethrough wrapper = new Strikethrough();
        Node next = appContainer.getNext();
        // The walk ends at the closing node or at the end of the chain. With no closer, every node
        // after the opener gets wrapped.
        while (next != null && next != appContainer2) {
            // The successor is read before appendChild, so the walk never follows a node's links
            // after it has been moved.
            Node next2 = next.getNext();
            wrapper.appendChild(next);
            next = next2;
        }
        // The wrapper is inserted even when nothing lay between the delimiters, leaving it empty.
        appContainer.insertAfter(wrapper);
    }

    @Override
    public final int getMinLength() {
        return 2;
    }

    @Override
    public final int getDelimiterUse(DelimiterRun addCountdownGroupDialogFactory, DelimiterRun addCountdownGroupDialogFactory2) {
        // Both runs must be at least 2 long. For example, 3 and 1 give 0, while 2 and 5 give 2, the
        // value getMinLength() returns.
        if (addCountdownGroupDialogFactory.length() < 2 || addCountdownGroupDialogFactory2.length() < 2) {
            return 0;
        }
        return 2;
    }

    @Override
    public final char getClosingCharacter() {
        return (char) 126;
    }
}
