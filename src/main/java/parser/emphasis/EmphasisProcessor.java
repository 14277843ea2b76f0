/*
 * CommonMark delimiter processor that uses one character as both opener and closer. It decides how
 * many delimiters a matched pair consumes, then wraps the nodes between them in Emphasis or
 * StrongEmphasis.
 */
package parser.emphasis;

import org.commonmark.node.Emphasis;
import org.commonmark.node.Node;
import org.commonmark.node.StrongEmphasis;
import org.commonmark.node.Text;
import org.commonmark.parser.delimiter.DelimiterProcessor;
import org.commonmark.parser.delimiter.DelimiterRun;

public final class EmphasisProcessor implements DelimiterProcessor {
    public final char delimiter;

    public EmphasisProcessor(char delimiter) {
        this.delimiter = delimiter;
    }

    @Override
    public final char getOpeningCharacter() {
        return this.delimiter;
    }

    @Override
    public final char getClosingCharacter() {
        return this.delimiter;
    }

    @Override
    public final int getDelimiterUse(DelimiterRun opener, DelimiterRun closer) {
        // Multiple-of-3 rule when either run is able to act on both sides. Example: opener length
        // 1 and closer length 2 give 2 % 3 != 0 and (1+2) % 3 == 0, so 0 is returned and the runs
        // do not pair.
        if (opener.canClose() || closer.canOpen()) {
            int closerLength = closer.originalLength();
            if (closerLength % 3 != 0 && (opener.originalLength() + closerLength) % 3 == 0) {
                return 0;
            }
        }
        // Two delimiters are used only if both runs still have at least two. For example, ** with
        // *** gives 2, and * with ** gives 1.
        return (opener.length() < 2 || closer.length() < 2) ? 1 : 2;
    }

    @Override
    public final void process(Text opener, Text closer, int delimiterUse) {
        Node scroll;
        char c = this.delimiter;
        String.valueOf(c);
        // A use of 1 makes Emphasis; any other use makes StrongEmphasis.
        if (delimiterUse == 1) {
            scroll = new Emphasis();
        } else {
            scroll = new StrongEmphasis();
        }
        Node openingDelimiter = opener.getNext();
        // next is read before appendChild, because appending unlinks the node from its old sibling
        // chain.
        while (openingDelimiter != null && openingDelimiter != closer) {
            Node next = openingDelimiter.getNext();
            scroll.appendChild(openingDelimiter);
            openingDelimiter = next;
        }
        opener.insertAfter(scroll);
    }

    @Override
    public final int getMinLength() {
        // A single delimiter character is enough to form a run.
        return 1;
    }
}
