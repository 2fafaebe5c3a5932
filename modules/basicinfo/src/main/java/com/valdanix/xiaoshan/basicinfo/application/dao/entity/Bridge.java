/*
 * Maps one row of basic_bridge, a bridge belonging to a park with position, length, width, area,
 * material value and function type plus create and update timestamps, while Lombok generates
 * accessors, equals/hashCode, toString, a builder and no-arg and all-args constructors.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableLogic;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Bridge
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_bridge")
@ApiModel(value = "Bridge")
public class Bridge implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * IdType.INPUT means nothing generates this key, so the caller must set id before insert;
     * MyBatis-Plus will not fill it.
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    private String name;

    private Double latitude;

    private Double longitude;

    private Long parkId;

    private String code;

    private Integer funcType;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * This is the logical-delete flag: deletes through the mapper become updates of this column.
     */
    @TableLogic
    private Integer isDeleted;

    private Integer materialDicVal;

    private String addr;

    private String remark;

    private Double length;

    private Double width;

    private Integer area;

}
