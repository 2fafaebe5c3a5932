/*
 * MyBatis-Plus row of serv_maintain_content_config: a named entry of one type, with isOpen and
 * isDeleted flags and a creation time.
 */
package com.valdanix.xiaoshan.pmms.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("serv_maintain_content_config")
public class MaintainContentConfig {
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;
    private Integer isDeleted;
    private Integer isOpen;
    /**
     * orderIndex is text, so ordering by it is lexical: "10" sorts before "9".
     */
    private String orderIndex;
    private LocalDateTime createTime;
    private Integer type;
    private String name;
}
