/*
 * Abstract tree-walk node for a directory that just passes its File up to FileNode.
 */
package app.files;

import java.io.File;

public abstract class DirectoryNode extends FileNode {
    public DirectoryNode(File file) {
        super(file);
    }
}
