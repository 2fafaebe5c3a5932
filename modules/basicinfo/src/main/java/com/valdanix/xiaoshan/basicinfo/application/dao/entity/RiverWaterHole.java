/*
 * Maps one row of basic_river_water_hole for MyBatis-Plus with Lombok-generated accessors, builder
 * and constructors, each non-static field read as a column.
 */
package com.valdanix.xiaoshan.basicinfo.application.dao.entity;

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
 * RiverWaterHole
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_river_water_hole")
@ApiModel(value = "RiverWaterHole")
public class RiverWaterHole implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * AUTO: the database generates the id, so it stays null until insert.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    /**
     * Deletes through MyBatis-Plus only set this flag, and its generated selects skip flagged
     * rows.
     */
    @TableLogic
    private Integer isDeleted;

    private Long riverId;

    /**
     * Stored as an Integer code; this class holds no text for it.
     */
    private Integer holeTypeDic;

    private String code;

    private Double longitude;

    private Double latitude;

    private String name;

    private Double bottomHeight;

    /**
     * Named addr, so it maps to a different column from the address fields other entities use.
     */
    private String addr;

    private String remark;

}
