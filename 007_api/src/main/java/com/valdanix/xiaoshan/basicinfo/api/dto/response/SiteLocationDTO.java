/*
 * Holds one site's location and status for display: what it is, the object it belongs to, where it
 * sits, whether it is online, and its latest and record readings. It has no logic of its own, and
 * Lombok @Data generates its accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel(value = "站点位置信息")
public class SiteLocationDTO {
    @ApiModelProperty(value = "实体id")
    private Long entityId;

    @ApiModelProperty(value = "实体类型")
    private Integer entityType;

    @ApiModelProperty(value = "实体名称")
    private String entityName;

    @ApiModelProperty(value = "编号")
    private String code;

    @ApiModelProperty(value = "实体类型名称")
    private String entityTypeName;

    @ApiModelProperty(value = "所属对象id")
    private Long relateObjId;

    @ApiModelProperty(value = "所属对象名称")
    private String relateObjName;

    @ApiModelProperty(value = "地址")
    private String address;

    /**
     * Boxed Integer, so null is possible alongside the documented 0 and 1.
     */
    @ApiModelProperty(value = "是否在线  0离线 1在线")
    private Integer isOnline;

    /**
     * Longitude and latitude are strings, so a caller doing map maths must parse them.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "水质等级综合判定")
    private Integer synthesizeDecide;

    @ApiModelProperty(value = "设备编码")
    private String deviceCode;

    /**
     * LocalDateTime carries no time zone, so the zone is implied by whoever fills it.
     */
    @ApiModelProperty(value = "收集时间")
    private LocalDateTime collectTime;

    /**
     * Boxed Double, so it may be null when no history exists.
     */
    @ApiModelProperty(value = "历史最大值")
    private Double historyMax;

    @ApiModelProperty(value = "最大值时间")
    private LocalDateTime historyMaxTime;

    @ApiModelProperty(value = "监测类别")
    private String monitorType;
}
