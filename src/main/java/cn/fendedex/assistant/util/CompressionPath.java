package cn.fendedex.assistant.util;

import android.os.Environment;

/**
 * the dir for multi-picture save
 */
public final class CompressionPath {
	public static String compressionDir =
		Environment.getExternalStorageDirectory() + "/assistant/compression/";
}
