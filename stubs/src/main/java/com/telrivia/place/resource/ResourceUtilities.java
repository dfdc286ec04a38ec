// Stand-in for the host platform's ResourceUtilities.
package com.telrivia.place.resource;

import com.telrivia.place.util.EncodedURL;

import java.net.MalformedURLException;

public class ResourceUtilities {
	/**
	 * Returns the URL of the folder that holds the class, in a folder or in a jar.
	 */
	public static EncodedURL getResourceURL(Class<?> cls) {
		try {
			return EncodedURL.getInstance(new EncodedURL(cls.getResource(cls.getSimpleName() + ".class")), ".");
		} catch (MalformedURLException ex) {
			return null;
		}
	}
}
