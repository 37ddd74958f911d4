package com.quanolix.ibv.management.util;

import com.quanolix.ibv.IBVRuntimeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Zip packages: unpacking, packing a folder, reading one entry. Failures are thrown as
 * IBVRuntimeException.
 */
public class ZipHelper {

	/**
	 * Unpacks the zip into destDir, keeping its folders and replacing files already there.
	 */
	public static void unZip(String zipPath, String destDir) {
		try (ZipFile zip = new ZipFile(zipPath)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				unZipEntry(zip, entries.nextElement(), new File(destDir));
			}
		} catch (IOException e) {
			throw new IBVRuntimeException("解压文件失败:" + zipPath, e);
		}
	}

	/**
	 * Writes one entry under destDir.
	 */
	public static void unZipEntry(ZipFile zip, ZipEntry entry, File destDir) throws IOException {
		File target = new File(destDir, entry.getName());
		if (entry.isDirectory()) {
			target.mkdirs();
		} else {
			FileUtils.copyInputStreamToFile(zip.getInputStream(entry), target);
		}
	}

	/**
	 * Packs the files under srcDir into destZip, with paths relative to srcDir.
	 */
	public static void zipFiles(String srcDir, String destZip) {
		File src = new File(srcDir);
		File dest = new File(destZip);
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
			for (File file : FileUtils.listFiles(src, null, true)) {
				if (file.equals(dest)) {
					continue;
				}
				out.putNextEntry(new ZipEntry(src.toURI().relativize(file.toURI()).getPath()));
				FileUtils.copyFile(file, out);
				out.closeEntry();
			}
		} catch (IOException e) {
			throw new IBVRuntimeException("压缩文件失败:" + srcDir, e);
		}
	}

	/**
	 * The bytes of one entry, e.g. packageInfo.xml at the root; null when the zip has no such entry.
	 */
	public static byte[] readZipEntryContent(File zipFile, String entryName) throws IOException {
		try (ZipFile zip = new ZipFile(zipFile)) {
			ZipEntry entry = zip.getEntry(entryName);
			if (entry == null) {
				return null;
			}
			try (InputStream in = zip.getInputStream(entry)) {
				return IOUtils.toByteArray(in);
			}
		}
	}
}
