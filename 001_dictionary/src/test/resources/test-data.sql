-- color: a detail dictionary, its PRIVILEGE order not its code order; light: a detail dictionary
-- that shares code R with color; city: a table dictionary.
MERGE INTO CTBR_DICTIONARY KEY (DTYPE) VALUES
	('color', '颜色', NULL, NULL, NULL, NULL),
	('light', '信号灯', NULL, NULL, NULL, NULL),
	('city', '城市', 'TEST_CITY', 'CITY_ID', 'CITY_NAME', NULL);
MERGE INTO CTBR_Dictionary_Detail KEY (DTYPE, DFCODE) VALUES ('color', 'R', '红', 2), ('color', 'G', '绿', 1), ('light', 'R', '停', 1);
CREATE TABLE IF NOT EXISTS TEST_CITY (CITY_ID VARCHAR(10) PRIMARY KEY, CITY_NAME VARCHAR(50));
MERGE INTO TEST_CITY KEY (CITY_ID) VALUES ('SH', '上海'), ('BJ', '北京');
