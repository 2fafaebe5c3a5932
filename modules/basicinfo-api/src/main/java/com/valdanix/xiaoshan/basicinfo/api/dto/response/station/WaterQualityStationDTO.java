/*
 * Carries one water quality monitoring station as an API response and as one row of an EasyPOI
 * Excel export. Lombok generates the accessors, so the class holds no logic. Only fields marked
 * @Excel become spreadsheet columns, and their orderNum values, not their declaration order, set
 * the column sequence from 0 to 7: site name, parameter type, river, township, address, managing
 * unit, contact, phone. Many entities appear twice, once as an id and once as a display name, so
 * the API can return both the key and the readable label.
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

@Data
@ApiModel(value = "水质检测站")
public class WaterQualityStationDTO {

    /**
     * 所在区域名称
     */
    @ApiModelProperty(value = "所在区域名称")
    @ExcelIgnore
    private String areaName;
    /**
     * 所属河道名称
     */
    @Excel(name = "所属河道", width = 20, orderNum = "2")
    @ApiModelProperty(value = "所属河道名称")
    private String belongRiverName;
    /**
     * 监测点名称
     */
    @Excel(name = "站点名称", width = 20, orderNum = "0")
    @ApiModelProperty(value = "监测点名称")
    private String siteName;
    /**
     * 监测点编号
     */
    @ApiModelProperty(value = "监测点编号")
    @ExcelIgnore
    private String siteCode;
    /**
     * 功能类型名称
     */
    @ApiModelProperty(value = "功能类型名称")
    @ExcelIgnore
    private String functionTypeName;


    /**
     * 检测设备编码
     */
    @ApiModelProperty(value = "检测设备编码")
    @ExcelIgnore
    private String deviceCode;
    /**
     * 所属区域名称
     */
    @ApiModelProperty(value = "所属区域名称")
    @ExcelIgnore
    private String regionName;

    /**
     * 镇街名称
     */
    @ApiModelProperty(value = "镇街名称")
    @ExcelIgnore
    private String divisionName;

    @ApiModelProperty(value = "所属乡镇id")
    private Integer townShipId;

    /**
     * orderNum "3" puts the township column right after the river column, which is "2", and before
     * the address column, which is "4".
     */
    @ApiModelProperty(value = "所属乡镇")
    @Excel(name = "所属乡镇", width = 20, orderNum = "3")
    private String townShipName;
    /**
     * 所在地址
     */
    @ApiModelProperty(value = "所在地址")
    @Excel(name = "地址", width = 20, orderNum = "4")
    private String address;
    /**
     * 经纬度信息
     */
    @ExcelIgnore
    private String location;
    /**
     * 管理单位名称
     */
    @Excel(name = "管理单位", width = 20, orderNum = "5")
    @ApiModelProperty(value = "管理单位")
    private String managerOrgName;

    /**
     * 管理单位联系人
     */
    @Excel(name = "联系人", width = 20, orderNum = "6")
    @ApiModelProperty(value = "管理单位联系人")
    private String managerContacts;
    /**
     * 管理单位联系人电话
     */
    @Excel(name = "联系电话", width = 20, orderNum = "7")
    @ApiModelProperty(value = "管理单位联系人电话")
    private String managerPhone;
    /**
     * 建设单位名称
     */
    @ApiModelProperty(value = "建设单位")
    @ExcelIgnore
    private String constructOrgName;
    /**
     * 建设单位联系人
     */
    @ApiModelProperty(value = "建设单位联系人")
    @ExcelIgnore
    private String constructContacts;
    /**
     * 建设单位联系人电话
     */
    @ApiModelProperty(value = "建设单位联系人电话")
    @ExcelIgnore
    private String constructPhone;
    /**
     * 启用时间, 用于导出
     */
    @ApiModelProperty(value = "启用时间(用于导出)")
    @ExcelIgnore
    private LocalDate startUseTimeExport;
    /**
     * 是否重要名称
     */
    @ApiModelProperty(value = "是否重要 0否 1是")
    @ExcelIgnore
    private String isImportanceName;
    /**
     * 排序字段
     */
    @ApiModelProperty(value = "排序字段")
    @ExcelIgnore
    private Long orderField;

    /**
     * 实体ID
     */
    @ExcelIgnore
    private Long entityId;

    /**
     * 所在区域
     */
    @ExcelIgnore
    @ApiModelProperty(value = "所在区域")
    private Integer area;

    /**
     * 所属河道
     */
    @ExcelIgnore
    @ApiModelProperty(value = "所属河道id")
    private Long belongRiverId;

    /**
     * 功能类型
     */
    @ExcelIgnore
    @ApiModelProperty(value = "功能类型 1自建2对接")
    private Long functionType;
    /**
     * 所属区域
     */
    @ExcelIgnore
    @ApiModelProperty(value = "所属区域id")
    private Long regionId;
    /**
     * 镇街
     */
    @ExcelIgnore
    @ApiModelProperty(value = "镇街id")
    private Long divisionId;
    /**
     * 管理单位id
     */
    @ExcelIgnore
    @ApiModelProperty(value = "管理单位id")
    private Long managerOrgId;
    /**
     * 建设单位
     */
    @ExcelIgnore
    @ApiModelProperty(value = "建设单位id")
    private Long constructOrgId;

    /**
     * 启用时间
     */
    @ExcelIgnore
    @ApiModelProperty(value = "启用时间")
    private LocalDateTime startUseTime;

    /**
     * 经度
     */
    @ExcelIgnore
    @ApiModelProperty(value = "经度")
    private String longitude;
    /**
     * 纬度
     */
    @ExcelIgnore
    @ApiModelProperty(value = "纬度")
    private String latitude;
    /**
     * 参数类型ID
     */
    @ApiModelProperty(value = "参数类型ID")
    @ExcelIgnore
    private Long paramTypeId;
    /**
     * 参数类型
     */
    @Excel(name = "参数类型", width = 20, orderNum = "1")
    @ApiModelProperty(value = "参数类型名")
    private String paramTypeName;
    /**
     * 是否重要 0否 1是
     */
    @ApiModelProperty(value = "是否重要 0否 1是")
    @ExcelIgnore
    private Integer isImportance;

    @ExcelIgnore
    @ApiModelProperty(value = "文件详情，展示用")
    private List<CommonFileDTO> pictures;

    /**
     * As a boxed Integer it can also be null when no warning state was filled in, which is
     * distinct from the value 0.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "预警状态 0无 1有")
    private Integer warnState;

    /**
     * Same boxed coding as warnState: 0 and 1 carry meaning, and null means the value is absent.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "是否在线 0离线，1在线")
    private Integer isOnline;

    /**
     * Kept apart from controlQua below. Both are integers left out of the export.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "控制级别")
    private Integer controlLevel;

    /**
     * Free text that stays in the API response but is not written as a spreadsheet column.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * 水质控制等级
     */
    @ExcelIgnore
    @ApiModelProperty(value = "水质控制等级")
    private Integer controlQua;

    /**
     * 水质综合判定
     */
    @ApiModelProperty(value = "水质综合判定")
    private Integer synthesizeDecide;

    /**
     * 最后更新采集时间
     */
    @ApiModelProperty(value = "最后更新采集时间")
    private LocalDateTime collectionTime;
}
