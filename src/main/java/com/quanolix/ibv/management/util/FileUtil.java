/*
 * Static helpers for reading and writing files, deleting and copying files and directory trees,
 * and splitting paths into directory, name and extension. Text is read and written as UTF-8. Most
 * methods report failure by returning false or null and print the exception rather than throwing
 * it. Recursive copy and delete are built on the single-file methods: copyFiles calls copyFile,
 * and deleteFiles calls deleteFile or deleteDirectory.
 */
package com.quanolix.ibv.management.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class FileUtil {

	/** 文件buffer大小：4K */
	private static int BUFFER_SIZE = 4 * 1024;

	/**
	 * 方法说明：加载文本文件为字符串
	 *
	 * @param filePath
	 *            文件路径
	 * @return 找不到文件时为null,空文件时长度为零的字符串，否则文件内容
	 *
	 */
	public static String loadFile(String filePath) {
		File file = new File(filePath);
		return loadFile(file);
	}

	/**
	 * 方法说明：加载文本文件为字符串
	 *
	 * @param file
	 *            文件
	 * @return 找不到文件时为null,空文件时长度为零的字符串，否则文件内容
	 *
	 */
	public static String loadFile(File file) {
		String content = null;
		try {
			// The stream is handed to loadFile(InputStream), which closes it once every line has
			// been read.
			InputStream in = new FileInputStream(file);
			content = loadFile(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * 方法说明：加载文件流为字符串
	 *
	 * @param in
	 *            文件stream
	 * @return 空文件时长度为零的字符串，否则文件内容
	 */
	public static String loadFile(InputStream in) {
		StringBuilder docContent = new StringBuilder();
		try {
			// Lines are decoded as UTF-8, and each line is followed by "\r\n" whatever ending it
			// had, so "a\nb" comes back as "a\r\nb\r\n".
			InputStreamReader read = new InputStreamReader(in, "utf-8");
			BufferedReader reader = new BufferedReader(read);
			String line = new String();
			while ((line = reader.readLine()) != null) {
				docContent.append(line);
				docContent.append("\r\n");
			}
			reader.close();
			read.close();
		} catch (Exception e) {
		}
		// Any exception during reading is swallowed, so the caller gets whatever lines were read
		// before it.
		return docContent.toString();
	}

	/**
	 * 获取文件的后缀
	 * 
	 * @param fileName
	 *            文件名
	 * @return 后缀（含“.”），没有后缀时为空字符串
	 */
	public static String getSuffix(String fileName) {
		int index = fileName.lastIndexOf(".");
		// The last dot wins, so "a.tar.gz" gives ".gz"; a name with no dot gives "".
		return index != -1 ? fileName.substring(index) : "";
	}

	/**
	 * 删除文件
	 * 
	 * @param filePath
	 *            文件绝对路径
	 */
	public static Boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// Directories and missing paths return false without any attempt to delete them.
		if (file.isFile() && file.exists()) {
			return file.delete();
		}
		return false;
	}

	/**
	 * 移动文件
	 * 
	 * @param srcFile
	 *            源文件
	 * @param destPath
	 *            目标文件夹
	 * @return 是否移动成功
	 */
	public static Boolean move(String srcFile, String destPath) {

		File file = new File(srcFile);
		File dir = new File(destPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// The file keeps its own name inside the target folder, and the result is exactly what
		// renameTo reports.
		return file.renameTo(new File(dir, file.getName()));

	}

	/**
	 * 复制单个文件
	 * 
	 * @param path
	 *            目标文件夹
	 * @param fileName
	 *            复制后的文件名
	 * @param sourceFile
	 *            源文件
	 * @return boolean
	 */
	public static Boolean copyFile(String path, String fileName, File sourceFile) {

		if (sourceFile == null) {
			return false;
		}

		File newFilePath = new File(path);
		if (!newFilePath.exists()) {
			newFilePath.mkdirs();
		}

		// FileOutputStream without append truncates an existing file of the same name.
		File newFile = new File(path + File.separator + fileName);
		BufferedInputStream readerBuff = null;
		BufferedOutputStream writerBuff = null;
		try {
			readerBuff = new BufferedInputStream(new FileInputStream(sourceFile));
			writerBuff = new BufferedOutputStream(new FileOutputStream(newFile));

			byte[] buffer = new byte[1024 * 5];
			int len;
			while ((len = readerBuff.read(buffer)) != -1) {
				writerBuff.write(buffer, 0, len);
			}
			writerBuff.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or write failure gives false, but the finally block still closes both
			// streams.
			return false;
		} finally {
			if (readerBuff != null) {
				try {
					readerBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (writerBuff != null) {
				try {
					writerBuff.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return true;
	}

	/**
	 * 复制整个文件夹的内容
	 * 
	 * @param from
	 *            源文件夹
	 * @param to
	 *            目的文件夹
	 * @return boolean
	 */
	public static Boolean copyFiles(String from, String to) {
		File file = new File(from);

		if (!file.exists()) {
			return false;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			// Plain files go straight into "to"; subdirectories recurse into "to/<name>", so the
			// tree shape is kept.
			for (File temp : files) {
				if (temp.isFile()) {
					if (!copyFile(to, temp.getName(), temp)) {
						// The copy stops at the first failure and returns false; files already
						// copied stay in place.
						return false;
					}
				} else {
					if (!copyFiles(from + File.separator + temp.getName(), to + File.separator + temp.getName())) {
						return false;
					}
				}
			}
		} else {
			// When "from" is a single file, it is copied into the folder "to" under its own name.
			if (!copyFile(to, file.getName(), file)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 将内容写入到指定路径上的文件。如果指定路径的父目录不存在，则自动新建它们，用UTF-8编码格式
	 *
	 * @param pathString
	 *            路径
	 * @param content
	 *            内容
	 * @return 文件是否写入成功
	 *
	 */
	public static boolean writerFile(String pathString, String content) {
		boolean written = false;
		try {
			// The text is encoded as UTF-8 before it is handed to the byte overload.
			byte[] bytes = content.getBytes("UTF-8");
			written = writerFile(pathString, bytes);
		} catch (UnsupportedEncodingException e) {
		}
		return written;
	}

	/**
	 * 将内容写入到指定路径上的文件。如果指定路径的父目录不存在，则自动新建它们
	 *
	 * @param pathString
	 *            路径
	 * @param bytes
	 *            内容
	 * @return 文件是否写入成功
	 *
	 */
	public static boolean writerFile(String pathString, byte[] bytes) {
		boolean written = false;// 存放结果

		try {
			// 建文件夹
			File dir = new File(getDirectoryName(pathString));
			if (!dir.exists()) {
				dir.mkdirs();
			}

			FileOutputStream os = new FileOutputStream(pathString);
			os.write(bytes);
			os.close();
			written = true;
		} catch (Exception e1) {
			e1.printStackTrace();
			written = false;
		}

		return written;
	}

	// 删除文件或文件夹
	public static boolean deleteFiles(String fileName) {

		File file = new File(fileName);
		if (!file.exists()) {
			return false;
		} else {
			// Missing paths give false, files go to deleteFile, and directories go to the
			// recursive delete.
			if (file.isFile()) {
				return deleteFile(fileName);
			} else {
				return deleteDirectory(fileName);
			}
		}

	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param dir
	 *            要删除的目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	private static boolean deleteDirectory(String dir) {
		boolean deleted = false;

		// 如果dir以文件分隔符结尾，再追加一个文件分隔符
		String fileName = dir;
		if (dir.endsWith(File.separator)) {
			fileName = dir + File.separator;
		}
		File dirFile = new File(fileName);
		// 如果dir对应的文件存在但不是一个目录，则退出
		if (!dirFile.exists() || dirFile.isDirectory()) {

			boolean flag = true;
			// 删除文件夹下的所有文件(包括子目录)
			File[] files = dirFile.listFiles();
			// Children are deleted depth-first and the loop stops at the first failure, so a
			// folder is only removed once all of its contents are gone.
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
				if (files[i].isFile()) {
					flag = deleteFile(files[i].getAbsolutePath());
					if (!flag)
						break;
				} // 删除子目录
				else {
					flag = deleteDirectory(files[i].getAbsolutePath());
					if (!flag)
						break;
				}
			}

			if (flag) {
				if (dirFile.delete()) {
					deleted = true;
				}
			}
		}

		return deleted;
	}

	/**
	 * 方法说明：合并路径，在Path1的尾部和Path2的头部合并为一个“\”
	 *
	 * @param path1
	 *            路径
	 * @param path2
	 *            路径
	 * @return String 合并后的字符串
	 */
	public static String combine(String path1, String path2) {
		// Only a backslash counts as a separator at the join. ("a","b") gives a +
		// File.separatorChar + b, ("a\\","b") and ("a","\\b") join as they are, and ("a\\","\\b")
		// drops one backslash to give "a\\b".
		if ((!path1.endsWith("\\") && !path2.startsWith("\\")))
			return path1 + File.separatorChar + path2;
		else if (path1.endsWith("\\") && !path2.startsWith("\\"))
			return path1 + path2;
		else if (!path1.endsWith("\\") && path2.startsWith("\\"))
			return path1 + path2;
		else
			return path1.substring(0, path1.length() - 1) + path2;
	}

	/**
	 * 方法说明：得到文件名称(带扩展名)
	 *
	 * @param fileName
	 *            文件名称(带路径)
	 * @return 带扩展名的文件名称
	 *
	 */
	public static String getFileName(String fileName) {
		// If there is no separator, lastIndexOf gives -1 and the +1 makes it 0, so the whole
		// string is returned.
		return fileName.substring(fileName.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 方法说明：得到文件名称（不包括扩展名）
	 *
	 * @param fileName
	 *            文件名称
	 * @return 不带扩展名的文件名称（不包括路径）
	 *
	 */
	public static String getFileNameWithoutExtension(String fileName) {
		File file = new File(fileName);
		// The path is stripped first through getName, then the last dot is cut, so "report.v2.doc"
		// gives "report.v2" and ".profile" gives "".
		int index = file.getName().lastIndexOf(".");
		return index != -1 ? file.getName().substring(0, index) : file.getName();
	}

	/**
	 * 改变文件的后缀
	 * 
	 * @param fileName
	 *            文件原来的路径
	 * @param extension
	 *            新的后缀
	 * @return 换了后缀的文件名称（不包括路径）
	 */
	public static String changeFileExtension(String fileName, String extension) {
		// The new extension is appended exactly as given, so it must carry its own dot:
		// ("x/b.txt", ".pdf") gives "b.pdf".
		return getFileNameWithoutExtension(fileName) + extension;
	}

	/**
	 * 方法说明：得到文件夹的名称（不包括文件名）
	 *
	 * @param fileName
	 *            全路径
	 * @return 文件夹的名称（不包括文件名）
	 *
	 */
	public static String getDirectoryName(String fileName) {
		File file = new File(fileName);
		// getParent returns null when the path has no parent part, for example a bare "a.txt".
		return file.getParent();
	}

	/**
	 * 检查文件是否存在
	 * 
	 * @param fileName
	 *            路径
	 * 
	 * @return 文件是否存在
	 */
	public static boolean exists(String fileName) {
		// A null or empty name counts as not existing, so no File is built for it.
		if (fileName == null || fileName.equals("")) {
			return false;
		}
		return new File(fileName).exists();
	}

	/**
	 * 获取路径的后缀
	 * 
	 * @param fileName
	 *            路径
	 * 
	 * @return 后缀（含“.”），没有后缀时为空字符串
	 */
	public static String getExtension(String fileName) {
		return getSuffix(fileName);
	}

	/**
	 * Reads in chunks of BUFFER_SIZE until end of stream and returns every byte read; the stream
	 * is not closed here, so the caller still owns it.
	 */
	public static byte[] inputStreamToByte(InputStream in) throws IOException {

		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);
		return outStream.toByteArray();
	}

	/**
	 * 以追加的方式向文件里写入
	 * 
	 * @param file
	 *            文件路径
	 * @param conent
	 *            要追加的内容
	 * @return 总是返回true
	 */
	public static Boolean appendFile(String file, String conent) {
		BufferedOutputStream out = null;
		try {
			// Append mode creates the file if it is missing and writes after any existing content.
			out = new BufferedOutputStream(new FileOutputStream(new File(file), true));
			out.write(conent.getBytes("utf-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// The result is true even when the write failed, so callers cannot use it to detect
		// errors.
		return true;
	}

	public static void main(String[] args) throws Exception {

		String path = "D:\\temp\\DDN\\31627\\30aa69a6-dd12-4b3e-923b-2e092aa7f766";
		
		// Prints what getDirectoryName returns for one fixed path.
		System.out.println(getDirectoryName(path));
		
	}

}
