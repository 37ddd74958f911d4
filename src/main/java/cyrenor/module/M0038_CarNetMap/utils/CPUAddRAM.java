package cyrenor.module.M0038_CarNetMap.utils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU frequency and memory size, as the kernel tells them. A figure the device does not give reads
 * as 0.
 */
public class CPUAddRAM {
    /** The highest frequency of the first CPU, in GHz. */
    public static double getMaxCPU() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq") / 1000000.0;
    }

    /** The current frequency of the first CPU, in GHz. */
    public static double getCurCPU() {
        return readLong("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq") / 1000000.0;
    }

    /** The total memory, in MB (the MemTotal line of /proc/meminfo, which counts kB). */
    public static int getTotalRam() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.startsWith("MemTotal:")) {
                    return (int) (Long.parseLong(line.replaceAll("\\D", "")) / 1024);
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** The first line of a file as a number (kHz for the CPU frequency files). */
    private static long readLong(String path) {
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            return Long.parseLong(reader.readLine().trim());
        } catch (IOException | NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
