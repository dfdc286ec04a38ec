/*
 * Builds lists of script resource URLs from the system-script.xml file stored beside this class,
 * splitting its entries by their type attribute into xvcd and xfr groups. Each public getter
 * parses the file again through getRoot and scans the direct children of the scripts root. It
 * keeps namespaced entry elements of the wanted type and resolves each entry's fileName text
 * against the base URL that ResourceUtilities gives for this class.
 */
package com.telrivia.developer.xvcd2jar;

import com.telrivia.common.dom.ls.SystemXfrService;
import com.telrivia.common.vc.SystemXvcdService;
import com.telrivia.place.XfyObject;
import com.telrivia.place.XfyPlace;
import com.telrivia.place.resource.ResourceUtilities;
import com.telrivia.place.util.EncodedURL;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SystemScripts extends XfyObject implements SystemXvcdService, SystemXfrService {
	public static final String SCRIPTS = "scripts";
	public static final String FILE_NAME = "fileName";
	public static final String SYSTEM_SCRIPT_XML = "system-script.xml";
	public static String SYSTEM_SCRIPT_NS = "http://plugin.telrivia.com/DevelopersToolkit/xvcd2jar/system-script";
	public static final String ENTRY = "entry";
	public static final String TYPE = "type";

	/* (non-Javadoc)
	 * @see com.telrivia.common.vc.SystemXvcdService#getXvcdResources()
	 */
	public EncodedURL[] getXvcdResources() {
		// A missing, unparsable or wrongly rooted file returns null, not an empty array.
		Element el = getRoot();
		if (el == null) return null;
		
		EncodedURL url = ResourceUtilities.getResourceURL(this.getClass());
		List al = new ArrayList();
		
		Node child = el.getFirstChild();
		while (child != null) {
			// Only direct children are scanned, so text, comments and elements from other
			// namespaces are skipped.
			if (child.getNodeType() == Node.ELEMENT_NODE &&
					SYSTEM_SCRIPT_NS.equals(child.getNamespaceURI()) &&
					ENTRY.equals(child.getLocalName())) {
				Element entry = (Element)child;
				String type = entry.getAttribute(TYPE);
				// A missing type attribute reads as "" and is ignored, like any type other than
				// "xvcd".
				if ("xvcd".equals(type)) {
					// A failed createUrl still adds an entry, leaving a null slot in the array.
					al.add(createUrl(url, getScriptFileName(entry)));
				}
			}
			child = child.getNextSibling();
		}
		EncodedURL[] results = new EncodedURL[al.size()];
		al.toArray(results);
		return results;
	}

	/* (non-Javadoc)
	 * @see com.telrivia.common.dom.ls.SystemXfrService#getXfrResources()
	 */
	public EncodedURL[] getXfrResources() {
		Element el = getRoot();
		if (el == null) return null;
		
		EncodedURL url = ResourceUtilities.getResourceURL(this.getClass());
		List al = new ArrayList();
		
		Node child = el.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE &&
					SYSTEM_SCRIPT_NS.equals(child.getNamespaceURI()) &&
					ENTRY.equals(child.getLocalName())) {
				Element entry = (Element)child;
				String type = entry.getAttribute(TYPE);
				// Same scan as getXvcdResources, but it keeps only "xfr" entries.
				if ("xfr".equals(type)) {
					al.add(createUrl(url, getScriptFileName(entry)));
				}
			}
			child = child.getNextSibling();
		}
		EncodedURL[] results = new EncodedURL[al.size()];
		al.toArray(results);
		return results;
	}

	private EncodedURL createUrl(EncodedURL base, String child) {
		try {
			return EncodedURL.getInstance(base, child);
		} catch (MalformedURLException mue) {
			// The log shows base and child joined with no separator.
			XfyPlace.getLogger().info("System XVCD or Xfr not found:" + base + child);
		}
		return null;
	}
		
	private Element getRoot() {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Without namespace awareness, getNamespaceURI and getLocalName return null, and no
			// element would match.
			dbf.setNamespaceAware(true);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// The name is resolved relative to this class's package. If it is absent, url is null
			// and the exception is caught below.
			URL url = SystemScripts.class.getResource(SYSTEM_SCRIPT_XML);
			Document d = db.parse(url.toString());
			Element dEl = d.getDocumentElement();
			// Any other root element falls through to null.
			if (SYSTEM_SCRIPT_NS.equals(dEl.getNamespaceURI()) && SCRIPTS.equals(dEl.getLocalName())) {
				return dEl;
			}
		} catch (Exception e) {
			// a missing or unreadable script list yields no root
		}
		return null;
	}
	
	private String getScriptFileName(Element scriptEl) {
		Node child = scriptEl.getFirstChild();
		while (child != null) {
			if (child.getNodeType() == Node.ELEMENT_NODE &&
					SYSTEM_SCRIPT_NS.equals(child.getNamespaceURI()) &&
					FILE_NAME.equals(child.getLocalName())) {
				// Only the first child node's text is used; for example,
				// <fileName>a.xvcd</fileName> gives "a.xvcd".
				return child.getFirstChild().getNodeValue();
			}
			child = child.getNextSibling();
		}
		// An entry with no fileName child gives "".
		return "";
	}

}
