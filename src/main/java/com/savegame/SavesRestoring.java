/*
 * Copies each file listed under the saves asset folder into getFilesDir() under the same name, in
 * 8 KB chunks, and skips any target that already exists.
 */
package com.savegame;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Restores the saves shipped under assets/saves into the app's files folder. A file that is there
 * already is left alone, so a player's own saves are never overwritten.
 */
public class SavesRestoring
{
	private static final String TAG = "SavesRestoring";
	private static final String SAVES = "saves";

	public static void restore(Activity activity)
	{
		try
		{
			String[] names = activity.getAssets().list(SAVES);
			// A null listing is treated as having no saves.
			if (names == null) return;
			for (String name : names)
			{
				File target = new File(activity.getFilesDir(), name);
				// This existence check keeps a restart from overwriting progress; MainTest checks
				// it by overwriting save0.dat and starting again.
				if (target.exists()) continue;
				InputStream in = activity.getAssets().open(SAVES + "/" + name);
				OutputStream out = new FileOutputStream(target);
				try
				{
					byte[] buffer = new byte[8192];
					int read;
					while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
				}
				finally
				{
					in.close();
					out.close();
				}
			}
		}
		catch (IOException e)
		{
			// Any IOException ends the whole restore and is only logged, so the caller never sees
			// a failure.
			Log.e(TAG, "restoring saves failed", e);
		}
	}
}
