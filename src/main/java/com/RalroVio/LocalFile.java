package com.RalroVio;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LocalFile {
	/**
	 * Full paths of the files in dir whose extension is ext, sorted by name; null when dir can't
	 * be listed.
	 */
	public static List<String> GetMatchExtFiles(String dir, String ext) {
		File[] files = new File(dir).listFiles();
		if (files == null) {
			return null;
		}
		Arrays.sort(files);
		List<String> paths = new ArrayList<String>();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith("." + ext)) {
				paths.add(file.getPath());
			}
		}
		return paths;
	}
}
