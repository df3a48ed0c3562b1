package com.dortaren.cloud.common.audio;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Writes a recorded answer's file for the [audioanswer=...] field of a teach command: the file
 * name under which the upload stored it (AudioResManager turns a bare name back into its URL),
 * URL-encoded so that no bracket can break the command.
 */
public final class AudioEncoder {

	public static String encode(String path) {
		String name = AudioUtil.getFileNameFromPath(path);
		if (name == null) {
			return "";
		}
		try {
			return URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return name;
		}
	}
}
