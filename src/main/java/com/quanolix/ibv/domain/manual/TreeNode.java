package com.quanolix.ibv.domain.manual;

import com.quanolix.ibv.domain.bookmark.BookmarkTypeEnum;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a manual's table of contents. TocParser reads the nodes of tree.js as fastjson beans,
 * so the JSON keys are the property names: objectType, codeString, text, href, caICN, image, logo
 * and children. TOC reads objectType, codeString and children directly.
 */
public class TreeNode implements Serializable {

	private static final long serialVersionUID = -2617316548371425164L;

	/** Language, PM, RefPM, PMEntry, DM, RefDM, or one of the SNS types MODELIC, SDC, MICCSYSTEM. */
	protected String objectType;

	protected String codeString;

	protected List<TreeNode> children;

	private String text;

	/** Page of a DM node, relative to the manual root, e.g. manual/DMC-XXX.HTM. */
	private String href;

	/** Figure of a DM node, relative to the manual folder. */
	private String caICN;

	/** Icon of a PM node, a file in manual-resources/images/data. */
	private String image;

	/** Thumbnail of a DM node, relative to the manual folder. */
	private String logo;

	/**
	 * A data module, or a reference to one.
	 */
	public boolean isDmNode() {
		return BookmarkTypeEnum.DM.equalsIgnoreCase(objectType)
				|| TreeNodeObjectTypeEnum.RefDM.equalsIgnoreCase(objectType);
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getCodeString() {
		return codeString;
	}

	public void setCodeString(String codeString) {
		this.codeString = codeString;
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public void setChildren(List<TreeNode> children) {
		this.children = children;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getHref() {
		return href;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public String getCaICN() {
		return caICN;
	}

	public void setCaICN(String caICN) {
		this.caICN = caICN;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
