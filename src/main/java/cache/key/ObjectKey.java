/*
 * Wraps any non-null object as a Glide cache Key whose digest bytes come from the object's
 * toString, while equality and hashing delegate to the object itself.
 */
package cache.key;

import app.calendar.widget.CalendarUtils;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    public final Object object;

    public ObjectKey(Object object) {
        CalendarUtils.checkNotNullWithMessage(object, "Argument must not be null");
        this.object = object;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest md) {
        // Two wrapped objects with the same toString text produce the same digest bytes, even when
        // their equals disagrees.
        md.update(object.toString().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey that = (ObjectKey) o;
            return object.equals(that.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{object=" + object + '}';
    }
}
