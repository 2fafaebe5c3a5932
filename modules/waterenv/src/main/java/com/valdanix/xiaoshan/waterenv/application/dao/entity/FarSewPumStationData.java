/*
 * MyBatis-Plus entity mapped to far_sew_pum_station_data, one row per pump station reading at a
 * monitoring time. Each row carries the station's id, name and code alongside the water level,
 * flow and pump status.
 */
package com.valdanix.xiaoshan.waterenv.application.dao.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import java.io.Serializable;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * <p>
 * 农村污水-农污泵站监测数据
 * </p>
 */
@Data
@TableName("far_sew_pum_station_data")
@ApiModel(value = "FarSewPumStationData对象")
public class FarSewPumStationData implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableId(value = "ID", type = IdType.AUTO)
    private Integer id;

    /**
     * Holds a pump station id of the same Integer type as FarSewPumStation's id; the name and code
     * are also stored on each row.
     */
    @ApiModelProperty("泵站id")
    @TableField("FAR_SEW_ID")
    private Integer farSewId;

    @ApiModelProperty("泵站名称")
    @TableField("NAME")
    private String name;

    @ApiModelProperty("泵站编码")
    @TableField("CODE")
    private String code;

    /**
     * Water level, flow and pump status are all text; parse the first two before any numeric
     * comparison or averaging.
     */
    @ApiModelProperty("液位")
    @TableField("WATER_LEVEL")
    private String waterLevel;

    @ApiModelProperty("流量")
    @TableField("FLOW")
    private String flow;

    @ApiModelProperty("泵运行状态")
    @TableField("PUMP_STATUS")
    private String pumpStatus;

    /**
     * The only typed measurement field, so queries filter and sort readings by this time.
     */
    @ApiModelProperty("监测时间")
    @TableField("DATA_TIME")
    private LocalDateTime dataTime;
}
