/*
 * loadData sets key from a file in the external storage root. Until loadData has run, getKey
 * returns the field's initial value. On the first run it writes a new key, and later runs read
 * that key back.
 */
package com.peldario.statistics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import android.os.Environment;

/**
 * A random key that stands for the device when it has no id of its own. It is kept in a file on
 * external storage, so every start of the app finds the same key.
 */
public class RandKey {

	private static final String FILE_NAME = ".bxrandkey";

	private String key = "";

	public String getKey() {
		return key;
	}

	/**
	 * Reads the saved key, or makes a new one and saves it when there is none.
	 */
	public void loadData() {
		File file = new File(Environment.getExternalStorageDirectory(), FILE_NAME);
		try {
			// length() is 0 both for a missing file and an empty one, so either case makes a new
			// key.
			if (file.length() > 0) {
				byte[] data = new byte[(int) file.length()];
				FileInputStream in = new FileInputStream(file);
				try {
					in.read(data);
				} finally {
					in.close();
				}
				// trim drops surrounding whitespace, so a trailing newline in the file does not
				// change the key.
				key = new String(data, StandardCharsets.UTF_8).trim();
				return;
			}
			// randomUUID's text has 36 characters; removing the four dashes leaves 32 hex digits.
			key = UUID.randomUUID().toString().replace("-", "");
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(key.getBytes(StandardCharsets.UTF_8));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// If writing fails, key still holds the new unsaved value, so the next start makes a
			// different key.
			System.out.println("BX RandKey " + e);
		}
	}
}
