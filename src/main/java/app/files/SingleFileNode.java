/*
 * Node for a lone start file: it returns that file once and then null, which makes the iterator
 * pop it.
 */
package app.files;

import java.io.File;

public final class SingleFileNode extends FileNode {
    public boolean visited;

    public SingleFileNode(File file) {
        super(file);
    }

    @Override
    public final File nextFile() {
        if (visited) {
            return null;
        }
        visited = true;
        return file;
    }
}
