-- Tables of the hms service (hydrology monitoring). Readings themselves live in MongoDB.
-- basic_hydrology_station belongs to basicinfo; serv_msg_station_offline_record is defined in waterenv.sql.

-- HmsRealData
CREATE TABLE IF NOT EXISTS `serv_hms_real_data` (
  `ID` BIGINT NOT NULL AUTO_INCREMENT,
  `DEVICE_CODE` VARCHAR(255) NULL,
  `DEVICE_FACTOR_CODE` VARCHAR(255) NULL,
  `GLOBAL_CODE` VARCHAR(255) NULL,
  `FACTOR_VALUE` VARCHAR(255) NULL,
  `COLLECT_TIME` DATETIME NULL,
  `PUSH_TIME` DATETIME NULL,
  `MONITOR_TYPE` VARCHAR(255) NULL,
  `UPDATE_TIME` DATETIME NULL,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- WaterLevelData
CREATE TABLE IF NOT EXISTS `serv_hms_water_level_data` (
  `ID` BIGINT NOT NULL AUTO_INCREMENT,
  `SITE_CODE` VARCHAR(255) NULL,
  `VALUE` DOUBLE NULL,
  `DATE_TIMESTAMP` DATETIME NULL,
  `CREATE_TIME` DATETIME NULL,
  PRIMARY KEY (`ID`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;


