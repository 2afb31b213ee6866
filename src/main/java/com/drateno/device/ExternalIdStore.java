package com.drateno.device;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps the device id in a small file at the root of external storage, so it outlives the app's
 * own data.
 */
public class ExternalIdStore {

	/**
	 * Returns the whole file as UTF-8 text; a missing or unreadable file gives "".
	 */
	public static String readId(String fileName) {
		FileInputStream in = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			if (!file.exists()) {
				return "";
			}
			in = new FileInputStream(file);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return new String(out.toByteArray(), "UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Replaces the file's content with id; failures (no storage, no permission) are ignored.
	 */
	public static void writeId(String id, String fileName) {
		FileOutputStream out = null;
		try {
			File file = new File(Environment.getExternalStorageDirectory(), fileName);
			out = new FileOutputStream(file);
			out.write(id.getBytes("UTF-8"));
			out.flush();
		} catch (Exception e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
