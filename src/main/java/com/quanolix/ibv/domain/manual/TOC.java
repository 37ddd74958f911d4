/*
 * Holds a table of contents as two TreeNode trees plus icon, home-page and version maps, and
 * renders them as a script that assigns each part to a global TOC object. Query methods walk the
 * trees by objectType: getPMList and getPMChapter read classData, while getSNSModelic, getSNSSDC
 * and getSNSChapter chain down snsTreeData one level at a time. getDmList collects codes from
 * snsTreeData recursively. getPMList may replace classData itself, so the order of calls matters.
 */
package com.quanolix.ibv.domain.manual;

import com.alibaba.fastjson.JSON;
import com.quanolix.ibv.android.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TOC implements Serializable {

	private static final long serialVersionUID = 6519846720203724800L;

	protected String rootText;

	protected String modelicText;

	protected String idText;

	protected List<TreeNode> classData;

	protected List<TreeNode> snsTreeData;

	protected List<String> userDMData;

	protected Map<String, String> icons;

	protected Map<String, String> homePage;

	protected Map<String, String> Version;

	/**
	 * Reads the "Version" key of the Version map; returns an empty string, never null, when the
	 * map is null, empty or lacks that key.
	 */
	public String getVersion() {
		String result = "";
		if(Version != null && !Version.isEmpty()) {
			result = Version.get("Version");
			if(result == null) {
				result = "";
			}
		}
		return result;
	}

	@Override
	public String toString() {
		String userDMDataScript;
		if (userDMData == null) {
			userDMDataScript = "";
		} else {
			// The userDMData assignment is emitted only when the list is non-null; otherwise its
			// slot in the script is an empty string.
			userDMDataScript = String.format("TOC.userDMData = %s;",
					JSON.toJSONString(userDMData));
		}

		// rootText, modelicText and idText are inserted as they are, without JSON encoding, so
		// they must already be valid script expressions such as quoted strings; the lists and maps
		// go through fastjson serialization.
		return String
				.format("TOC = {};"
								+ "TOC.rootText = %s;"
								+ "TOC.modelicText = %s;"
								+ "TOC.idText = %s;"
								+ "TOC.classData = %s;"
								+ "TOC.snsTreeData = %s;"
								+ " %s"
								+ " TOC.icons = %s;"
								+ "TOC.homePage = %s;"
								+ "TOC.Version = %s;", rootText,
						modelicText,
						idText,
						JSON.toJSONString(classData),
						JSON.toJSONString(snsTreeData),
						userDMDataScript,
						JSON.toJSONString(icons),
						JSON.toJSONString(homePage),
						JSON.toJSONString(Version));
	}

	public String getRootText() {
		return rootText;
	}

	public void setRootText(String rootText) {
		this.rootText = rootText;
	}

	public String getModelicText() {
		return modelicText;
	}

	public void setModelicText(String modelicText) {
		this.modelicText = modelicText;
	}

	public String getIdText() {
		return idText;
	}

	public void setIdText(String idText) {
		this.idText = idText;
	}

	public List<TreeNode> getClassData() {
		return classData;
	}

	public void setClassData(List<TreeNode> classData) {
		this.classData = classData;
	}

	public List<TreeNode> getSnsTreeData() {
		return snsTreeData;
	}

	public void setSnsTreeData(List<TreeNode> snsTreeData) {
		this.snsTreeData = snsTreeData;
	}

	public List<String> getUserDMData() {
		return userDMData;
	}

	public void setUserDMData(List<String> userDMData) {
		this.userDMData = userDMData;
	}

	public Map<String, String> getIcons() {
		return icons;
	}

	public void setIcons(Map<String, String> icons) {
		this.icons = icons;
	}

	public Map<String, String> getHomePage() {
		return homePage;
	}

	public void setHomePage(Map<String, String> homePage) {
		this.homePage = homePage;
	}

	public void setVersion(Map<String, String> version) {this.Version = version; }

	/**
	 * 功能描述: 获取PM，从classData取得
	 * 
	 */
	public List<TreeNode> getPMList() {
		List<TreeNode> list = new ArrayList<TreeNode>();
		if (classData == null || classData.size() == 0)
			return list;
		// When the first root is a Language node, the field itself is replaced by that node's
		// children, so this call, later calls and getClassData all see the unwrapped list, and any
		// other roots are dropped.
		if ("Language".equals(classData.get(0).getObjectType())) {
			classData = classData.get(0).getChildren();
		}
		// Only this one level is checked, matching PM or RefPM case-insensitively; nested PM nodes
		// are not returned.
		for (TreeNode node : classData) {
			if (TreeNodeObjectTypeEnum.PM
					.equalsIgnoreCase(node.objectType)
					|| TreeNodeObjectTypeEnum.RefPM
							.equalsIgnoreCase(node.objectType)) {
				list.add(node);
			}
		}
		return list;
	}

	/**
	 * 功能描述: 获取PM下级节点
	 * 
	 */
	public List<TreeNode> getPMChapter(TreeNode pm) {
		List<TreeNode> list = new ArrayList<TreeNode>();

		if (pm == null || pm.getChildren() == null
				|| pm.getChildren().size() == 0)
			return list;

		List<TreeNode> childNodes = pm.getChildren();
		// Keeps direct children typed RefPM or PMEntry, compared case-insensitively; deeper levels
		// are not searched.
		for (TreeNode node : childNodes) {
			if (TreeNodeObjectTypeEnum.RefPM
					.equalsIgnoreCase(node.objectType)
					|| TreeNodeObjectTypeEnum.PMEntry
							.equalsIgnoreCase(node.objectType)) {
				list.add(node);
			}
		}
		return list;
	}

	/**
	 * 功能描述: 获取SNS下的MICCSYSTEM类型节点
	 * 
	 */
	public List<TreeNode> getSNSChapter() {
		// Third level of the chain: for each SDC node from getSNSSDC, keeps the children whose
		// type equals MICCSYSTEM exactly, case-sensitive.
		List<TreeNode> pList = getSNSSDC();
		List<TreeNode> list = new ArrayList<TreeNode>();
		if (pList != null && pList.size() > 0) {
			for (TreeNode node : pList) {
				List<TreeNode> cList = node.getChildren();
				if (cList != null && cList.size() > 0) {
					for (TreeNode child : cList) {
						if (TreeNodeObjectTypeEnum.MICCSYSTEM
								.equals(child.getObjectType())) {
							list.add(child);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 功能描述: 获取SNS下的MODELIC
	 * 
	 */
	public List<TreeNode> getSNSModelic() {
		List<TreeNode> list = new ArrayList<TreeNode>();
		if (snsTreeData != null && snsTreeData.size() > 0) {
			// Only top-level snsTreeData nodes are examined, with a case-sensitive match.
			for (TreeNode node : snsTreeData) {
				if (TreeNodeObjectTypeEnum.MODELIC.equals(node
						.getObjectType())) {
					list.add(node);
				}
			}
		}
		return list;
	}

	/**
	 * 功能描述: 获取SNS下的SDC
	 * 
	 */
	public List<TreeNode> getSNSSDC() {
		// Second level of the chain: the SDC children of each MODELIC node from getSNSModelic.
		List<TreeNode> pList = getSNSModelic();
		List<TreeNode> list = new ArrayList<TreeNode>();
		if (pList != null && pList.size() > 0) {
			for (TreeNode node : pList) {
				List<TreeNode> cList = node.getChildren();
				if (cList != null && cList.size() > 0) {
					for (TreeNode child : cList) {
						if (TreeNodeObjectTypeEnum.SDC.equals(child
								.getObjectType())) {
							list.add(child);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * 取树型结构中的DM
	 *
	 */
	public List<String> getDmList() {
		List<String> dmcList = new ArrayList<String>();
		if (snsTreeData == null || snsTreeData.size() == 0) {
			return dmcList;
		}
		addDm2Array(snsTreeData, dmcList);
		return dmcList;
	}

	/**
	 * Depth-first: a node whose isDmNode() is true adds its codeString unless null or empty and is
	 * not descended into; any other node recurses into its children if present. Duplicates are
	 * kept in visit order. Example: a MODELIC with children [DM "a", SDC with child DM "b"] yields
	 * ["a", "b"].
	 */
	protected void addDm2Array(List<TreeNode> nodes, List<String> dmcList) {
		for (TreeNode node : nodes) {
			if (node.isDmNode()) {
				String dmc = node.codeString;
				if (!StringUtils.isNullOrEmpty(dmc)) {
					dmcList.add(dmc);
				}
			} else if (node.children != null) {
				addDm2Array(node.children, dmcList);
			}
		}
	}

}
