/*
 * A kotlin FileSystemException subclass that hands the file, target and name straight to its
 * parent.
 */
package app.files;

import java.io.File;

public final class FileEntry extends kotlin.io.FileSystemException {
    public FileEntry(File file, File target, String name) {
        super(file, target, name);
    }
}
