-- event tables (serv_org_user_conf is in pmms.sql): events, their links, time-limit and confirm-limit settings, task exports, timeout message records, team configs
CREATE TABLE IF NOT EXISTS `serv_event` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `patrol_id` BIGINT,
  `name` VARCHAR(500),
  `code` VARCHAR(500),
  `occur_time` DATETIME,
  `item_id` BIGINT,
  `occur_address` VARCHAR(500),
  `level` INT,
  `owning_object` INT,
  `description` TEXT,
  `latitude` VARCHAR(500),
  `longitude` VARCHAR(500),
  `pic` TEXT,
  `video` TEXT,
  `voice` TEXT,
  `status` INT,
  `type` INT,
  `small_type` VARCHAR(500),
  `event_source` INT,
  `org_type` INT,
  `area_id` INT,
  `org_id` BIGINT,
  `user_id` BIGINT,
  `consequence` INT,
  `closed_time` DATETIME,
  `external_dispose` INT,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `closed_code` VARCHAR(500),
  `handle_time_limit` DATETIME,
  `handle_unit` BIGINT,
  `supervision_time_limit` DATETIME,
  `maintain_time_limit` DATETIME,
  `if_section_chief_confirm` INT,
  `section_chief_user` BIGINT,
  `is_over_time` INT,
  `first_time` INT,
  `dispatch_user` BIGINT,
  `task_record_id` INT,
  `warning_record_id` INT,
  `user_name` VARCHAR(500),
  `org_name` VARCHAR(500),
  `all_org_name` VARCHAR(500),
  `company_name` VARCHAR(500),
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_confirm_limit` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `link` INT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `duration` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_task_export` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `id_md5` VARCHAR(500),
  `status` INT,
  `file_id` VARCHAR(500),
  `start_time` DATETIME,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_task_file` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `event_id` BIGINT,
  `file_id` VARCHAR(500),
  `status` INT,
  `start_time` DATETIME,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_time_limit` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `duration` INT,
  `level` INT,
  `level_duration` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_timeout_msg_record` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `link_id` BIGINT,
  `event_id` BIGINT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_section_chief_conf` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `org_id` BIGINT,
  `is_confirmed` INT,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `serv_event_link` (
  `id` BIGINT NOT NULL AUTO_INCREMENT,
  `event_id` BIGINT,
  `link_type` INT,
  `current_link_user` BIGINT,
  `current_link_org` BIGINT,
  `next_link` INT,
  `is_reject` INT,
  `handle_result` INT,
  `handle_unit` BIGINT,
  `handle_time_limit` DATETIME,
  `handle_explain` TEXT,
  `supervision_unit` BIGINT,
  `pic` TEXT,
  `video` TEXT,
  `voice` TEXT,
  `is_handled` INT,
  `is_deleted` INT NOT NULL DEFAULT 0,
  `create_time` DATETIME DEFAULT CURRENT_TIMESTAMP,
  `update_time` DATETIME DEFAULT CURRENT_TIMESTAMP ON UPDATE CURRENT_TIMESTAMP,
  `if_section_chief_confirm` INT,
  `section_chief_user` BIGINT,
  `level` INT,
  `current_link_user_name` VARCHAR(500),
  `current_link_org_name` VARCHAR(500),
  `handle_unit_name` VARCHAR(500),
  `supervision_unit_name` VARCHAR(500),
  `current_link_all_org_name` VARCHAR(500),
  `section_chief_user_name` VARCHAR(500),
  `company_name` VARCHAR(500),
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

