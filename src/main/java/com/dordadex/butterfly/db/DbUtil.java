/*
 * Copies the packaged raw database resource into DBInfoHelper.DATABASE_PATH on a background
 * thread, and only when no file exists there yet. When external storage is not mounted, it first
 * rewrites the shared DATABASE_PATH to the app's internal files directory. That changes where
 * DbManager.isHasDbFile and the DAOs look.
 */
package com.dordadex.butterfly.db;

import android.content.Context;
import android.os.Environment;

import com.dordadex.butterfly.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DbUtil {

	/**
	 * Set to false when a copy run starts, and after a copy to whether the file exists.
	 */
	private static boolean copied;

	/**
	 * @Title: copyDataBase
	 * @Description: 在后台线程中把数据库文件复制到DATABASE_PATH目录下
	 * @param context
	 * @return boolean
	 */
	public static boolean copyDataBase(final Context context) {
		new Thread() {
			@Override
			public void run() {
				copied = false;
				try {
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						String path = context.getFilesDir().getAbsolutePath();
						// The file name is appended directly to the path, so the path must end
						// with a separator.
						if (!path.endsWith("/")) {
							path = path + "/";
						}
						DBInfoHelper.DATABASE_PATH = path;
					}

					String dbFile = DBInfoHelper.DATABASE_PATH + "dordadex.db";
					final File file = new File(DBInfoHelper.DATABASE_PATH);
					if (file.exists() == false) {
						file.mkdirs();
					}
					File dbfile = new File(dbFile);
					// An existing file is never overwritten, so a changed resource does not
					// replace an earlier copy.
					if (!dbfile.exists()) {
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(dbFile);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							return;
						}
						InputStream ins = context.getResources().openRawResource(R.raw.dordadex);
						byte[] buffer = new byte[8 * 1024];
						int count = 0;
						try {
							while ((count = ins.read(buffer)) != -1) {
								fos.write(buffer, 0, count);
								fos.flush();
							}
						} catch (IOException e) {
							e.printStackTrace();
							// 复制失败时删除不完整的文件，下次再复制
							dbfile.delete();
						}
						try {
							ins.close();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}

						copied = dbfile.exists();
					}
				} catch (Exception e) {
				}
			}
		}.start();
		// Reads the flag right after start() without waiting for the thread.
		return copied;
	}

}
