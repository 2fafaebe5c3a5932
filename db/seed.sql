-- Least data to begin: the first administrator (user admin, password Admin@123, BCrypt-hashed as
-- OrgStaffServiceImpl hashes), the org it belongs to and the administrator role (type 1 sees every
-- open resource and data permission). Lines from the other services' helpers are merged below.
INSERT IGNORE INTO basic_org (ID, NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM)
VALUES (1, '萧山区管理单位', ':4:', 0, '/0/', 1, 1, 1);
INSERT IGNORE INTO basic_role (ID, NAME, CODE, TYPE, REMARK)
VALUES (1, '超级管理员', 'ADMIN', 1, '拥有全部功能权限和数据权限');
INSERT IGNORE INTO basic_org_staff (ID, USER_NAME, PASSWORD, NAME, ORG_ID, ORDER_FIELD)
VALUES (1, 'admin', '$2a$10$ePZjuTrCIkCscr5ItnUfn.hmecBa8JWmCjQCIoNdZOqKXrp/YNd9a', '管理员', 1, 1);
INSERT IGNORE INTO basic_staff_role (ID, STAFF_ID, ROLE_ID) VALUES (1, 1, 1);

-- message: one config per message key (MsgKey), system message on, text message off
INSERT IGNORE INTO serv_msg_config (TYPE, BUSINESS_TYPE, MSG_KEY, SMS_STATUS, SYS_MSG_STATUS, SYS_MSG_PUSH_TIME) VALUES
(2, 2, 1, 0, 1, NULL),
(2, 2, 2, 0, 1, NULL),
(2, 2, 3, 0, 1, NULL),
(2, 2, 4, 0, 1, NULL),
(2, 2, 5, 0, 1, NULL),
(2, 2, 6, 0, 1, NULL),
(2, 2, 7, 0, 1, NULL),
(2, 2, 8, 0, 1, NULL),
(2, 2, 9, 0, 1, NULL),
(2, 2, 10, 0, 1, NULL),
(2, 2, 11, 0, 1, NULL),
(2, 2, 12, 0, 1, NULL),
(2, 3, 1, 0, 1, '09:00'),
(2, 3, 2, 0, 1, '09:00'),
(2, 12, 1, 0, 1, NULL),
(2, 12, 2, 0, 1, NULL),
(2, 12, 3, 0, 1, NULL),
(2, 12, 4, 0, 1, NULL),
(3, 4, 2, 0, 1, NULL),
(3, 4, 3, 0, 1, NULL),
(3, 4, 4, 0, 1, NULL),
(3, 4, 5, 0, 1, NULL),
(3, 4, 6, 0, 1, NULL),
(3, 4, 9, 0, 1, NULL),
(3, 4, 10, 0, 1, NULL),
(3, 4, 11, 0, 1, NULL),
(3, 4, 13, 0, 1, NULL),
(3, 4, 14, 0, 1, NULL),
(3, 5, 10, 0, 1, NULL),
(3, 5, 11, 0, 1, NULL),
(3, 5, 3, 0, 1, NULL),
(4, 6, 1, 0, 1, NULL),
(4, 6, 2, 0, 1, NULL),
(5, 8, 1, 0, 1, NULL),
(5, 8, 2, 0, 1, NULL),
(5, 8, 3, 0, 1, NULL),
(5, 8, 4, 0, 1, NULL),
(6, 9, 2, 0, 1, NULL),
(6, 9, 3, 0, 1, NULL),
(6, 10, 2, 0, 1, NULL),
(6, 11, 2, 0, 1, NULL),
(6, 11, 3, 0, 1, NULL),
(6, 11, 4, 0, 1, NULL),
(6, 11, 5, 0, 1, NULL),
(6, 11, 6, 0, 1, NULL);
-- message: warning message types (WarningMsgTypeEnum) switched on for monitoring warnings (type 1)
INSERT INTO serv_message_type_config (TYPE, WARNING_MSG_TYPE, STATUS) SELECT 1, t.n, 1 FROM (SELECT 1 n UNION SELECT 2 UNION SELECT 3 UNION SELECT 4 UNION SELECT 5 UNION SELECT 6 UNION SELECT 7 UNION SELECT 8 UNION SELECT 9 UNION SELECT 10 UNION SELECT 11) t WHERE NOT EXISTS (SELECT 1 FROM serv_message_type_config c WHERE c.TYPE = 1 AND c.WARNING_MSG_TYPE = t.n);

-- pmms: first-level orgs that pmms looks up by fixed name (PatrolServiceImpl.getOrg, OrgName, FixedName); 萧山区水设施河道中心 is a management unit, the rest maintenance teams
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '萧山区水设施河道中心', ':4:', 0, '/0/', 1, 101, 0, '萧山区水设施河道中心' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '萧山区水设施河道中心' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '东片河道养护班组', ':5:', 0, '/0/', 1, 102, 0, '东片河道养护班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '东片河道养护班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '西片河道养护班组', ':5:', 0, '/0/', 1, 103, 0, '西片河道养护班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '西片河道养护班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '南片河道养护班组', ':5:', 0, '/0/', 1, 104, 0, '南片河道养护班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '南片河道养护班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '北片河道养护班组', ':5:', 0, '/0/', 1, 105, 0, '北片河道养护班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '北片河道养护班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '东片夜间清障班组', ':5:', 0, '/0/', 1, 106, 0, '东片夜间清障班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '东片夜间清障班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '西片夜间清障班组', ':5:', 0, '/0/', 1, 107, 0, '西片夜间清障班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '西片夜间清障班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '南片夜间清障班组', ':5:', 0, '/0/', 1, 108, 0, '南片夜间清障班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '南片夜间清障班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '北片夜间清障班组', ':5:', 0, '/0/', 1, 109, 0, '北片夜间清障班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '北片夜间清障班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '夜间清障班组', ':5:', 0, '/0/', 1, 110, 0, '夜间清障班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '夜间清障班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '福寿螺消杀班组', ':5:', 0, '/0/', 1, 111, 0, '福寿螺消杀班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '福寿螺消杀班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '公园养护一标段班组', ':5:', 0, '/0/', 1, 112, 0, '公园养护一标段班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '公园养护一标段班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '公园养护二标段班组', ':5:', 0, '/0/', 1, 113, 0, '公园养护二标段班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '公园养护二标段班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '公园养护三标段班组', ':5:', 0, '/0/', 1, 114, 0, '公园养护三标段班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '公园养护三标段班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '公园养护四标段班组', ':5:', 0, '/0/', 1, 115, 0, '公园养护四标段班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '公园养护四标段班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '公园养护五标段班组', ':5:', 0, '/0/', 1, 116, 0, '公园养护五标段班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '公园养护五标段班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '保安班组', ':5:', 0, '/0/', 1, 117, 0, '保安班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '保安班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '路灯水电班组', ':5:', 0, '/0/', 1, 118, 0, '路灯水电班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '路灯水电班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '净水设施巡查班组', ':5:', 0, '/0/', 1, 119, 0, '净水设施巡查班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '净水设施巡查班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '古建巡检班组', ':5:', 0, '/0/', 1, 120, 0, '古建巡检班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '古建巡检班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '桥梁检测班组', ':5:', 0, '/0/', 1, 121, 0, '桥梁检测班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '桥梁检测班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '泵站管理班组', ':5:', 0, '/0/', 1, 122, 0, '泵站管理班组' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '泵站管理班组' AND IS_DELETED = 0);
INSERT INTO basic_org (NAME, TYPE, PARENT_ID, PARENT_ID_PATH, SIGN, ORDER_FIELD, USER_NUM, COMPANY_NAME) SELECT '污水管网维护', ':5:', 0, '/0/', 1, 123, 0, '污水管网维护' FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM basic_org WHERE NAME = '污水管网维护' AND IS_DELETED = 0);

-- event: function permissions the event flow checks by code (EventFuncPermissionEnum): who may distribute, dispose, revoke, modify
INSERT IGNORE INTO basic_resource (ID, NAME, CODE, TYPE, AUTH_TYPE, PARENT_ID, PARENT_ID_PATH, ORDER_FIELD) VALUES
  (1031, '事件派发', 'event_distribute', 2, 1, 0, '/0/', 31),
  (1032, '事件处置', 'event_dispose', 2, 1, 0, '/0/', 32),
  (1033, '事件撤销', 'event_undo', 2, 1, 0, '/0/', 33),
  (1034, '事件修改', 'EVENT_MODIFY', 2, 1, 0, '/0/', 34);

-- waterenv: water-quality grading items and their class limits (GB 3838-2002, surface water), looked up by
-- MonitorItemStandardHelper through the fixed codes of MonitorItemCodeEnum. BIG_SMALL 0: smaller is better
-- (limit is an upper bound), 1: bigger is better (lower bound). PH is graded by its 6..9 range in code.
INSERT IGNORE INTO serv_monitor_item (ID, CODE, NAME, UNIT, BIG_SMALL) VALUES
 (1, 'WQ_FS_PH', 'PH', '', 0),
 (2, 'WQ_FS_RJY', '溶解氧', 'mg/L', 1),
 (3, 'WQ_FS_COD', 'COD', 'mg/L', 0),
 (4, 'WQ_FS_ND', '氨氮', 'mg/L', 0),
 (5, 'WQ_FS_ZL', '总磷', 'mg/L', 0),
 (6, 'WQ_FS_PER', '高锰酸盐指数', 'mg/L', 0);
INSERT IGNORE INTO serv_monitor_standard_value (ID, MONITOR_ITEM_ID, STANDARD, VALUE) VALUES
 (1, 2, 1, '7.5'), (2, 2, 2, '6'), (3, 2, 3, '5'), (4, 2, 4, '3'), (5, 2, 5, '2'),
 (6, 3, 1, '15'), (7, 3, 2, '15'), (8, 3, 3, '20'), (9, 3, 4, '30'), (10, 3, 5, '40'),
 (11, 4, 1, '0.15'), (12, 4, 2, '0.5'), (13, 4, 3, '1.0'), (14, 4, 4, '1.5'), (15, 4, 5, '2.0'),
 (16, 5, 1, '0.02'), (17, 5, 2, '0.1'), (18, 5, 3, '0.2'), (19, 5, 4, '0.3'), (20, 5, 5, '0.4'),
 (21, 6, 1, '2'), (22, 6, 2, '4'), (23, 6, 3, '6'), (24, 6, 4, '10'), (25, 6, 5, '15');
-- basicinfo: the water-quality station monitor items (entity type 2): CODE is the factor code WaterQualityDataJob
-- hands on (SdsFactorEnum), DATA_CODE the global code readings are kept and graded under (SiteMonitorCodeEnum; 高锰酸盐
-- has no automatic-station code there, so it keeps the feed's code and stays ungraded);
-- and one parameter type (monitor item group) that a station names by PARAM_TYPE_ID
INSERT IGNORE INTO basic_monitor_item (ID, ENTITY_TYPE, CODE, DATA_CODE, NAME, UNIT, IS_DELETED) VALUES
 (2001, 2, 'WQ_COD', 'cod', '化学需氧量', 'mg/L', 0), (2002, 2, 'WQ_PH', 'ph', 'PH', '', 0),
 (2003, 2, 'WQ_TEMP', 'temp', '水温', '℃', 0), (2004, 2, 'WQ_RJY', 'rjy', '溶解氧', 'mg/L', 0),
 (2005, 2, 'WQ_ND', 'nd', '氨氮', 'mg/L', 0), (2006, 2, 'WQ_ORP', 'orp', '氧化还原电位', 'mV', 0),
 (2007, 2, 'WQ_DDL', 'ddl', '电导率', 'μS/cm', 0), (2008, 2, 'WQ_GMSY', 'WQ_GMSY', '高锰酸盐', 'mg/L', 0),
 (2009, 2, 'WQ_ZD', 'zd', '浊度', 'NTU', 0), (2010, 2, 'WQ_ZL', 'zl', '总磷', 'mg/L', 0),
 (2011, 2, 'WQ_TN', 'tn', '总氮', 'mg/L', 0);
INSERT IGNORE INTO basic_mon_itm_grp (ID, ENTITY_TYPE, NAME) VALUES (2001, 2, '水质自动站五参数');
INSERT IGNORE INTO basic_mon_itm_grp_config (ID, MONITOR_ITEM_ID, GROUP_ID) VALUES
 (2001, 2002, 2001), (2002, 2004, 2001), (2003, 2005, 2001), (2004, 2001, 2001), (2005, 2010, 2001);

-- basicinfo seed rows (cockpit overview /pandect/situation and /indicatorItem/treatSewage need one
-- indicator row; the sewage compliance rate reads the newest section data).
INSERT INTO basic_indicator_item (ID, WATER_LEVEL_STATION_NUM, REPRODUCE_YEAR, DRAINAGE_STANDARD, WATERLOGGING_POINT_NUM,
  RAIN_PUMP_STATION_NUM, RAIN_DRAINAGE_CAPACITY, RIVER_PUMP_STATION_NUM, RIVER_DRAINAGE_CAPACITY, RIVER_NUM, CONTROL_STANDARD,
  NEW_DAM_LENGTH, REINFORCE_DAM_LENGTH, RESERVOIR_NUM, STORAGE_CAPACITY, WASTED_RATE, IRRIGATION_WATER_RATE, RECYCLED_WATER_RATE,
  UNITS_NUM, AREA, COMPLETED_COMMUNITIES, COMPLETED_INDUSTRIAL_PARK, UNDER_CONSTRUCTION)
VALUES (1, 12, 20, '20年一遇', 3, 5, 12.5, 4, 30.0, 120, '50年一遇', 8.2, 4.1, 2, 150.0, 10, 60, 20, 35, 1420, 80, 6, 20)
ON DUPLICATE KEY UPDATE ID = ID;
-- one water-quality section with a target class on a seeded river, and one month of its data (SERV_FRACTURE_SURFACE_DATA is waterenv's table)
INSERT INTO basic_river (ENTITY_ID, NAME, CODE, PARENT_ID, AREA_ID, IS_DELETED, CREATE_TIME) VALUES (900001, '示例河道', 'HD-SEED-1', 0, 1, 0, NOW()) ON DUPLICATE KEY UPDATE PARENT_ID = IFNULL(PARENT_ID, 0), AREA_ID = IFNULL(AREA_ID, 1);
INSERT INTO basic_river_fracture_surface (ENTITY_ID, NAME, CODE, DELETED, AREA_ID, WATER_LEVEL, TYPE, RIVER_ID, CREATE_TIME)
VALUES (900001, '示例断面', 'DM-SEED-1', 0, 1, 3, 1, 900001, NOW()) ON DUPLICATE KEY UPDATE RIVER_ID = 900001;
INSERT INTO SERV_FRACTURE_SURFACE_DATA (ID, MONITOR_TIME, MONITOR_TIME_LONG, SYNTHESIZE_DECIDE, IS_DELETED, FRACTURE_SURFACE_ID, FRACTURE_SURFACE_CODE, MONITOR_TIME_TYPE)
VALUES (900001, '2026-11-01 00:00:00', 1793462400000, 2, 0, 900001, 'DM-SEED-1', 3) ON DUPLICATE KEY UPDATE ID = ID;
-- message: start/finish reminders of river projects (business type 12) go out one day ahead; SendMsgQuartz reads SYS_MSG_ADVANCE_DAY
UPDATE serv_msg_config SET SYS_MSG_ADVANCE_DAY = 1 WHERE BUSINESS_TYPE = 12 AND SYS_MSG_ADVANCE_DAY IS NULL;
-- basicinfo: the district (area 1, district level) that the seeded section names
INSERT IGNORE INTO basic_area (ID, PARENT_ID, PARENT_ID_PATH, UP_DOWN, AREA_NAME, CODE, ORDER_INDEX, AREA_LEVEL) VALUES (1, 0, '0', 1, '萧山区', '330109000', 0, 1);
-- mwms: approval function permissions looked up by code (MenuFuncEnum) through StaffFeignApi.getByFuncCode and the caller's function permissions
INSERT IGNORE INTO basic_resource (ID, NAME, CODE, TYPE, AUTH_TYPE, PARENT_ID, PARENT_ID_PATH, ORDER_FIELD) VALUES
  (1091, '入库审批', 'INSTOCK_SP', 2, 1, 0, '/0/', 91),
  (1092, '入库确认', 'INSTOCK_CONFIRM', 2, 1, 0, '/0/', 92),
  (1093, '出库审批', 'OUTSTOCK_SP', 2, 1, 0, '/0/', 93);
-- mwms: scrap approval steps checked against the caller's function permissions by menu code (ScrapLinkEnum)
INSERT IGNORE INTO basic_resource (ID, NAME, CODE, TYPE, AUTH_TYPE, PARENT_ID, PARENT_ID_PATH, ORDER_FIELD) VALUES
  (1094, '报废-科室申请', 'SCRAP_ORGAPPLY', 2, 1, 0, '/0/', 94),
  (1095, '报废-技术装备科审批', 'SCRAP_JSSP', 2, 1, 0, '/0/', 95),
  (1096, '报废-分管领导审批', 'SCRAP_FGSP', 2, 1, 0, '/0/', 96),
  (1097, '报废-中心领导审批', 'SCRAP_ZXSP', 2, 1, 0, '/0/', 97),
  (1098, '报废-计财科确认', 'SCRAP_JCSP', 2, 1, 0, '/0/', 98),
  (1099, '报废-退回修改', 'SCRAP_BACKUPD', 2, 1, 0, '/0/', 99);
-- river: function permissions of the pending links (PendingFunctionAuthEnum) and the project data permissions (LinkDataAuthEnum)
INSERT IGNORE INTO basic_resource (ID, NAME, CODE, TYPE, AUTH_TYPE, PARENT_ID, PARENT_ID_PATH, ORDER_FIELD) VALUES
  (1111, '修改项目信息', 'PENDING_EDIT_INFO', 2, 1, 0, '/0/', 111),
  (1112, '提交审批', 'PENDING_SUBMIT_AUDIT', 2, 1, 0, '/0/', 112),
  (1113, '科室初审', 'PENDING_DEPT_AUDIT', 2, 1, 0, '/0/', 113),
  (1114, '分管领导审批', 'PENDING_LEADER_AUDIT', 2, 1, 0, '/0/', 114),
  (1115, '中心领导审批', 'PENDING_CHIEF_AUDIT', 2, 1, 0, '/0/', 115),
  (1116, '上传行政审批结果', 'PENDING_ADMINISTRATIVE', 2, 1, 0, '/0/', 116),
  (1117, '批后监管', 'PENDING_MONITOR', 2, 1, 0, '/0/', 117),
  (1118, '延期-科室初审', 'PENDING_DELAY_DEPT_AUDIT', 2, 1, 0, '/0/', 118),
  (1119, '延期-分管领导审批', 'PENDING_DELAY_LEADER_AUDIT', 2, 1, 0, '/0/', 119),
  (1120, '延期-中心领导审批', 'PENDING_DELAY_CHIEF_AUDIT', 2, 1, 0, '/0/', 120),
  (1121, '延期-上传行政审批结果', 'PENDING_DELAY_ADMINISTRATIVE', 2, 1, 0, '/0/', 121);
INSERT IGNORE INTO basic_data_permission (ID, NAME, CODE, PARENT_ID, PARENT_ID_PATH, ORDER_FIELD) VALUES
  (1101, '河道', 'PRO_AUTH_RIVER', 0, '/0/', 1),
  (1102, '公园', 'PRO_AUTH_PARK', 0, '/0/', 2);
