/*
 * Maps one row of table serv_water_level_real_data through MyBatis-Plus: a device reading with its
 * factor codes, value, collect and push times and a water quality level. Lombok generates the
 * accessors, the builder and both constructors, and the Swagger annotations describe each field
 * for API docs.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * 水质等级实时数据表(数据是实时的)
 */
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
@TableName("serv_water_level_real_data")
@ApiModel(value="WaterLevelRealData对象", description="")
public class WaterLevelRealData implements Serializable {
    private static final long serialVersionUID=1L;

    /**
     * The database assigns this key on insert (IdType.AUTO), so leave id null when building a new
     * row.
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty(value = "设备编码")
    @TableField("DEVICE_CODE")
    private String deviceCode;

    @ApiModelProperty(value = "设备因子编码（展示用）")
    @TableField("DEVICE_FACTOR_CODE")
    private String deviceFactorCode;

    @ApiModelProperty(value = "全局编码（对接用）")
    @TableField("GLOBAL_CODE")
    private String globalCode;

    /**
     * Held as a String, so callers must parse it before any numeric use.
     */
    @ApiModelProperty(value = "因子值")
    @TableField("FACTOR_VALUE")
    private String factorValue;

    @ApiModelProperty(value = "收集时间")
    @TableField("COLLECT_TIME")
    private LocalDateTime collectTime;

    @ApiModelProperty(value = "推送时间")
    @TableField("PUSH_TIME")
    private LocalDateTime pushTime;

    @ApiModelProperty(value = "水质等级")
    @TableField("WATER_LEVEL")
    private Integer waterLevel;

    @ApiModelProperty(value = "更新时间")
    @TableField("UPDATE_TIME")
    private LocalDateTime updateTime;


}
