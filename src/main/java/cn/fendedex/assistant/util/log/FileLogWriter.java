package cn.fendedex.assistant.util.log;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.common.LogType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 按日志类型把日志逐行追加到应用 files/log 下的文件，供 PushLogService 上传
 */
public final class FileLogWriter {

    private FileLogWriter() {
    }

    public static String getDirectory(LogType type) {
        return GlobalVars.context.getFilesDir().getAbsolutePath() + "/log";
    }

    public static String getFileName(LogType type) {
        return type.name().toLowerCase() + ".log";
    }

    public static synchronized void write(String line, LogType type) {
        File dir = new File(getDirectory(type));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, getFileName(type)), true);
            out.write((line + "\n").getBytes("UTF-8"));
        } catch (IOException e) {
            Logger.error("FileLogWriter", "write", "写日志失败", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
