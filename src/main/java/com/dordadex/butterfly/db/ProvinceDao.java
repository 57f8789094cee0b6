/*
 * Reads provinces from T_ADDRESS_PROVINCE and cities from T_ADDRESS_CITY, mapping each row into a
 * Province. Each query method calls open() itself and close() after reading, so one instance can
 * run several queries in turn. findcode and findname return only id and code, from the last
 * matching row.
 */
package com.dordadex.butterfly.db;

import android.database.Cursor;

import com.dordadex.butterfly.model.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * 省对象DAO
 */
public class ProvinceDao extends DBInfoHelper {

	private static final String TABLE_NAME = "T_ADDRESS_PROVINCE";
	public static final String FIELD_ID = "id";
	public static final String FIELD_CODE = "code";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_PINYIN = "pinyin";



	private Province setValue(Cursor cursor) {
		Province info = new Province();
		info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		info.setCode(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));
		info.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
		info.setPinyin(cursor.getString(cursor.getColumnIndex(FIELD_PINYIN)));


		return info;

	}

	/**
	 * Name and pinyin stay unset, so callers of findcode and findname get only id and code.
	 */
	private Province setIdAndCode(Cursor cursor) {
		Province info = new Province();
		info.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		info.setCode(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));

		return info;
	}

	/**
	 * 查询所有省份
	 * 
	 * @return
	 */
	public List<Province> find() {
		this.open();
		if (db == null) {
			return null;
		}

		List<Province> infos = null;
		try {
			// An exception closes the helper; null is returned if it happens before the list
			// exists, otherwise the rows read so far.
			String sql = "select * from " + TABLE_NAME + "  order by pinyin asc";
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor == null) {
				return new ArrayList<Province>();
			}
			if (cursor != null) {
				infos = new ArrayList<Province>();
				while (cursor.moveToNext()) {
					infos.add(setValue(cursor));
				}
			}
			if (cursor != null) {
				cursor.close();
				close();
			}
		} catch (Exception e) {
			close();
		}

		return infos;

	}

	/**
	 * The name matches anywhere in the text, while pinyin and suoxie match only as prefixes: "ab"
	 * tests name like %ab%, pinyin like ab% and suoxie like ab%. Exceptions are handled as in
	 * find.
	 */
	public List<Province> findcitys(String areaSearch) {
		List<Province> infos = null;
		try {
			this.open();
			String sql = "select * from T_ADDRESS_CITY  where " + FIELD_NAME + " like ? or "
					+ FIELD_PINYIN + " like ? or suoxie like ?";
			if(db==null){
				return null;
			}
			
			Cursor cursor = db.rawQuery(sql,
					new String[] { "%" + areaSearch + "%", areaSearch + "%", areaSearch + "%" });
			if (cursor == null) {
				return new ArrayList<Province>();
			}
			if (cursor != null) {
				infos = new ArrayList<Province>();
				while (cursor.moveToNext()) {
					infos.add(setValue(cursor));
				}
			}
			if (cursor != null) {
				cursor.close();
				close();
			}
		} catch (Exception e) {
			close();
		}

		return infos;
	}

	public Province findcode(String cityname) {
		this.open();
		String sql = "select * from T_ADDRESS_CITY  where " + FIELD_NAME + " =?";
		if(db==null){
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(cityname) });
		if (cursor == null) {
			return null;
		}
		Province infos = null;
		if (cursor != null) {
			// Keeps overwriting, so with several cities of the same name the last row wins; no
			// match returns null.
			while (cursor.moveToNext()) {
				infos = setIdAndCode(cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}
		return infos;
	}

	public Province findname(String code) {
		this.open();
		String sql = "select * from T_ADDRESS_CITY  where " + FIELD_CODE + " =?";
		if(db==null){
			return null;
		}
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(code) });
		if (cursor == null) {
			return null;
		}
		Province infos = null;
		if (cursor != null) {
			// As in findcode: the last row with this code wins, and null means no match.
			while (cursor.moveToNext()) {
				infos = setIdAndCode(cursor);
			}
		}
		if (cursor != null) {
			cursor.close();
			close();
		}


		return infos;

	}
}
