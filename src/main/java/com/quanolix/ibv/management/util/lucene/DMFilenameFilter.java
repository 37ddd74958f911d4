/*
 * Accepts only file names that begin with "dm" and end with "htm", ignoring case.
 */
package com.quanolix.ibv.management.util.lucene;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

public class DMFilenameFilter implements FilenameFilter {

	/**
	 * 只接受以dm开头、以htm结尾的文件名（不区分大小写）
	 *
	 * @see FilenameFilter#accept(File, String)
	 */
	@Override
	public boolean accept(File dir, String name) {
		// The English locale makes the lowercasing independent of the default locale.
		String lowerCaseName = name.toLowerCase(Locale.ENGLISH);
		return lowerCaseName.startsWith("dm") && lowerCaseName.endsWith("htm");
	}

}
