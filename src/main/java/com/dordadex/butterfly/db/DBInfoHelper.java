/*
 * Opens a SQLite database file in a butterfly folder on external storage and keeps the handle in
 * the protected db field that the DAO subclasses query. open() reuses a handle that is already
 * set, and otherwise picks the file name from the DB_VERSION preference. It returns null when the
 * folder is missing or opening throws. close() closes and clears the handle, so the next open()
 * reads the preference and picks the file again.
 */
package com.dordadex.butterfly.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.dordadex.butterfly.MainApplication;
import com.dordadex.butterfly.util.PreferencesUtils;

import java.io.File;

public class DBInfoHelper {


    /**
     * Built once when the class loads; it ends with a separator so that file names can be appended
     * directly.
     */
    public static String DATABASE_PATH = Environment.getExternalStorageDirectory() + File.separator+"butterfly" + File.separator;
    public static final String DATABASE_NAME = "dordadex.db";

	/**
	 * Null means not open; one handle per DAO instance, shared by all of its queries.
	 */
	protected SQLiteDatabase db = null;
	
	public DBInfoHelper()
	{
		
	}
	
	public SQLiteDatabase open()
	{
	    try
        {
            if(db == null)
            {
                // A DB_VERSION other than "1" selects "dordadex" + version + ".db", e.g. "3" gives
                // dordadex3.db; a missing preference gives "dordadexnull.db".
                String version= PreferencesUtils.getString(MainApplication.context, PreferencesUtils.DB_VERSION);
                String fileurl=DATABASE_PATH + DATABASE_NAME;

                if(!"1".equals(version)){
                    fileurl=DATABASE_PATH + "dordadex"+version+".db";
                }
                // The folder must already exist, because nothing here creates it; without it,
                // every DAO query sees db as null.
                File dbf = new File(DATABASE_PATH);
                if(!dbf.exists())
                {
                    return null;
                }

                File file = new File(fileurl);
                 // If the versioned file is missing or cannot be opened, the default dordadex.db is
                 // used; openOrCreateDatabase creates an empty file if even that is absent.
                 if(file.exists()){
                try{
                    db = SQLiteDatabase.openOrCreateDatabase(fileurl, null);
                }catch (Exception e){
                    // 打开失败时改用默认数据库
                    e.printStackTrace();
                    db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DATABASE_NAME, null);
                }
            }else{
                // If even the default file fails to open, the error is swallowed, db stays null
                // and null is returned.
                try{
                    db = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + DATABASE_NAME, null);
                }catch (Exception e){
                }
            }
                return db;
         }
            else
            {
                return db;
            }
        }
        catch (Exception e)
        {
            return null;
        }
	}

	/**
	 * Clearing db lets the next open() choose the file again, e.g. after DB_VERSION has changed.
	 */
	public void close()
	{
		if(db != null)
		{
			if(db.isOpen())
				db.close();
			db = null;
		}
	}

}
