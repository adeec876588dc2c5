package cn.fendedex.assistant.util.codec;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * 与服务器之间的报文编码（"M1"）：4 字节头 'F','D','M','1'，4 字节原文长度（大端），
 * 然后是 deflate 压缩后的原文，每字节与 0x5A 异或。服务器与客户端共用本类。
 */
public final class PayloadCodec {
    private static final byte[] HEADER = {'F', 'D', 'M', '1'};
    private static final int HEAD_LEN = 8;
    private static final int MASK = 0x5A;
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private PayloadCodec() {
    }

    public static byte[] encode(byte[] plain) {
        Deflater deflater = new Deflater();
        deflater.setInput(plain);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(plain.length / 2 + HEAD_LEN + 16);
        out.write(HEADER, 0, HEADER.length);
        int n = plain.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int len = deflater.deflate(buf);
            for (int i = 0; i < len; i++) {
                out.write(buf[i] ^ MASK);
            }
        }
        deflater.end();
        return out.toByteArray();
    }

    public static boolean hasHeader(byte[] data) {
        if (data == null || data.length < HEAD_LEN) {
            return false;
        }
        for (int i = 0; i < HEADER.length; i++) {
            if (data[i] != HEADER[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 解码后的原文追加到 out；报文不合法时返回 false，out 不变
     */
    public static boolean decode(byte[] data, StringBuffer out) {
        if (!hasHeader(data)) {
            return false;
        }
        int n = ((data[4] & 0xff) << 24) | ((data[5] & 0xff) << 16) | ((data[6] & 0xff) << 8) | (data[7] & 0xff);
        if (n < 0) {
            return false;
        }
        byte[] body = new byte[data.length - HEAD_LEN];
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (data[HEAD_LEN + i] ^ MASK);
        }
        Inflater inflater = new Inflater();
        inflater.setInput(body);
        byte[] plain = new byte[n];
        try {
            int off = 0;
            while (off < n && !inflater.finished()) {
                int len = inflater.inflate(plain, off, n - off);
                if (len == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    return false;
                }
                off += len;
            }
            if (off != n) {
                return false;
            }
        } catch (DataFormatException e) {
            return false;
        } finally {
            inflater.end();
        }
        out.append(new String(plain, UTF8));
        return true;
    }
}
