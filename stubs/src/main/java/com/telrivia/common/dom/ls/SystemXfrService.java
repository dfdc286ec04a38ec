// Stand-in for the host platform's service through which it asks a plug-in for its system XFR scripts.
package com.telrivia.common.dom.ls;

import com.telrivia.place.util.EncodedURL;

public interface SystemXfrService {
	EncodedURL[] getXfrResources();
}
