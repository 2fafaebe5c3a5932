/*
 * Holds one water quality monitoring station, both as returned by the API and as a row of an
 * EasyPOI Excel export; Lombok's @Data supplies the getters, setters, equals, hashCode and
 * toString. Fields marked @Excel become export columns holding readable names and text. The ids,
 * raw codes, coordinates and pictures behind them are marked @ExcelIgnore, so only API callers see
 * them.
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
* @Description 水质检测站
*/
@Data
@ApiModel("水质检测站")
public class WaterQualityStationDTO {

    /**
     * Readable name shown in the export; the numeric area code it goes with is the ignored area
     * field further down.
     */
    @Excel(name = "片区",width = 20)
    @ApiModelProperty("所在区域名称")
    private String areaName;

    @Excel(name = "所属河道",  width = 20)
    @ApiModelProperty("所属河道名称")
    private String belongRiverName;

    @Excel(name = "监控点名称",  width = 20)
    @ApiModelProperty("监测点名称")
    private String siteName;

    @Excel(name = "监测点编号",  width = 20)
    @ApiModelProperty("监测点编号")
    private String siteCode;

    @Excel(name = "站点类型",  width = 20)
    @ApiModelProperty("功能类型名称")
    private String functionTypeName;

    @Excel(name = "监测设备编码",  width = 20)
    @ApiModelProperty("检测设备编码")
    private String deviceCode;

    @Excel(name = "所属区域",  width = 20)
    @ApiModelProperty("所属区域名称")
    private String regionName;

    @Excel(name = "镇街名称",  width = 20)
    @ApiModelProperty("镇街名称")
    private String divisionName;

    @Excel(name = "所在地址",  width = 20)
    @ApiModelProperty("所在地址")
    private String address;

    /**
     * Single coordinate column for the sheet, with no API description; the separate longitude and
     * latitude fields are left out of the export.
     */
    @Excel(name = "坐标",  width = 20)
    private String location;

    @Excel(name = "管理单位",  width = 20)
    @ApiModelProperty("管理单位")
    private String managerOrgName;

    /**
     * The header texts 联系人 and 联系方式 appear again for the construction unit below, so in the sheet
     * only column position tells the manager contact from the construction contact.
     */
    @Excel(name = "联系人",  width = 20)
    @ApiModelProperty("管理单位联系人")
    private String managerContacts;

    @Excel(name = "联系方式",  width = 20)
    @ApiModelProperty("管理单位联系人电话")
    private String managerPhone;

    @Excel(name = "建设单位",  width = 20)
    @ApiModelProperty("建设单位")
    private String constructOrgName;

    @Excel(name = "联系人",  width = 20)
    @ApiModelProperty("建设单位联系人")
    private String constructContacts;

    @Excel(name = "联系方式",  width = 20)
    @ApiModelProperty("建设单位联系人电话")
    private String constructPhone;

    /**
     * Date-only value for the export column, kept apart from the LocalDateTime startUseTime, which
     * the export skips.
     */
    @Excel(name = "启用时间",  width = 20)
    @ApiModelProperty("启用时间(用于导出)")
    private LocalDate startUseTimeExport;

    /**
     * Exported as text, while the 0/1 code it stands for sits in isImportance, which the export
     * ignores.
     */
    @Excel(name = "重点监测",  width = 20)
    @ApiModelProperty("是否重要 0否 1是")
    private String isImportanceName;

    @Excel(name = "排序字段",  width = 20)
    @ApiModelProperty("排序字段")
    private Long orderField;

    /**
     * Has no API description and no export column.
     */
    @ExcelIgnore
    private Long entityId;

    @ExcelIgnore
    @ApiModelProperty("所在区域")
    private Integer area;

    @ExcelIgnore
    @ApiModelProperty("所属河道id")
    private Long belongRiverId;

    @ExcelIgnore
    @ApiModelProperty("功能类型")
    private Long functionType;

    @ExcelIgnore
    @ApiModelProperty("所属区域id")
    private Long regionId;

    @ExcelIgnore
    @ApiModelProperty("镇街id")
    private Long divisionId;

    @ExcelIgnore
    @ApiModelProperty("管理单位id")
    private Long managerOrgId;

    @ExcelIgnore
    @ApiModelProperty("建设单位id")
    private Long constructOrgId;

    @ExcelIgnore
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;

    @ExcelIgnore
    @ApiModelProperty("经度")
    private String longitude;

    @ExcelIgnore
    @ApiModelProperty("纬度")
    private String latitude;

    @ExcelIgnore
    @ApiModelProperty("参数类型ID")
    private Long paramTypeId;

    @ExcelIgnore
    @ApiModelProperty("参数类型名")
    private String paramTypeName;

    @ExcelIgnore
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    /**
     * File details used only for display in API responses, not written to the sheet.
     */
    @ExcelIgnore
    @ApiModelProperty("文件详情，展示用")
    private List<CommonFileDTO> pictures;

    /**
     * Status codes follow their descriptions: warnState is 0 for none and 1 for present, isOnline
     * is 0 for offline and 1 for online; neither appears in the export.
     */
    @ExcelIgnore
    @ApiModelProperty("预警状态 0无 1有")
    private Integer warnState;

    @ExcelIgnore
    @ApiModelProperty("是否在线 0离线，1在线")
    private Integer isOnline;

    @ExcelIgnore
    @ApiModelProperty("控制级别")
    private Integer controlLevel;

}
