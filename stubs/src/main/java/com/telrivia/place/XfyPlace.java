// Stand-in for the host platform's XfyPlace: only the logger that the plug-in calls.
package com.telrivia.place;

import java.util.logging.Logger;

public class XfyPlace {
	public static Logger getLogger() {
		return Logger.getLogger(XfyPlace.class.getName());
	}
}
