/*
 * Runs a fixed command from the Command enum as a separate process and returns its standard output
 * as a list of lines.
 */
package com.umeng.commonsdk.internal.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class CommandRunner {
	public enum Command {
		check_su_binary(new String[] { "/system/xbin/which", "su" });

		String[] args;

		Command(String[] args) {
			this.args = args;
		}
	}

	public ArrayList runCommand(Command c) {
		ArrayList result = new ArrayList();
		Process suProcess = null;
		try {
			suProcess = Runtime.getRuntime().exec(c.args);
		} catch (Exception e) {
			// Null means the process could not start, while an empty list means it ran but printed
			// nothing.
			return null;
		}

		BufferedWriter os = new BufferedWriter(new OutputStreamWriter(
				suProcess.getOutputStream()));
		BufferedReader osRes = new BufferedReader(new InputStreamReader(
				suProcess.getInputStream()));
		// A read error ends the loop but keeps the lines read so far.
		try {
			String currLine = null;
			while ((currLine = osRes.readLine()) != null) {
				result.add(currLine);
			}
		} catch (Exception e) {
		} finally {
			// destroy() also closes the process's three streams.
			suProcess.destroy();
		}
		return result;
	}
}
