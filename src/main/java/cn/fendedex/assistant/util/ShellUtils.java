package cn.fendedex.assistant.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 以 root 身份执行命令（su）
 */
public final class ShellUtils {

    private ShellUtils() {
    }

    /**
     * 在一个 su 进程里依次执行 commands，等它退出；su 无法启动时 exitCode 为 -1
     */
    public static CommandResult execRoot(String[] commands) {
        Process process = null;
        try {
            process = new ProcessBuilder("su").redirectErrorStream(true).start();
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                os.write(command.getBytes());
                os.writeBytes("\n");
            }
            os.writeBytes("exit\n");
            os.flush();
            os.close();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            while (in.read(buffer) != -1) {
                // 读空输出，避免 su 进程因管道写满而阻塞
            }
            return new CommandResult(process.waitFor());
        } catch (IOException e) {
            return new CommandResult(-1);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new CommandResult(-1);
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    public static final class CommandResult {
        public final int exitCode;

        CommandResult(int exitCode) {
            this.exitCode = exitCode;
        }
    }
}
