package cn.fendedex.assistant.stub;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Byte helpers of the file endpoints: placeholder PNGs, generated zips, the upload body. */
final class Media {
    private Media() {
    }

    /** A size x size PNG of one colour taken from the name's hash. */
    static byte[] placeholderPng(String name, int size) {
        int h = name.hashCode();
        byte r = (byte) (0x40 | (h & 0xbf));
        byte g = (byte) (0x40 | ((h >> 8) & 0xbf));
        byte b = (byte) (0x40 | ((h >> 16) & 0xbf));
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream z = new DeflaterOutputStream(raw, new Deflater(9));
            byte[] line = new byte[1 + size * 3];
            for (int x = 0; x < size; x++) {
                line[1 + x * 3] = r;
                line[2 + x * 3] = g;
                line[3 + x * 3] = b;
            }
            for (int y = 0; y < size; y++) {
                z.write(line);
            }
            z.close();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(size);
            d.writeInt(size);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(body.length);
        d.write(t);
        d.write(body);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        d.writeInt((int) crc.getValue());
    }

    /** A zip with one text entry (the body of generated downloads: APK, view resources). */
    static byte[] zip(String entry, String text) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(out);
            zip.putNextEntry(new ZipEntry(entry));
            zip.write(text.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The image bytes of an upload body: the body without its closing "--<boundary>--\r\n". */
    static byte[] stripBoundary(byte[] body, String contentType) {
        String boundary = null;
        if (contentType != null) {
            int i = contentType.indexOf("boundary=");
            if (i >= 0) {
                boundary = contentType.substring(i + "boundary=".length()).trim();
            }
        }
        if (boundary == null || boundary.isEmpty()) {
            return body;
        }
        byte[] tail = ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
        if (body.length >= tail.length
                && Arrays.equals(Arrays.copyOfRange(body, body.length - tail.length, body.length), tail)) {
            return Arrays.copyOf(body, body.length - tail.length);
        }
        return body;
    }

    static String imageType(byte[] data) {
        if (data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P') {
            return "image/png";
        }
        if (data.length > 3 && data[0] == 'G' && data[1] == 'I') {
            return "image/gif";
        }
        return "image/jpeg";
    }
}
