/*
 * Loads XML into W3C DOM Documents from strings, byte arrays or files, and queries them with
 * XPath. A single static DocumentBuilderFactory is set up once in the static initializer: it is
 * namespace aware, and external general entities, external parameter entities and external DTD
 * loading are switched off where the parser supports it. Each parse gets a new DocumentBuilder
 * from that factory, and each query gets a new XPath. getAttribute returns null, rather than the
 * empty string DOM gives, when an attribute is absent.
 */
package com.quanolix.ibv.management.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DocumentUtil {
	public static final String DEFAULT_ENCODING = "UTF-8";

	private static DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
			.newInstance();
	private static XPathFactory xpathFactory = XPathFactory.newInstance();
	static{
		// With namespace awareness on, an unprefixed XPath step such as "/package" only matches
		// elements that have no namespace.
		documentBuilderFactory.setNamespaceAware(true);
		// 禁止解析外部实体
		disableFeature("http://xml.org/sax/features/external-general-entities");
		disableFeature("http://xml.org/sax/features/external-parameter-entities");
		disableFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd");
	}

	/**
	 * A parser that does not know a feature throws, and the exception is ignored. The factory
	 * stays usable, but that setting is simply not applied.
	 */
	private static void disableFeature(String feature) {
		try {
			documentBuilderFactory.setFeature(feature, false);
		} catch (ParserConfigurationException e) {
			// 解析器不支持该特性
		}
	}

	/**
	 * 从一个xml字符串中装载Document对象
	 * 
	 * @param content
	 *            xml字符串
	 * @return 如果content为空，返回null,其他正常
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static Document loadXml(String content) throws SAXException,
			IOException, ParserConfigurationException {
		return loadXml(content, DEFAULT_ENCODING);
	}

	/**
	 * 从一个xml字符串中装载Document对象
	 * 
	 * @param content
	 *            xml字符串
	 * @param encoding
	 *            字符串的编码方式，字符串只是一个普通字符串，方法将按指定编码方式处理
	 * @return 如果content为空，返回null,其他正常
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static Document loadXml(String content, String encoding)
			throws ParserConfigurationException, SAXException, IOException {
		// Null or "" returns null without parsing, whereas the byte[] overload throws on empty
		// input.
		if (content == null || content.isEmpty()) {
			return null;
		}
		// The string is re-encoded with the given charset, and the parser then decodes it by the
		// XML declaration. For example, content declaring encoding="GBK" but encoded here as UTF-8
		// will be misread.
		return loadXml(content.getBytes(encoding));
	}

	/**
	 * 从一个xml字节数组中装载Document对象
	 * 
	 * @param content
	 *            xml按某种方式编码的字节数组
	 * @return 解析得到的Document对象
	 * @throws IOException
	 * @throws SAXException
	 * @throws ParserConfigurationException
	 */
	public static Document loadXml(byte[] content)
			throws ParserConfigurationException, SAXException, IOException {
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(content);
			return documentBuilderFactory.newDocumentBuilder().parse(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {

				}
			}
		}
	}

	public static Document load(String file)
			throws ParserConfigurationException, SAXException, IOException {
		return load(new File(file));
	}

	public static Document load(File file)
			throws ParserConfigurationException, SAXException, IOException {
		// A relative path is resolved against the process working directory.
		return documentBuilderFactory.newDocumentBuilder().parse(file);
	}

	public static NodeList selectNodes(Node node, String xpath)
			throws XPathExpressionException {
		return (NodeList) xpathFactory.newXPath().evaluate(xpath, node,
				XPathConstants.NODESET);
	}

	public static Node selectSingleNode(Node node, String xpath)
			throws XPathExpressionException {
		// Returns the first match in document order, or null when nothing matches; an invalid
		// expression throws XPathExpressionException.
		return (Node) xpathFactory.newXPath().evaluate(xpath, node,
				XPathConstants.NODE);
	}

	/**
	 * Returns null for a null element, a null or empty name, or an absent attribute. An attribute
	 * that is present but empty returns "", so callers can tell the two cases apart.
	 */
	public static String getAttribute(Element element, String attributeName) {
		if (element != null && attributeName != null
				&& !attributeName.isEmpty()
				&& element.hasAttribute(attributeName)) {
			return element.getAttribute(attributeName);
		} else {
			return null;
		}
	}
}
