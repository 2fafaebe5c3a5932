/*
 * Carries one water quality monitoring station between the API layer and its callers, with Swagger
 * descriptions for the documented model and easypoi annotations that drive spreadsheet export.
 * Lombok generates the accessors, toString, and equals/hashCode over every field, including the
 * pictures list. Many values come in pairs: a numeric id or code next to a display name, such as
 * township, region, function type and importance. Only the eight fields with an @Excel name become
 * spreadsheet columns; their orderNum strings set the column order.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 描述：水质检测站DTO
 *
 */
@Getter
@Setter
@EqualsAndHashCode
@ToString
@ApiModel(value = "水质检测站")
public class WaterQualityDTO {

    @ExcelIgnore
    @ApiModelProperty(value = "所在区域名称")
    private String areaName;

    @ApiModelProperty(value = "所属河道名称")
    @Excel(name = "所属河道", width = 20, orderNum = "2")
    private String belongRiverName;

    @ApiModelProperty(value = "监测点名称")
    @Excel(name = "站点名称", width = 20, orderNum = "0")
    private String siteName;

    @ExcelIgnore
    @ApiModelProperty(value = "监测点编号")
    private String siteCode;

    @ExcelIgnore
    @ApiModelProperty(value = "功能类型名称")
    private String functionTypeName;

    @ExcelIgnore
    @ApiModelProperty(value = "检测设备编码")
    private String deviceCode;

    @ExcelIgnore
    @ApiModelProperty(value = "所属区域名称")
    private String regionName;

    @ExcelIgnore
    @ApiModelProperty(value = "镇街名称")
    private String divisionName;

    /**
     * Numeric key that goes with townShipName below; only the name appears in the spreadsheet, as
     * column 3.
     */
    @ApiModelProperty(value = "所属乡镇id")
    private Integer townShipId;

    @ApiModelProperty(value = "所属乡镇")
    @Excel(name = "所属乡镇", width = 20, orderNum = "3")
    private String townShipName;

    @ApiModelProperty(value = "所在地址")
    @Excel(name = "地址", width = 20, orderNum = "4")
    private String address;

    @ExcelIgnore
    private String location;

    @ApiModelProperty(value = "管理单位")
    @Excel(name = "管理单位", width = 20, orderNum = "5")
    private String managerOrgName;

    @ApiModelProperty(value = "管理单位联系人")
    @Excel(name = "联系人", width = 20, orderNum = "6")
    private String managerContacts;

    @ApiModelProperty(value = "管理单位联系人电话")
    @Excel(name = "联系电话", width = 20, orderNum = "7")
    private String managerPhone;

    @ExcelIgnore
    @ApiModelProperty(value = "建设单位")
    private String constructOrgName;

    @ExcelIgnore
    @ApiModelProperty(value = "建设单位联系人")
    private String constructContacts;

    @ExcelIgnore
    @ApiModelProperty(value = "建设单位联系人电话")
    private String constructPhone;

    /**
     * Date-only partner of the LocalDateTime startUseTime further down; both are excluded from
     * export even though this one is described as the export value.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "启用时间(用于导出)")
    private LocalDate startUseTimeExport;

    /**
     * Text label for the Integer isImportance field, which shares the same 0/1 description.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否重要 0否 1是")
    private String isImportanceName;

    @ExcelIgnore
    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    @ExcelIgnore
    private Long entityId;

    @ExcelIgnore
    @ApiModelProperty(value = "所在区域")
    private Integer area;

    @ExcelIgnore
    @ApiModelProperty(value = "所属河道id")
    private Long belongRiverId;

    /**
     * Held as a Long although the description lists only the codes 1 and 2; functionTypeName holds
     * the matching text.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "功能类型 1自建2对接")
    private Long functionType;

    @ExcelIgnore
    @ApiModelProperty(value = "所属区域id")
    private Long regionId;

    @ExcelIgnore
    @ApiModelProperty(value = "镇街id")
    private Long divisionId;

    @ExcelIgnore
    @ApiModelProperty(value = "管理单位id")
    private Long managerOrgId;

    @ExcelIgnore
    @ApiModelProperty(value = "建设单位id")
    private Long constructOrgId;

    @ExcelIgnore
    @ApiModelProperty(value = "启用时间")
    private LocalDateTime startUseTime;

    @ExcelIgnore
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ExcelIgnore
    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ExcelIgnore
    @ApiModelProperty(value = "参数类型ID")
    private Long paramTypeId;

    /**
     * Exported as the second column, right after the site name.
     */
    @ApiModelProperty(value = "参数类型名")
    @Excel(name = "参数类型", width = 20, orderNum = "1")
    private String paramTypeName;

    @ExcelIgnore
    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    /**
     * Because the generated equals/hashCode include this list, two DTOs compare equal only when
     * their picture lists are equal too.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "文件详情，展示用")
    private List<CommonFileDTO> pictures;

    @ExcelIgnore
    @ApiModelProperty(value = "预警状态 0无 1有")
    private Integer warnState;

    @ExcelIgnore
    @ApiModelProperty(value = "是否在线 0离线，1在线")
    private Integer isOnline;

    @ExcelIgnore
    @ApiModelProperty(value = "控制级别")
    private Integer controlLevel;

    @ExcelIgnore
    @ApiModelProperty(value = "备注")
    private String remark;

    @ExcelIgnore
    @ApiModelProperty(value = "水质控制等级")
    private Integer controlQua;

    @ApiModelProperty(value = "水质综合判定")
    private Integer synthesizeDecide;

    @ApiModelProperty(value = "最后更新采集时间")
    private LocalDateTime collectionTime;

    @ApiModelProperty(value = "是否在水中")
    private Integer status;

}
