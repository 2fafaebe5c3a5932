/*
 * Holds one hydrology monitoring station's details with its live reading, historical maximum and
 * upper threshold; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.hms.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.Date;

/**
 * The generated equals compares every field, so two copies of one station differ once any reading
 * changes.
 */
@Data
public class HydrologyStationDTO {

    private Long entityId;

    @ApiModelProperty("检测站名称")
    private String name;

    @ApiModelProperty("监测站编码")
    private String code;

    @ApiModelProperty("检测功能")
    private String monitorType;

    @ApiModelProperty("所属主体")
    private String belongObjType;

    @ApiModelProperty("关联对象Id")
    private Long relateObjId;

    /**
     * Both name fields describe the relateObjId target; the annotations tie each one to a
     * different target kind.
     */
    @ApiModelProperty("关联对象名称（类型为河道）")
    private String riverName;

    @ApiModelProperty("关联对象名称(类型为闸泵站)")
    private String gatePumpName;

    @ApiModelProperty("监测地址")
    private String monitorAddress;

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

    @ApiModelProperty("是否在线")
    private Integer isOnline;

    @ApiModelProperty("排序")
    private Integer orderField;

    @ApiModelProperty("实时值")
    private Double realValue;

    @ApiModelProperty("实时值时间")
    private String realTime;

    @ApiModelProperty("历史最大值")
    private Double historyMax;

    /**
     * The same maximum time is also held as text in hisMaxTime; setting one leaves the other
     * unchanged.
     */
    @ApiModelProperty("历史最大值时间")
    private Date historyMaxTime;

    @ApiModelProperty("历史最大值时间")
    private String hisMaxTime;

    @ApiModelProperty("上限阀值")
    private Double maxVal;

    @ApiModelProperty("状态")
    private Integer status;
}
