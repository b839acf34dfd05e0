/*
 * Tests device storage helpers on the application context. The first test covers values written
 * through a preferences wrapper that stores them transformed. The second covers a config reader
 * that falls back to a file in external storage. The third checks a CPU core count against the cpu
 * entries in /sys/devices/system/cpu.
 */
package com.alipay.security.mobile.module.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.alipay.security.mobile.module.cpu.CpuInfo;
import com.alipay.security.mobile.module.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void encryptedPrefsWriteAndReadBackThroughTheCipher() {
        // The raw preference differs from the plain value, yet getValue returns the plain value,
        // so values are stored transformed and decoded on read.
        EncryptedPrefs.putValue(context, "sec", "apdid", "device-42");
        String stored = context.getSharedPreferences("sec", Context.MODE_PRIVATE).getString("apdid", "");
        assertNotEquals("device-42", stored);
        assertEquals("device-42", EncryptedPrefs.getValue(context, "sec", "apdid"));
        // A value written by PrefsWriter reads back through EncryptedPrefs, so both use the same
        // encoding.
        PrefsWriter.writeValue(context, "sec", "token", "t-1");
        assertEquals("t-1", EncryptedPrefs.getValue(context, "sec", "token"));
        // A missing key and a blank preferences name both give null.
        assertNull(EncryptedPrefs.getValue(context, "sec", "missing"));
        assertNull(EncryptedPrefs.getValue(context, " ", "apdid"));
    }

    @Test
    public void configReaderFallsBackToTheExternalFileAsWritten() throws Exception {
        // External storage starts unmounted here, so the reader finds nothing.
        assertFalse(ExternalStorage.isMounted());
        assertNull(ConfigReader.readConfig("cfg"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(ExternalStorage.isMounted());
        File dir = new File(Environment.getExternalStorageDirectory(), ".SystemConfig");
        dir.mkdirs();
        File file = new File(dir, "cfg");
        // Two lines written with newlines read back as ab, so readFile joins lines without
        // separators; a missing file gives null.
        Files.write(file.toPath(), "a\nb\n".getBytes());
        assertEquals("ab", FileUtils.readFile(dir.getPath(), "cfg"));
        assertNull(FileUtils.readFile(dir.getPath(), "none"));
        // No property of that name: the fallback deletes the file and answers "" (null once it is gone).
        assertEquals("", ConfigReader.readConfig("cfg"));
        assertFalse(file.exists());
        assertNull(ConfigReader.readConfig("cfg"));
    }

    @Test
    public void cpuInfoCountsTheCpuEntries() {
        File[] all = new File("/sys/devices/system/cpu").listFiles();
        int expected = 0;
        // Counts entries named cpu followed by digits; a missing directory counts as zero, and the
        // expected value is never below 1.
        for (File f : all == null ? new File[0] : all) {
            expected += f.getName().matches("cpu[0-9]+") ? 1 : 0;
        }
        assertEquals(Math.max(expected, 1), new CpuInfo().getCoreCount());
    }
}
