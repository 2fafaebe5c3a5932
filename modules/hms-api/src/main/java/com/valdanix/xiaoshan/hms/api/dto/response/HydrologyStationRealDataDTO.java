/*
 * Carries one hydrology monitoring station's descriptive details together with its latest reading,
 * its historical maximum and its warning and guaranteed water-level thresholds, with Swagger
 * annotations describing each field for the API model. Lombok @Data generates the accessors,
 * equals, hashCode and toString, and Serializable lets instances be serialized as a whole.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 * 水文监测站对象实时数据
 * </p>
 */
@ApiModel(value="水文监测站对象实时数据", description="")
@Data
public class HydrologyStationRealDataDTO implements Serializable {

    /**
     * Fixed at 1 so the serialized form stays compatible while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    private Long id;

    @ApiModelProperty("检测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;

    @ApiModelProperty("检测功能")
    private String monitorType;

    @ApiModelProperty("所属主体")
    private String belongObjType;

    @ApiModelProperty("关联对象")
    private Long relateObjId;

    @ApiModelProperty("监测地址")
    private String monitorAddress;

    /**
     * Longitude and latitude are kept as text, so no numeric parsing or range check happens here.
     */
    @ApiModelProperty("经度")
    private String monitorLongitude;

    @ApiModelProperty("纬度")
    private String monitorLatitude;

    @ApiModelProperty("监测设备编码")
    private String monitorDeviceCode;

    @ApiModelProperty("联系人")
    private String contacts;

    @ApiModelProperty("联系方式")
    private String phone;

    @ApiModelProperty("图片")
    private String pic;

    @ApiModelProperty("是否在线")
    private Integer isOnline;

    @ApiModelProperty("实时数据")
    private Double realValue;

    @ApiModelProperty("实时数据时间")
    private LocalDateTime realValueTime;

    @ApiModelProperty("历史最大值")
    private Double historyMax;

    @ApiModelProperty("历史最大值时间")
    private LocalDateTime historyMaxTime;

    @ApiModelProperty("警戒水位")
    private Double warningLevel;

    @ApiModelProperty("保证水位")
    private Double ensureLevel;

    /**
     * The MyBatis-Plus mapping names the column CHANGE explicitly instead of deriving it from the
     * field name.
     */
    @TableField("CHANGE")
    @ApiModelProperty("变化")
    private Integer change;

    /**
     * Nothing in this class derives this from realValue and warningLevel, so whoever builds the
     * object must fill it.
     */
    @ApiModelProperty("超警戒水位")
    private Double overWarningLevel;

    @ApiModelProperty("超保证水位")
    private Double overEnsureLevel;
}
