/*
 * MyBatis-Plus entity for table serv_hms_real_data, with one monitored factor value per row.
 * Lombok supplies accessors, no-arg and all-args constructors and a builder, and Swagger
 * annotations describe the fields for API docs.
 */
package com.valdanix.xiaoshan.hms.application.dao.entity;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 水雨情实时监测数据表
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
@TableName("serv_hms_real_data")
@ApiModel(value = "HmsRealData对象", description = "")
public class HmsRealData implements Serializable {

    private static final long serialVersionUID =1L;

    /**
     * The database assigns ID by auto-increment, so leave it null when inserting.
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
     * This factorValue is a String, whereas FluxRealData keeps a Double, so the value must be
     * converted when copied between them.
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

    /**
     * A string code: per its annotation, 1 is water level, 2 flow and 3 rainfall.
     */
    @ApiModelProperty(value = "监测类别 1水位 2流量 3雨量")
    @TableField("MONITOR_TYPE")
    private String monitorType;

    /**
     * MyBatis-Plus fills this on insert and update only when a MetaObjectHandler is registered.
     */
    @ApiModelProperty(value = "更新时间")
    @TableField(value = "UPDATE_TIME", fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;
}
