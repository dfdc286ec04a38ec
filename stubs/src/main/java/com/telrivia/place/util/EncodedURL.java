// Stand-in for the host platform's EncodedURL: a URL that names can be resolved against.
package com.telrivia.place.util;

import java.net.MalformedURLException;
import java.net.URL;

public class EncodedURL {
	private final URL url;

	public EncodedURL(URL url) {
		this.url = url;
	}

	public static EncodedURL getInstance(EncodedURL base, String name) throws MalformedURLException {
		return new EncodedURL(new URL(base.url, name));
	}

	@Override
	public String toString() {
		return url.toString();
	}
}
