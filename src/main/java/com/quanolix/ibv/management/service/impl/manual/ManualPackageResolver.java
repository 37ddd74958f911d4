/*
 * Reads the descriptor of a manual data package into a ManualPackage, either from the
 * packageInfo.xml entry inside a zip or from a standalone descriptor file. Both public entry
 * points parse the XML through DocumentUtil and hand the Document to one private mapper, which
 * reads the root <package> element, its <summary> attributes and the optional <name> and <modelIC>
 * children. Read or parse failures are logged and come back as null, so callers must check for
 * null before using the result.
 */
package com.quanolix.ibv.management.service.impl.manual;

import com.quanolix.ibv.log.Logger;
import com.quanolix.ibv.management.domain.ManualPackage;
import com.quanolix.ibv.management.domain.ManualPackageType;
import com.quanolix.ibv.management.util.DocumentUtil;
import com.quanolix.ibv.management.util.ZipHelper;

import java.io.File;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ManualPackageResolver {
	public static final String PACKAGE_INFO_NAME = "packageInfo.xml";

	public static ManualPackage resolvePackage(File packageFile) {
		try {
			ManualPackage mp = null;
			try {
				// The descriptor is read straight out of the archive; the zip is not extracted to
				// disk first.
				byte[] packageInfoContent = ZipHelper.readZipEntryContent(
						packageFile, PACKAGE_INFO_NAME);
				// A null result is taken to mean the archive has no descriptor entry, and null is
				// returned without trying to parse.
				if (packageInfoContent == null) {
					// 数据报包信息不存在
					Logger.e("未能正确读取数据包标识文件");
					return null;
				}
				// Passing bytes rather than a String lets the parser pick the character encoding
				// from the XML declaration inside the entry.
				Document document = DocumentUtil.loadXml(packageInfoContent);
				mp = resolvePackageInfoDocument(document);
			} catch (Exception e) {
				Logger.e("未能正确读取数据包标识文件" + e.getMessage());
			}
			return mp;
		} finally {

		}
	}

	public static ManualPackage resolvePackageInfo(File packageInfoFile) {
		try {
			ManualPackage mp = null;
			try {
				Document document = DocumentUtil.load(packageInfoFile);
				mp = resolvePackageInfoDocument(document);
			} catch (Exception e) {
				Logger.e("解析数据包标识文件发生异常：" + e.getMessage());
			}
			return mp;
		} finally {

		}
	}

	/**
	 * Needs a root <package> element with a <summary> child, or it returns null. Attributes
	 * missing from summary come back null. Boolean.parseBoolean(null) is false, so encrypt and
	 * indexFile default to false. name and modelIC are optional.
	 */
	private static ManualPackage resolvePackageInfoDocument(Document document) {
		try {
			ManualPackage mp = new ManualPackage();
			try {
				Node pkgNode = DocumentUtil
						.selectSingleNode(document, "/package");
				if (pkgNode == null) {
					Logger.e("标识文件无法识别");
					return null;
				}
				// The type attribute may be null when it is absent, and it is handed to getType as
				// is.
				String packageType = DocumentUtil.getAttribute((Element) pkgNode, "type");
				mp.setPackageType(ManualPackageType.getType(packageType));

				// The path is relative to pkgNode, so only a <summary> that is a direct child of
				// <package> is found.
				Node summaryNode = DocumentUtil.selectSingleNode(pkgNode, "./summary");
				if (summaryNode == null) {
					Logger.e("标识信息无法识别");
					return null;
				}

				mp.setManualCode(DocumentUtil.getAttribute((Element) summaryNode,
						"mcode"));
				mp.setTargetVersion(DocumentUtil.getAttribute((Element) summaryNode,
						"preissueno"));
				mp.setCurrentVersion(DocumentUtil.getAttribute((Element) summaryNode,
						"issueno"));
				mp.setEncrypt(Boolean.parseBoolean(DocumentUtil.getAttribute(
						(Element) summaryNode, "encrypt")));
				mp.setIndexFile( Boolean.parseBoolean(DocumentUtil.getAttribute(
						(Element) summaryNode, "indexFile")) );

				Node nameNode = DocumentUtil.selectSingleNode(pkgNode, "./name");
				if (nameNode != null) {
					// getTextContent joins the text of all descendants, so markup nested inside
					// <name> is flattened into one string.
					mp.setName(((Element) nameNode).getTextContent());
				}

				Node modelICNode = DocumentUtil.selectSingleNode(pkgNode, "./modelIC");
				if (modelICNode != null) {
					mp.setModelIC(((Element) modelICNode).getTextContent());
				}
			} catch (Exception e) {
			}
			return mp;
		} finally {

		}
	}
}
