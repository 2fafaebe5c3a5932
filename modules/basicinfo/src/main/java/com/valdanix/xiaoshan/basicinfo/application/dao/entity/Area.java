/*
 * MyBatis-Plus entity for table basic_area: an administrative area placed in a parent-child tree
 * through parentId and parentIdPath, with a level, code and sort index. Its id is Integer,
 * matching the Integer areaId of the area Feign client.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

import java.time.LocalDateTime;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import java.io.Serializable;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Area
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_area")
@ApiModel(value = "Area")
public class Area implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    private Integer areaLevel;

    private Integer parentId;

    private String parentIdPath;

    private LocalDateTime updateTime;

    private Integer upDown;

    private String areaName;

    private Boolean deleted;

    private String code;

    private Integer orderIndex;

}
