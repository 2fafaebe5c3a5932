/*
 * Carries one monitoring site's identity, location, online status and latest readings back to API
 * callers. Lombok @Data generates the getters, setters, equals, hashCode and toString, and the
 * Swagger annotations label each field in the generated API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("站点位置信息")
public class SiteLocationDTO {

    @ApiModelProperty("实体id")
    private Long entityId;

    @ApiModelProperty("实体类型")
    private Integer entityType;

    @ApiModelProperty("实体名称")
    private String entityName;

    @ApiModelProperty("编号")
    private String code;

    @ApiModelProperty("实体类型名称")
    private String entityTypeName;

    /**
     * Links the site to the object it belongs to by id, with that object's display name held in
     * relateObjName.
     */
    @ApiModelProperty("所属对象id")
    private Long relateObjId;

    @ApiModelProperty("所属对象名称")
    private String relateObjName;

    @ApiModelProperty("地址")
    private String address;

    @ApiModelProperty("是否在线  0离线 1在线")
    private Integer isOnline;

    /**
     * Coordinates are held as text rather than numbers, so a caller that needs arithmetic must
     * parse them first.
     */
    @ApiModelProperty("经度")
    private String longitude;

    @ApiModelProperty("纬度")
    private String latitude;

    @ApiModelProperty("水质等级综合判定")
    private Integer synthesizeDecide;

    @ApiModelProperty("设备编码")
    private String deviceCode;

    @ApiModelProperty("收集时间")
    private LocalDateTime collectTime;

    /**
     * Paired with historyMaxTime, which records when this maximum was reached.
     */
    @ApiModelProperty("历史最大值")
    private Double historyMax;

    @ApiModelProperty("最大值时间")
    private LocalDateTime historyMaxTime;

    /** 监测类别 **/
    @ApiModelProperty("监测类别")
    private String monitorType;

    @ApiModelProperty("所属乡镇")
    private Integer areaId;

    @ApiModelProperty("所属乡镇")
    private String areaName;

}
