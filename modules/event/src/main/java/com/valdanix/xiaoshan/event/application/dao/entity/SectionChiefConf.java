/*
 * MyBatis-Plus mapping of serv_section_chief_conf rows: an org id with its confirmation flag,
 * keyed by a database-generated id.
 */
package com.valdanix.xiaoshan.event.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@TableName("serv_section_chief_conf")
public class SectionChiefConf {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    private Long orgId;

    private Integer isConfirmed;
}
