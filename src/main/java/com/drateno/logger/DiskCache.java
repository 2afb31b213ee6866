/*
 * Caches strings or bytes as files in a directory, one instance per directory and process.
 * LruTracker keeps a running total size, a file count and a last-use time per file, and it evicts
 * the least recently used files when a write would exceed either limit. put first removes the old
 * entry from the totals, then writes the file, then records it; readBytes refreshes the use time.
 * CacheHeader recognizes an optional expiry header: expired entries are deleted on read, and the
 * header is stripped from live ones.
 */
package com.drateno.logger;

import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {
	/**
	 * The key is the absolute directory path plus "_" and the process ID, so each process gets its
	 * own tracker for the same directory.
	 */
	private static Map<String, DiskCache> instances = new HashMap<String, DiskCache>();
	private LruTracker lru;

	private DiskCache(File directory, long maxByteSize, int maxFileCount) {
		if (!directory.exists()) {
			directory.mkdirs();
		}
		lru = new LruTracker(directory, maxByteSize, maxFileCount);
	}

	public static DiskCache getInstance(Context context) {
		return getInstance(context, "Yodo1Cache");
	}

	public static DiskCache getInstance(Context context, String directoryName) {
		// Default limits are 50,000,000 bytes and, in practice, no limit on the file count.
		return getInstance(
				new File(context.getCacheDir(), directoryName),
				50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static DiskCache getInstance(File directory, long maxByteSize, int maxFileCount) {
		// getAbsoluteFile() concatenated as a string gives the same text as getAbsolutePath(), so
		// the lookup and the put use the same key.
		DiskCache instance = instances.get(directory.getAbsoluteFile() + processKey());
		if (instance == null) {
			instance = new DiskCache(directory, maxByteSize, maxFileCount);
			instances.put(directory.getAbsolutePath() + processKey(), instance);
		}
		return instance;
	}

	private static String processKey() {
		return "_" + Process.myPid();
	}

	public String get(String key) {
		String result = null;
		byte[] data = readBytes(key);
		// A missing, expired or empty file gives null rather than "". Bytes are decoded with the
		// platform default charset, the same one put(String, String) uses to encode.
		if (data != null && data.length != 0) {
			result = new String(data);
			Logger.debug("Yodo1Cache  getdata: " + result);
		}
		return result;
	}

	public void clear() {
		lru.clearAll();
	}

	public void put(String key, String data) {
		put(key, data.getBytes());
	}

	/**
	 * 持久化缓存 数据
	 */
	public void put(String key, byte[] value) {
		// A rewritten file comes off the totals first, so it is counted once.
		File file = lru.forget(lru.fileFor(key));
		// If opening or writing the file fails, the finally block still records the file, counting
		// whatever length it now has.
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(value);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			lru.recordFile(file);
		}
	}

	/**
	 * method to read bytes
	 */
	public byte[] readBytes(String key) {
		byte[] results = null;
		RandomAccessFile stream = null;
		try {
			// touch stamps a new use time only when the file exists, so reading a missing key does
			// not add an entry.
			File file = lru.touch(key);
			if (!file.exists()) {
				return results;
			}
			stream = new RandomAccessFile(file, "r");
			// The whole file is read into one array, header included, before the expiry check.
			byte[] raw = new byte[(int) stream.length()];
			stream.read(raw);
			if (CacheHeader.isExpired(raw)) {
				results = null;
				try {
					if (stream != null) {
						stream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();

				}
				// remove key for expired
				remove(key);
			} else {
				// For a live entry only the payload after the header is returned; data without a
				// header is returned whole.
				results = CacheHeader.stripHeader(raw);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return results;
	}

	/**
	 * remove cache for one file
	 */
	public boolean remove(String key) {
		return lru.removeEntry(key);
	}

	/**
	 * 
	 * @ClassName: LruTracker
	 * @Description: 缓存文件管理，超出数量或空间限制时删除最久未使用的文件
	 * 
	 * 
	 */
	public class LruTracker {
		/**
		 * totalSize and fileCount start at zero and are set by the background scan once it
		 * finishes. fileTimes maps each tracked file to its last-use time in milliseconds.
		 */
		private final AtomicLong totalSize;
		private final AtomicInteger fileCount;
		private final Map<File, Long> fileTimes;
		private final long maxSize;
		private final int maxCount;
		protected File directory;

		private LruTracker(File directory, long maxSize, int maxFileCount) {
			// 文件最后修改时间
			fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());
			// 文件夹存放路径
			this.directory = directory;
			// 文件夹空间最大存储大小
			this.maxSize = maxSize;
			// 文件最大数目
			maxCount = maxFileCount;
			// 文件缓存总大小
			totalSize = new AtomicLong();
			// 文件数目
			fileCount = new AtomicInteger();
			// 扫描已经存在文件
			scanExistingFiles();
		}

		/**
		 * 更新文件对象修改时间
		 */
		private File touch(String key) {
			File file = fileFor(key);
			Long now = System.currentTimeMillis();
			// Only a file that exists is recorded, so eviction never meets an entry without a file.
			if (file.setLastModified(now)) {
				fileTimes.put(file, now);
			}
			return file;
		}

		/**
		 * 在后台线程扫描已有文件：1、将修改时间存入 fileTimes Map对象 2、更新文件总大小和文件个数
		 */
		private void scanExistingFiles() {
			new Thread(new Runnable() {
				@Override
				public void run() {
					int count = 0;
					int size = 0;
					// 列举此文件夹下文件对象
					File[] files = directory.listFiles();
					if (files != null) {
						// 遍历列举的文件
						for (File file : files) {
							// 此文件大小
							size += sizeOf(file);
							// 文件数目
							count += 1;
							// 将文件最后修改时间存到Map
							fileTimes.put(file, file.lastModified());
						}
						// 文件总大小
						totalSize.set(size);
						// 文件个数修改
						fileCount.set(count);
					}
				}
			}).start();
		}

		/***
		 * 记录新写入的文件：超出数量或空间限制时删除最旧的文件，然后更新总大小、文件个数和修改时间
		 */
		private void recordFile(File file) {
			// 先存文件个数+1
			int curCount = fileCount.get();
			// Eviction continues until one more file fits. Example with maxCount 3 and fileCount
			// 3: curCount becomes 4, which is over the limit, so the oldest file is evicted and
			// fileCount drops to 2. curCount then becomes 3, the loop ends, and the increment
			// below sets fileCount back to 3.
			while (++curCount > maxCount) {
				// 如果大于最大文件数，删除最老的文件
				long size = evictOldest();
				totalSize.addAndGet(-size);
				curCount = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);
			long fileSize = sizeOf(file);

			long curSize = totalSize.get();
			// Eviction continues until the new file fits in the byte limit. Example with maxSize
			// 100, a total of 90 and a new file of 20: evicting a 15-byte file leaves 75, and 75 +
			// 20 = 95 fits.
			while (curSize + fileSize > maxSize) {
				// 如果空间大于规定的最大空间，删除最老的文件
				long size = evictOldest();
				curSize = totalSize.addAndGet(-size);
			}
			totalSize.addAndGet(fileSize);
			Long now = System.currentTimeMillis();
			// 设置文件最新修改时间
			file.setLastModified(now);
			fileTimes.put(file, now);
		}

		/**
		 * 返回文件大小
		 */
		private long sizeOf(File file) {
			return file.length();
		}

		private File fileFor(String key) {
			// File names are the key's String hashCode in decimal; for example, key "a" maps to
			// file "97".
			return new File(directory, String.valueOf(key.hashCode()));
		}

		/**
		 * 清空所有缓存
		 */
		private void clearAll() {
			// Totals are reset before the files are deleted. Every file in the directory is
			// removed, tracked or not.
			fileTimes.clear();
			totalSize.set(0);
			fileCount.set(0);
			File[] files = directory.listFiles();
			if (files != null) {
				for (File file : files) {
					file.delete();
				}
			}
		}

		/**
		 * Returns the size of the file with the smallest use time, measured before it is deleted,
		 * or 0 when nothing is tracked. The map entry is dropped only if the delete succeeds.
		 */
		private long evictOldest() {
			long size = 0;
			if (fileTimes.isEmpty()) {
				return size;
			}
			Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
			Map.Entry<File, Long> oldest = null;
			// Iterating a Collections.synchronizedMap view has to be done while holding the map's
			// own lock.
			synchronized (fileTimes) {
				for (Map.Entry<File, Long> entry : entries) {
					if (oldest == null) {
						oldest = entry;
					} else {
						Long entryTime = entry.getValue();
						Long oldestTime = oldest.getValue();
						if (entryTime < oldestTime) {
							oldest = entry;
						}
					}
				}
			}
			size = sizeOf(oldest.getKey());
			if (oldest.getKey().delete()) {
				fileTimes.remove(oldest.getKey());
			}
			return size;
		}

		private boolean removeEntry(String key) {
			// touch resolves the file, forget takes it off the totals, and delete reports the
			// result, which is false when no file exists.
			return forget(touch(key)).delete();
		}

		/**
		 * Takes a recorded file off the totals and the use times before it is deleted or rewritten.
		 */
		private File forget(File file) {
			// Only a tracked file changes the totals, so forgetting an unknown or already
			// forgotten file subtracts nothing. Its size is read here, before the file is deleted
			// or overwritten.
			if (fileTimes.remove(file) != null) {
				totalSize.addAndGet(-sizeOf(file));
				fileCount.addAndGet(-1);
			}
			return file;
		}
	}

	/**
	 * 
	 * @ClassName: CacheHeader
	 * @Description: 过期时间判定
	 * 
	 * 
	 */
	private static class CacheHeader {

		/**
		 * Compares each byte with the char and returns the first matching index, or -1.
		 */
		private static int indexOf(byte[] array, char target) {
			for (int i = 0; i < array.length; i++) {
				if (array[i] == target) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Copies original[from, to). If to runs past the end, the tail is left as zero bytes; if
		 * to < from, it throws.
		 */
		private static byte[] copyRange(byte[] original, int from, int to) {
			int newLength = to - from;
			if (newLength < 0)
				throw new IllegalArgumentException(from + " > " + to);
			byte[] copy = new byte[newLength];

			System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
			return copy;
		}

		// 判断是否过期
		private static boolean isExpired(byte[] data) {
			String[] header = parseHeader(data);
			// Header layout: a 13-character creation time in milliseconds, '-', the lifetime in
			// seconds, a space, then the payload. For "0000000001000-60 hello", the time is 1000
			// and the lifetime is 60, so the entry counts as expired once the clock passes 61000.
			// Data without a header never expires.
			if (header != null && header.length == 2) {
				String created = header[0];
				// 去除开头的 0
				while (created.startsWith("0")) {
					created = created.substring(1, created.length());
				}
				long createdTime = Long.valueOf(created);
				long lifetimeSeconds = Long.valueOf(header[1]);
				if (System.currentTimeMillis() > createdTime + (lifetimeSeconds * 1000)) {
					return true;
				}
			}
			return false;
		}

		// 剪切
		private static byte[] stripHeader(byte[] data) {
			if (hasHeader(data)) {
				int endIndex = indexOf(data, ' ');
				return copyRange(data, endIndex + 1, data.length);
			} else {
				return data;
			}

		}

		// 是否有头
		private static boolean hasHeader(byte[] data) {
			// A header needs more than 15 bytes, '-' at index 13, and its first space after index
			// 14, so the lifetime has at least one digit.
			return data != null && data.length > 15 && data[13] == '-' && indexOf(data, ' ') > 14;
		}

		// 解析头
		private static String[] parseHeader(byte[] data) {
			return hasHeader(data) ? new String[] { new String(copyRange(data, 0, 13)), new String(copyRange(data, 14, indexOf(data, ' '))) } : null;
		}
	}
}
