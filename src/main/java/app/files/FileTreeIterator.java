package app.files;

import c2.k_2;

import e2.p_2;

import j1.i0_2;

import java.io.File;
import java.util.ArrayDeque;

public final class FileTreeIterator extends j1.b_2 {
    public final k_2 options;
    public final ArrayDeque stack = new ArrayDeque();

    public FileTreeIterator(k_2 options) {
        File start;
        this.options = options;
        start = (File) options.b;
        // A start that is neither a directory nor a file, such as a missing path, yields nothing.
        if (start.isDirectory()) {
            stack.push(createNode(start));
        } else if (start.isFile()) {
            stack.push(new SingleFileNode(start));
        } else {
            a = i0_2.Done;
        }
    }

    @Override
    public final void a() {
        int depth;
        File next = null;
        while (true) {
            ArrayDeque s = stack;
            FileNode top = (FileNode) s.peek();
            if (top == null) {
                break;
            }
            File candidate = top.nextFile();
            // An exhausted node is popped and the loop resumes with its parent.
            if (candidate == null) {
                s.pop();
            } else if (candidate.equals(top.file) || !candidate.isDirectory()) {
                next = candidate;
                break;
            } else {
                // Depth counts the nodes currently on the stack.
                depth = s.size();
                options.getClass();
                // At the depth limit the directory itself is returned instead of descending into it
                if (depth >= Integer.MAX_VALUE) {
                    next = candidate;
                    break;
                } else {
                    s.push(createNode(candidate));
                }
            }
        }
        // An empty stack ends the iteration.
        if (next != null) {
            b = next;
            a = i0_2.Ready;
        } else {
            a = i0_2.Done;
        }
    }

    public final DirectoryNode createNode(File file) {
        switch ((TraversalOrder) options.c) {
            case TOP_DOWN:
                return new FileTreeWalker(this, file);
            case BOTTOM_UP:
                return new FileChildWalker(this, file);
            // Any other order throws p_2.
            default:
                throw new p_2();
        }
    }
}
