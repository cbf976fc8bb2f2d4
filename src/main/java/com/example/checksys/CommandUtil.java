package com.example.checksys;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * Lazy singleton: the holder class is loaded, and INSTANCE built, on the first getSingleInstance
 * call.
 */
public class CommandUtil {

    private CommandUtil() {
    }

    private static class SingletonHolder {
        private static final CommandUtil INSTANCE = new CommandUtil();
    }

    public static final CommandUtil getSingleInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties. Any failure returns
     * null instead of throwing.
     */
    public String getProperty(String property) {
        String line = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            Object o = get.invoke(null, property);
            if (o != null) {
                line = (String) o;
            }
        } catch (Throwable e) {
        }
        return line;
    }


    /**
     * Runs cmd through a new sh process fed on stdin, with stderr merged into stdout. Closing stdin
     * after the newline ends the shell's input; the output is read to its end before waitFor, so a
     * full pipe cannot block the shell. Any exception yields null.
     */
    public String exec(String cmd) {
        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        String result = null;
        Process process = null;
        try {
            process = new ProcessBuilder("sh").redirectErrorStream(true).start();
            outputStream = new BufferedOutputStream(process.getOutputStream());
            inputStream = new BufferedInputStream(process.getInputStream());
            outputStream.write(cmd.getBytes());
            outputStream.write('\n');
            outputStream.flush();
            outputStream.close();
            result = getStrFromBufferInputStream(inputStream);
            process.waitFor();
        } catch (Exception e) {
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private static String getStrFromBufferInputStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        }
        int BUFFER_SIZE = 512;
        byte[] buffer = new byte[BUFFER_SIZE];
        StringBuilder result = new StringBuilder();
        try {
            while (true) {
                int read = bufferedInputStream.read(buffer);
                if (read > 0) {
                    // Decodes bytes with the platform default charset.
                    result.append(new String(buffer, 0, read));
                }
                // Only end of stream (-1) ends the loop: a shorter read may come while the
                // command is still writing.
                if (read < 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

}
