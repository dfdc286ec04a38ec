// Stand-in for the host platform's service through which it asks a plug-in for its system XVCD scripts.
package com.telrivia.common.vc;

import com.telrivia.place.util.EncodedURL;

public interface SystemXvcdService {
	EncodedURL[] getXvcdResources();
}
