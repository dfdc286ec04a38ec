/*
 * Reads the bundled system-script.xml and turns its entry elements into resource URLs, split by
 * each entry's type attribute into the xvcd list and the xfr list that the two service methods
 * return. Each service call parses the file afresh through getRoot and walks the root's direct
 * element children in the script namespace. For each matching entry it reads the fileName child
 * and resolves that name against this class's resource URL via createUrl. No state is kept between
 * calls.
 */
package com.telrivia.developer.xvcd2jar;

import com.telrivia.common.dom.ls.SystemXfrService;
import com.telrivia.common.vc.SystemXvcdService;
import com.telrivia.place.XfyObject;
import com.telrivia.place.XfyPlace;
import com.telrivia.place.resource.ResourceUtilities;
import com.telrivia.place.util.EncodedURL;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SystemScripts extends XfyObject implements SystemXvcdService, SystemXfrService {
	public final static String SYSTEM_SCRIPT_XML = "system-script.xml";
	public final static String SCRIPTS = "scripts";
	public final static String ENTRY = "entry";
	public final static String TYPE = "type";
	public final static String FILE_NAME = "fileName";
	public static String SYSTEM_SCRIPT_NS = "http://plugin.telrivia.com/DevelopersToolkit/xvcd2jar/system-script";

	/**
	 * Returns null when the file can't be read or parsed, or its root isn't scripts in the
	 * namespace; otherwise an array in document order, which may be empty.
	 */
	public EncodedURL[] getXvcdResources() {
		Element root = getRoot();
		if (root == null) {
			return null;
		}
		EncodedURL sourceURL = ResourceUtilities.getResourceURL(this.getClass());
		List<EncodedURL> entries = new ArrayList<EncodedURL>();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (SYSTEM_SCRIPT_NS.equals(node.getNamespaceURI()) && ENTRY.equals(node.getLocalName())) {
					Element element = (Element) node;
					// Only entries whose type is exactly "xvcd" count here; entries with another
					// type or none are skipped.
					if ("xvcd".equals(element.getAttribute(TYPE))) {
						entries.add(createUrl(sourceURL, getScriptFileName(element)));
					}
				}
			}
		}
		EncodedURL[] arr = new EncodedURL[entries.size()];
		entries.toArray(arr);
		return arr;
	}

	@Override
	public EncodedURL[] getXfrResources() {
		Element root = getRoot();
		if (root == null) {
			return null;
		}
		EncodedURL sourceURL = ResourceUtilities.getResourceURL(this.getClass());
		List<EncodedURL> entries = new ArrayList<EncodedURL>();
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (SYSTEM_SCRIPT_NS.equals(node.getNamespaceURI()) && ENTRY.equals(node.getLocalName())) {
					Element element = (Element) node;
					// Same scan as for xvcd, but keeps only entries whose type is exactly "xfr".
					if ("xfr".equals(element.getAttribute(TYPE))) {
						entries.add(createUrl(sourceURL, getScriptFileName(element)));
					}
				}
			}
		}
		EncodedURL[] arr = new EncodedURL[entries.size()];
		entries.toArray(arr);
		return arr;
	}

	private EncodedURL createUrl(EncodedURL sourceURL, String resourceFileName) {
		try {
			return EncodedURL.getInstance(sourceURL, resourceFileName);
		} catch (MalformedURLException ex) {
			// Returning null lets the scan go on, so the caller's array holds a null in this
			// entry's slot.
			XfyPlace.getLogger().info("System XVCD or Xfr not found:" + sourceURL + resourceFileName);
			return null;
		}
	}

	private Element getRoot() {
		try {
			DocumentBuilderFactory df = DocumentBuilderFactory.newInstance();
			// Without namespace awareness, getNamespaceURI and getLocalName return null and every
			// namespace check would fail.
			df.setNamespaceAware(true);
			DocumentBuilder db = df.newDocumentBuilder();
			Document doc = db.parse(SystemScripts.class.getResource(SYSTEM_SCRIPT_XML).toString());
			Element element = doc.getDocumentElement();
			if (!SYSTEM_SCRIPT_NS.equals(element.getNamespaceURI())) {
				return null;
			}
			if (!SCRIPTS.equals(element.getLocalName())) {
				return null;
			}
			return element;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The first fileName child wins; an empty string comes back when the entry has none.
	 */
	private String getScriptFileName(Element entry) {
		for (Node node = entry.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				if (SYSTEM_SCRIPT_NS.equals(node.getNamespaceURI()) && FILE_NAME.equals(node.getLocalName())) {
					return node.getFirstChild().getNodeValue();
				}
			}
		}
		return "";
	}
}
