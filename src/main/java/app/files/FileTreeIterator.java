/*
 * Lazily walks a file tree using a stack of nodes. Each computeNext asks the top node for a file
 * and pops any node that is exhausted. A subdirectory found below the top gets its own node
 * pushed, and the loop returns the first plain file or a node's own directory. The start path
 * decides the first node, and a path that is neither a directory nor a file ends iteration
 * immediately.
 */
package app.files;

import java.io.File;
import java.util.ArrayDeque;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.AbstractIterator;

public final class FileTreeIterator extends AbstractIterator<File> {
    public final File start;
    public final TraversalOrder order;
    public final ArrayDeque stack = new ArrayDeque();

    public FileTreeIterator(File start, TraversalOrder order) {
        this.start = start;
        this.order = order;
        if (start.isDirectory()) {
            stack.push(createNode(start));
        } else if (start.isFile()) {
            stack.push(new SingleFileNode(start));
        } else {
            // Neither a directory nor a file, for example a path that does not exist, so the
            // iterator yields nothing.
            done();
        }
    }

    @Override
    public final void computeNext() {
        int depth;
        File next = null;
        while (true) {
            ArrayDeque s = stack;
            FileNode top = (FileNode) s.peek();
            if (top == null) {
                break;
            }
            File candidate = top.nextFile();
            if (candidate == null) {
                s.pop();
            } else if (candidate.equals(top.file) || !candidate.isDirectory()) {
                next = candidate;
                break;
            } else {
                depth = s.size();
                // At the depth limit the directory itself is returned instead of descending into it
                if (depth >= Integer.MAX_VALUE) {
                    next = candidate;
                    break;
                } else {
                    s.push(createNode(candidate));
                }
            }
        }
        if (next != null) {
            setNext(next);
        } else {
            // The loop only breaks without a file when the stack is empty, which means the whole
            // tree has been visited.
            done();
        }
    }

    public final DirectoryNode createNode(File file) {
        switch (order) {
            case TOP_DOWN:
                return new FileTreeWalker(this, file);
            case BOTTOM_UP:
                return new FileChildWalker(this, file);
            // Any other order throws NoWhenBranchMatchedException.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
