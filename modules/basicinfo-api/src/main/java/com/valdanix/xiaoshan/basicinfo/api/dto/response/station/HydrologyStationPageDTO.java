/*
 * Carries one hydrology monitoring station row for a paged list response and for spreadsheet
 * export. Lombok's @Data generates the getters, setters, equals/hashCode and toString. Swagger
 * annotations document the fields in the API model. easypoi's @Excel marks a field as an export
 * column with its header text and width, and @ExcelIgnore keeps a field out of the sheet. Many
 * fields pair an id or code with a display name, such as monitorType with monitorTypeName, and
 * only the names get @Excel.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.station;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

/**
 * 水文监测站
 */
@Data
@ApiModel(value = "水文监测站")
public class HydrologyStationPageDTO {
    @ExcelIgnore
    private Long entityId;
    @ExcelIgnore
    @ApiModelProperty(value = "排序字段")
    private Long orderField;
    @Excel(name = "站点名称", width = 20)
    @ApiModelProperty(value = "检测站名称")
    private String name;
    @Excel(name = "站点类型", width = 20)
    @ApiModelProperty(value = "站点类型名称")
    private String monitorTypeName;
    @ExcelIgnore
    @ApiModelProperty(value = "站点类型")
    private String monitorType;
    @ExcelIgnore
    @ApiModelProperty(value = "监测站编码")
    private String code;
    @ExcelIgnore
    @ApiModelProperty(value = "所属主体")
    private String belongObjType;
    /**
     * This river id is not exported; objName below fills the river column instead.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "河道id")
    private Long relateObjId;
    @Excel(name = "所属河道", width = 20)
    private String objName;
    @ExcelIgnore
    @ApiModelProperty(value = "所属区域id")
    private Long regionId;
    @ExcelIgnore
    @ApiModelProperty(value = "所属区域名称")
    private String regionName;
    @ExcelIgnore
    @ApiModelProperty(value = "乡镇id")
    private Long divisionId;
    @Excel(name = "所属乡镇", width = 20)
    @ApiModelProperty(value = "乡镇名称")
    private String divisionName;
    @Excel(name = "监测地址", width = 20)
    @ApiModelProperty(value = "监测地址")
    private String monitorAddress;
    @ExcelIgnore
    @Excel(name = "监测坐标", width = 20)
    private String location;
    /**
     * Longitude and latitude are held as strings, so this class does no numeric parsing or range
     * checking on them.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "经度")
    private String monitorLongitude;
    @ExcelIgnore
    @ApiModelProperty(value = "纬度")
    private String monitorLatitude;
    @ExcelIgnore
    @ApiModelProperty(value = "监测设备编码")
    private String monitorDeviceCode;
    @ExcelIgnore
    @ApiModelProperty(value = "建设单位id")
    private Long constructOrgId;
    /**
     * The manager unit name, contact and phone are exported, while the construction unit fields
     * further down are all ignored for export.
     */
    @Excel(name = "管理单位", width = 20)
    @ApiModelProperty(value = "管理单位")
    private String managerOrgName;
    @Excel(name = "联系人", width = 20)
    @ApiModelProperty(value = "管理单位联系人")
    private String managerContacts;
    @Excel(name = "联系电话", width = 20)
    @ApiModelProperty(value = "管理单位联系人电话")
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
    @ExcelIgnore
    @ApiModelProperty(value = "启用时间(用于导出)")
    private LocalDate startUseTimeExport;
    /**
     * This is a String, whereas isImportance further down holds the same 0/1 flag as an Integer.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否重要 0否 1是")
    private String isImportanceName;
    @ExcelIgnore
    @ApiModelProperty(value = "管理单位id")
    private Long managerOrgId;

    @ExcelIgnore
    @ApiModelProperty(value = "图片详情，展示用")
    private List<CommonFileDTO> picIds;

    /**
     * These flags are boxed Integers, so they read as null until a value is set.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否在线")
    private Integer isOnline;

    @ExcelIgnore
    @ApiModelProperty(value = "预警状态 0 正常 1报警")
    private Integer warnState;
    @ExcelIgnore
    @ApiModelProperty(value = "启用时间")
    private LocalDateTime startUseTime;

    @ExcelIgnore
    @ApiModelProperty(value = "是否重要 0否 1是")
    private Integer isImportance;

    @ExcelIgnore
    @ApiModelProperty(value = "参数类型")
    private Long paramTypeId;

    @ExcelIgnore
    @ApiModelProperty(value = "参数类型名称")
    private String paramTypeName;

    @ExcelIgnore
    @ApiModelProperty(value = "文件详情，展示用")
    private List<CommonFileDTO> pictures;


}
