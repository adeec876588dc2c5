package cn.fendedex.assistant.util.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 向服务器 POST 编码后的报文并取回原始应答。
 * 结果码：HTTP 状态码；-1 网络不通（连接失败）；-2 应答不是 200。
 */
public class HttpClientBase {
    private static final int TIMEOUT = 15000;

    private int resultCode = 0;

    public byte[] request(String url, byte[] body) throws IOException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setFixedLengthStreamingMode(body.length);
            try {
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            } catch (IOException e) {
                resultCode = -1;
                throw e;
            }
            int status = conn.getResponseCode();
            InputStream in = status == HttpURLConnection.HTTP_OK ? conn.getInputStream() : conn.getErrorStream();
            resultCode = status == HttpURLConnection.HTTP_OK ? status : -2;
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toByteArray();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public int getResultCode() {
        return resultCode;
    }
}
