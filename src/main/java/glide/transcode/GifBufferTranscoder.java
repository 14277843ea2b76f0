/*
 * Transcoder whose behaviour is chosen by mode. IDENTITY is the shared mode-0 instance, which
 * TranscoderRegistry returns when the resource already matches the target type.
 */
package glide.transcode;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * mode 0 原样返回资源，其他 mode 将 GifDrawable 的数据转为字节数组资源
 */
public final class GifBufferTranscoder implements Transcoder {
    public static final GifBufferTranscoder IDENTITY = new GifBufferTranscoder(0);
    public final int mode;

    public GifBufferTranscoder(int i) {
        this.mode = i;
    }

    @Override
    public final Resource transcode(Resource toTranscode, Options options) {
        switch (this.mode) {
            case 0:
                return toTranscode;
            default:
                // Non-zero modes require the resource to hold a GifDrawable; any other type fails
                // this cast with a ClassCastException.
                final GifDrawable drawable = (GifDrawable) toTranscode.get();
                return new BytesResource(ByteBufferUtil.toBytes(drawable.getBuffer()));
        }
    }
}
