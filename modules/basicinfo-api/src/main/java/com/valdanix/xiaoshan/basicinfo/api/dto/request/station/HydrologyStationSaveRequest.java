/*
 * Carries the fields a client sends to save a hydrology monitoring station. Lombok @Data generates
 * getters, setters, equals, hashCode and toString, and the Swagger annotations describe each field
 * in the API docs. The javax.validation @NotNull checks on name, code, monitor type and device
 * code only run where a caller validates the object, such as a @Valid controller parameter.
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
 * @ClassName HydrologyStationSaveRequest
 * @Description 水文监测站基础信息 编辑 实体类
 */
@ApiModel(value="水文监测站基础信息 编辑 实体类")
@Data
public class HydrologyStationSaveRequest {

    //主键id
    private Long entityId;

    @ApiModelProperty(value="监测站名称")
    @NotNull(message="监测站名称不可为空")
    private String name;

    @ApiModelProperty(value="监测站编码")
    @NotNull(message="监测站编码不可为空")
    private String code;

    @ApiModelProperty(value="监测类型")
    @NotNull(message="监测功能不可为空")
    private String monitorType;

    @ApiModelProperty(value="所属类型")
    private String belongObjType;

    @ApiModelProperty(value="监测地址")
    private String monitorAddress;

    /**
     * Coordinates are held as text, and no format or range check is declared on them here.
     */
    @ApiModelProperty(value="经度")
    private String monitorLongitude;

    @ApiModelProperty(value="纬度")
    private String monitorLatitude;

    @ApiModelProperty(value="监测设备编码")
    @NotNull(message="监测设备编码不可为空")
    private String monitorDeviceCode;

    /**
     * A null list and an empty list are both accepted, since no constraint is declared.
     */
    @ApiModelProperty(value="图片")
    private List<String> picIds;

    @ApiModelProperty(value="管理单位id")
    private Long managerOrgId;

    @ApiModelProperty(value="建设单位id")
    private Long constructOrgId;

    @ApiModelProperty(value="启用时间")
    private LocalDate startUseTime;

    @ApiModelProperty(value="建设单位联系人")
    private String constructContacts;

    @ApiModelProperty(value="管理单位联系人")
    private String managerContacts;

    @ApiModelProperty(value="建设单位联系人电话")
    private String constructPhone;

    @ApiModelProperty(value="管理单位联系人电话")
    private String managerPhone;

    @ApiModelProperty(value="所属区域id")
    private Long regionId;

    @ApiModelProperty(value="镇街id")
    private Long divisionId;

    /**
     * Being an Integer, this may be null, and values other than 0 or 1 are not rejected here.
     */
    @ApiModelProperty(value="是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty(value="排序字段")
    private Long orderField;

    @ApiModelProperty(value="关联对象")
    private Long relateObjId;

    @ApiModelProperty(value="点位字段")
    private Point hsPoint;

    @ApiModelProperty(value="参数类型")
    private Long paramTypeId;

}
