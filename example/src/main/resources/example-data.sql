-- Example dictionaries: sex keeps its items in CTBR_Dictionary_Detail, dept names its own table.
-- MERGE keeps the rows the same however often the script runs.
MERGE INTO CTBR_DICTIONARY KEY (DTYPE) VALUES
	('sex', '性别', NULL, NULL, NULL, NULL),
	('dept', '部门', 'EXAMPLE_DEPT', 'DEPT_CODE', 'DEPT_NAME', NULL);
MERGE INTO CTBR_Dictionary_Detail KEY (DTYPE, DFCODE) VALUES
	('sex', '1', '男', 2),
	('sex', '2', '女', 3),
	('sex', '9', '未说明', 1);
CREATE TABLE IF NOT EXISTS EXAMPLE_DEPT (DEPT_CODE VARCHAR(10) PRIMARY KEY, DEPT_NAME VARCHAR(50));
MERGE INTO EXAMPLE_DEPT KEY (DEPT_CODE) VALUES ('01', '财务部'), ('02', '技术部'), ('03', '销售部');
