package com.umeng.commonsdk.internal.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class ShellUtils {
	private static final String LINE_SEPARATOR = "\n";
	private static final byte[] EXIT_COMMAND = ("\n" + "exit" + "\n")
			.getBytes();
	private static byte[] readBuffer = new byte[32];

	public static String exec(String... command) {
		Process process = null;
		OutputStream os = null;
		InputStream is = null;
		InputStream error = null;
		InputStreamReader isr = null;
		BufferedReader dr = null;

		StringBuilder output = null;
		try {
			ProcessBuilder builder = new ProcessBuilder().command(command);
			process = builder.start();
			os = process.getOutputStream();
			is = process.getInputStream();
			error = process.getErrorStream();

			// Sends exit on stdin so a command that reads stdin, such as a shell, ends and waitFor
			// can return.
			os.write(EXIT_COMMAND);
			os.flush();

			// Get the output
			isr = new InputStreamReader(is);
			dr = new BufferedReader(isr);
			// The result is null when there is no line at all. Otherwise each line gets "\n", so
			// lines a and b give "a\nb\n".
			String s = dr.readLine();
			if (s != null) {
				output = new StringBuilder();
				output.append(s);
				output.append(LINE_SEPARATOR);
				while ((s = dr.readLine()) != null) {
					output.append(s);
					output.append(LINE_SEPARATOR);
				}
			}
			// Error output is read into the shared buffer and discarded.
			while (error.read(readBuffer) > 0) {
			}
			// Waited for only once both pipes are read, so a command with more output than a pipe
			// holds is not left blocked on writing it.
			process.waitFor();
		} catch (IOException e) {
			// We don't care if this fails.
		} catch (Exception e) {
			// We definitely don't care if this fails.
		} finally {
			closeStreams(os, error, is, isr, dr);
			// Make sure we don't leave any zombies
			if (process != null) {
				destroyIfExited(process);
			}
		}
		return output != null ? output.toString() : null;
	}

	private static void closeStreams(OutputStream os, InputStream error,
			InputStream is, InputStreamReader isr, BufferedReader dr) {
		try {
			if (os != null) {
				os.close();
			}
		} catch (IOException e) {
		}
		try {
			if (error != null) {
				error.close();
			}
		} catch (IOException e) {
		}
		try {
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
		}
		try {
			if (isr != null) {
				isr.close();
			}
		} catch (IOException e) {
		}
		try {
			if (dr != null) {
				dr.close();
			}
		} catch (IOException e) {
		}
	}

	private static void killProcess(Process process) {
		int pid = getPid(process);
		// A pid of 0 means parsing failed, so nothing is killed. Destroy runs only if killProcess
		// throws.
		if (pid != 0) {
			try {
				android.os.Process.killProcess(pid);
			} catch (Exception e) {
				try {
					process.destroy();
				} catch (Exception e1) {
					// We weren't able to destroy the process. nothing to handle
				}
			}
		}
	}

	private static int getPid(Process p) {
		String strPid = p.toString();
		// the pid is read from between '=' and ']' in toString()
		try {
			// A string ending in "=1234]" gives 1234. Any parse failure returns 0.
			int index1 = strPid.indexOf("=") + 1;
			int index2 = strPid.indexOf("]");
			strPid = strPid.substring(index1, index2);
			int pid = Integer.parseInt(strPid);
			return pid;
		} catch (Exception e) {
			return 0;
		}
	}

	private static void destroyIfExited(Process process) {
		try {
			// exitValue throws while the process still runs, which also leads to a kill. A zero
			// exit is left alone.
			if (process != null && process.exitValue() != 0) {
				killProcess(process);
			}
		} catch (IllegalThreadStateException e) {
			// If we got here, process is still running, so we should destroy
			// this process
			killProcess(process);
		}
	}
}
