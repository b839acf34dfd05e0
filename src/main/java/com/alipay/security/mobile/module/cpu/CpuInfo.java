package com.alipay.security.mobile.module.cpu;

import java.io.File;

/** CPU facts read from /sys/devices/system/cpu. */
public class CpuInfo {
    /** The number of cpuN entries, at least 1. */
    public int getCoreCount() {
        File[] cpus = new File("/sys/devices/system/cpu").listFiles(new CpuFileFilter(this));
        return cpus == null || cpus.length == 0 ? 1 : cpus.length;
    }
}
