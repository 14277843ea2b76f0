package com.thegrizzlylabs.sardineandroid;

/**
 * Stand-in for sardine-android's DavResource (the library is not served): one entry of a
 * PROPFIND multistatus answer, as returned by OkHttpSardine.list.
 */
public class DavResource {
    private final String path;
    private final String name;
    private final String etag;

    public DavResource(String path, String name, String etag) {
        this.path = path;
        this.name = name;
        this.etag = etag;
    }

    /** The href path as the server sent it (still percent-encoded), e.g. "/dav/Leaf/a%20b.zip". */
    public String getPath() {
        return path;
    }

    /** The last segment of the path, percent-decoded; a collection's name has no trailing slash. */
    public String getName() {
        return name;
    }

    /** The getetag property without its quotes, or null when the server sent none. */
    public String getEtag() {
        return etag;
    }
}
