/*
 * Singleton factory whose newInstance returns a new WebDAVFileSystem on every call.
 */
package me.sysavan.calendar.sync.filesystem;

public final class RemoteFileSystemFactory {
    public static final RemoteFileSystemFactory INSTANCE = new RemoteFileSystemFactory();

    private RemoteFileSystemFactory() {
    }

    /**
     * @return 文件系统
     */
    public final RemoteFileSystem newInstance() {
        return new WebDAVFileSystem();
    }
}
