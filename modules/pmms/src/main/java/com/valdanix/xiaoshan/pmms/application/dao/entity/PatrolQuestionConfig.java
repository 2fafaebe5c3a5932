/*
 * MyBatis-Plus row of serv_patrol_question_config, shaped like MaintainContentConfig: a named,
 * typed entry with isOpen and isDeleted flags and a creation time.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_patrol_question_config")
public class PatrolQuestionConfig {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer type;
    private Integer isOpen;
    private String name;
    private Integer isDeleted;
    /**
     * Text orderIndex sorts lexically, so "10" comes before "2".
     */
    private String orderIndex;
    private LocalDateTime createTime;
}
