/*
 * Reads administrative-area rows from T_ADDRESS_AREA in the SQLite database that DBInfoHelper
 * opens. Rows become AreaChooseModel for picker lists or Area for the other lookups, through the
 * two setValue overloads. Each query method calls open(), runs one rawQuery and walks the cursor,
 * then closes both cursor and database. When open() yields no database, some methods return null
 * and others an empty list. Rows are filtered by the area_type column, by parent_id (where -2
 * marks rows handled separately) and by four-character code prefixes matched with LIKE.
 */
package com.dordadex.butterfly.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dordadex.butterfly.model.Area;
import com.dordadex.butterfly.model.AreaChooseModel;

import java.util.ArrayList;
import java.util.List;

public class AreaDao extends DBInfoHelper
{
    private static final String TABLE_NAME = "T_ADDRESS_AREA";
    public static final String FIELD_ID = "id";
    public static final String FIELD_CODE = "code";
    public static final String FIELD_CITYID="cityid";
    public static final String FIELD_NAME = "name";
    public static final String AREA_TYPE = "area_type";
    public static final String PINYIN = "pinyin";
    public static final String PARENT_ID = "parent_id";

    public AreaDao()
    {

    }

    /**
     * Rows with parent_id "-2" get code "1" and take cityid from their own code column, e.g. code
     * "4401" gives cityid "4401". Other rows keep their code and take the caller's cityid.
     */
    private Area setValue(Cursor cursor,String cityid)
    {
        Area city = new Area();
        city.setId(cursor.getInt(cursor.getColumnIndex(FIELD_ID)));
        city.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
        if(cursor.getString(cursor.getColumnIndex(PARENT_ID)).equals("-2")){
            city.setCode("1");
            city.setCityid(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));
        }else{
            city.setCode(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));
            city.setCityid(cityid);
        }

        return city;
    }
    /**
     * Rows with area_type "5" get code "q" plus their id, e.g. id 37 gives "q37"; all others use
     * the code column.
     */
    private AreaChooseModel setValue(Cursor cursor)
    {
        AreaChooseModel city = new AreaChooseModel();
        city.setName(cursor.getString(cursor.getColumnIndex(FIELD_NAME)));
        city.setArea_type(cursor.getString(cursor.getColumnIndex(AREA_TYPE)));
        if("5".equals(cursor.getString(cursor.getColumnIndex(AREA_TYPE)))){
            city.setCode("q"+cursor.getString(cursor.getColumnIndex(FIELD_ID)));
        }else {
            city.setCode(cursor.getString(cursor.getColumnIndex(FIELD_CODE)));
        }

        city.setId(cursor.getString(cursor.getColumnIndex(FIELD_ID)));
        city.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
        return city;
    }

    /**
     * Rows with area_type 0, minus two names excluded by literal text, sorted by the pinyin column
     * ascending. Returns null if the database could not be opened.
     */
    public List<AreaChooseModel> findArea_Provinces()
    {
        List<AreaChooseModel> list = new ArrayList<AreaChooseModel>();

        open();
        if(db == null)
            return null;
        Cursor c = db.rawQuery("select * from "+TABLE_NAME+"  where " +AREA_TYPE+"=0 " +" and name !='台湾省' and name != '香港特别行政区' order by pinyin asc", null);
        if(c != null)
        {
            list = new ArrayList<AreaChooseModel>();
            while(c.moveToNext())
            {
                list.add(this.setValue(c));
            }
            c.close();
            close();
        }
        if(list.size() < 0)
        {
            return null;
        }
        return list;
    }
    /**
     * Rows with area_type 1 whose parent_id equals code; the value is bound as a parameter rather
     * than joined into the SQL.
     */
    public List<AreaChooseModel> findArea_Citys(String code)
    {
        List<AreaChooseModel> list = new ArrayList<AreaChooseModel>();
        open();
        String ql="select * from "+TABLE_NAME+"  where " +
                " "+AREA_TYPE+"=1 "+
                " and "+PARENT_ID+" = ?";
        if(db == null)
            return null;
        Cursor c = db.rawQuery(ql, new String[]{String.valueOf(code)});
        if(c != null)
        {
            list = new ArrayList<AreaChooseModel>();
            while(c.moveToNext())
            {
                list.add(this.setValue(c));
            }
            c.close();
            close();
        }
        if(list.size() < 0)
        {
            return null;
        }
        return list;
    }
    /**
     * Returns the first row whose name equals name exactly, or null. Any exception is swallowed
     * and whatever area held is returned, normally null.
     */
    public AreaChooseModel findcitycode(String name){

        AreaChooseModel area=null;
        try {

        open();
        String ql="select * from "+TABLE_NAME+"  where " +
                " "+FIELD_NAME+"= ?";
        if(db == null)
            return null;
        Cursor c = db.rawQuery(ql, new String[]{String.valueOf(name)});
        if(c != null)
        {
            if(c.moveToNext())
            {
                area =(this.setValue(c));
            }
            else {
                area=null;
            }
            c.close();
            close();
        }
            else {
            area=null;
        }
        if(area==null)
        {
            return null;
        }

        }
        catch (Exception e)
        {

        }
        return area;
    }
    public List<AreaChooseModel> findArea_Areas(String code)
    {
        // Uses the first four characters, e.g. "440105" gives LIKE "4401%". A shorter code is used
        // whole, and an empty one gives "%", which matches every code.
        String prefix = (!TextUtils.isEmpty(code)&& code.length()>=4)?code.substring(0, 4):code;
        List<AreaChooseModel> list = new ArrayList<AreaChooseModel>();
        open();
        String ql="select * from "+TABLE_NAME+" where code like ? and "+AREA_TYPE+" !=1 and name !=''";
        if(db == null)
            return null;
        Cursor c = db.rawQuery(ql, new String[]{prefix + "%"});
        if(c != null)
        {
            list = new ArrayList<AreaChooseModel>();
            while(c.moveToNext())
            {
                AreaChooseModel  model=this.setValue(c);
                // area_type 1 rows are excluded in SQL and area_type 5 rows here, after setValue
                // has already built them.
                if(!"5".equals(model.getArea_type())){
                    list.add(model);
                }
            }
            c.close();
            close();
        }
        return list;
    }

    /**
     * Same query as findArea_Areas, but it keeps area_type 5 rows, passes the full cityId rather
     * than the prefix into setValue, and returns an empty list rather than null without a
     * database.
     */
    public List<Area> findareasByCityId(String cityId)
    {
        String prefix = (!TextUtils.isEmpty(cityId)&& cityId.length()>=4)?cityId.substring(0, 4):cityId;

        List<Area> list = new ArrayList<Area>();
        open();
        String ql="select * from "+TABLE_NAME+" where code like ? and "+AREA_TYPE+" !=1 and name !=''";
        if(db == null)
            return list;
        Cursor c = db.rawQuery(ql, new String[]{prefix + "%"});
        if(c != null)
        {
            list = new ArrayList<Area>();
            while(c.moveToNext())
            {
                list.add(this.setValue(c,cityId));
            }
            c.close();
            close();
        }
        return list;
    }

    /**
     * Exact code match limited to parent_id -2. setValue therefore gives each result code "1" and
     * sets its cityid from the row's code.
     */
    public ArrayList<Area> findmotersByCityId(String cityId)
    {
        ArrayList<Area> list = new ArrayList<Area>();
        open();
        String ql="select * from "+TABLE_NAME+" where code = ? and "+PARENT_ID+"=-2";
        if(db == null)
            return list;
        Cursor c = db.rawQuery(ql, new String[]{String.valueOf(cityId)});
        if(c != null)
        {
            list = new ArrayList<Area>();
            while(c.moveToNext())
            {
                list.add(this.setValue(c,cityId));
            }
            c.close();
            close();
        }
        return list;
    }

    /**
     * cityId is cut to four characters in place, so the prefix, e.g. "4401" from "440105", is what
     * setValue stores as cityid. Only area_type 2 rows not under parent_id -2 are returned.
     */
    public List<Area> findByCityId(String cityId)
    {
        open();
        List<Area> list = null;
        if(!TextUtils.isEmpty(cityId)&& cityId.length()>=4){
            cityId=cityId.substring(0, 4);
        }
        String ql="select * from "+TABLE_NAME+" where code like ? and "+PARENT_ID+" != -2 and "+AREA_TYPE+"=2 and name !=''";
        if(db == null)
            return new ArrayList<>();
        Cursor c = db.rawQuery(ql, new String[]{cityId + "%"});
        if(c == null)
            return new ArrayList<>();
        if(c != null)
        {
            list = new ArrayList<Area>();
            while(c.moveToNext())
            {
                list.add(this.setValue(c,cityId));
            }
        }
        if(c != null)
        {
            c.close();
            close();
        }
        return list;
    }

}
