/*
 * Imports, upgrades, deletes, backs up and restores manuals, each held as a folder under the IBV
 * directory's manuals folder plus a database record reached through the DAO. Zip archives taken
 * from the upload path are first unzipped into a fresh temp subdirectory or straight into the IBV
 * root. The manual record is read from the unzipped data, matched against existing records, and
 * its files are then copied into manuals/<id>. Upgrades either replace the whole folder or overlay
 * changed files and remove deleted ones listed in packageInfo.xml. Every upload and temp folder is
 * removed in finally blocks, whatever the outcome.
 */
package com.quanolix.ibv.management.service.impl.manual;

import com.quanolix.ibv.android.utils.ZipHelper;
import com.quanolix.ibv.crypto.FileNameGenerator;
import com.quanolix.ibv.dao.impl.manual.ManualManageDao;
import com.quanolix.ibv.domain.manual.Manual;
import com.quanolix.ibv.log.Logger;
import com.quanolix.ibv.management.IBVManagementException;
import com.quanolix.ibv.management.ManualException;
import com.quanolix.ibv.management.dao.manual.IManualManageDao;
import com.quanolix.ibv.management.domain.FileItem;
import com.quanolix.ibv.management.domain.ManualPackage;
import com.quanolix.ibv.management.domain.ManualUpgradeInfo;
import com.quanolix.ibv.management.domain.exchange.DataExchangeCommand;
import com.quanolix.ibv.management.domain.exchange.DataExchangeInfo;
import com.quanolix.ibv.management.service.IManualManageService;
import com.quanolix.ibv.management.util.DirectoryHelper;
import com.quanolix.ibv.management.util.DocumentUtil;
import com.quanolix.ibv.management.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ManualManageService implements IManualManageService {

	/**
	 * Single DAO instance per service object; all database reads and writes go through it, as does
	 * reading the manual record out of an unzipped package.
	 */
	private IManualManageDao manualDao = new ManualManageDao();

	/**
	 * Unzips the uploaded archive directly over the IBV root, with no package-structure check,
	 * duplicate check or database insert. It then deletes the upload; a failed delete is only
	 * logged, so the method still returns true.
	 */
	public Boolean importManualForapp(String fileName) {
		// 获取需要导入的数据压缩包的物理路径
		if (fileName == null || fileName.equals(""))
			throw new IBVManagementException("未指定文件!!");
		File manualDataFile = new File(DirectoryHelper.getInstance().getUploadPath(), fileName);
		// 如果数据包不存在，则抛出异常
		if (!manualDataFile.exists() || !manualDataFile.isFile())
			throw new IBVManagementException("没找到上传的数据包!");
		// 将数据压缩包直接解压到IBV目录中
		File tempIBVRoot = new File(DirectoryHelper.getInstance().getIBVPath());
		try {
			// decompressDirectory returns false when the IBV root is missing or is not a
			// directory, and nothing is unzipped in that case.
			boolean decompressSucess = decompressDirectory(manualDataFile, tempIBVRoot);
			if (!decompressSucess)
				throw new IBVManagementException("解压文件失败!");
			System.gc();
		} catch (Exception e) {
			// This also catches the "decompress failed" exception thrown just above, so callers
			// only ever see the generic invalid-package message.
			throw new IBVManagementException("上传的文件不是有效的数据压缩包!");
		}
		try {
			// Runs only after a successful unzip, because every failure above throws before
			// reaching this line.
			FileUtil.deleteFiles(manualDataFile.getPath());
		} catch (Exception ex) {
			Logger.e(String.format("导入手册后删除手册文件%s失败：%s", manualDataFile, ex.getMessage()));
		}
		return true;
	}

	@Override
	public Long importManual(String file) {
		return null;
	}

	/**
	 * Unlike importManualForapp, the archive is unzipped into a new temp subdirectory, and all
	 * checks and the database insert happen in importManualAfterUnzip before anything reaches the
	 * IBV directory.
	 */
	public Long importManual(File manualDataFile) { 
		// 如果数据包不存在，则抛出异常
		if (!manualDataFile.exists() || !manualDataFile.isFile())
			throw new IBVManagementException("没找到上传的数据包!");
		// 将数据压缩包解压，并保存在临时文件夹中
		File tempIBVRoot = DirectoryHelper.getInstance().getNewTempSubDirectory();

		try {
			boolean decompressSucess = decompressDirectory(manualDataFile, tempIBVRoot);
			if (!decompressSucess)
				throw new IBVManagementException("解压文件失败!");
			System.gc();
		} catch (Exception e) {
			throw new IBVManagementException("上传的文件不是有效的数据压缩包!");
		}

		// The temp directory is handed on and is deleted there in a finally block, whether the
		// import succeeds or fails.
		return importManualAfterUnzip(tempIBVRoot);
	}

	// region 新手册导入
	public Long importManualAfterUnzip(File tempUnzipFile) {
		// The new database id; it is only returned after the files are copied and the record is
		// enabled, and any failure before that throws instead.
		Long mid;
		try {
			// 校验数据包结构
			validateManualDataPackage(tempUnzipFile);

			// 获取导入数据中的手册信息，并判断该手册在当前系统中是否重复
			Manual manual = getSourceManualInfo(tempUnzipFile);
			if (manual == null)
				throw new IBVManagementException("无法正确获取手册数据!");
			// Duplicate detection is by manual code alone, so a package whose code already exists
			// is rejected even if its version differs.
			List<Manual> sameManuals = getManuals(manual.getCode()); 
			if (sameManuals.size() > 0)
				throw new IBVManagementException("系统中已经存在相同的手册，不能再次导入!");
			// 正确获取手册信息，更新手册信息插入数据库中获取最新手册ID
			String tempManualDirectoryPath = tempUnzipFile + File.separator + "manuals" + File.separator + manual.getId().toString();
			String validate = validate(tempManualDirectoryPath);
			// 校验文件合法性
			if (!validate.equals(""))
				throw new IBVManagementException("无效手册文件:" + validate);
			// 设置手册新标识，数据库自增长
			manual.setId(null);
			// 此次更新数据库，插入记录，获取插入手册ID
			mid = insertManual(manual);
			// insertManual returns a primitive long, autoboxed here; zero or a negative value is
			// treated as a failed insert.
			if (mid <= 0)
				throw new IBVManagementException("更新数据库异常，导入失败!");
			// 手册数据插入成功后，从临时目录中复制到IBV目录
			String destManualDirectoryPath = FilenameUtils.concat(DirectoryHelper.getInstance().getIBVPath(), "manuals" + File.separator + mid.toString());

			// If the copy fails after the insert, the inserted row is not passed to
			// setManualValid, because enableManual is never reached.
			try {
				// 将临时文件夹中的手册复制到手册目录
				copyNewManual(tempManualDirectoryPath, destManualDirectoryPath);
			} catch (IOException e) {
				throw new IBVManagementException("复制文件失败!");
			}
			// 重置手册状态为可用
			enableManual(mid);

			// This delete and the one in the finally block target the same folder;
			// deleteDirectoryQuietly returns early when the folder is already gone, so the second
			// call does nothing after a successful first delete.
			try {
				FileUtil.deleteFiles(tempUnzipFile.getPath());
			} catch (Exception ex) {
				Logger.e(String.format("导入手册后删除手册文件%s失败：%s", tempUnzipFile, ex.getMessage()));
			}
		} finally {
			// Removes the temp folder on every exit path, including validation and duplicate
			// failures; delete errors are only logged.
			deleteDirectoryQuietly(tempUnzipFile);
		}

		return mid;
	}

	// endregion

	private String validate(String manualDirectoryPath) {
		// Returns an empty string when the manual directory exists and an error message otherwise;
		// callers compare the result with "" to decide whether to throw.
		String result = "";
		File manualDirectory = new File(manualDirectoryPath);
		if (manualDirectory == null || !manualDirectory.exists()) {
			result = "无法从数据包中获取手册目录!";
		}
		return result;
	}


	/**
	 * A package is accepted when "manuals" exists together with either App_Data at the top level
	 * or WEB-INF/app_data. Only existence is checked, not whether these are directories or contain
	 * anything.
	 */
	private void validateManualDataPackage(File tempPackagePath) {
		// 如果数据包不存在，则抛出异常
		if (tempPackagePath == null || !tempPackagePath.exists() || !tempPackagePath.isDirectory())
			throw new IBVManagementException("无法获取数据包位置!");
		// 数据包中必须包含以下两个文件夹
		// 使用文件夹名进行比较
		File dataFolder = new File(tempPackagePath, "App_Data");
		// Used only as the fallback when App_Data is absent.
		File webInfDataFolder = new File(tempPackagePath, "WEB-INF" + File.separator + "app_data");
		File manualFolder = new File(tempPackagePath, "manuals");

		// 如果数据包中没有这两个文件夹，说明是无效的数据包
		if (dataFolder.exists()) {
			if (!manualFolder.exists())
				throw new IBVManagementException("数据包无效!");
		} else {
			if (!webInfDataFolder.exists() || !manualFolder.exists())
				throw new IBVManagementException("数据包无效!");
		}
	}

	// region 手册升级
	public Long replaceManual(String fileName) {
		// 获取需要导入的数据压缩包的物理路径
		if (fileName == null || fileName.equals(""))
			throw new ManualException("未指定文件!");

		// The upload file is located by name under the upload path and is deleted in the finally
		// block below, whether the replacement succeeds or fails.
		String manualUpgradeFile = DirectoryHelper.getInstance().getUploadPath() + File.separator + fileName;

		File upgrade = new File(manualUpgradeFile);
		// 如果数据包不存在，则抛出异常
		if (!upgrade.exists())
			throw new ManualException("手册升级文件不存在!");
		// 将数据压缩包解压，并保存在临时文件夹中
		File tempDirectory = DirectoryHelper.getInstance().getNewTempSubDirectory();
		// Outer try/finally for cleanup; the inner blocks turn every failure into a
		// ManualException.
		try {
			try {
				// 解压文件
				boolean decompressSucess = decompressDirectory(upgrade, tempDirectory);
				if (!decompressSucess)
					throw new ManualException("解压文件失败");
				System.gc();
			} catch (Exception e) {
				// Also swallows the "decompress failed" exception above, replacing it with the
				// generic invalid-package message.
				throw new ManualException("上传的文件不是有效的数据压缩包!");
			}

			// The manual code comes from the original archive via ManualPackageResolver, while the
			// temp folder id comes from the unzipped data; both must resolve for the replacement
			// to proceed.
			try {
				// 获取升级包中的手册信息
				ManualPackage mp = ManualPackageResolver.resolvePackage(new File(manualUpgradeFile));
				// 同时获取解压后的手册数据，用于定位临时手册目录
				Manual tempManual = getSourceManualInfo(tempDirectory);

				if (tempManual == null)
					throw new ManualException("解析手册升级包失败，无法正确获取手册数据!");

				// Exactly one existing manual must share the code: none or several abort the
				// replacement before any file is touched.
				List<Manual> beingUpgradeManuals = getManuals(mp.getManualCode());

				if (beingUpgradeManuals == null || beingUpgradeManuals.size() == 0)
					throw new ManualException("无法找到匹配的手册，升级不能进行!");
				if (beingUpgradeManuals.size() > 1)
					throw new ManualException("匹配的手册数量不唯一，升级不能进行!");

				// The existing record keeps its id and folder; only its logo, version and
				// last-update fields are overwritten from the package.
				Manual beingUpgradedManual = beingUpgradeManuals.get(0);

				String tempManualDirectory = FilenameUtils.concat(tempDirectory.getPath(), "manuals" + File.separator + tempManual.getId().toString());
				// 校验文件合法性
				String validate = validate(tempManualDirectory);
				if (!validate.equals(""))
					throw new ManualException("手册升级文件无效:" + validate);

				String destManualRootDirectoryPath = FilenameUtils.concat(DirectoryHelper.getInstance().getIBVPath(), "manuals" + File.separator + beingUpgradedManual.getId().toString());
				File destManualRootDirectory = new File(destManualRootDirectoryPath);
				// The target folder must already exist, so a missing folder is reported as damaged
				// IBV data rather than created.
				if (!destManualRootDirectory.exists() || !destManualRootDirectory.isDirectory()) {
					throw new ManualException("IBV文件损坏，无法找到指定的手册目录:" + beingUpgradedManual.getId());
				}

				// 删除原有文件
				FileUtil.deleteFiles(destManualRootDirectoryPath);
				// 重新创建手册根目录
				destManualRootDirectory.mkdir();

				// The whole old folder was deleted and recreated just before, so after this copy
				// the folder holds only the package's files.
				copyUpgradeManual(tempManualDirectory, destManualRootDirectoryPath, true);
				beingUpgradedManual.setLogoFile(tempManual.getLogoFile());
				beingUpgradedManual.setMversion(tempManual.getMversion());
				beingUpgradedManual.setLastUpdate(tempManual.getLastUpdate());
				beingUpgradedManual.setLastUpdateCode(tempManual.getLastUpdateCode());
				// 更新升级字段
				updateUpgradeInfo(beingUpgradedManual);

				return beingUpgradedManual.getId();
			} catch (Exception e) {
				// Rewraps any failure, including the ManualException thrown above, keeping only
				// its message.
				throw new ManualException(e.getMessage());
			}
		} finally {
			// An exception thrown here replaces any exception already propagating from the try
			// block, so a cleanup failure hides the original cause.
			try {
				FileUtil.deleteFile(manualUpgradeFile);
				deleteDirectoryQuietly(tempDirectory);
			} catch (Exception ex) {
				throw new ManualException(ex.getMessage());
			}
		}
	}

	// endregion

	// region 手册升级
	@Override
	public Long upgradeManual(String fileGuid) {

		// 获取需要导入的数据压缩包的物理路径
		if (fileGuid == null || fileGuid.equals(""))
			throw new ManualException("未指定文件!");

		// Incremental upgrade: unlike replaceManual, existing files are overlaid rather than
		// deleted first, and packageInfo.xml inside the unzipped package decides which manual is
		// matched and which files are removed.
		String manualUpgradeFile = DirectoryHelper.getInstance().getUploadPath() + File.separator + fileGuid;

		File upgrade = new File(manualUpgradeFile);
		// 如果数据包不存在，则抛出异常
		if (!upgrade.exists())
			throw new ManualException("手册升级文件不存在!");
		// 将数据压缩包解压，并保存在临时文件夹中
		File tempDirectory = DirectoryHelper.getInstance().getNewTempSubDirectory();
		try {
			try {
				// 解压文件
				boolean decompressSucess = decompressDirectory(upgrade, tempDirectory);
				if (!decompressSucess)
					throw new ManualException("解压文件失败");
				System.gc();
			} catch (Exception e) {
				throw new ManualException("上传的文件不是有效的数据压缩包!");
			}

			// packageInfo.xml is parsed before the manual record, so a package without a valid
			// upgrade descriptor fails before any database lookup.
			try {
				// 获取升级包配置信息
				ManualUpgradeInfo upgradeInfo = resolveAndValidateUpgradePackage(tempDirectory);
				// 同时获取解压后的手册数据，用于定位临时手册目录和更新版本信息
				Manual tempManual = getSourceManualInfo(tempDirectory);

				if (tempManual == null)
					throw new ManualException("解析手册升级包失败，无法正确获取手册数据!");

				// Matches on both code and the preissueno base version, so the upgrade applies
				// only to a manual whose stored version equals the package's required base
				// version.
				List<Manual> beingUpgradeManuals = getManuals(upgradeInfo.getMcode(), upgradeInfo.getPreissueno());

				if (beingUpgradeManuals == null || beingUpgradeManuals.size() == 0)
					throw new ManualException("无法找到匹配的手册，升级不能进行!");
				if (beingUpgradeManuals.size() > 1)
					throw new ManualException("匹配的手册数量不唯一，升级不能进行!");

				Manual beingUpgradedManual = beingUpgradeManuals.get(0);

				String tempManualDirectory = FilenameUtils.concat(tempDirectory.getPath(), "manuals" + File.separator + tempManual.getId().toString());
				// 校验文件合法性
				String validate = validate(tempManualDirectory);
				if (!validate.equals(""))
					throw new ManualException("手册升级文件无效:" + validate);

				String destManualRootDirectoryPath = FilenameUtils.concat(DirectoryHelper.getInstance().getIBVPath(), "manuals" + File.separator + beingUpgradedManual.getId().toString());
				File destManualRootDirectory = new File(destManualRootDirectoryPath);
				if (!destManualRootDirectory.exists() || !destManualRootDirectory.isDirectory()) {
					throw new ManualException("IBV文件损坏，无法找到指定的手册目录:" + beingUpgradedManual.getId());
				}

				// These fields are set on the in-memory record before the files change, but they
				// are written to the database only by updateUpgradeInfo at the end.
				beingUpgradedManual.setLogoFile(tempManual.getLogoFile());
				beingUpgradedManual.setMversion(tempManual.getMversion());
				beingUpgradedManual.setLastUpdate(tempManual.getLastUpdate());
				beingUpgradedManual.setLastUpdateCode(tempManual.getLastUpdateCode());

				// 1、使用覆盖的方式，将更改的文件进行覆盖
				copyUpgradeManual(tempManualDirectory, destManualRootDirectoryPath, true);

				// 2、删除被删除文件
				deleteUpgradedManualFile(upgradeInfo.getDelFileList(), destManualRootDirectoryPath + File.separator + "manual");

				// isIndexFile is false when the attribute is missing or empty, because getAttValue
				// then returns null and Boolean.parseBoolean(null) is false; in that case the
				// existing index folder is removed.
				if (!upgradeInfo.isIndexFile()) {
					// 3、如果升级包不含索引文件则删除索引目录
					deleteDirectoryQuietly(new File(destManualRootDirectoryPath + File.separator + "manual_data" + File.separator + "indexFile"));
				}

				// 更新升级字段
				updateUpgradeInfo(beingUpgradedManual);

				return beingUpgradedManual.getId();
			} catch (Exception e) {
				throw new ManualException(e.getMessage());
			}
		} finally {
			// Same cleanup as replaceManual: the upload and the temp folder are removed, and a
			// failure here overrides the result or exception of the try block.
			try {
				FileUtil.deleteFile(manualUpgradeFile);
				deleteDirectoryQuietly(tempDirectory);
			} catch (Exception ex) {
				throw new ManualException(ex.getMessage());
			}
		}
	}

	/**
	 * Builds one FileItem per element from its name and type attributes; a null node list gives an
	 * empty list. Attributes that are absent or empty become null fields.
	 */
	private List<FileItem> convertNodes2FileItems(NodeList nodes) {
		List<FileItem> list = new ArrayList<FileItem>();
		if (null != nodes) {
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node = nodes.item(i);

				FileItem item = new FileItem();
				item.setName(getAttValue(node, "name"));
				item.setType(getAttValue(node, "type"));
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 删除升级包中被删除的文件
	 * 
	 * @param delFileList
	 *            被删除文件列表
	 * @param manualDir
	 *            手册目录
	 */
	private void deleteUpgradedManualFile(List<FileItem> delFileList, String manualDir) {
		// Nothing to remove when the package lists no deleted files.
		if (delFileList == null || delFileList.size() == 0) {
			return;
		}
		// ICN images are removed from the manual folder itself, while XML sources live in its
		// SourceFiles subfolder and their generated pages sit in the manual folder. For example,
		// an XML item DM-01.xml removes SourceFiles/DM-01.xml plus DM-01.htm and DM-01.html, each
		// also in its hashed-name form.
		String sourceFilesPath = manualDir + File.separator + "SourceFiles";
		for (FileItem item : delFileList) {
			String name = item.getName();
			if (name == null || name.equals("")) {
				continue;
			}

			// Type matching ignores case; items of any other type, or with a null type, are
			// skipped without error.
			if ("ICN".equalsIgnoreCase(item.getType()) || "min_ICN".equalsIgnoreCase(item.getType())) {
				deleteIBVNormalAndEncryptFile(manualDir, name);
			}
			//如果文件类型是XML
			if ("XML".equalsIgnoreCase(item.getType())) {
				//获取不带后缀名的文件名
				String code = name.substring(0, name.indexOf("."));

				//删除源文件
				deleteIBVNormalAndEncryptFile(sourceFilesPath, name);
				//删除生成的html文件
				deleteIBVNormalAndEncryptFile(manualDir, code + ".htm");
				// The part of the name before the first dot is used, so the name must contain a
				// dot.
				deleteIBVNormalAndEncryptFile(manualDir, code + ".html");
			}
		}
	}

	/**
	 * Each file may exist under its plain name or under the name produced by FileNameGenerator, so
	 * both are tried. Each delete happens only if the resolved path stays below dir.
	 */
	private void deleteIBVNormalAndEncryptFile(String dir, String filename) {
		if (isInsideDirectory(dir, filename)) {
			FileUtil.deleteFile(dir + File.separator + filename);
		}
		String hashName = getHashCodeName(filename);
		if (isInsideDirectory(dir, hashName)) {
			FileUtil.deleteFile(dir + File.separator + hashName);
		}
	}

	/**
	 * Resolves both paths canonically, following ".." and symbolic links, and requires the target
	 * to start with the base plus a separator. For example, dir /a with name ../b resolves to /b,
	 * which fails the check; dir itself also fails, because of the trailing separator.
	 */
	private static boolean isInsideDirectory(String dir, String filename) {
		if (filename == null) {
			return false;
		}
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir, filename).getCanonicalPath();
			// The separator suffix stops a sibling such as /ab from passing as inside /a.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Delegates to FileNameGenerator to get the alternative stored name for an encrypted file.
	 */
	private String getHashCodeName(String fileName) {
		return FileNameGenerator.createFileName(fileName);
	}

	/**
	 * 更新手册的升级信息
	 * 
	 * @param manual
	 *            手册
	 * @return 更新是否成功
	 */
	private boolean updateUpgradeInfo(Manual manual) {
		// Persists the logo, version and last-update fields that the upgrade methods copied onto
		// the record.
		return this.manualDao.updateUpgradeInfo(manual);
	}
	// endregion

	@Override
	public boolean delete(long mid) {
		// Only the DAO delete is called here; no files under the IBV directory are removed by this
		// method.
		return this.manualDao.delete(mid);
	}

	@Override
	public boolean modifyManual(Manual manual) {
		// Rejects a null manual before the DAO is reached; the update result is passed back
		// unchanged.
		if (manual == null)
			throw new ManualException("未指定手册");
		return this.manualDao.updateManual(manual);
	}

	// region 备份管理
	public boolean backupManual() throws IBVManagementException {
		// 要备份的目录
		File srcFile = new File(DirectoryHelper.getInstance().getIBVPath());
		// ibv数据不存在，不进行备份
		if (!srcFile.exists()) {
			// Throws when the IBV directory is absent, instead of producing an empty archive.
			throw new IBVManagementException("无待备份的手册数据");
		}
		// 创建备份目录
		File backupDirectory = new File(DirectoryHelper.getInstance().getBackupPath());

		// 如果不存在则创建目录
		if (!backupDirectory.exists() || !backupDirectory.isDirectory()) {
			// mkdirs also creates missing parent directories of the backup path.
			backupDirectory.mkdirs();
		}
		// 按照年月日时分为备份命名
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		// Names the backup by local time to the minute, as a 12-digit stamp plus ".zip", so two
		// backups within the same minute share a file name.
		String backupFileNameString = sdf.format(new Date());

		File destFile = new File(backupDirectory, backupFileNameString + ".zip");
		try {
			// The empty file has to exist first, because compressDirectory reports failure when
			// the destination is not an existing file. A failure here is only printed, and the
			// compression check below then throws.
			destFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// 压缩目录
		if (!compressDirectory(srcFile, destFile)) {
			throw new IBVManagementException("手册数据压缩备份失败");
		}

		return true;
	}

	/**
	 * Unzips the given backup over the existing IBV directory; files in that directory but not in
	 * the archive are left in place.
	 */
	public boolean reductionManual(String backupFilePath) {
		File srcFile = new File(backupFilePath);
		File destFile = new File(DirectoryHelper.getInstance().getIBVPath());
		// 解压缩文件到指定目录
		boolean decompressSucess;
		try {
			// The IBV directory must already exist, otherwise decompressDirectory returns false
			// and the restore fails.
			decompressSucess = decompressDirectory(srcFile, destFile);
			if (!decompressSucess)
				throw new IBVManagementException("手册数据还原失败");

		} catch (Exception e) {
			throw new IBVManagementException("手册数据还原失败");
		}
		return true;
	}
	// endregion

	// region 辅助方法
	private ManualUpgradeInfo resolveAndValidateUpgradePackage(File upgradePackageDir) throws Exception {
		// The descriptor is expected directly inside the unzipped root, not in a subfolder.
		if (upgradePackageDir == null || !upgradePackageDir.exists() || !upgradePackageDir.isDirectory())
			throw new IBVManagementException("无法获取数据包位置!");

		File packageInforFile = new File(upgradePackageDir, "packageInfo.xml");
		if (!packageInforFile.exists())
			throw new IBVManagementException("解析数据失败，上传的文件不是有效升级数据包！");
		// Any parse failure reaches the caller as an IBVManagementException, which upgradeManual
		// rewraps as a ManualException.
		return pasePackageInfo(packageInforFile);
	}

	/**
	 * Reads packageInfo.xml with XPath: the root must be a package element with type IBVUpgrade
	 * and must contain a summary element. File lists are taken from filelist/allFileList and
	 * filelist/delFileList items, and each parser or XPath failure type gets its own message.
	 */
	private ManualUpgradeInfo pasePackageInfo(File packageInforFile) throws IBVManagementException {
		try {
			Document doc = DocumentUtil.load(packageInforFile);
			XPath xPath = XPathFactory.newInstance().newXPath();

			Node packageNode = (Node) xPath.evaluate("/package", doc, XPathConstants.NODE);
			// A missing root element also lands here, because getAttValue returns null for a null
			// node.
			if (!"IBVUpgrade".equals(getAttValue(packageNode, "type"))) {
				throw new IBVManagementException("解析数据失败，上传的文件不是有效升级数据包！");
			}
			Node node = (Node) xPath.evaluate("/package/summary", doc, XPathConstants.NODE);
			if (node == null) {
				throw new IBVManagementException("无法获取升级信息！");
			}
			ManualUpgradeInfo info = new ManualUpgradeInfo();
			info.setMcode((getAttValue(node, "mcode"))); //获取手册的MCODE
			info.setPreissueno(getAttValue(node, "preissueno")); //限制升级的基础版本
			info.setIssueno(getAttValue(node, "issueno")); //升级包版本
			// Missing or empty flags parse as false.
			info.setEncrypt(Boolean.parseBoolean(getAttValue(node, "encrypt"))); //是否加密
			info.setIndexFile(Boolean.parseBoolean(getAttValue(node, "indexFile"))); //是否含索引文件

			// The leading // matches package elements anywhere in the document, while /package
			// above requires it at the root.
			NodeList allFileListNd = (NodeList) xPath.evaluate("//package/filelist/allFileList/item", doc, XPathConstants.NODESET);
			info.setAllFileList(convertNodes2FileItems(allFileListNd));

			NodeList delFileListNd = (NodeList) xPath.evaluate("//package/filelist/delFileList/item", doc, XPathConstants.NODESET);
			info.setDelFileList(convertNodes2FileItems(delFileListNd));

			return info;
		} catch (IOException e) {
			throw new IBVManagementException(String.format("无法正确读取升级包配置文件100：%s", e.getMessage()));
		} catch (ParserConfigurationException e) {
			throw new IBVManagementException(String.format("升级包配置文件格式不正确101：%s", e.getMessage()));
		} catch (SAXException e) {
			throw new IBVManagementException(String.format("升级包配置文件格式不正确103：%s", e.getMessage()));
		} catch (XPathExpressionException e) {
			throw new IBVManagementException(String.format("升级包配置文件格式不正确104：%s", e.getMessage()));
		}
	}

	/**
	 * Returns null for a null node, a node without attributes, a missing attribute or an empty
	 * value, so callers cannot tell absent from empty.
	 */
	private static String getAttValue(Node node, String name) {
		String value = null;
		if (node != null && node.getAttributes() != null) {
			Attr attr = (Attr) node.getAttributes().getNamedItem(name);
			// Treating "" as absent makes empty flags parse as false and empty names get skipped
			// in deleteUpgradedManualFile.
			if (attr != null && !"".equals(attr.getValue())) {
				value = attr.getValue();
			}
		}
		return value;
	}
	// endregion

	// region 数据库操作
	@Override
	public List<Manual> getManuals() {
		// Returns every manual record the DAO holds, unfiltered.
		return manualDao.getManuals();
	}

	/**
	 * 按手册代码查询指定手册
	 */
	public List<Manual> getManuals(String mcode) {
		// importManualAfterUnzip treats any non-empty result as a duplicate, and replaceManual
		// requires exactly one match.
		return this.manualDao.getManuals(mcode);
	}

	/**
	 * 按手册代码和发行版本查询指定手册
	 */
	public List<Manual> getManuals(String mcode, String mversion) {
		// upgradeManual passes the package's preissueno as the version, so the version argument is
		// the required base version, not the new one.
		return this.manualDao.getManuals(mcode, mversion);
	}

	/**
	 * 获取导入数据包中包含的手册信息
	 * 
	 * @param tempManualDirectory
	 *            手册数据包存储位置
	 * @return 手册信息
	 */
	private Manual getSourceManualInfo(File tempManualDirectory) {
		// The DAO reads the manual record from the unzipped package root; importManualAfterUnzip,
		// replaceManual and upgradeManual all depend on its id to find manuals/<id> in the temp
		// folder.
		return this.manualDao.getSourceManualInfo(tempManualDirectory);
	}

	/**
	 * 向数据库插入手册记录
	 * 
	 * @param manual
	 *            手册信息
	 * @return 数据库中对应的手册ID
	 */
	private long insertManual(Manual manual) {
		// The returned id names the new manuals/<id> folder; a value of zero or below is treated
		// as a failure by the caller.
		return this.manualDao.insertManual(manual);
	}
	// endregion

	// region 手册数据文件复制管理

	/**
	 * 重置手册状态为可用
	 * 
	 * @param mid
	 *            手册ID
	 */
	private boolean enableManual(Long mid) {
		// Called only after the manual's files have been copied into place.
		return this.manualDao.setManualValid(mid);
	}

	/**
	 * 将新的手册数据复制到手册目录中
	 * 
	 * @param sourceDirectoryPath
	 *            临时手册目录
	 * @param destDirectoryPath
	 *            手册目录
	 * @throws IOException
	 */
	private void copyNewManual(String sourceDirectoryPath, String destDirectoryPath) throws IOException {
		// Refuses to merge into an existing folder, so a leftover manuals/<id> from an earlier
		// import blocks this one after the row was already inserted.
		File destDirectory = new File(destDirectoryPath);
		if (destDirectory.exists()) {
			throw new IBVManagementException("系统中已存在手册目录，不能导入！");
		}
		if (!FileUtil.copyFiles(sourceDirectoryPath, destDirectoryPath))
			throw new IOException("复制文件失败!");
	}

	private void copyUpgradeManual(String sourceDirectoryPath, String destinationDirectoryPath, boolean overwrite) throws IOException {
		// The copy result alone decides success; a false result from FileUtil.copyFiles becomes an
		// IOException.
		if (!FileUtil.copyFiles(sourceDirectoryPath, destinationDirectoryPath))
			throw new IOException("复制文件失败!");
	}

	/**
	 * 解压缩文件
	 * 
	 * @param srcZipFile
	 *            源文件
	 * @param destDircetory
	 *            目标目录
	 * @return 返回是否解压缩成功
	 */
	private boolean decompressDirectory(File srcZipFile, File destDircetory) {
		boolean success;
		// Returns false without unzipping unless the source is an existing file and the
		// destination an existing directory; the destination is never created here.
		if (srcZipFile == null || !srcZipFile.exists() || !srcZipFile.isFile() || destDircetory == null || !destDircetory.exists() || !destDircetory.isDirectory()) {
			success = false;
		} else {
			// success is set without checking unZip, so a failure inside it can only surface as an
			// exception.
			ZipHelper.unZip(srcZipFile.getAbsolutePath(), destDircetory.getAbsolutePath());
			success = true;
		}
		return success;
	}

	/**
	 * 压缩文件
	 * 
	 * @param srcFile
	 *            要压缩的源
	 * @param destFile
	 *            压缩目的文件
	 * @return 是否压缩成功
	 */
	private boolean compressDirectory(File srcFile, File destFile) {
		boolean success;
		// The source may be a file or a directory, but the destination must already exist as a
		// file.
		if (srcFile == null || !srcFile.exists() || destFile == null || !destFile.exists() || !destFile.isFile()) {
			success = false;
		} else {
			com.quanolix.ibv.management.util.ZipHelper.zipFiles(srcFile.getPath(), destFile.getPath());
			success = true;
		}
		return success;
	}

	private void deleteDirectoryQuietly(File dir) {
		// Missing paths and plain files are ignored, so this can be called on a folder that was
		// already deleted.
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return;
		}
		try {
			// Failures are logged rather than thrown so that cleanup never hides the caller's
			// result.
			FileUtil.deleteFiles(dir.getPath());
		} catch (Exception e) {
			Logger.e("删除指定目录失败:" + e.getMessage());
		}
	}

	// endregion

	@Override
	public List<DataExchangeInfo> getManualDataFileList() {
		// Lists zip archives waiting in the exchange folder for new manual imports; any exception
		// while listing is printed, and whatever was collected before it, possibly nothing, is
		// returned.
		List<DataExchangeInfo> dataExchangeInfos = new ArrayList<DataExchangeInfo>();
		try {

			String path = DirectoryHelper.getInstance().getPathByCommand(DataExchangeCommand.ManualImportNew);
			File dir = new File(path);
			File[] files = dir.listFiles();
			for (File file : files) {
				// Matches by a ".zip" substring of the suffix returned by FileUtil.getSuffix,
				// case-sensitively.
				if (FileUtil.getSuffix(file.getName()).contains(".zip")) {
					DataExchangeInfo info = new DataExchangeInfo();
					info.setFileName(file.getName());
					dataExchangeInfos.add(info);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataExchangeInfos;
	}

	@Override
	public boolean manualDelete(String fileName) {
		// Returns false for an empty name or one that resolves outside the exchange folder;
		// otherwise it returns true once the delete is attempted, whatever deleteFile achieves.
		boolean success;
		if (fileName == null || fileName.equals("")) {
			success = false;
		} else {
			String path = DirectoryHelper.getInstance().getPathByCommand(DataExchangeCommand.ManualImportNew);
			String deleteFileName = path + File.separator + fileName;
			// The same containment check as deleteIBVNormalAndEncryptFile, e.g. "../x.zip"
			// resolves above the folder and is rejected.
			success = isInsideDirectory(path, fileName);
			if (success)
				FileUtil.deleteFile(deleteFileName);
		}
		return success;
	}

	/**
	 * 获取指定手册中的所有的DMC列表
	 */
	private List<String> getDMCList(String manualRootDirectory) {
		// Delegates the DMC listing for a manual root folder to the DAO.
		return this.manualDao.getDMCList(manualRootDirectory);
	}

}
