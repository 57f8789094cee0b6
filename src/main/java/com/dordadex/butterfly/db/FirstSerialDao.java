/*
 * Reads the car brand hierarchy from car_serial, whose rows link to their parent through pid, and
 * model rows from car_type, keyed by serial_id, and maps them to CarSerial. The constructor calls
 * open(), and each query method calls close() after reading its cursor. One instance therefore
 * serves one query, and DbManager creates a new one per lookup. Each query returns null when db is
 * null. Three row mappers fill different subsets of fields.
 */
package com.dordadex.butterfly.db;

import android.database.Cursor;

import com.dordadex.butterfly.model.CarSerial;

import java.util.ArrayList;
import java.util.List;

/**
 * 一级厂商对象DAO
 */
public class FirstSerialDao extends DBInfoHelper {

	private static final String TABLE_NAME = "car_serial";
	private static final String TABLE_NAME_TYPE = "car_type";
	public static final String FIELD_ID = "id";
	public static final String FIELD_TITLE = "title";
	public static final String FIELD_LOGO = "logo";
	public static final String FIELD_LETTER = "letter";

	/** 一级父类 为0 */
	public static final String FIELD_PID = "pid";
	public static final String FIELD_SUBJECT = "subject";
	public static final String FIELD_YEARS = "years";

	public FirstSerialDao() {
		super();
		this.open();
	}

	/**
	 * The logo field is a fixed image URL prefix plus the stored file name; a null column appends
	 * the text "null".
	 */
	private CarSerial setValue(Cursor cursor) {
		CarSerial info = new CarSerial();
		info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		info.setPid(cursor.getInt(cursor.getColumnIndex(FIELD_PID)));
		info.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_TITLE)));
		info.setLetter(cursor.getString(cursor.getColumnIndex(FIELD_LETTER)));
		info.setMobileLogo("http://img.brandhost.example/upload/brandlogo/"
				+ cursor.getString(cursor.getColumnIndex(FIELD_LOGO)));
		return info;
	}

	/**
	 * 查找所有的一级品牌
	 * 
	 * @return
	 */
	public List<CarSerial> find() {
		try {
			// Top-level brands only (level 0, flag 0), sorted by letter and then title. Any
			// exception closes the helper and returns null.
			String sql = "select * from " + TABLE_NAME + "  where level='0'and flag='0'ORDER BY letter ,title asc";
			// The method returns null rather than an empty list.
			if (db == null) {
					return null;
			}
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return new ArrayList<CarSerial>();
			}
			List<CarSerial> infos = null;
			if (cursor != null) {
				infos = new ArrayList<CarSerial>();
				while (cursor.moveToNext()) {
					infos.add(setValue(cursor));
				}
			}
			if (cursor != null) {
				cursor.close();
				close();
			}
			return infos;
		} catch (Exception e) {
			close();
		}

		return null;

	}

	/**
	 * 查找pid为id的所有子级车系
	 * 
	 * @param id
	 * @return
	 */
	public List<CarSerial> findSecondSerialsId(String id) {
		// Direct children of id, with no flag filter and no ordering. A null id becomes the string
		// "null" through String.valueOf.
		String sql = "select * from " + TABLE_NAME + " where " + FIELD_PID + " =?";
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(id) });
		if (cursor == null) {
			return new ArrayList<CarSerial>();
		}
		List<CarSerial> infos = null;
		if (cursor != null) {
			infos = new ArrayList<CarSerial>();
			while (cursor.moveToNext()) {
				infos.add(setValue(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	/**
	 * 查找pid为code的各子级下的所有车系
	 * 
	 * @param code
	 * @return
	 */
	public List<CarSerial> findSecondSerials(String code) {
		// Two levels down: series whose parent is a child of code, flag 0, sorted by letter, pid
		// and title. Example: brand 5 has categories 12 and 13, so this returns series with pid 12
		// or 13.
		String sql = "select * from " + TABLE_NAME + "  where " + FIELD_PID + " in  (SELECT id FROM " + TABLE_NAME
				+ " WHERE pid=?)and flag='0'ORDER BY letter ," + FIELD_PID + "," + FIELD_TITLE + " asc";
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
		if (cursor == null) {
			return new ArrayList<CarSerial>();
		}
		List<CarSerial> infos = null;
		if (cursor != null) {
			infos = new ArrayList<CarSerial>();
			while (cursor.moveToNext()) {
				infos.add(setValue(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	/**
	 * @param serialId
	 * @return List<CarSerial> 根据车系计算年代
	 */
	public List<CarSerial> findLastSerials(String serialId) {
		// Returns distinct year titles only; rows are built with setTitleValue, so id and the
		// other fields stay at their defaults.
		String sql = "select DISTINCT(" + FIELD_TITLE + ") from " + TABLE_NAME_TYPE + "  where serial_id=?and flag='0'ORDER BY " + FIELD_TITLE
				 + " ";
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(serialId) });

		if (cursor == null) {
			return new ArrayList<CarSerial>();
		}
		List<CarSerial> infos = null;
		if (cursor != null) {
			infos = new ArrayList<CarSerial>();
			while (cursor.moveToNext()) {
				infos.add(setTitleValue(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	/**
	 * @param serialId
	 * @return List<CarSerial> 根据车系查询所有车型
	 */
	public List<CarSerial> findLastAllSerialsTitle(String serialId) {

		// Every flag-0 model of the series, ordered by years descending and mapped with
		// setTypeValue.
		String sql = "select * from " + TABLE_NAME_TYPE + "  where serial_id=?and flag='0'ORDER BY "
				+  FIELD_YEARS+ " desc";
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(serialId) });

		if (cursor == null) {
			return new ArrayList<CarSerial>();
		}
		List<CarSerial> infos = null;
		if (cursor != null) {
			infos = new ArrayList<CarSerial>();
			while (cursor.moveToNext()) {
				infos.add(setTypeValue(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	/**
	 * @param serialId
	 * @param year
	 * @return List<CarSerial> 根据车型 和年代查询车型
	 */
	public List<CarSerial> findLastSerialsTitle(String serialId, String year) {
		// Same as findLastAllSerialsTitle but also requires title to equal year.
		String sql = "select * from " + TABLE_NAME_TYPE + "  where serial_id=?  and title=?and flag='0'ORDER BY "
		 +  FIELD_YEARS + " desc";
		if (db == null) {
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(serialId), String.valueOf(year) });

		if (cursor == null) {
			return new ArrayList<CarSerial>();
		}
		List<CarSerial> infos = null;
		if (cursor != null) {
			infos = new ArrayList<CarSerial>();
			while (cursor.moveToNext()) {
				infos.add(setTypeValue(cursor));
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	/**
	 * The DISTINCT query returns only the title column, so no other column can be read here.
	 */
	private CarSerial setTitleValue(Cursor cursor) {
		CarSerial info = new CarSerial();
		info.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_TITLE)));
		return info;
	}

	/**
	 * Fills id, title, years and subject; pid, letter and logo stay unset.
	 */
	private CarSerial setTypeValue(Cursor cursor) {
		CarSerial info = new CarSerial();
		info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		info.setTitle(cursor.getString(cursor.getColumnIndex(FIELD_TITLE)));
		info.setYears(cursor.getString(cursor.getColumnIndex(FIELD_YEARS)));
		info.setSubject(cursor.getString(cursor.getColumnIndex(FIELD_SUBJECT)));
		return info;
	}
}
