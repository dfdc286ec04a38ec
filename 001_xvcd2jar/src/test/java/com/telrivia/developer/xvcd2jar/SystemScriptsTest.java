/*
 * Tests the SystemScripts plug-in through its two host service interfaces, each test writing a
 * scripts descriptor and comparing the URLs returned. The tests check that only typed entries
 * directly under the root, in the system namespace, are listed, in document order. They also check
 * that names resolve against the folder holding SystemScripts.class. The after-test hook deletes
 * the descriptor so tests cannot see one another's files.
 */
package com.telrivia.developer.xvcd2jar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.telrivia.common.dom.ls.SystemXfrService;
import com.telrivia.common.vc.SystemXvcdService;
import com.telrivia.place.util.EncodedURL;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Objects;

import org.junit.After;
import org.junit.Test;

/**
 * Runs against both parts. Each test writes its descriptor beside this class, whose folder comes
 * first on the class path, as a user's folder would.
 */
public class SystemScriptsTest {
	private static final String ROOT = "<scripts xmlns='" + SystemScripts.SYSTEM_SCRIPT_NS + "'>";
	/**
	 * Interleaving the two types lets one descriptor check both filtering and order: xvcd must
	 * give a then d, xfr must give b then c.
	 */
	private static final String MIXED = ROOT + "<entry type='xvcd'><fileName>a.xvcd</fileName></entry>"
			+ "<entry type='xfr'><fileName>b.xfr</fileName></entry>"
			+ "<entry type='xfr'><fileName>c.xfr</fileName></entry>"
			+ "<entry type='xvcd'><fileName>d.xvcd</fileName></entry></scripts>";

	/**
	 * Each field is typed by one service interface, so the tests reach the plug-in only through
	 * the method the host would call.
	 */
	private final SystemXvcdService xvcd = new SystemScripts();
	private final SystemXfrService xfr = new SystemScripts();

	@Test
	public void xvcdEntriesComeInDocumentOrder() throws Exception {
		write(MIXED);
		assertArrayEquals(beside("a.xvcd", "d.xvcd"), names(xvcd.getXvcdResources()));
	}

	@Test
	public void xfrEntriesComeInDocumentOrder() throws Exception {
		write(MIXED);
		assertArrayEquals(beside("b.xfr", "c.xfr"), names(xfr.getXfrResources()));
	}

	@Test
	public void otherTypesNamespacesAndNestedEntriesAreSkipped() throws Exception {
		// Each entry breaks one rule: unknown type, no type, another namespace for each type, or
		// nesting one level below the root.
		write(ROOT + "<entry type='other'><fileName>a</fileName></entry><entry><fileName>b</fileName></entry>"
				+ "<o:entry xmlns:o='urn:other' type='xvcd'><fileName>c</fileName></o:entry>"
				+ "<o:entry xmlns:o='urn:other' type='xfr'><fileName>d</fileName></o:entry>"
				+ "<group><entry type='xvcd'><fileName>e</fileName></entry></group>"
				+ "<group><entry type='xfr'><fileName>f</fileName></entry></group></scripts>");
		assertArrayEquals(new String[0], names(xvcd.getXvcdResources()));
		assertArrayEquals(new String[0], names(xfr.getXfrResources()));
	}

	@Test
	public void missingFileNameGivesTheFolderAndMalformedNameGivesNull() throws Exception {
		// The entry with no fileName is expected to resolve to the folder itself, and "nosuch:x"
		// has a protocol java.net.URL rejects, which shows up as a null slot rather than an
		// exception.
		write(ROOT + "<entry type='xvcd'/><entry type='xfr'><fileName>nosuch:x</fileName></entry></scripts>");
		assertArrayEquals(beside(""), names(xvcd.getXvcdResources()));
		assertArrayEquals(new String[] { null }, names(xfr.getXfrResources()));
	}

	@Test
	public void rootOtherThanScriptsGivesNull() throws Exception {
		String entries = "<entry type='xvcd'><fileName>a</fileName></entry><entry type='xfr'><fileName>b</fileName></entry>";
		// The local name is right but its prefix binds another namespace, while the default
		// namespace keeps the children matching, so only the root rule fails.
		write("<o:scripts xmlns:o='urn:other' xmlns='" + SystemScripts.SYSTEM_SCRIPT_NS + "'>" + entries + "</o:scripts>");
		assertNull(xvcd.getXvcdResources());
		write("<list xmlns='" + SystemScripts.SYSTEM_SCRIPT_NS + "'>" + entries + "</list>");
		assertNull(xfr.getXfrResources());
	}

	@After
	public void removeDescriptor() throws Exception {
		Files.deleteIfExists(descriptor());
	}

	private static Path descriptor() throws Exception {
		// Converting the resource to a file path needs the test classes in a directory, not a jar.
		return Paths.get(SystemScriptsTest.class.getResource("SystemScriptsTest.class").toURI())
				.resolveSibling(SystemScripts.SYSTEM_SCRIPT_XML);
	}

	private static void write(String xml) throws Exception {
		Files.write(descriptor(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static String[] beside(String... fileNames) {
		// Cutting the class file name from its resource URL gives the folder URL with a trailing
		// slash, so "a.xvcd" becomes that folder plus "a.xvcd".
		String folder = SystemScripts.class.getResource("SystemScripts.class").toString().replace("SystemScripts.class", "");
		return Arrays.stream(fileNames).map(name -> folder + name).toArray(String[]::new);
	}

	private static String[] names(EncodedURL[] urls) {
		// The null default keeps null URLs as null rather than "null", so the malformed case can
		// compare against an array holding null.
		return Arrays.stream(urls).map(url -> Objects.toString(url, null)).toArray(String[]::new);
	}
}
