/*
 * Holds the data a client sends to save or edit a water quality monitoring station. Lombok's @Data
 * generates its accessors, equals, hashCode and toString, and the Swagger annotations describe
 * each field in the API docs. Only site name, site code and device code carry validation rules,
 * and those apply only when the caller validates the object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.common.dto.superMap.Point;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 水质监测站基础信息 编辑 实体类
 *
 */
@ApiModel(value = "水质监测站基础信息 编辑 实体类")
@Data
public class WaterQualityStationSaveRequest {

    private static final long serialVersionUID = 1L;

    private Long entityId;

        @ApiModelProperty(value = "所在片区")
        private Integer area;

        @ApiModelProperty(value = "所属河道id")
        private Long belongRiverId;

        @ApiModelProperty(value = "监测点名称")
        @NotNull(message = "监测点名称不可为空")
        private String siteName;

        @ApiModelProperty(value = "监测点编号")
        @NotNull(message = "监测点编码不可为空")
        private String siteCode;

        @ApiModelProperty(value = "所在地址")
        private String address;

        @ApiModelProperty(value = "监测设备编码")
        @NotNull(message = "监测设备编码不可为空")
        private String deviceCode;

        /**
         * Longitude and latitude are kept as text with no format or range check here, so whoever
         * reads them must parse and check them.
         */
        @ApiModelProperty(value = "经度")
        private String longitude;

        @ApiModelProperty(value = "纬度")
        private String latitude;

        @ApiModelProperty(value = "图片上传")
        private List<String> picIds;

        @ApiModelProperty(value = "参数类型")
        private Long paramTypeId;

        @ApiModelProperty(value = "功能类型")
        private Long functionType;

        @ApiModelProperty(value = "管理单位id")
        private Long managerOrgId;

        @ApiModelProperty(value = "建设单位id")
        private Long constructOrgId;

        @ApiModelProperty(value = "启用时间")
        private LocalDate startUseTime;

        @ApiModelProperty(value = "建设单位联系人")
        private String constructContacts;

        @ApiModelProperty(value = "管理单位联系人")
        private String managerContacts;

        @ApiModelProperty(value = "建设单位联系人电话")
        private String constructPhone;

        @ApiModelProperty(value = "管理单位联系人电话")
        private String managerPhone;

        @ApiModelProperty(value = "所属区域id")
        private Long regionId;

        @ApiModelProperty(value = "镇街id")
        private Long divisionId;

        /**
         * Nothing limits this to 0 or 1, so any integer or null is accepted.
         */
        @ApiModelProperty(value = "是否重要 0否 1是")
        private Integer isImportance;

        @ApiModelProperty(value = "排序字段")
        private Long orderField;

        /**
         * Nothing here keeps this point in step with the longitude and latitude strings.
         */
        @ApiModelProperty(value = "点位信息")
        private Point hsPoint;

    /**
     * Unlike the other ids, this one is an Integer and has no API description.
     */
    private Integer townShipId;

}
