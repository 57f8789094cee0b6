/*
 * Reads T_ADDRESS_CITY rows from the database that DBInfoHelper opens, mapping each through
 * setValue into a City. Each query calls open(), runs one rawQuery, and closes the cursor and the
 * database when a cursor was returned. Rows can be looked up by exact code, by proid, or as the
 * whole table; the query methods return null when no database could be opened.
 */
package com.dordadex.butterfly.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dordadex.butterfly.model.City;

import java.util.ArrayList;
import java.util.List;

public class CityDao extends DBInfoHelper
{
	private static final String TABLE_NAME = "T_ADDRESS_CITY";
	public static final String FIELD_ID = "id";
	public static final String FIELD_CODE = "code";
	public static final String FIELD_NAME = "name";
	public static final String FIELD_PROID = "proid";


	public CityDao()
	{
		
	}
	
	/**
	 * Columns are read by name, so their order in the table does not matter.
	 */
	private City setValue(Cursor cursor)
	{
		City city = new City();
		city.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
		city.setCode(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));
		city.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
		city.setProid(cursor.getString(cursor.getColumnIndex(FIELD_PROID)));
		return city;
	}
	
	/**
	 * Returns an empty City (not null) when no row matches, and null when the database or the
	 * cursor is missing.
	 */
	public City findByCode(String code)
	{
		open();
		String ql = "select * from " + TABLE_NAME + " where "
					+ FIELD_CODE+"=?";
		if(db == null)
			return null;
		Cursor c = db.rawQuery(ql, new String[]{String.valueOf(code)});
		City city = null;
		if(c != null)
		{
			city = new City();
			if(c.moveToNext())
			{
				city = this.setValue(c);
			}			
		}
		if(c != null)
		{
			c.close();
			close();
		}
		
		return city;
	}
	
	
	/**
	 * Null without a database; an empty list when no row has this proid.
	 */
	public List<City> findByProid(String proid)
	{
		open();
		String ql = "select * from " + TABLE_NAME + " where "+FIELD_PROID+"=?";
		if(ql == null)
			return null;
		if(db == null)
			return null;
		Cursor c = db.rawQuery(ql, new String[]{String.valueOf(proid)});
		List<City> list = null;
		if(c != null)
		{
			list = new ArrayList<City>();
			while(c.moveToNext())
			{
				list.add(this.setValue(c));
			}
		}
		if(c != null)
		{
			c.close();
			close();
		}
		
		return list;
	}
	
	/**
	 * Every row in the table; with no ORDER BY, the order is whatever SQLite returns.
	 */
	public List<City> find()
	{
		open();
		String ql = "select * from " + TABLE_NAME ;
		if(db == null)
			return null;
		Cursor c = db.rawQuery(ql, null);
		List<City> list = null;
		if(c != null)
		{
			list = new ArrayList<City>();
			while(c.moveToNext())
			{
				list.add(this.setValue(c));
			}
		}
		if(c != null)
		{
			c.close();
			close();
		}
		
		return list;
	}
	
	/**
	 * Id is left out when it is null or 0, so the values carry no id from the City; code, name and
	 * proid are always put, even when null.
	 */
	private ContentValues setContent(City city)
	{
		ContentValues values = new ContentValues();
		if (null != city.getId() && 0 != city.getId())
			values.put(FIELD_ID, city.getId());
		values.put(FIELD_CODE, city.getCode());
		values.put(FIELD_NAME, city.getName());
		values.put(FIELD_PROID, city.getProid());
		return values;
	}
}
