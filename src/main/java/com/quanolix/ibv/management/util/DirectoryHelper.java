/*
 * Builds the file-system locations used by data import, export, backup and manual handling, all
 * based on the IBV root read from ConfigService. One shared instance fixes the root, management
 * and temp paths when it is built. Fixed relative folders under Data/ are chosen by exchange kind
 * name or by DataExchangeCommand. getZIPPath and getUPLoadPath return these folders as relative
 * paths. The other folder getters join them to the root, and some of those getters also create the
 * directory.
 */
package com.quanolix.ibv.management.util;

import com.quanolix.ibv.android.service.ConfigService;
import com.quanolix.ibv.management.domain.exchange.DataExchangeCommand;
import com.quanolix.ibv.management.domain.exchange.DataExchangeKind;

import java.io.File;
import java.util.UUID;

import org.apache.commons.io.FilenameUtils;

/**
 * 系统部分的路径管理
 * 
 * 
 */
public class DirectoryHelper {
	/**
	 * Created by the first getInstance call and kept from then on, so the root read from
	 * ConfigService at that moment is used for the rest of the process.
	 */
	private static DirectoryHelper instance = null;
	/**
	 * Set to the same value as m_IBVPath in the constructor; every Data/ and backup path is
	 * resolved under it.
	 */
	private String m_IBVManagementPath = "";
	private String m_TempPath = "";
	private String m_IBVPath = "";

	/**
	 * 系统备份路径
	 */
	public static final String SYSTEMBACKUP = "Data/Backup";
	/**
	 * 系统恢复路径
	 */
	public static final String SYSTEMRESTORE = "Data/Backup";
	/**
	 * 手册数据包总路径
	 */
	public static final String MANUALMANGER = "Data/Manuals";

	/**
	 * 升级包输出
	 */
	public static final String UPDATEEXPORT = "Data/Upgrade";
	/**
	 * 升级包导入
	 */
	public static final String UPDATEIMPORT = "Data/Upgrade";
	/**
	 * 注释包输出
	 */

	public static final String COMEXPORTTEMP = "Data/Comment";
	/**
	 * 注释包导入
	 */
	public static final String COMIMPORTTEMP = "Data/Comment";

	/**
	 * 笔记包输出
	 */

	public static final String REMARKEXPORTTEMP = "Data/Remark";
	/**
	 * 笔记导入
	 */
	public static final String REMARKIMPORTTEMP = "Data/Remark";

	public static DirectoryHelper getInstance() {
		if (instance == null) {
			instance = new DirectoryHelper();
		}
		return instance;
	}

	private DirectoryHelper() {
		m_IBVPath = ConfigService.getInstance().getIbvRoot();
		m_IBVManagementPath = m_IBVPath;
		// The temp folder is a sibling of the root. For example, root "/data/ibv" becomes
		// "/data/ibv/../IBVTempFiles/", which normalizes to "/data/IBVTempFiles/".
		m_TempPath = FilenameUtils.concat(m_IBVPath, "../IBVTempFiles/");
		m_TempPath = FilenameUtils.normalize(m_TempPath);
	}

	public String getIBVPath() {
		return m_IBVPath;
	}

	public String getIBVManagementPath() {
		return m_IBVManagementPath;
	}

	/**
	 * The directory is created on each call if it is missing, so callers can write into it
	 * straight away. The upload and download getters do the same for their subfolders.
	 */
	public String getTempPath() {
		createDirectory(m_TempPath);
		return m_TempPath;
	}

	public String getUploadPath() {
		String path = FilenameUtils.concat(m_TempPath, "upload");
		createDirectory(path);
		return path;
	}

	public String getDownloadPath() {
		String path = FilenameUtils.concat(m_TempPath, "download");
		createDirectory(path);
		return path;
	}

	/**
	 * This is "<root>/backup" in lower case, a different folder from the "Data/Backup" returned by
	 * getSystemBackupPath.
	 */
	public String getBackupPath() {
		String path = FilenameUtils.concat(m_IBVManagementPath, "backup");
		createDirectory(path);
		return path;
	}

	/**
	 * A random UUID name gives each call its own folder under the temp path. The File is returned
	 * even if it could not be created.
	 */
	public File getNewTempSubDirectory() {
		return createDirectory(FilenameUtils.concat(m_TempPath, UUID
				.randomUUID().toString()));

	}

	/**
	 * 返回zip包路径
	 * 
	 * @param dataExchangeKind
	 * @param zipFileName
	 * @return
	 */
	public String getZIPPath(String dataExchangeKind, String zipFileName) {
		// The string must match a DataExchangeKind constant name exactly, with the same case; an
		// unknown name throws IllegalArgumentException and null throws NullPointerException.
		DataExchangeKind kind = Enum.valueOf(DataExchangeKind.class,
				dataExchangeKind);
		String zipPath = "";
		switch (kind) {
		case CommentExchange:
			// The result is relative and not joined to the root. For example, ("CommentExchange",
			// "a.zip") gives "Data/Comment/a.zip" with system separators.
			zipPath = FilenameUtils.concat(COMEXPORTTEMP, zipFileName);
			break;
		case RemarkExchange:
			zipPath = FilenameUtils.concat(REMARKEXPORTTEMP, zipFileName);
			break;
		case UpgradeExchange:
			zipPath = FilenameUtils.concat(UPDATEEXPORT, zipFileName);
			break;
		case SystemExchange:
			zipPath = FilenameUtils.concat(SYSTEMBACKUP, zipFileName);
			break;
		case ManualExchage:
			zipPath = FilenameUtils.concat(MANUALMANGER, zipFileName);
			break;

		// Every kind has a case above, so the default branch only keeps the empty string.
		default:
			break;
		}
		return zipPath;

	}

	/**
	 * 上传包所在路径
	 * 
	 * @param dataExchangeKind
	 * @return
	 */
	public String getUPLoadPath(String dataExchangeKind) {
		// Kind names are parsed as in getZIPPath. Import folders equal the export folders, so
		// uploaded packages land beside exported ones; nothing is created here.
		DataExchangeKind kind = Enum.valueOf(DataExchangeKind.class,
				dataExchangeKind);
		String uploadPath = "";
		switch (kind) {
		case CommentExchange:
			uploadPath = COMIMPORTTEMP;
			break;
		case RemarkExchange:
			uploadPath = REMARKIMPORTTEMP;
			break;
		case UpgradeExchange:
			uploadPath = UPDATEIMPORT;
			break;
		case SystemExchange:
			uploadPath = SYSTEMBACKUP;
			break;
		case ManualExchage:
			uploadPath = MANUALMANGER;
			break;

		default:
			break;
		}
		return uploadPath;

	}

	/**
	 * Joined to the root but not created, unlike getPathByCommand. Backup and restore resolve to
	 * the same folder.
	 */
	public String getSystemBackupPath() {
		return FilenameUtils.concat(m_IBVManagementPath, SYSTEMBACKUP);
	}

	public String getSystemRestorePath() {
		return FilenameUtils.concat(m_IBVManagementPath, SYSTEMRESTORE);

	}

	public String getUpdateDataExportPath() {
		return FilenameUtils.concat(m_IBVManagementPath, UPDATEEXPORT);
	}

	public String getUpdateDataImportPath() {
		return FilenameUtils.concat(m_IBVManagementPath, UPDATEIMPORT);
	}

	/**
	 * Unlike the other root-joined getters, this one creates the folder and returns it as a File.
	 */
	public File getManualsDataPath() {
		String manualPath = FilenameUtils.concat(m_IBVManagementPath,
				MANUALMANGER);
		return createDirectory(manualPath);

	}

	/**
	 * 根据Command取得相应的文件路径
	 * 
	 * @param cmd
	 * @return
	 */
	public String getPathByCommand(DataExchangeCommand cmd) {
		String tempPath = "";
		// A null cmd throws NullPointerException here. Del has no case, so it keeps the empty
		// string and resolves to the management root itself.
		switch (cmd) {
		case CommentExport:
			tempPath = COMEXPORTTEMP;
			break;
		case CommentImport:
			tempPath = COMIMPORTTEMP;
			break;
		case RemarkExport:
			tempPath = REMARKEXPORTTEMP;
			break;
		case RemarkImport:
			tempPath = REMARKIMPORTTEMP;
			break;
		case Backup:
			tempPath = SYSTEMBACKUP;
			break;
		case Restore:
			tempPath = SYSTEMRESTORE;
			break;
		case UpdateDataExport:
			tempPath = UPDATEEXPORT;
			break;
		case UpdateDataImport:
			tempPath = UPDATEIMPORT;
			break;
		case ManualImportNew:
			tempPath = MANUALMANGER;
			break;
		default:
			break;
		}
		// Joining happens after the switch, so every command's folder is absolute under the root
		// and exists when the method returns.
		tempPath = FilenameUtils.concat(m_IBVManagementPath, tempPath);
		createDirectory(tempPath);
		return tempPath;
	}

	/**
	 * The boolean from mkdirs is not checked, so the File is returned even when creation fails;
	 * the catch only covers thrown exceptions such as SecurityException.
	 */
	private static File createDirectory(String dir) {
		File file = new File(dir);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
}
