package dradevex.co.nz.utils;

import java.io.File;

/**
 * The offline cache's names for AppUtils.hashString and AppUtils.readFile: the downloads are named
 * by AppUtils.hashString, so the two must stay the same.
 */
public class CacheUtils {

	public static String hashString(String str) {
		return AppUtils.hashString(str);
	}

	public static String readFile(File file) {
		return AppUtils.readFile(file);
	}
}
