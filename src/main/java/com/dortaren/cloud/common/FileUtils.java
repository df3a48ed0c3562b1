package com.dortaren.cloud.common;

import android.os.Environment;

import com.dortaren.cloud.help.HelpContent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * SD-card file helpers: the app folder (HelpContent.rootDir), text logs written there, file names
 * taken from URLs, stream reading.
 */
public final class FileUtils {

	/** True when external storage is mounted read-write. */
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Makes the folder (with its parents) on a mounted card; true when it is there afterwards. */
	public static boolean createDir(String dir) {
		if (!isSDCardExist() || dir == null || dir.length() == 0) {
			return false;
		}
		File f = new File(dir);
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.isDirectory();
	}

	/** True when the folder exists or can be made, and can be written. */
	public static boolean canWriteDir(String dir) {
		return createDir(dir) && new File(dir).canWrite();
	}

	/** Number of entries in the folder; 0 when it does not exist. */
	public static int getFileCount(String dir) {
		String[] names = new File(dir).list();
		return names == null ? 0 : names.length;
	}

	/**
	 * Writes one line of text to the named file in the app folder, appending or replacing. Does
	 * nothing without a card; failures are only printed.
	 */
	public static void write2File(String fileName, String text, boolean append) {
		if (!createDir(HelpContent.rootDir)) {
			return;
		}
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(HelpContent.rootDir, fileName), append), "UTF-8");
			writer.write(text);
			writer.write("\n");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** The last path segment of a URL or path, without a query: ".../a/b.amr?x=1" gives "b.amr". */
	public static String getFileName(String url) {
		if (url == null) {
			return "";
		}
		String name = url;
		int q = name.indexOf('?');
		if (q >= 0) {
			name = name.substring(0, q);
		}
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/** Reads the stream as UTF-8 text, lines joined by "\n", and closes it. */
	public static String readInStream(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} finally {
			reader.close();
		}
		return sb.toString();
	}

	/** Where a portrait file of the given name is kept: the portrait folder of the app folder. */
	public static String portraitPath(String fileName) {
		return HelpContent.rootDir + "/portrait/" + fileName;
	}
}
