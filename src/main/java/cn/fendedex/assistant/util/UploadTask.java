/*
 * Posts one image file to a URL on a background thread and reports each outcome through
 * ImageUploader.handler. Every message carries the same entity, changed in place to hold progress,
 * an error message or the server path. The body is the raw file followed by a closing boundary
 * marker, and its length is fixed in advance. A 200 reply is parsed as JSON. If status is true,
 * 100% progress is sent and then success with image_url; otherwise failure is sent with msg.
 */
package cn.fendedex.assistant.util;

import android.os.Message;

import cn.fendedex.assistant.entity.ImageUploadEntity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

final class UploadTask implements Runnable {
	private final ImageUploadEntity entity;
	private final String url;
	private final String boundary;

	UploadTask(ImageUploadEntity entity, String url, String boundary) {
		this.entity = entity;
		this.url = url;
		this.boundary = boundary;
	}

	@Override
	public final void run() {
		String imagePath = entity.getSourcePath();
		// A null path fails at once, before any connection opens.
		if (imagePath == null) {
			Message msg = Message.obtain();
			msg.what = 1;
			entity.setUploadMsg("上传图片路径为空");
			msg.obj = entity;
			ImageUploader.handler.sendMessage(msg);
			return;
		}

		File file = new File(imagePath);
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String TWO_HYPHENS = "--";
		byte[] endData = (TWO_HYPHENS + boundary + TWO_HYPHENS + "\r\n").getBytes();
		BufferedReader reader = null;
		FileInputStream input = null;

		try {
			int maxSize = (int) file.length();
			URL url = new URL(this.url);
			conn = (HttpURLConnection) url.openConnection();
			// The length declared is the file size plus the closing marker, so the bytes written
			// must total exactly that.
			conn.setFixedLengthStreamingMode(endData.length + maxSize);// 文件大小加结束标记的长度
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("connection", "keep-alive");

			conn.setRequestProperty("Content-Type",
					"binary/octet-stream;" + "boundary=" + boundary);
			dos = new DataOutputStream(conn.getOutputStream());// 获取输出流
			int downloadLength = 0;
			int tmpSchedule = 0;
			input = new FileInputStream(file);
			byte[] bs = new byte[1024];
			int len = 0;
			// An empty file skips the loop entirely and sends only the closing marker.
			while ((len = input.read(bs)) != -1) {
				downloadLength += len;
				dos.write(bs, 0, len);

				// Progress is reported at most once per whole percent. For a 10240-byte file, the
				// first 1024-byte chunk gives schedule 10 and sets the next threshold to 11. Each
				// later chunk then reaches 20, 30 and so on.
				int schedule = downloadLength * 100 / maxSize;
				if (schedule >= tmpSchedule) {
					tmpSchedule = schedule + 1;
					// The pause adds 50 ms to each report, so 100 reports add about 5 seconds.
					Thread.sleep(50);

					Message msg = Message.obtain();
					msg.what = 2;
					// The percent is capped at 99 here. 100 is sent only after the server
					// confirms.
					entity.setProgress(downloadLength * 99 / maxSize);
					msg.obj = entity;
					ImageUploader.handler.sendMessage(msg);
				}
			}
			input.close();
			dos.write(endData);
			dos.flush();

			// 获取返回码
			int code = conn.getResponseCode();
			// Any other status fails with the code appended to the message.
			if (code == 200) {
				InputStream in = conn.getInputStream();
				InputStreamReader isr = new InputStreamReader(in);
				reader = new BufferedReader(isr);
				StringBuilder result = new StringBuilder();
				String temp = "";
				try {
					while ((temp = reader.readLine()) != null) {
						result.append(temp + "\r\n");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						in.close();
					} catch (IOException e) {
					}
				}

				String jsonStr = result.toString();

				JSONObject jsonObject = new JSONObject(jsonStr);
				boolean status = jsonObject.optBoolean("status", false);
				if (status) {
					Message msg = Message.obtain();
					msg.what = 2;
					entity.setProgress(100);
					msg.obj = entity;
					ImageUploader.handler.sendMessage(msg);

					String responseImagePath = jsonObject.optString(
							"image_url", "");

					Message msg2 = Message.obtain();
					msg2.what = 0;
					entity.setUploadPath(responseImagePath);
					msg2.obj = entity;
					ImageUploader.handler.sendMessage(msg2);
				} else {
					String message = jsonObject.optString("msg", "");
					Message msg = Message.obtain();
					msg.what = 1;
					entity.setUploadMsg(message);
					msg.obj = entity;
					ImageUploader.handler.sendMessage(msg);
				}
			} else {
				Message msg = Message.obtain();
				msg.what = 1;
				entity.setUploadMsg("HTTP错误" + code);
				msg.obj = entity;
				ImageUploader.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Any exception, including invalid JSON, is reported as a failure whose message is the
			// exception's message.
			Message msg = Message.obtain();
			msg.what = 1;
			entity.setUploadMsg(e.getMessage());
			msg.obj = entity;
			ImageUploader.handler.sendMessage(msg);
			e.printStackTrace();
		} finally {
			// Each stream and the connection are closed, and close errors are ignored. On success
			// input is closed twice, and a second close of a FileInputStream does nothing.
			try {
				if (input != null) {
					input.close();
				}
			} catch (IOException e) {
			}
			try {
				if (dos != null) {
					dos.close();
				}
				if (reader != null) {
					reader.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (IOException e) {
			}
		}
	}
}
