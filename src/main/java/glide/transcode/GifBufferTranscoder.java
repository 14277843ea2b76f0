package glide.transcode;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import app.util2.RecentCountdownReference;
import buffers.ByteBufferUtils;
import bytes.ByteArrayResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import load.DayDiffTextWatcher;
import slice.ByteArraySlice;

/**
 * mode 0 原样返回资源，其他 mode 将 GifDrawable 的数据转为字节数组资源
 */
public final class GifBufferTranscoder implements Transcoder {
    /**
     * Mode 0 returns its input unchanged; the registry hands this out when no conversion is
     * needed.
     */
    public static final GifBufferTranscoder IDENTITY = new GifBufferTranscoder(0);
    public final int mode;

    public GifBufferTranscoder(int i) {
        this.mode = i;
    }

    @Override
    public final RecentCountdownReference transcode(RecentCountdownReference toTranscode, DayDiffTextWatcher options) {
        switch (this.mode) {
            case 0:
                return toTranscode;
            default:
                // Modes other than 0 expect the resource to hold a GifDrawable; any other type
                // throws ClassCastException.
                final GifDrawable drawable = (GifDrawable) toTranscode.get();
                return new ByteArrayResource(toBytes(drawable.getBuffer()));
        }
    }

    private static byte[] toBytes(ByteBuffer buffer) {
        int bufferSize = ByteBufferUtils.BUFFER_SIZE;
        ByteArraySlice byteArraySlice;
        // Only writable, array-backed buffers may share their array; read-only or direct buffers
        // always take the copy path.
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            byteArraySlice = new ByteArraySlice(0);
            byteArraySlice.array = array;
            byteArraySlice.offset = arrayOffset;
            byteArraySlice.limit = limit;
        } else {
            byteArraySlice = null;
        }
        // 背后数组正好是整段数据时直接返回
        if (byteArraySlice != null && byteArraySlice.offset == 0
                && byteArraySlice.limit == ((byte[]) byteArraySlice.array).length) {
            return buffer.array();
        }
        // Copies bytes 0 to limit, e.g. 6 bytes for limit 6, through a read-only view so the
        // source buffer's position is not moved.
        ByteBuffer byteBuffer = buffer.asReadOnlyBuffer();
        byte[] bytes = new byte[byteBuffer.limit()];
        ((Buffer) byteBuffer).position(0);
        byteBuffer.get(bytes);
        return bytes;
    }
}
