/*
 * Maps one row of basic_buildings, a building in a park with code, name, coordinates, type and
 * material dictionary ids, area, floor count, address, remark and timestamps, while Lombok adds
 * accessors, a builder and both constructors.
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
 * Buildings
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_buildings")
@ApiModel(value = "Buildings")
public class Buildings implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The key comes from the caller (IdType.INPUT), so set id before inserting because nothing
     * generates it.
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    private String code;

    private String name;

    private Double latitude;

    private Double longitude;

    private Long parkId;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * This is the logical-delete column, so MyBatis-Plus adds a not-deleted condition to the
     * queries it generates.
     */
    @TableLogic
    private Integer isDeleted;

    private Long typeDicId;

    private Long materialDicId;

    private Double area;

    private Integer floorNum;

    private String addr;

    private String remark;

}
