package com.drateno.device;

import com.drateno.logger.Logger;

import java.io.File;

public class FileSizeUtil {

	/**
	 * 获取指定文件夹的大小，单位 MB；出错时返回 0
	 * 
	 * @param file 文件夹
	 * @return 大小（MB）
	 */
	public static long getFolderSizeMb(File file) {
		long size = 0;
		// A missing file gives 0.
		if (file.exists()) {
			try {
				File[] fileList = file.listFiles();
				// On a plain file, listFiles returns null; the exception is caught and 0 returned.
				for (int i = 0; i < fileList.length; i++) {
					if (fileList[i].isDirectory()) {				
						// The subfolder's size comes back in whole MB, so it is turned back into bytes.
						size += getFolderSizeMb(fileList[i]) * 1024 * 1024;
					} else {
						size += fileList[i].length();
					}
				}
				
				Logger.debug("northwind 获取文件大小 ： " + size );
				// Integer division truncates, e.g. 1,572,864 bytes gives 1.
				return size / (1024 * 1024);
			} catch (Exception e) {
				return 0;
			}
		}
		return size;
	}
}
