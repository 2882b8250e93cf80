/*
 * Appends log messages to numbered files named log_N.csv in one directory, keeping each file near
 * a size limit and the file count bounded. log() posts each message to a Handler on a looper.
 * Unless a looper is given, that is a new background HandlerThread, so writes happen off the
 * caller's thread in posting order. WriteHandler picks the file to append to at construction and
 * moves to a fresh index once the current file reaches maxFileSize. Each time it does, it deletes
 * one old file if the directory holds more than maxFileCount entries. Only the message text is
 * written; the level and tag go no further than the Message.
 */
package com.fennonia.xlog;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.orhanobut.logger.LogStrategy;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiskLogLimitedStrategy implements LogStrategy {

    /**
     * 500 KB default size limit, used by every constructor that takes no size; those without a
     * count use 4 files.
     */
    private static final int MAX_BYTES = 500 * 1024;
    private final Handler handler;

    public DiskLogLimitedStrategy(String logDir) {
        this(getLooper(), logDir, MAX_BYTES, 4);
    }

    public DiskLogLimitedStrategy(String logDir, int maxFileCount) {
        this(getLooper(), logDir, MAX_BYTES, maxFileCount);
    }

    public DiskLogLimitedStrategy(String logDir, int maxFileSize, int maxFileCount) {
        this(getLooper(), logDir, maxFileSize, maxFileCount);
    }

    public DiskLogLimitedStrategy(Looper looper, String logDir) {
        this(looper, logDir, MAX_BYTES, 4);
    }

    public DiskLogLimitedStrategy(Looper looper, String logDir, int maxFileCount) {
        this(looper, logDir, MAX_BYTES, maxFileCount);
    }

    public DiskLogLimitedStrategy(Looper looper, String logDir, int maxFileSize, int maxFileCount) {
        handler = new WriteHandler(looper, logDir, maxFileSize, maxFileCount);
    }

    /**
     * Each constructor that calls this starts its own thread, whose looper runs all the writes for
     * that strategy.
     */
    private static Looper getLooper() {
        HandlerThread thread = new HandlerThread("AndroidFileLogger");
        thread.start();
        return thread.getLooper();
    }

    @Override
    public void log(int level, String tag, String message) {
        // The level becomes Message.what and the text becomes obj; the tag is not passed on.
        handler.sendMessage(handler.obtainMessage(level, message));
    }

    private static class WriteHandler extends Handler {

        private final String FILE_NAME_PREFIX = "log";

        private final String FILE_NAME_FORMAT = "%s_%s.csv";
        /**
         * The capture group extracts N from a name such as log_12.csv.
         */
        private final String INDEX_REG = "log_(\\d+)\\.csv";
        private final int maxFileSize;
        private final int maxFileCount;
        /**
         * Chosen when the handler is created and chosen again once it reaches the size limit.
         */
        File logFile;

        WriteHandler(Looper looper, String logDir, int maxFileSize, int maxFileCount) {
            super(looper);
            this.maxFileSize = maxFileSize;
            this.maxFileCount = maxFileCount;
            // The current file is chosen before cleanup runs, so clearFile counts the file the
            // handler will append to if it already exists.
            logFile = getLogFile(logDir,FILE_NAME_PREFIX);
            clearFile(new File(logDir));
        }

        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            // The size is checked before writing, so a file can overrun by one message. With a 500
            // KB limit and a file at 499 KB, a 5 KB message is still appended, making 504 KB, and
            // the next message moves to a new file.
            if (logFile.length() >= maxFileSize) {
                logFile = getLogFile(logFile.getParent(), FILE_NAME_PREFIX);
                clearFile(logFile.getParentFile());
            }
            FileWriter fileWriter = null;
            try {
                // The file is opened in append mode for each message and closed afterwards, so no
                // handle stays open between messages.
                fileWriter = new FileWriter(logFile, true);
                writeLog(fileWriter, content);
                fileWriter.flush();
                fileWriter.close();
            } catch (IOException e) {
                if (fileWriter != null) {
                    try {
                        fileWriter.flush();
                        fileWriter.close();
                    } catch (IOException e1) { /* fail silently */ }
                }
            }
        }

        /**
         * Appends the content to the log file.
         *
         * @param fileWriter an instance of FileWriter already initialised to the correct file
         */
        private void writeLog(FileWriter fileWriter, String content) throws IOException {
            fileWriter.append(content);
        }

        /**
         * Returns the last existing log file, or the next free one once it has reached the size limit.
         */
        private File getLogFile(String logDir, String fileName) {
            File dirFile = new File(logDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            // Starts at the index of the most recently modified file and walks upward while
            // log_i.csv exists. oldFile ends as the last existing file in that run and newFile as
            // the first gap. If log_3 and log_4 exist, oldFile is log_4 and newFile is log_5, and
            // log_4 is returned unless it has reached the limit.
            int maxIndex = getMaxFileIndex(dirFile);
            File oldFile = null;
            File newFile = createNewFile(dirFile, FILE_NAME_PREFIX, maxIndex);
            while (newFile.exists()) {
                maxIndex++;
                oldFile = newFile;
                newFile = createNewFile(dirFile, FILE_NAME_PREFIX, maxIndex);
            }
            if(oldFile != null) {
                return oldFile.length() >= maxFileSize?newFile: oldFile;
            }
            // Reached when the starting index has no file, for example in an empty directory,
            // where the result is log_0.csv.
            return newFile;
        }

        private File createNewFile(File dir,String filePrefix, int index) {
            String filename = String.format(FILE_NAME_FORMAT, filePrefix, index);
            return new File(dir, filename);
        }

        /**
         * 获取最近修改的日志文件的序号
         */
        private int getMaxFileIndex(File dir) {
            // The newest file is chosen by lastModified, not by the largest number. The result is
            // 0 when the directory is empty or the newest entry's name has no log_N.csv part.
            if (dir.exists()) {
                File[] files = dir.listFiles();
                if(files.length == 0) {
                    return 0;
                }
                File maxFile = files[0];
                for (File file : files) {
                    if (file.lastModified() > maxFile.lastModified()) {
                        maxFile = file;
                    }
                }
                String fileName = maxFile.getName();
                Pattern pattern = Pattern.compile(INDEX_REG);
                Matcher matcher = pattern.matcher(fileName);
                if (matcher.find()) {
                    return Integer.parseInt(matcher.group(1));
                }
            }

            return 0;
        }

        /**
         * 清除旧不用的文件
         */
        private void clearFile(File dir) {
            // Runs at construction and whenever a new file starts, and counts every entry in the
            // directory. With 5 entries, max index 7 and maxFileCount 4, only log_3.csv is deleted.
            String[] files = dir.list();
            int count = files.length;
            if (count > maxFileCount) {
                int maxFiles = getMaxFileIndex(dir);
                // Only the single file at index max minus maxFileCount is targeted; if that index
                // has no file, nothing is deleted.
                File newFile = createNewFile(dir, FILE_NAME_PREFIX, maxFiles - maxFileCount);
                if (newFile.exists()) {
                    newFile.delete();
                }
            }
        }
    }
}
