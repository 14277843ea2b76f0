/*
 * Adapts a Sardine DavResource to RemoteResource, reading its name, path and etag from it on every
 * access.
 */
package me.sysavan.calendar.sync.filesystem

import com.thegrizzlylabs.sardineandroid.DavResource

/**
 * A WebDAV resource as a [RemoteResource].
 */
class DavResourceWrapper(private val resource: DavResource) : RemoteResource {
    override val name: String get() = resource.name
    override val path: String get() = resource.path
    override val etag: String? get() = resource.etag
}
