/*
 * Singleton facade over the bundled database, with two groups of lookups: the car brand hierarchy
 * (brand, category, series, year, model) and the address hierarchy (province, city, area). init
 * starts the background copy of the packaged database file, and isHasDbFile checks whether that
 * file is present. The copy runs on a background thread, so init returning does not mean queries
 * will find data yet. Every query method builds a fresh DAO and reshapes its rows into ArrayLists
 * for the caller. getFirstSerial also stores its result in the public static firstSerialList.
 */
package com.dordadex.butterfly.db;

import android.content.Context;
import android.text.TextUtils;

import com.dordadex.butterfly.model.Area;
import com.dordadex.butterfly.model.AreaChooseModel;
import com.dordadex.butterfly.model.CarSerial;
import com.dordadex.butterfly.model.City;
import com.dordadex.butterfly.model.Province;
import com.dordadex.butterfly.model.SystemParam;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DbManager {

	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static DbManager instance = new DbManager();
	/**
	 * Public and static, and getFirstSerial replaces it on each call, so other code holding the
	 * old reference keeps the old rows.
	 */
	public static ArrayList<CarSerial> firstSerialList;

	private DbManager() {

	}

	public static DbManager getInstance() {
		return instance;
	}

	/**
	 * @Title: init
	 * @Description: 首次初始化数据库文件的操作
	 * @param context
	 */
	public void init(Context context) {
		// Exceptions are only printed. The copy itself finishes later on another thread, so this
		// call returning says nothing about whether the file exists yet.
		try {
			DbUtil.copyDataBase(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Title: isHasDbFile
	 * @Description: 判断是否有数据库文件
	 * @return boolean
	 */
	public boolean isHasDbFile() {
		// DBInfoHelper.DATABASE_PATH can be rewritten by DbUtil.copyDataBase to the internal files
		// directory when external storage is not mounted, so a check made before that switch may
		// look in a different directory.
		String myPath = DBInfoHelper.DATABASE_PATH + "dordadex.db";
		File file = new File(myPath);
		return file.exists();
	}

	public List<AreaChooseModel> getArea_Provinces() {
		return new AreaDao().findArea_Provinces();
	}

	public List<AreaChooseModel> getArea_Citys(String provinceId) {
		return new AreaDao().findArea_Citys(provinceId);
	}

	public List<AreaChooseModel> getArea_Areas(String cityId) {
		return new AreaDao().findArea_Areas(cityId);
	}

	public AreaChooseModel getcitycodebyname(String areaSearch) {
		return new AreaDao().findcitycode(areaSearch);
	}

	public ArrayList<SystemParam> getProvinces() {
		// A null DAO result yields an empty list. Each name is padded with one space on both
		// sides, so "abc" becomes " abc ".
		ArrayList<SystemParam> parents = new ArrayList<SystemParam>();
		List<Province> provinces = new ProvinceDao().find();
		if (provinces != null) {
			for (int i = 0; i < provinces.size(); i++) {
				Province info = provinces.get(i);
				SystemParam sysParam = new SystemParam();
				sysParam.setName(" " + info.getName() + " ");
				sysParam.setCode(info.getCode());
				sysParam.setId(info.getId());
				sysParam.setPinyin(info.getPinyin());
				parents.add(sysParam);
			}
		}
		return parents;
	}

	/**
	 * 根据某省份ID获取其下所有城市的信息
	 * 
	 * @param provinceId
	 * @param withAll
	 * @return
	 */
	public ArrayList<SystemParam> getCitys(String provinceId, boolean withAll) {
		ArrayList<SystemParam> citys = new ArrayList<SystemParam>();
		// The cast throws ClassCastException if the DAO returns a List that is not an ArrayList.
		ArrayList<City> infos = (ArrayList<City>) new CityDao().findByProid(provinceId);
		if (infos != null && infos.size() > 0) {
			for (City info : infos) {
				citys.add(new SystemParam(info.getCode(), info.getName()));
			}
		}
		return citys;
	}

	public ArrayList<Area> get_motoCitys(String cityId) {
		return (ArrayList<Area>) new AreaDao().findareasByCityId(cityId);

	}

	public ArrayList<Area> get_onlymotoCitys(String cityId) {
		return new AreaDao().findmotersByCityId(cityId);
	}

	public Province getcitycode(String cityname) {

		return new ProvinceDao().findcode(cityname);
	}

	public Province getcityname(String code) {

		return new ProvinceDao().findname(code);
	}

	/**
	 * Searches cities by text through ProvinceDao.findcitys and pads names with spaces the same
	 * way getProvinces does.
	 */
	public ArrayList<SystemParam> getcitys(String areaSearch) {
		ArrayList<SystemParam> parents = new ArrayList<SystemParam>();
		List<Province> provinces = new ProvinceDao().findcitys(areaSearch);
		if (provinces != null) {
			for (int i = 0; i < provinces.size(); i++) {
				Province info = provinces.get(i);
				SystemParam sysParam = new SystemParam();
				sysParam.setName(" " + info.getName() + " ");
				sysParam.setCode(info.getCode());
				sysParam.setId(info.getId());
				sysParam.setPinyin(info.getPinyin());
				parents.add(sysParam);
			}
		}
		return parents;
	}

	public ArrayList<CarSerial> getFirstSerial() {
		// The list is rebuilt on every call: the picker checks these rows in place, and an empty
		// read made before the copy finished must not be kept.
		if (firstSerialList == null || firstSerialList.size() >= 0) {
			firstSerialList = new ArrayList<CarSerial>();
			List<CarSerial> infos = new FirstSerialDao().find();
			// A null or empty DAO result leaves firstSerialList as a new empty list, never null.
			if (infos != null && infos.size() > 0) {

				for (int i = 0; i < infos.size(); i++) {
					CarSerial info = infos.get(i);
					firstSerialList.add(info);
				}
			}
		}
		return firstSerialList;
	}

	/**
	 * First pass finds the child category whose title contains 进口; if several do, the last one
	 * wins. Second pass tags every series under that category. With no such category, importId
	 * stays "", so no numeric pid matches and no title changes. Example: categories 12 (进口) and
	 * 13; a series with pid 12 titled X becomes X(进口).
	 */
	public ArrayList<CarSerial> getSecondSerial(String id) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> list = new FirstSerialDao().findSecondSerialsId(id);
		String importId = "";
		// 找出进口分类的id
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getTitle().contains("进口")) {
				importId = list.get(i).getId() + "";
			}
		}
		List<CarSerial> serials = new FirstSerialDao().findSecondSerials(id);

		// 进口分类下的车系标题加上(进口)
		for (int i = 0; i < serials.size(); i++) {
			CarSerial info = serials.get(i);
			if ((info.getPid() + "").equals(importId)) {
				info.setTitle(info.getTitle() + "(进口)");
			}

			parents.add(info);
		}
		return parents;
	}

	/**
	 * Reorders the brand's categories so the 进口 one moves to the end and the 其他 one after it, then
	 * flattens each category's children into one list in that order, tagging each with its
	 * category title. Example: A, 进口B, 其他C gives A's children, then B's, then C's. An exception
	 * during the reorder is swallowed and the query order is kept.
	 */
	public ArrayList<CarSerial> getSecondCarSerialListById(String id) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> list = new FirstSerialDao().findSecondSerialsId(id);
		try {
			CarSerial importSerial = new CarSerial();
			CarSerial otherSerial = new CarSerial();
			for (int i = 0; i < list.size(); i++) {
				if (!TextUtils.isEmpty(list.get(i).getTitle())
						&& list.get(i).getTitle().contains("进口")) {
					importSerial = list.get(i);
				} else if (!TextUtils.isEmpty(list.get(i).getTitle())
						&& list.get(i).getTitle().contains("其他")) {
					otherSerial = list.get(i);
				}
			}
			if (list.contains(importSerial)) {// 进口品牌放到后面
				list.remove(importSerial);
				list.add(importSerial);
			}
			if (list.contains(otherSerial)) {// 其他品牌放到最后面
				list.remove(otherSerial);
				list.add(otherSerial);
			}
		} catch (Exception e) {
		}
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				String serialId = list.get(i).getId() + "";
				// A new FirstSerialDao is needed for each lookup: FirstSerialDao opens only in its
				// constructor, and its query methods call close() once the cursor is read.
				List<CarSerial> cars = new FirstSerialDao().findSecondSerialsId(serialId);
				if (cars != null && cars.size() > 0) {
					for (int j = 0; j < cars.size(); j++) {
						CarSerial infocar = cars.get(j);
						infocar.setpTitle(list.get(i).getTitle());
						parents.add(infocar);
					}
				}
			}
		}
		return parents;
	}

	/**
	 * @param id
	 * @return ArrayList<CarSerial> 根据品牌父类 查询品牌子类
	 */
	public ArrayList<CarSerial> getSecondSerialnew(String id) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> list = new FirstSerialDao().findSecondSerialsId(id);
		List<CarSerial> serials = new FirstSerialDao().findSecondSerials(id);

		// 按父类倒序归组，进口分类下的车系标题加上(进口)
		for (int j = list.size() - 1; j >= 0; j--) {
			String title = list.get(j).getTitle();
			String idstr = list.get(j).getId() + "";
			for (int i = 0; i < serials.size(); i++) {
				CarSerial info = serials.get(i);
				if ((info.getPid() + "").equals(idstr)) {
					info.setPidtitle(title);
					if (title.contains("进口")) {
						info.setTitle(info.getTitle() + "(进口)");
					}
					parents.add(info);
				}
			}

		}

		return parents;
	}

	/**
	 * @param serialId
	 * @return ArrayList<CarSerial> 根据 车系 计算年代
	 */
	public ArrayList<CarSerial> getLastSerial(String serialId) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> types = new FirstSerialDao().findLastSerials(serialId);

		for (int i = 0; i < types.size(); i++) {

			parents.add(types.get(i));
		}

		return parents;
	}

	/**
	 * @param serialId
	 * @param year
	 * @return ArrayList<CarSerial> 根据年代和车系查询车型
	 */
	public ArrayList<CarSerial> getLastSerialTitle(String serialId, String year) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> types = new FirstSerialDao().findLastSerialsTitle(serialId, year);

		for (int i = 0; i < types.size(); i++) {

			parents.add(types.get(i));
		}

		return parents;
	}

	/**
	 * @param serialId
	 * @return ArrayList<CarSerial> 根据车系id 查询所有车型
	 */
	public ArrayList<CarSerial> getALLLastSerialTitle(String serialId) {
		ArrayList<CarSerial> parents = new ArrayList<CarSerial>();
		List<CarSerial> types = new FirstSerialDao().findLastAllSerialsTitle(serialId);

		for (int i = 0; i < types.size(); i++) {

			parents.add(types.get(i));
		}

		return parents;
	}

	/**
	 * 通过市查询区域
	 * 
	 * @param cityId
	 * @param withAll
	 * @return
	 */
	public ArrayList<SystemParam> getAreas(String cityId, boolean withAll) {
		ArrayList<SystemParam> citys = new ArrayList<SystemParam>();
		// The same ArrayList cast applies here as in getCitys.
		ArrayList<Area> infos = (ArrayList<Area>) new AreaDao().findByCityId(cityId);
		if (infos != null && infos.size() > 0) {
			for (Area info : infos) {
				citys.add(new SystemParam(info.getCode(), info.getName()));
			}
		}
		return citys;
	}

}
