/*
 * Reports CPU facts by reading Linux sysfs and /proc files: the count of cpuN directories, the
 * highest per-core maximum frequency with a cpuinfo fallback, and the model text from the first
 * cpuinfo line, plus the preferred ABI from Build. I/O failures surface as -1 or null instead of
 * exceptions.
 */
package com.torsavex.awesome.utils.android;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CPUUtil {

    /**
     * Accepts cpu followed only by digits, e.g. cpu0 and cpu12 but not cpufreq or cpuidle; a bare
     * cpu also passes because the digit loop has nothing to check.
     */
    private static final FileFilter cpuDirFilter = new FileFilter() {
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith("cpu")) {
                for (int i = 3; i < path.length(); i++)
                    if (path.charAt(i) < '0' || path.charAt(i) > '9')
                        return false;
                return true;
            }
            return false;
        }
    };

    /**
     * Finds the first digit at or after start, giving -1 if a newline comes first, then reads
     * digits until the next non-digit; e.g. z followed by a tab, ": 1804.800" and a newline,
     * scanned from the z, yields 1804. Integer.parseInt throws on values beyond int range.
     */
    private static int parseFirstInt(byte[] bytes, int start) {
        int firstIntIndex = -1;

        for (int i = start; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                break;
            }
            if (bytes[i] >= '0' && bytes[i] <= '9') {
                firstIntIndex = i;
                break;
            }
        }
        if (firstIntIndex != -1) {
            int lastIntIndex = bytes.length;
            for (int i = firstIntIndex + 1; i < bytes.length; i++) {
                if (bytes[i] < '0' || bytes[i] > '9') {
                    lastIntIndex = i;
                    break;
                }
            }
            String str = new String(bytes, 0, firstIntIndex, lastIntIndex - firstIntIndex);
            return Integer.parseInt(str);
        } else {
            return -1;
        }
    }

    public static String getPrimaryAbi() {
        // The first entry is the device's most preferred ABI.
        return Build.SUPPORTED_ABIS[0];
    }

    public static int getCpuCoreCount() {
        int cpuCore = -1;
        try {
            // listFiles returns null when the directory cannot be listed; the resulting exception
            // is caught and the method returns -1.
            cpuCore = new File("/sys/devices/system/cpu/").listFiles(cpuDirFilter).length;
        } catch (Exception e) {
        }
        return cpuCore;
    }

    public static int getMaxCpuFreq() {
        int result = -1;
        FileInputStream fis = null;
        try {
            int freqBound = -1;
            // Only the leading digits of each core's cpuinfo_max_freq are parsed and the largest
            // across cores is kept; a file starting with a non-digit makes parseInt throw on an
            // empty string, and that core is skipped.
            for (int i = 0; i < Runtime.getRuntime().availableProcessors(); i++) {
                String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(path);
                if (file.exists()) {
                    byte[] buffer = new byte[128];
                    fis = new FileInputStream(file);
                    try {
                        fis.read(buffer);
                        int end = 0;
                        while (buffer[end] >= '0' && buffer[end] <= '9' && end < 128) {
                            end++;
                        }
                        Integer boundInteger = Integer.parseInt(new String(buffer, 0, end));
                        if (freqBound < boundInteger) {
                            freqBound = boundInteger;
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        fis.close();
                    }
                }
            }
            // fall back to /proc/cpuinfo (value in MHz) when no cpufreq entry could be read
            if (freqBound == -1) {
                fis = new FileInputStream("/proc/cpuinfo");
                try {
                    // Multiplying by 1000 matches the kHz unit of cpuinfo_max_freq, e.g. 1804
                    // becomes 1804000; a missing key gives -1000, which fails the comparison and
                    // leaves -1.
                    int freqBound2 = readCpuInfoInt("cpu MHz", fis) * 1000;
                    if (freqBound < freqBound2) {
                        freqBound = freqBound2;
                    }
                    fis.close();
                } catch (Throwable th) {
                    fis.close();
                    throw th;
                }
            }
            result = freqBound;
        } catch (IOException e2) {
        }
        return result;
    }

    /**
     * Returns the text after the first colon and whitespace on the first cpuinfo line, e.g. name,
     * a tab, ": value" gives value; null if the file cannot be read.
     */
    public static String getCpuModelName() {
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = br.readLine();
            String[] array = text.split(":\\s+", 2);
            for (int i = 0; i < array.length; i++) {
            }
            return array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches only one read of up to 1024 bytes, matching the key at each line start (offset 0 or
     * just after a newline); the number must follow on that line. Returns -1 if the key is absent,
     * read hits end of stream, or parsing overflows.
     */
    private static int readCpuInfoInt(String str, FileInputStream fileInputStream) {
        byte[] buffer = new byte[1024];
        try {
            int length = fileInputStream.read(buffer);
            int i = 0;
            while (i < length) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    int j = i;
                    while (j < length) {
                        int cur = j - i;
                        if (buffer[j] != str.charAt(cur)) {
                            break;
                        }
                        if (cur == str.length() - 1) {
                            return parseFirstInt(buffer, j);
                        }
                        j++;
                    }
                }
                i++;
            }
            return -1;
        } catch (IOException e) {
            return -1;
        } catch (NumberFormatException e2) {
            return -1;
        }
    }
}
