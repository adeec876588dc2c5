/*
 * Downloads an image with HttpURLConnection and decodes the response body into a Bitmap in one
 * blocking call, returning null when an IOException occurs.
 */
package cn.fendedex.assistant.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageDownloader {

	/**
	 * 下载图片
	 * @param url 图片url
	 * @return Bitmap 图片Bitmap
	 */
	public static Bitmap downloadBitmap(String url) {  
		Log.v("IMAGE_LOADER", "getbitmap:" + url);
		Bitmap bm = null;
		try 
		{                  
			URL aURL = new URL(url);   
			HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();   
			// decodeStream returns null for bytes it cannot decode, so a null result can mean
			// either a failed request or unreadable image data.
			bm = BitmapFactory.decodeStream(is);
			is.close();
			Log.v("IMAGE_LOADER", "image download finished." + url);
		} 
		catch (IOException e) {                 
			e.printStackTrace();
			Log.v("IMAGE_LOADER", "getbitmap bmp fail---");
		}
		return bm;  
	} 
}
