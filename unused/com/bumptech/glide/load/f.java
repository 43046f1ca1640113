package com.bumptech.glide.load;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.resource.bitmap.f0;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Asks a list of parsers in turn for the orientation or the type of an image.
 */
public abstract class f {
    /**
     * Asks a single parser for an orientation, or -1 if it cannot tell.
     */
    public interface g {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Asks a single parser for an image type, or UNKNOWN if it cannot tell.
     */
    public interface h {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Returns the orientation read through the rewinder's file descriptor, or -1 if no parser
     * can determine it.
     */
    public static int a(List parsers, final ParcelFileDescriptorRewinder rewinder, final com.bumptech.glide.load.engine.bitmap_recycle.b byteArrayPool) throws IOException {
        // Each parser gets a new stream over the descriptor from rewinder.a(), so bytes one parser
        // consumed are not missing for the next.
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                f0 stream = null;
                int orientation;
                try {
                    stream = new f0(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    orientation = parser.b(stream, byteArrayPool);
                }
                finally {
                    // stream stays null if the f0 constructor throws, and this check keeps cleanup
                    // from throwing NullPointerException over the original error.
                    if(stream != null) {
                        stream.d();
                    }
                    // This sits in finally, so it runs after every parser, whether that parser
                    // returned or threw, and before the next parser is tried.
                    rewinder.a();
                }
                return orientation;
            }
        });
    }

    /**
     * Returns the orientation read from the stream, or -1 if the stream is null or no parser
     * can determine it.
     */
    public static int b(List parsers, InputStream is, final com.bumptech.glide.load.engine.bitmap_recycle.b byteArrayPool) throws IOException {
        if(is == null) {
            return -1;
        }
        // A stream that cannot mark is wrapped in f0 before marking, and from here on it is read
        // only through the wrapper.
        if(!is.markSupported()) {
            is = new f0(is, byteArrayPool);
        }
        // The read limit 0x500000 is 5,242,880 bytes (5 MiB). By the InputStream contract, a reset
        // after reading past it may fail with IOException.
        is.mark(0x500000);
        // A final copy is needed because is was reassigned above and the anonymous class captures
        // it.
        final InputStream markedStream = is;
        return d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.b(markedStream, byteArrayPool);
                }
                finally {
                    // Rewind so the next parser starts at the mark again.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the orientation read from the buffer, or -1 if the buffer is null or no parser
     * can determine it.
     */
    public static int c(List parsers, final ByteBuffer byteBuffer, final com.bumptech.glide.load.engine.bitmap_recycle.b byteArrayPool) throws IOException {
        // A null buffer returns -1 without asking any parser.
        return byteBuffer == null ? -1 : d(parsers, new g() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.c(byteBuffer, byteArrayPool);
                }
                finally {
                    // Runs after every parser, on success or throw, before the next one reads the
                    // same buffer.
                    com.bumptech.glide.util.a.d(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries parsers in list order and returns the first result other than -1. An empty list gives
     * -1. An exception from any parser ends the loop and propagates.
     */
    public static int d(List parsers, g callback) throws IOException {
        int size = parsers.size();
        for(int index = 0; index < size; ++index) {
            int orientation = callback.a(((ImageHeaderParser)parsers.get(index)));
            if(orientation != -1) {
                return orientation;
            }
        }
        return -1;
    }

    /**
     * Returns the type read through the rewinder's file descriptor.
     */
    public static ImageHeaderParser.ImageType e(List parsers, final ParcelFileDescriptorRewinder rewinder, final com.bumptech.glide.load.engine.bitmap_recycle.b byteArrayPool) throws IOException {
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                f0 stream = null;
                ImageHeaderParser.ImageType type;
                try {
                    stream = new f0(new FileInputStream(rewinder.a().getFileDescriptor()), byteArrayPool);
                    type = parser.d(stream);
                }
                finally {
                    if(stream != null) {
                        stream.d();
                    }
                    rewinder.a();
                }
                return type;
            }
        });
    }

    /**
     * Returns the type read from the stream, or UNKNOWN if the stream is null.
     */
    public static ImageHeaderParser.ImageType f(List parsers, InputStream is, com.bumptech.glide.load.engine.bitmap_recycle.b byteArrayPool) throws IOException {
        if(is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if(!is.markSupported()) {
            is = new f0(is, byteArrayPool);
        }
        // Same 5 MiB read limit as the orientation path.
        is.mark(0x500000);
        final InputStream markedStream = is;
        return h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.d(markedStream);
                }
                finally {
                    // Rewind so the next parser starts at the mark again.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Returns the type read from the buffer, or UNKNOWN if the buffer is null.
     */
    public static ImageHeaderParser.ImageType g(List parsers, final ByteBuffer byteBuffer) throws IOException {
        // A null buffer returns UNKNOWN without asking any parser.
        return byteBuffer == null ? ImageHeaderParser.ImageType.UNKNOWN : h(parsers, new h() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.a(byteBuffer);
                }
                finally {
                    com.bumptech.glide.util.a.d(byteBuffer);
                }
            }
        });
    }

    /**
     * Tries parsers in list order and returns the first type other than UNKNOWN. An empty list
     * gives UNKNOWN. An exception from any parser ends the loop and propagates.
     */
    public static ImageHeaderParser.ImageType h(List parsers, h callback) throws IOException {
        int size = parsers.size();
        for(int index = 0; index < size; ++index) {
            ImageHeaderParser.ImageType type = callback.a(((ImageHeaderParser)parsers.get(index)));
            if(type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
