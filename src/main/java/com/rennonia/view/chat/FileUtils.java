package com.rennonia.view.chat;

import android.content.Context;

import java.io.File;

/**
 * Where a photo taken for recognition is saved.
 */
public class FileUtils {

	/** The single working picture file in the app's private files folder; each shot replaces it. */
	public static File getSaveFile(Context context) {
		return new File(context.getFilesDir(), "pic.jpg");
	}
}
