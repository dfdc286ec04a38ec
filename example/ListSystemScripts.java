// Does the host platform's part: creates the plug-in and asks it for its system scripts through
// its two service methods, printing each URL that comes back.
import com.telrivia.developer.xvcd2jar.SystemScripts;
import com.telrivia.place.util.EncodedURL;

import java.util.Arrays;

public class ListSystemScripts {
	public static void main(String[] args) {
		SystemScripts plugin = new SystemScripts();
		print("xvcd", plugin.getXvcdResources());
		print("xfr", plugin.getXfrResources());
	}

	private static void print(String type, EncodedURL[] urls) {
		System.out.println(type + ": " + (urls == null ? null : Arrays.asList(urls)));
	}
}
