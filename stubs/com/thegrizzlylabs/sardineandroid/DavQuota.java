package com.thegrizzlylabs.sardineandroid;

/**
 * Stand-in for sardine-android's DavQuota (the library is not served): the RFC 4331 quota
 * properties of a collection, as returned by OkHttpSardine.getQuota.
 */
public class DavQuota {
    private final long quotaAvailableBytes;

    public DavQuota(long quotaAvailableBytes) {
        this.quotaAvailableBytes = quotaAvailableBytes;
    }

    /** DAV:quota-available-bytes, or -1 when the server does not report it. */
    public long getQuotaAvailableBytes() {
        return quotaAvailableBytes;
    }
}
