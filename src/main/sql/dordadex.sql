-- Source of src/main/res/raw/dordadex.db (R.raw.dordadex), the database DbUtil copies out and the
-- DAOs in com.dordadex.butterfly.db read. Rebuild from the project root with:
--   rm -f src/main/res/raw/dordadex.db; sqlite3 src/main/res/raw/dordadex.db < src/main/sql/dordadex.sql
-- A small sample: six brands with their groups, series and models; a few provinces, cities and
-- districts with their public administrative division codes.

PRAGMA foreign_keys = OFF;
BEGIN TRANSACTION;

-- Android keeps the database locale here; present so opening the copied file need not create it.
CREATE TABLE android_metadata (locale TEXT DEFAULT 'en_US');
INSERT INTO android_metadata VALUES ('en_US');

-- Brands (pid 0, level '0'), their groups (pid = brand id, level '1') and series (pid = group id,
-- level '2'). letter is the upper-case first letter of the brand, repeated on its groups and series.
-- logo is a file name, prefixed with the image host by FirstSerialDao.
CREATE TABLE car_serial (
	id INTEGER PRIMARY KEY,
	pid INTEGER NOT NULL,
	title TEXT NOT NULL,
	logo TEXT,
	letter TEXT NOT NULL,
	level TEXT NOT NULL,
	flag TEXT NOT NULL DEFAULT '0'
);

-- Models of a series: title is the model year title ("2022款"), years the year, subject the model.
-- flag '1' rows are withdrawn and never listed.
CREATE TABLE car_type (
	id INTEGER PRIMARY KEY,
	serial_id INTEGER NOT NULL,
	title TEXT NOT NULL,
	years TEXT NOT NULL,
	subject TEXT NOT NULL,
	flag TEXT NOT NULL DEFAULT '0'
);

-- Brands
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1, 0, '奥迪', 'aodi.png', 'A', '0', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (2, 0, '宝马', 'baoma.png', 'B', '0', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (3, 0, '奔驰', 'benchi.png', 'B', '0', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (4, 0, '大众', 'dazhong.png', 'D', '0', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (5, 0, '丰田', 'fengtian.png', 'F', '0', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (6, 0, '现代', 'xiandai.png', 'X', '0', '0');

-- Groups. Audi's are stored import group first and "其他" second, so the list
-- DbManager.getSecondCarSerialListById builds (import group moved back, "其他" last) differs
-- from the stored order.
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (101, 1, '进口奥迪', 'aodi.png', 'A', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (102, 1, '其他', 'aodi.png', 'A', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (103, 1, '一汽-大众奥迪', 'aodi.png', 'A', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (201, 2, '华晨宝马', 'baoma.png', 'B', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (301, 3, '北京奔驰', 'benchi.png', 'B', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (401, 4, '上汽大众', 'dazhong.png', 'D', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (402, 4, '一汽-大众', 'dazhong.png', 'D', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (501, 5, '一汽丰田', 'fengtian.png', 'F', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (502, 5, '广汽丰田', 'fengtian.png', 'F', '1', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (601, 6, '北京现代', 'xiandai.png', 'X', '1', '0');

-- Series
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1001, 103, '奥迪A4L', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1002, 103, '奥迪A6L', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1003, 103, '奥迪Q5L', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1004, 101, '奥迪Q7', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1005, 101, '奥迪A8L', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1006, 102, '奥迪R8', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (1007, 103, '奥迪Q3', 'aodi.png', 'A', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (2001, 201, '宝马3系', 'baoma.png', 'B', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (2002, 201, '宝马5系', 'baoma.png', 'B', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (3001, 301, '奔驰C级', 'benchi.png', 'B', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (3002, 301, '奔驰E级', 'benchi.png', 'B', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (4001, 401, '帕萨特', 'dazhong.png', 'D', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (4002, 401, '朗逸', 'dazhong.png', 'D', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (4003, 402, '速腾', 'dazhong.png', 'D', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (5001, 501, '卡罗拉', 'fengtian.png', 'F', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (5002, 502, '凯美瑞', 'fengtian.png', 'F', '2', '0');
INSERT INTO car_serial (id, pid, title, logo, letter, level, flag) VALUES (6001, 601, '伊兰特', 'xiandai.png', 'X', '2', '0');

-- Models
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10001, 1001, '2021款', '2021', '40 TFSI 时尚动感型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10002, 1001, '2021款', '2021', '45 TFSI quattro 臻选动感型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10003, 1001, '2022款', '2022', '35 TFSI 进取型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10004, 1001, '2022款', '2022', '40 TFSI 豪华致雅型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10005, 1001, '2022款', '2022', '45 TFSI quattro 臻选动感型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10006, 1001, '2023款', '2023', '40 TFSI 豪华动感型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10007, 1001, '2020款', '2020', '35 TFSI 时尚动感型', '1');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10101, 1004, '2022款', '2022', '45 TFSI quattro S line运动型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10102, 1004, '2023款', '2023', '45 TFSI quattro S line运动型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (10103, 1004, '2023款', '2023', '55 TFSI quattro 旗舰型', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (20001, 2001, '2022款', '2022', '325Li M运动套装', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (20002, 2001, '2023款', '2023', '325Li M运动曜夜套装', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (40001, 4001, '2021款', '2021', '330TSI 精英版', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (40002, 4001, '2022款', '2022', '330TSI 豪华版', '0');
INSERT INTO car_type (id, serial_id, title, years, subject, flag) VALUES (40003, 4001, '2022款', '2022', '380TSI 旗舰版', '0');

-- Regions. area_type: 0 province, 1 city, 2 district or county, 5 used-car market.
-- Provinces have parent_id '0'; a city's parent_id is its province's row id; a district's is its
-- city's row id; a market has parent_id '-2' and its city's code. cityid is the city code the row
-- belongs to (empty for provinces). Codes are the national administrative division codes.
CREATE TABLE T_ADDRESS_AREA (
	id INTEGER PRIMARY KEY,
	code TEXT NOT NULL,
	cityid TEXT,
	name TEXT NOT NULL,
	area_type TEXT NOT NULL,
	pinyin TEXT NOT NULL,
	parent_id TEXT NOT NULL
);

-- Provinces
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (1, '110000', '', '北京市', '0', 'beijing', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2, '130000', '', '河北省', '0', 'hebei', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3, '440000', '', '广东省', '0', 'guangdong', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (4, '320000', '', '江苏省', '0', 'jiangsu', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (5, '330000', '', '浙江省', '0', 'zhejiang', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (6, '310000', '', '上海市', '0', 'shanghai', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (7, '510000', '', '四川省', '0', 'sichuan', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (8, '710000', '', '台湾省', '0', 'taiwan', '0');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (9, '810000', '', '香港特别行政区', '0', 'xianggang', '0');

-- Cities
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (101, '110100', '110100', '北京市', '1', 'beijing', '1');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (201, '130100', '130100', '石家庄市', '1', 'shijiazhuang', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (202, '130200', '130200', '唐山市', '1', 'tangshan', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (203, '130300', '130300', '秦皇岛市', '1', 'qinhuangdao', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (204, '130400', '130400', '邯郸市', '1', 'handan', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (205, '130500', '130500', '邢台市', '1', 'xingtai', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (206, '130600', '130600', '保定市', '1', 'baoding', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (207, '130700', '130700', '张家口市', '1', 'zhangjiakou', '2');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (301, '440100', '440100', '广州市', '1', 'guangzhou', '3');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (302, '440300', '440300', '深圳市', '1', 'shenzhen', '3');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (401, '320100', '320100', '南京市', '1', 'nanjing', '4');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (402, '320500', '320500', '苏州市', '1', 'suzhou', '4');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (501, '330100', '330100', '杭州市', '1', 'hangzhou', '5');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (601, '310100', '310100', '上海市', '1', 'shanghai', '6');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (701, '510100', '510100', '成都市', '1', 'chengdu', '7');

-- Districts
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (1001, '110101', '110100', '东城区', '2', 'dongcheng', '101');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (1002, '110102', '110100', '西城区', '2', 'xicheng', '101');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (1003, '110105', '110100', '朝阳区', '2', 'chaoyang', '101');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (1004, '110108', '110100', '海淀区', '2', 'haidian', '101');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2001, '130102', '130100', '长安区', '2', 'changan', '201');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2002, '130104', '130100', '桥西区', '2', 'qiaoxi', '201');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2003, '130105', '130100', '新华区', '2', 'xinhua', '201');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2004, '130108', '130100', '裕华区', '2', 'yuhua', '201');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2101, '130202', '130200', '路南区', '2', 'lunan', '202');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (2102, '130203', '130200', '路北区', '2', 'lubei', '202');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3001, '440104', '440100', '越秀区', '2', 'yuexiu', '301');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3002, '440105', '440100', '海珠区', '2', 'haizhu', '301');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3003, '440106', '440100', '天河区', '2', 'tianhe', '301');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3101, '440304', '440300', '福田区', '2', 'futian', '302');
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (3102, '440305', '440300', '南山区', '2', 'nanshan', '302');

-- Used-car market
INSERT INTO T_ADDRESS_AREA (id, code, cityid, name, area_type, pinyin, parent_id) VALUES (9001, '130100', '130100', '石家庄二手车交易市场', '5', 'shijiazhuangershouche', '-2');

-- The same provinces and cities in the flat tables ProvinceDao and CityDao read; a city's proid is
-- its province's code, suoxie the initials of its pinyin.
CREATE TABLE T_ADDRESS_PROVINCE (
	id INTEGER PRIMARY KEY,
	code TEXT NOT NULL,
	name TEXT NOT NULL,
	pinyin TEXT NOT NULL
);

INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (1, '110000', '北京市', 'beijing');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (2, '130000', '河北省', 'hebei');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (3, '440000', '广东省', 'guangdong');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (4, '320000', '江苏省', 'jiangsu');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (5, '330000', '浙江省', 'zhejiang');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (6, '310000', '上海市', 'shanghai');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (7, '510000', '四川省', 'sichuan');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (8, '710000', '台湾省', 'taiwan');
INSERT INTO T_ADDRESS_PROVINCE (id, code, name, pinyin) VALUES (9, '810000', '香港特别行政区', 'xianggang');

CREATE TABLE T_ADDRESS_CITY (
	id INTEGER PRIMARY KEY,
	code TEXT NOT NULL,
	name TEXT NOT NULL,
	proid TEXT NOT NULL,
	pinyin TEXT NOT NULL,
	suoxie TEXT NOT NULL
);

INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (101, '110100', '北京市', '110000', 'beijing', 'bj');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (201, '130100', '石家庄市', '130000', 'shijiazhuang', 'sjz');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (202, '130200', '唐山市', '130000', 'tangshan', 'ts');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (203, '130300', '秦皇岛市', '130000', 'qinhuangdao', 'qhd');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (204, '130400', '邯郸市', '130000', 'handan', 'hd');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (205, '130500', '邢台市', '130000', 'xingtai', 'xt');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (206, '130600', '保定市', '130000', 'baoding', 'bd');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (207, '130700', '张家口市', '130000', 'zhangjiakou', 'zjk');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (301, '440100', '广州市', '440000', 'guangzhou', 'gz');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (302, '440300', '深圳市', '440000', 'shenzhen', 'sz');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (401, '320100', '南京市', '320000', 'nanjing', 'nj');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (402, '320500', '苏州市', '320000', 'suzhou', 'sz');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (501, '330100', '杭州市', '330000', 'hangzhou', 'hz');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (601, '310100', '上海市', '310000', 'shanghai', 'sh');
INSERT INTO T_ADDRESS_CITY (id, code, name, proid, pinyin, suoxie) VALUES (701, '510100', '成都市', '510000', 'chengdu', 'cd');

COMMIT;
