/*
 * Carries one hydrology monitoring station row, both for the paged JSON response described by the
 * Swagger annotations and for spreadsheet export through EasyPoi. Fields marked with Excel become
 * columns under the given header and width, while ExcelIgnore fields, mostly ids, raw codes and
 * display-only data, stay out of the sheet. Lombok's Data generates the accessors that both the
 * JSON serialiser and the exporter read.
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

@ApiModel("水文监测站")
@Data
public class HydrologyStationPageDTO {

    /**
     * Row id for the API only, so it never appears as a sheet column.
     */
    @ExcelIgnore
    private Long entityId;
    @Excel(name = "监测点名称", width = 20)
    @ApiModelProperty("检测站名称")
    private String name;
    @Excel(name = "监测点编码", width = 20)
    @ApiModelProperty("监测站编码")
    private String code;
    /**
     * Raw monitor type code stays out of the export; the sheet shows the readable name in
     * monitorTypeName instead.
     */
    @ExcelIgnore
    @ApiModelProperty("监测功能")
    private String monitorType;
    @Excel(name = "监测功能", width = 20)
    @ApiModelProperty("监测功能名称")
    private String monitorTypeName;
    @Excel(name = "所属主体", width = 20)
    @ApiModelProperty("所属主体")
    private String belongObjType;
    @ExcelIgnore
    @ApiModelProperty("关联对象Id")
    private Long relateObjId;
    @Excel(name = "所属对象", width = 20)
    private String objName;
    @ExcelIgnore
    @ApiModelProperty("所属区域id")
    private Long regionId;
    @Excel(name = "所属区域", width = 20)
    @ApiModelProperty("所属区域名称")
    private String regionName;
    @ExcelIgnore
    @ApiModelProperty("镇街id")
    private Long divisionId;
    @Excel(name = "所属镇街", width = 20)
    @ApiModelProperty("镇街名称")
    private String divisionName;
    @Excel(name = "监测地址", width = 20)
    @ApiModelProperty("监测地址")
    private String monitorAddress;
    /**
     * Coordinate column; the separate longitude and latitude strings below are excluded from the
     * sheet.
     */
    @Excel(name = "监测坐标", width = 20)
    private String location;
    @ExcelIgnore
    @ApiModelProperty("经度")
    private String monitorLongitude;
    @ExcelIgnore
    @ApiModelProperty("纬度")
    private String monitorLatitude;
    @Excel(name = "监测设备编码", width = 20)
    @ApiModelProperty("监测设备编码")
    private String monitorDeviceCode;
    @ExcelIgnore
    @ApiModelProperty("建设单位id")
    private Long constructOrgId;
    @Excel(name = "管理单位", width = 20)
    @ApiModelProperty("管理单位")
    private String managerOrgName;
    @Excel(name = "联系人", width = 20)
    @ApiModelProperty("管理单位联系人")
    private String managerContacts;
    @Excel(name = "联系方式", width = 20)
    @ApiModelProperty("管理单位联系人电话")
    private String managerPhone;
    @Excel(name = "建设单位", width = 20)
    @ApiModelProperty("建设单位")
    private String constructOrgName;
    /**
     * These two headers repeat the manager contact and phone headers above, so the sheet tells
     * them apart only by their place after the construction unit column.
     */
    @Excel(name = "联系人", width = 20)
    @ApiModelProperty("建设单位联系人")
    private String constructContacts;
    @Excel(name = "联系方式", width = 20)
    @ApiModelProperty("建设单位联系人电话")
    private String constructPhone;
    /**
     * LocalDate copy of the start time for the sheet; the LocalDateTime startUseTime further down
     * is excluded from export.
     */
    @Excel(name = "启用时间", width = 20)
    @ApiModelProperty("启用时间(用于导出)")
    private LocalDate startUseTimeExport;
    /**
     * Exported text form of the 0/1 isImportance flag, which is kept out of the sheet.
     */
    @Excel(name = "重点监测", width = 20)
    @ApiModelProperty("是否重要 0否 1是")
    private String isImportanceName;
    @Excel(name = "排序号", width = 20)
    @ApiModelProperty("排序字段")
    private Long orderField;

    @ExcelIgnore
    @ApiModelProperty("管理单位id")
    private Long managerOrgId;
    /**
     * Display-only file list, never exported; pictures below has the same type and is also
     * excluded.
     */
    @ExcelIgnore
    @ApiModelProperty("图片详情，展示用")
    private List<CommonFileDTO> picIds;
    @ExcelIgnore
    @ApiModelProperty("是否在线")
    private Integer isOnline;
    /**
     * Warning state for display: 0 is normal and 1 is alarm.
     */
    @ExcelIgnore
    @ApiModelProperty("预警状态 0 正常 1报警")
    private Integer warnState;
    @ExcelIgnore
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;
    @ExcelIgnore
    @ApiModelProperty("是否重要 0否 1是")
    private Integer isImportance;

    @ExcelIgnore
    @ApiModelProperty("参数类型")
    private Long paramTypeId;
    @ExcelIgnore
    @ApiModelProperty("参数类型名称")
    private String paramTypeName;

    @ExcelIgnore
    @ApiModelProperty("文件详情，展示用")
    private List<CommonFileDTO> pictures;

}
