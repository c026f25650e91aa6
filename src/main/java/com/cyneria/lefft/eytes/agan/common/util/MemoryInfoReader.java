/*
 * Lazily created singleton that runs a shell command made of a constant prefix and a path, then
 * reads the leading tab-separated number of its output. getSizeBytes turns that number into bytes
 * by multiplying by 1024, and readFile reads a whole file into a string.
 */
package com.cyneria.lefft.eytes.agan.common.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import tap.ads.StringDecoder;

public class MemoryInfoReader {

	private static MemoryInfoReader instance;
	String commandPrefix = StringDecoder
			.decode("");

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static MemoryInfoReader getInstance() {
		if (instance == null) {
			instance = new MemoryInfoReader();
		}
		return instance;
	}

	/**
	 * Reads the whole command output and parses its first tab-separated field, so "48\t/some/path"
	 * yields 48. It returns 0 for empty output or an IOException, and a NumberFormatException
	 * reaches the caller. The process is destroyed in every case.
	 */
	private long execCommandForLong(final String cmd) {
		long result = 0;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(StringDecoder.decode("") + cmd);

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			InputStream is = process.getInputStream();
			byte[] buffer = new byte[1024];

			int readBytes = 0;
			while ((readBytes = is.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
			os.flush();
			final String executionResult = new String(os.toByteArray());

			if (!TextUtils.isEmpty(executionResult)) {
				String[] segments = executionResult.split("\t");
				if (segments != null && segments.length > 0) {
					return Long.parseLong(segments[0]);
				}
			}
		} catch (IOException e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return result;
	}

	/**
	 * Returns the whole file as a string, or a constant fallback when reading fails.
	 */
	String readFile(String path) {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(new File(path));

			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			int readBytes = 0;
			while ((readBytes = fis.read(buffer)) != -1) {
				os.write(buffer, 0, readBytes);
			}
			os.flush();

			os.close();
			final String executionResult = os.toString();

			return executionResult;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return StringDecoder.decode("");

	}

	/**
	 * Synchronized, so one instance runs one command at a time. A reading of 48 gives 49152 bytes,
	 * and any exception gives 0.
	 */
	public synchronized long getSizeBytes(final String path) {
		long result = 0;
		try {
			result = execCommandForLong(path) * 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
