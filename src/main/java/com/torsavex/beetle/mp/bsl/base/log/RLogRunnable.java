package com.torsavex.beetle.mp.bsl.base.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends one formatted line to today's log file in RLogConfig's directory, and deletes log files
 * older than the configured number of days.
 */
class RLogRunnable implements Runnable {

    private final String mMessage;

    RLogRunnable(String message) {
        mMessage = message;
    }

    @Override
    public void run() {
        RLogConfig config = RLogConfig.getInstance();
        File dir = new File(config.getLogDir());
        FileWriter writer = null;
        try {
            writer = new FileWriter(new File(dir, config.getFileName()), true);
            writer.write(mMessage);
            writer.write("\n");
        } catch (IOException e) {
            // the log line is lost, never mind
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    // never mind
                }
            }
        }
        deleteExpiredFiles(dir, config.getKeepDays());
    }

    private static void deleteExpiredFiles(File dir, int keepDays) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        long oldest = System.currentTimeMillis() - keepDays * 24L * 60 * 60 * 1000;
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".log") && file.lastModified() < oldest) {
                file.delete();
            }
        }
    }
}
