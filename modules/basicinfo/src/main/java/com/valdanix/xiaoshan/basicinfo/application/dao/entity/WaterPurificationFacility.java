/*
 * Maps one row of basic_water_purification_facility for MyBatis-Plus, with Lombok-generated
 * accessors, builder and constructors and each non-static field taken as a column.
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
 * WaterPurificationFacility
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("basic_water_purification_facility")
@ApiModel(value = "WaterPurificationFacility")
public class WaterPurificationFacility implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Column ID, yet typed INPUT: the caller must supply the id before insert, since MyBatis-Plus
     * generates none.
     */
    @TableId(value = "ID", type = IdType.INPUT)
    private Long id;

    private String name;

    private String latitude;

    private String longitude;

    private Integer type;

    private Long riverId;

    private String code;

    /**
     * No fill annotation, so MyBatis-Plus writes these times only when the caller sets them.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;

    /**
     * MyBatis-Plus turns deletes into an update of this flag and filters flagged rows from
     * generated queries.
     */
    @TableLogic
    private Integer isDeleted;

    /**
     * Stored as text only; the entity does not check its content.
     */
    private String pic;

    private String address;

    private String remark;

}
