/*
 * Round-trips strings through UTF-8, zlib deflate and Base64, so compressString and
 * decompressString are inverses. The byte helpers work in 1024-byte chunks and call end()
 * afterwards to release the native Deflater or Inflater.
 */
package app.util;


import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public abstract class CompressUtil {
    public static String compressString(String str) {
        byte[] bs = str.getBytes(StandardCharsets.UTF_8);
        byte[] zbs = deflate(bs);
        return Base64Codec.encodeBase64(zbs);
    }

    public static String decompressString(String zipBase64Str) {
        byte[] zbs = Base64Codec.decodeBase64(zipBase64Str);
        byte[] bs = inflate(zbs);
        return new String(bs, StandardCharsets.UTF_8);
    }

    public static byte[] inflate(byte[] b) {
        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(b);
        ByteArrayOutputStream o = new ByteArrayOutputStream(b.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Zero output while the inflater wants more input or a dictionary means the data
                // is truncated or needs a preset dictionary; without this the loop would spin
                // forever.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete compressed data");
                }
                o.write(buf, 0, i);
            }
            // b is reassigned only on success; if an exception was caught, the original compressed
            // input is returned unchanged.
            b = o.toByteArray();
        } catch (Exception e) {
        }

        decompresser.end();
        return b;
    }

    public static byte[] deflate(byte[] data) {
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(data);
        // finish() marks the input complete; without it finished() never turns true and the loop
        // would not end.
        compresser.finish();
        // The input length is only an initial capacity; the stream grows as needed.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
        }

        compresser.end();
        return data;
    }
}
