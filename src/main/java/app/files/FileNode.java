/*
 * Tree-walk node holding a File; nextFile yields the next file, and null means the node is
 * exhausted.
 */
package app.files;

import java.io.File;

public abstract class FileNode {
    public final File file;

    public FileNode(File file) {
        this.file = file;
    }

    public abstract File nextFile();
}
