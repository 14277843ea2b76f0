/*
 * Holds image request settings for Glide, and flags records which of them were set explicitly.
 * Each setter first checks autoCloneEnabled and, if it is set, repeats itself on a clone so this
 * object stays unchanged; otherwise it changes the field, sets its flag bit and calls checkLocked.
 * apply merges another options object by copying only the settings whose bits it carries. clone
 * gives a copy with its own options and transformation maps, and equals and hashCode cover the
 * same settings.
 */
package app.image.options;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.collection.SimpleArrayMap;

import app.calendar.widget.CalendarUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.Transformation;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.bitmap.DrawableTransformation;

import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;

import cache.key.EmptySignature;
import cache.key.ObjectKey;

import com.bumptech.glide.util.Util;

public abstract class BaseRequestOptions implements Cloneable {
    /**
     * When true, every setter works on a fresh clone and returns that clone instead of this.
     */
    public boolean autoCloneEnabled;
    public boolean decodeRequired;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.AUTOMATIC;
    /**
     * Bit set of the settings made explicitly, read by apply; e.g. 4 is the disk cache strategy, 8
     * priority, 512 override size, 1024 signature, 2048 transformations and 4096 resource class.
     */
    public int flags;
    public boolean locked;
    public Key signature = EmptySignature.EMPTY;
    public boolean transformationAllowed;
    public Drawable placeholder;
    public Priority priority = Priority.NORMAL;
    /**
     * Both stay -1 until override sets them along with bit 512.
     */
    public int overrideHeight = -1;
    public int overrideWidth = -1;
    public boolean useMemoryCache = true;
    public Options options = new Options();
    public CachedHashCodeArrayMap transformations = new CachedHashCodeArrayMap();
    public Class resourceClass = Object.class;
    public boolean preloadable = true;

    /**
     * With flags 516 and flag 4, 516 & 4 is 4, so the result is true.
     */
    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) != 0;
    }

    /**
     * Only settings whose bit is set in other are copied, so values that other holds merely by
     * default do not overwrite this.
     */
    public BaseRequestOptions apply(BaseRequestOptions other) {
        if (this.autoCloneEnabled) {
            return clone().apply(other);
        }
        int i = other.flags;
        if (hasFlag(other.flags, 1048576)) {
            this.decodeRequired = other.decodeRequired;
        }
        if (hasFlag(other.flags, 4)) {
            this.diskCacheStrategy = other.diskCacheStrategy;
        }
        if (hasFlag(other.flags, 8)) {
            this.priority = other.priority;
        }
        // Bits 16 and 32, 64 and 128, and 8192 and 16384 work as pairs: when other has one bit of
        // a pair, this loses the partner bit.
        if (hasFlag(other.flags, 16)) {
            this.flags &= -33;
        }
        if (hasFlag(other.flags, 32)) {
            this.flags &= -17;
        }
        if (hasFlag(other.flags, 64)) {
            this.placeholder = other.placeholder;
            this.flags &= -129;
        }
        // If other has both 64 and 128, this branch runs last and the placeholder ends up null.
        if (hasFlag(other.flags, 128)) {
            this.placeholder = null;
            this.flags &= -65;
        }
        if (hasFlag(other.flags, 256)) {
            this.useMemoryCache = other.useMemoryCache;
        }
        if (hasFlag(other.flags, 512)) {
            this.overrideHeight = other.overrideHeight;
            this.overrideWidth = other.overrideWidth;
        }
        if (hasFlag(other.flags, 1024)) {
            this.signature = other.signature;
        }
        if (hasFlag(other.flags, 4096)) {
            this.resourceClass = other.resourceClass;
        }
        if (hasFlag(other.flags, 8192)) {
            this.flags &= -16385;
        }
        if (hasFlag(other.flags, 16384)) {
            this.flags &= -8193;
        }
        if (hasFlag(other.flags, 131072)) {
            this.transformationAllowed = other.transformationAllowed;
        }
        // Transformations are merged: an entry for the same resource class is replaced by other's,
        // and the rest are kept.
        if (hasFlag(other.flags, 2048)) {
            this.transformations.putAll((SimpleArrayMap) other.transformations);
            this.preloadable = other.preloadable;
        }
        // Other's bits are added after the pair clears, so this ends up with every bit that other
        // had.
        this.flags |= other.flags;
        this.options.putAll(other.options);
        checkLocked();
        return this;
    }

    /**
     * super.clone copies fields shallowly, so options and transformations get fresh maps here;
     * without them, edits to the copy would change this object's maps. The copy is unlocked and
     * has auto-clone off, so its setters change it directly.
     */
    public BaseRequestOptions clone() {
        try {
            BaseRequestOptions clone = (BaseRequestOptions) super.clone();
            Options options = new Options();
            clone.options = options;
            options.putAll(this.options);
            CachedHashCodeArrayMap cachedHashCodeArrayMap = new CachedHashCodeArrayMap();
            clone.transformations = cachedHashCodeArrayMap;
            cachedHashCodeArrayMap.putAll((SimpleArrayMap) this.transformations);
            clone.locked = false;
            clone.autoCloneEnabled = false;
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public final BaseRequestOptions setResourceClass(Class cls) {
        if (this.autoCloneEnabled) {
            return clone().setResourceClass(cls);
        }
        this.resourceClass = cls;
        this.flags |= 4096;
        checkLocked();
        return this;
    }

    public final BaseRequestOptions setDiskCacheStrategy(DiskCacheStrategy strategy) {
        if (this.autoCloneEnabled) {
            return clone().setDiskCacheStrategy(strategy);
        }
        this.diskCacheStrategy = strategy;
        this.flags |= 4;
        checkLocked();
        return this;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof BaseRequestOptions)) {
            return false;
        }
        BaseRequestOptions baseRequestOptions = (BaseRequestOptions) obj;
        baseRequestOptions.getClass();
        // The Float.compare term is always true. flags, locked, autoCloneEnabled, decodeRequired
        // and preloadable are not compared.
        return Float.compare(1.0f, 1.0f) == 0 && Util.bothNullOrEqual(this.placeholder, baseRequestOptions.placeholder) && this.useMemoryCache == baseRequestOptions.useMemoryCache && this.overrideWidth == baseRequestOptions.overrideWidth && this.overrideHeight == baseRequestOptions.overrideHeight && this.transformationAllowed == baseRequestOptions.transformationAllowed && this.diskCacheStrategy.equals(baseRequestOptions.diskCacheStrategy) && this.priority == baseRequestOptions.priority && this.options.equals(baseRequestOptions.options) && this.transformations.equals(baseRequestOptions.transformations) && this.resourceClass.equals(baseRequestOptions.resourceClass) && this.signature.equals(baseRequestOptions.signature);
    }

    /**
     * The strategy goes into options, and the transformation is then added as not required.
     */
    public final BaseRequestOptions setDownsampleStrategy(DownsampleStrategy strategy, Transformation transformation) {
        if (this.autoCloneEnabled) {
            return clone().setDownsampleStrategy(strategy, transformation);
        }
        setOption(DownsampleStrategy.OPTION, strategy);
        return setTransformation(transformation, false);
    }

    /**
     * The first argument becomes the height and the second the width.
     */
    public final BaseRequestOptions override(int i, int i2) {
        if (this.autoCloneEnabled) {
            return clone().override(i, i2);
        }
        this.overrideHeight = i;
        this.overrideWidth = i2;
        this.flags |= 512;
        checkLocked();
        return this;
    }

    public final BaseRequestOptions setPlaceholder(Drawable drawable) {
        if (this.autoCloneEnabled) {
            return clone().setPlaceholder(drawable);
        }
        this.placeholder = drawable;
        int i = this.flags | 64;
        this.flags = i;
        // Sets bit 64 and clears bit 128, so flags of 128 become 64.
        this.flags = i & -129;
        checkLocked();
        return this;
    }

    public final int hashCode() {
        // Folds the fields into a seed of 17 through nested Util.hashCode calls. The fields are
        // the ones equals compares, and the constant terms are identical for every instance.
        return Util.hashCode(null, Util.hashCode(this.signature, Util.hashCode(this.resourceClass, Util.hashCode(this.transformations,
                Util.hashCode(this.options, Util.hashCode(this.priority, Util.hashCode(this.diskCacheStrategy,
                Util.hashCode(0, Util.hashCode(0, Util.hashCode(1, Util.hashCode(this.transformationAllowed ? 1 : 0,
                        Util.hashCode(this.overrideHeight, Util.hashCode(this.overrideWidth, Util.hashCode(this.useMemoryCache ? 1 : 0,
                                Util.hashCode(null, Util.hashCode(0, Util.hashCode(this.placeholder, Util.hashCode(0, Util.hashCode(null, Util.hashCode(0,
                                        Util.hashCode(Float.floatToIntBits(1.0f), 17)))))))))))))))))))));
    }

    public final BaseRequestOptions setPriorityLow() {
        Priority priority = Priority.LOW;
        if (this.autoCloneEnabled) {
            return clone().setPriorityLow();
        }
        this.priority = priority;
        this.flags |= 8;
        checkLocked();
        return this;
    }

    /**
     * Throws IllegalStateException when locked. Every setter calls it at the end, and clone resets
     * locked so the copy can be changed.
     */
    public final void checkLocked() {
        if (this.locked) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
    }

    public final BaseRequestOptions setOption(Option option, DownsampleStrategy value) {
        if (this.autoCloneEnabled) {
            return clone().setOption(option, value);
        }
        CalendarUtils.checkNotNull(option);
        this.options.set(option, value);
        checkLocked();
        return this;
    }

    public final BaseRequestOptions setSignature(ObjectKey objectKey) {
        if (this.autoCloneEnabled) {
            return clone().setSignature(objectKey);
        }
        this.signature = objectKey;
        this.flags |= 1024;
        checkLocked();
        return this;
    }

    /**
     * Bit 256 makes apply copy this false into the receiving options.
     */
    public final BaseRequestOptions skipMemoryCache() {
        if (this.autoCloneEnabled) {
            return clone().skipMemoryCache();
        }
        this.useMemoryCache = false;
        this.flags |= 256;
        checkLocked();
        return this;
    }

    /**
     * Registers the transformation for four resource classes: directly for Bitmap, wrapped in
     * DrawableTransformation for Drawable and BitmapDrawable, and in GifDrawableTransformation for
     * GifDrawable; z is passed on to each.
     */
    public final BaseRequestOptions setTransformation(Transformation transformation, boolean z) {
        if (this.autoCloneEnabled) {
            return clone().setTransformation(transformation, z);
        }
        DrawableTransformation drawableTransformation = new DrawableTransformation(transformation, z);
        addTransformation(Bitmap.class, transformation, z);
        addTransformation(Drawable.class, drawableTransformation, z);
        addTransformation(BitmapDrawable.class, drawableTransformation, z);
        addTransformation(GifDrawable.class, new GifDrawableTransformation(transformation), z);
        checkLocked();
        return this;
    }

    public final BaseRequestOptions addTransformation(Class cls, Transformation transformation, boolean z) {
        if (this.autoCloneEnabled) {
            return clone().addTransformation(cls, transformation, z);
        }
        CalendarUtils.checkNotNull(transformation);
        // A later transformation for the same class replaces the earlier one.
        this.transformations.put(cls, transformation);
        int i = this.flags;
        // 67584 is 65536 + 2048, so the transformations bit read by apply is set; adding any
        // transformation also turns preloadable off.
        this.flags = i | 67584;
        this.preloadable = false;
        if (z) {
            // 198656 is 131072 + 65536 + 2048, built from the flags read before the change, so it
            // adds bit 131072, which apply uses to copy transformationAllowed.
            this.flags = i | 198656;
            this.transformationAllowed = true;
        }
        checkLocked();
        return this;
    }

    /**
     * Uses DownsampleStrategy.DEFAULT and passes true, so transformationAllowed is set.
     */
    public final BaseRequestOptions setTransformationOptional(BitmapTransformation bitmapTransformation) {
        DownsampleStrategy downsampleStrategy = DownsampleStrategy.DEFAULT;
        if (this.autoCloneEnabled) {
            return clone().setTransformationOptional(bitmapTransformation);
        }
        setOption(DownsampleStrategy.OPTION, downsampleStrategy);
        return setTransformation(bitmapTransformation, true);
    }

    /**
     * Sets decodeRequired and bit 1048576, which apply checks before copying decodeRequired.
     */
    public final BaseRequestOptions disableAnimation() {
        if (this.autoCloneEnabled) {
            return clone().disableAnimation();
        }
        this.decodeRequired = true;
        this.flags |= 1048576;
        checkLocked();
        return this;
    }
}
