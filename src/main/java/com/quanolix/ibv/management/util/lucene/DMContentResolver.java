package com.quanolix.ibv.management.util.lucene;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Strips HTML to plain text, and extracts the title and the first numvalue match.
 */
public class DMContentResolver {

	private static DMContentResolver instance;
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private String whitespaceRegex = "\\s+";
	private String brTagRegex = "(?i)<br>(?-i)";
	private String brEndTagRegex = "(?i)</br>(?-i)";
	private String pTagRegex = "(?i)<p>(?-i)";
	private String pEndTagRegex = "(?i)</p>(?-i)";
	private String pSelfClosingRegex = "(?i)<p( )*/>(?-i)";
	private String brSelfClosingRegex = "(?i)<br( )*/>(?-i)";
	private String anyTagRegex = "<[^>]*>";
	private String nbspRegex = "&nbsp;?";
	private String gtRegex = "&gt;?";
	private String ltRegex = "&lt;?";
	private String ampRegex = "&amp;?";
	private String quotRegex = "&quot;?";
	private String newlineBarRegex = "\\n[\\s|]*\\r";
	private String multiSpaceRegex = "( ){2,}";
	private String edgeSpaceRegex = "(^\\s*)|(\\s*$)";

	private String crLeadingSpaceRegex = "\n\r( )*";
	private String crTrailingSpaceRegex = "( )*\n\r";

	private String regexTitle = "(?i)<title>(.*)</title>(?-i)";

	private String regexSecurity = "(?i)numvalue=\"(.*?)\">(?-i)";

	/**
	 * 方法说明：空构造器
	 */
	private DMContentResolver() {
		super();
	}

	/**
	 * 方法说明：获取单例
	 * 
	 * @return DMContentResolver 实例
	 */
	public static DMContentResolver getInstance() {
		if (instance == null) {
			instance = new DMContentResolver();
		}
		return instance;
	}

	/**
	 * @Title: removeHeadText
	 * @Description: 移除<head></head>节点中的内容
	 *
	 * @param content
	 *            HTML内容
	 * @return 移除head后的内容
	 */
	private String removeHeadText(String content) {
		String upContent = content.toUpperCase();

		// Searching the upper-cased copy finds the head tags in any letter case. The indices are
		// then applied to the original text.
		int beginIndex = upContent.indexOf("<HEAD>");
		int endIndex = upContent.indexOf("</HEAD>");

		// A head starting at index 0 is left in place, since only positive indices are accepted.
		if (beginIndex > 0 && endIndex > 0) {
			// 7 is the length of "</HEAD>", so the closing tag is removed along with the head.
			String headString = content.substring(beginIndex, endIndex + 7);

			return content.replace(headString, "");
		} else {
			return content;
		}
	}

	/**
	 * @Title: getHtml2Text
	 * @Description: 去掉head、标签、实体和空白，将HTML转换为纯文本
	 *
	 * @param content
	 *            HTML内容
	 * @return 纯文本
	 */
	public String getHtml2Text(String content) {

		content = removeHeadText(content);

		// All whitespace is removed before tags are stripped, so "<p>a b</p>" becomes "ab". Entities
		// are decoded after the tags are stripped, so "a&amp;b" becomes "a&b"; &nbsp; and quotes are
		// dropped.
		return content.replaceAll(whitespaceRegex, "").replaceAll(brTagRegex, "")
				.replaceAll(brEndTagRegex, "").replaceAll(pTagRegex, "").replaceAll(pEndTagRegex, "")
				.replaceAll(pSelfClosingRegex, "").replaceAll(brSelfClosingRegex, "").replaceAll(anyTagRegex, "")
				.replaceAll(nbspRegex, "").replaceAll(gtRegex, ">").replaceAll(ltRegex, "<").replaceAll(ampRegex, "&")
				.replaceAll(quotRegex, "").replaceAll(newlineBarRegex, "").replaceAll(multiSpaceRegex, "")
				.replaceAll(edgeSpaceRegex, "").replaceAll(crLeadingSpaceRegex, "").replaceAll(crTrailingSpaceRegex, "")
				.replaceAll("\"", "").replaceAll("'", "");
	}

	/**
	 * @Title: getHtmlTitle
	 * @Description: 取<title>节点中的文本
	 *
	 * @param content
	 *            HTML内容
	 * @return 标题，找不到时为空字符串
	 */
	public String getHtmlTitle(String content) {
		// Group 1 is the text between the tags. Because "." does not match line breaks, the title
		// must sit on one line.
		return regex(regexTitle, content, 1);
	}

	/**
	 * @Title: getHtmlSecurity
	 * @Description: 取第一个numvalue="..."> 匹配的整段文本
	 *
	 * @param content
	 *            HTML内容
	 * @return 匹配的文本，找不到时为空字符串
	 */
	public String getHtmlSecurity(String content) {
		// Group 0 is the whole match, including numvalue=" and the closing ">.
		return regex(regexSecurity, content, 0);
	}

	/**
	 * @Title: regex
	 * @Description: 返回第一个匹配中指定分组的文本
	 *
	 * @param regex
	 *            正则表达式
	 * @param content
	 *            要匹配的内容
	 * @param group
	 *            分组序号
	 * @return 分组文本，没有匹配时为空字符串
	 */
	public String regex(String regex, String content, int group) {
		String ret = "";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			// With no match the result stays the empty string, never null.
			ret = matcher.group(group);
		}
		return ret;
	}

	/**
	 * @Title: getVersionDate
	 * @Description: 当前日期，格式为yyyy-MM-dd
	 *
	 * @return 日期字符串
	 */
	public String getVersionDate() {
		return dateFormat.format(new Date());
	}

}
