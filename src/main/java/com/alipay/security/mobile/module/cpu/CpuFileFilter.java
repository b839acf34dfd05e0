/*
 * File filter that accepts only names made of "cpu" followed by one or more digits.
 */
package com.alipay.security.mobile.module.cpu;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

class CpuFileFilter implements FileFilter {
    final CpuInfo outer;

    CpuFileFilter(CpuInfo cpuInfo) {
        this.outer = cpuInfo;
    }

    @Override
    public final boolean accept(File file) {
        // Pattern.matches requires the whole name to match: "cpu0" and "cpu12" pass, while "cpu"
        // and "cpufreq" fail.
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
