package com.ralbetor.kalerka.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

	/**
	 * The screen types in a folder: each file name without its extension, once, sorted.
	 */
	public static List<String> getFilesFromDir(String dir) {
		TreeSet<String> names = new TreeSet<String>();
		File[] files = new File(dir).listFiles();
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				int dot = name.lastIndexOf('.');
				names.add(dot > 0 ? name.substring(0, dot) : name);
			}
		}
		return new ArrayList<String>(names);
	}

	/**
	 * Unpacks a zip stream into dir, which must end with '/', and closes the stream.
	 */
	public static void unzip(InputStream in, String dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buffer = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				File file = new File(dir + entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				int read;
				while ((read = zip.read(buffer)) > 0) {
					out.write(buffer, 0, read);
				}
				out.close();
			}
		} finally {
			zip.close();
		}
	}
}
