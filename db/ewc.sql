-- ewc tables: warning configs and their items, live monitor rows, warning records, video AI alarms, warning publish/event/extend records, GIS warn state
CREATE TABLE IF NOT EXISTS `serv_warning_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `code` VARCHAR(500),
  `entity_id` BIGINT,
  `entity_type` INT,
  `from_type` INT,
  `warning_type` INT,
  `start_time` DATETIME,
  `end_time` DATETIME,
  `warning_item` INT,
  `warning_item_status` INT,
  `warning_item_val` VARCHAR(500),
  `warning_item_standard_val` VARCHAR(500),
  `excessive_factor_code` VARCHAR(500),
  `content` TEXT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `deleted_type` INT,
  `has_report_event` INT,
  `last_data_time` VARCHAR(500),
  `info_id` BIGINT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_warning_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `warning_type` INT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `entity_id` BIGINT,
  `entity_type` INT,
  `from_type` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_warning_config_item` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `config_id` BIGINT,
  `start_proof_val` INT,
  `start_proof` INT,
  `max_val` DOUBLE,
  `min_val` DOUBLE,
  `item` INT,
  `end_proof` INT,
  `end_proof_val` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_warning_monitor` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `warning_record_id` BIGINT,
  `entity_id` BIGINT,
  `warning_type` INT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `warning_item` INT,
  `warning_item_status` INT,
  `collect_time` DATETIME,
  `is_warning` INT,
  `cumulative` INT,
  `warning_item_standard_val` VARCHAR(500),
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `EWC_VIDEO_ALARM` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `event_id` VARCHAR(500),
  `camera_id` VARCHAR(500),
  `timestamp` DATETIME,
  `kind` INT,
  `picture_id` VARCHAR(500),
  `picture_ids` VARCHAR(500),
  `carnum` VARCHAR(500),
  `finish` VARCHAR(500),
  `is_deleted` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  `alarm_event_id` BIGINT,
  `video_id` BIGINT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SERV_WARNING_EVENT` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `warning_info_id` BIGINT,
  `event_id` BIGINT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SERV_WARNING_PUBLISH` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `entity_id` BIGINT,
  `entity_type` INT,
  `warning_type` INT,
  `publish_types` VARCHAR(500),
  `receive_staff_ids` VARCHAR(500),
  `is_open` INT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  `msg_level` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `SERV_WARNING_RECORD_EXTEND` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `param_code` VARCHAR(500),
  `param_name` VARCHAR(500),
  `real_value` DOUBLE,
  `real_value_trend` INT,
  `record_id` BIGINT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- GIS warning state of a monitored entity (WarningMonitorMapper.updateGisWarnOn / updateGisWarnOff)
CREATE TABLE IF NOT EXISTS `serv_warning_gis` (
  `entity_id` BIGINT NOT NULL,
  `warn_status` INT NOT NULL DEFAULT 0,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  PRIMARY KEY (`entity_id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- warning subjects (one active row per monitored entity) and the data-warning thresholds they are read against
CREATE TABLE IF NOT EXISTS `serv_warning_info` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `code` VARCHAR(500),
  `entity_id` BIGINT,
  `entity_type` INT,
  `entity_name` VARCHAR(500),
  `status` INT,
  `video_event_id` VARCHAR(500),
  `value` DOUBLE,
  `real_value` DOUBLE,
  `warning_type` INT,
  `msg_level` INT,
  `content` TEXT,
  `exist_event` INT,
  `start_time` DATETIME,
  `end_time` DATETIME,
  `last_time` DATETIME,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_data_warning` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `entity_id` BIGINT,
  `entity_type` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_data_warning_param` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `data_warning_id` BIGINT,
  `param_code` VARCHAR(500),
  `upper_value` VARCHAR(500),
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_data_warning_config` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `entity_id` BIGINT,
  `entity_type` INT,
  `enable` VARCHAR(50),
  `msg_level` INT,
  `param_value` VARCHAR(500),
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
