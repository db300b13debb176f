/*
 * Measures a file or a whole folder tree in a chosen unit rounded to two decimals, and empties
 * folders recursively. Sizes are summed file by file; unreadable folders count as zero instead of
 * failing.
 */
package com.calsalix.hrwealththrough.util.my;

import java.io.File;

/**
 * @ClassName: FileSizeUtils
 * @Description: 文件、文件夹大小及清理
 *
 */
public class FileSizeUtils {
	public static final int SIZETYPE_B = 1;// 获取文件大小单位为B
	public static final int SIZETYPE_KB = 2;// 获取文件大小单位为KB
	public static final int SIZETYPE_MB = 3;// 获取文件大小单位为MB
	public static final int SIZETYPE_GB = 4;// 获取文件大小单位为GB

	/**
	 * 获取文件或文件夹的大小，按指定单位，保留两位小数；路径不存在时为0
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		long bytes = file.exists() ? getSize(file) : 0;
		return formatFileSize(bytes, sizeType);
	}

	/**
	 * 删除文件夹里的全部内容（文件夹本身保留）
	 */
	public static void DeleteFile(File file) {
		File[] files = file.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// Contents go first because a folder is only deleted when it is empty.
				DeleteFile(f);
			}
			// Delete results are not checked, so files that cannot be removed are skipped
			// silently.
			f.delete();
		}
	}

	private static long getSize(File file) {
		// Plain files give their length; folders sum their children, and a folder that cannot be
		// listed adds 0.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	private static double formatFileSize(long bytes, int sizeType) {
		double size;
		switch (sizeType) {
		case SIZETYPE_KB:
			size = bytes / 1024.0;
			break;
		case SIZETYPE_MB:
			size = bytes / 1048576.0;
			break;
		case SIZETYPE_GB:
			size = bytes / 1073741824.0;
			break;
		default:
			size = bytes;
			break;
		}
		// Rounds to two decimals: 1500 bytes in KB is 1.4648..., so round(146.48) = 146 gives
		// 1.46. An unknown size type leaves the size in bytes.
		return Math.round(size * 100) / 100.0;
	}
}
