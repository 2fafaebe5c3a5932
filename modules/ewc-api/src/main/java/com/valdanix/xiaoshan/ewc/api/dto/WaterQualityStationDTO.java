/*
 * Carries one water quality monitoring station between the API layer and an EasyPOI Excel export,
 * with Swagger annotations describing each field to API clients. Fields come in pairs: numeric ids
 * and codes are marked @ExcelIgnore, and a matching readable name or formatted value is exported
 * as a 20-wide column in its place. Lombok generates the accessors, so the caller must fill every
 * export-only field itself before writing rows.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

@ApiModel(value = "水质检测站")
@Data
public class WaterQualityStationDTO {
    @ExcelIgnore
    private Long id;

    /**
     * The area code stays out of the sheet; the spreadsheet shows areaName instead. The same rule
     * holds for belongRiverId, functionType, regionId, divisionId and the organisation ids.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "所在区域")
    private Integer area;

    @ApiModelProperty(value = "所在区域名称")
    @Excel(name = "片区",width = 20)
    private String areaName;

    @ExcelIgnore
    @ApiModelProperty(value = "所属河道id")
    private Long belongRiverId;

    @ApiModelProperty(value = "所属河道名称")
    @Excel(name = "所属河道",width = 20)
    private String belongRiverName;

    @ApiModelProperty(value = "监测点名称")
    @Excel(name = "监控点名称",width = 20)
    private String siteName;

    @ApiModelProperty(value = "监测点编号")
    @Excel(name = "监控点编码",width = 20)
    private String siteCode;

    @ExcelIgnore
    @ApiModelProperty(value = "功能类型")
    private Long functionType;

    @ApiModelProperty(value = "功能类型名称")
    @Excel(name = "类型",width = 20)
    private String functionTypeName;

    @ApiModelProperty(value = "检测设备编码")
    @Excel(name = "监测设备编码",width = 20)
    private String deviceCode;

    @ExcelIgnore
    @ApiModelProperty(value = "所属区域id")
    private Long regionId;

    @ApiModelProperty(value = "所属区域名称")
    @Excel(name = "所属区域",width = 20)
    private String regionName;

    @ExcelIgnore
    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ApiModelProperty(value = "镇街名称")
    @Excel(name = "镇街名称",width = 20)
    private String divisionName;

    @ApiModelProperty(value = "所在地址")
    @Excel(name = "所在地址",width = 20)
    private String address;

    /**
     * location is exported but has no API description, and longitude and latitude below are
     * excluded, so nothing here builds location from them; the caller must set it.
     */
    @Excel(name = "坐标",width = 20)
    private String location;

    @ExcelIgnore
    @ApiModelProperty(value = "管理单位id")
    private Long managerOrgId;

    @ApiModelProperty(value = "管理单位")
    @Excel(name = "管理单位",width = 20)
    private String managerOrgName;

    /**
     * The headers used here and on the next field are used again for the construction unit's
     * contact fields, so those columns differ only by their position.
     */
    @ApiModelProperty(value = "管理单位联系人")
    @Excel(name = "联系人",width = 20)
    private String managerContacts;

    @ApiModelProperty(value = "管理单位联系人电话")
    @Excel(name = "联系方式",width = 20)
    private String managerPhone;

    @ExcelIgnore
    @ApiModelProperty(value = "建设单位id")
    private Long constructOrgId;

    @ApiModelProperty(value = "建设单位")
    @Excel(name = "建设单位",width = 20)
    private String constructOrgName;

    @ApiModelProperty(value = "建设单位联系人")
    @Excel(name = "联系人",width = 20)
    private String constructContacts;

    @ApiModelProperty(value = "建设单位联系人电话")
    @Excel(name = "联系方式",width = 20)
    private String constructPhone;

    /**
     * This timestamp is excluded from the export; startUseTimeExport holds a date-only copy, which
     * the caller must set separately.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "启用时间")
    private LocalDateTime startUseTime;

    @ApiModelProperty(value = "启用时间(用于导出)")
    @Excel(name = "启用时间",width = 20)
    private LocalDate startUseTimeExport;

    @ExcelIgnore
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ExcelIgnore
    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ExcelIgnore
    @ApiModelProperty(value = "图片列表")
    private List<PicSpacePage> pics;

    @ExcelIgnore
    @ApiModelProperty(value = "综合判定")
    private Long synthesizeDecide;

    @ExcelIgnore
    @ApiModelProperty(value = "综合判定名称")
    private String synthesizeDecideName;

    @ExcelIgnore
    @ApiModelProperty(value = "最新数据时间")
    private LocalDateTime dataTime;

    @ExcelIgnore
    @ApiModelProperty(value = "因子分类")
    private Long factorCategory;

    @ExcelIgnore
    @ApiModelProperty(value = "因子分类名称")
    private String factorCategoryName;

    /**
     * The raw 0/1 flag is API-only; isImportanceName holds its exported text, set by the caller.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    @ApiModelProperty(value = "是否重要 0否 1是")
    @Excel(name = "是否重要",width = 20)
    private String isImportanceName;

    @ExcelIgnore
    @ApiModelProperty(value = "监测项分组id")
    private Long monitorItemGroupId;

    @ExcelIgnore
    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    /**
     * API-only warning flag, 0 for none and 1 for present.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "预警状态 0无 1有")
    private Integer warnState;

}
