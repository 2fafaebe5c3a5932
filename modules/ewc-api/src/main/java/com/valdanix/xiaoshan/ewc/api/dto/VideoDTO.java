/*
 * Carries one camera record between the API layer and Excel export, and keeps no logic of its own.
 * Fields with easypoi @Excel become spreadsheet columns, each 20 wide and headed by the given
 * Chinese name. Fields with @ExcelIgnore appear only in the API model that Swagger describes.
 */
package com.valdanix.xiaoshan.ewc.api.dto;

import cn.afterturn.easypoi.excel.annotation.Excel;
import cn.afterturn.easypoi.excel.annotation.ExcelIgnore;

import com.valdanix.xiaoshan.ewc.api.enums.BusinessTypeEnum;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class VideoDTO {


    @Excel(name = "序号", width = 20)
    private Integer xuhao;

    @ExcelIgnore
    @ApiModelProperty(value = "主键id")
    private Long objectid;

    @ExcelIgnore
    @ApiModelProperty(value = "实体对象id")
    private Long entityId;

    /**
     * Only the readable entityTypeName below is exported, not this enum. Nothing in this class
     * derives the name from the enum, so whoever fills the DTO must set both.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "实体对象类型")
    private BusinessTypeEnum entityType;


    @Excel(name = "实体对象类型名称", width = 20)
    private String entityTypeName;

    @Excel(name = "实体对象名称", width = 20)
    @ApiModelProperty(value = "实体对象名称")
    private String entityName;



    @Excel(name = "摄像头名称", width = 20)
    @ApiModelProperty(value = "摄像头名称")
    private String name;

    @Excel(name = "监控点编码", width = 20)
    @ApiModelProperty(value = "监控点编码")
    private String code;


    @Excel(name = "监测功能", width = 20)
    @ApiModelProperty(value = "监测功能")
    private String function;

    @Excel(name = "品牌", width = 20)
    @ApiModelProperty(value = "品牌")
    private String brand;

    @Excel(name = "类型", width = 20)
    @ApiModelProperty(value = "类型")
    private String type;

    @Excel(name = "型号", width = 20)
    @ApiModelProperty(value = "型号")
    private String typeNo;

    @Excel(name = "NVR地址", width = 20)
    @ApiModelProperty(value = "NVR地址")
    private String nvrAddress;

    @Excel(name = "经度", width = 20)
    @ApiModelProperty(value = "经度")
    private String longitude;

    @Excel(name = "纬度", width = 20)
    @ApiModelProperty(value = "纬度")
    private String latitude;

    @Excel(name = "ip地址", width = 20)
    @ApiModelProperty(value = "ip地址")
    private String ipAddress;

    @Excel(name = "录像机地址", width = 20)
    @ApiModelProperty(value = "录像机地址(安装位置)")
    private String cameraAddress;

    @Excel(name = "账号", width = 20)
    @ApiModelProperty(value = "账号")
    private String userName;
    @Excel(name = "密码", width = 20)
    @ApiModelProperty(value = "密码")
    private String password;
    @ExcelIgnore
    @ApiModelProperty(value = "端口")
    private Integer port;
    @ExcelIgnore
    @ApiModelProperty(value = "通道号")
    private Integer channel;
    @ExcelIgnore
    @ApiModelProperty(value = "gis信息")
    private GeoModel<GeoSinPoint> geometry;

    /**
     * Numeric codes such as isOnline (0 or 1) are kept apart from their display names. The same
     * holds for isUse, pixel and cameraType below, and none of the names is computed here.
     */
    @ApiModelProperty(value = "是否在线 0否 1是")
    @ExcelIgnore
    private Integer isOnline;

    @ApiModelProperty(value = "是否在线名称")
    @ExcelIgnore
    private String isOnlineName;


    @ExcelIgnore
    @ApiModelProperty(value = "1所属  2关联")
    private Integer bindType;


    @ExcelIgnore
    @ApiModelProperty(value = "相机编码（对接视频预警）")
    private String cameraId;


    @ExcelIgnore
    @ApiModelProperty(value = "预警状态")
    private Integer warnState;


    @ExcelIgnore
    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    @ApiModelProperty(value = "别名")
    @ExcelIgnore
    private String aliasName;

    @ApiModelProperty(value = "是否启用：0未启用 1已启用")
    @ExcelIgnore
    private Integer isUse;

    @ApiModelProperty(value = "是否启用名字")
    @ExcelIgnore
    private String isUseName;


    /**
     * The Swagger text gives pixel codes 1 to 4. No range check exists in this class, so any
     * Integer, including null, is accepted.
     */
    @ExcelIgnore
    @ApiModelProperty(value = "摄像机像素（1-普通像素，2-130万高清，3-200万高清，4-300万高清")
    private Integer pixel;


    @ExcelIgnore
    @ApiModelProperty(value = "摄像机像素名称")
    private String pixelName;


    @ExcelIgnore
    @ApiModelProperty(value = "监控点类型：0 枪机,1 半球，2 快球，3 云台枪机")
    private Integer cameraType;

    @ExcelIgnore
    @ApiModelProperty(value = "监控点类型名称")
    private String cameraTypeName;

    @ExcelIgnore
    @ApiModelProperty(value = "海拔高度(单位：米)")
    private Double altitude;

    @ApiModelProperty(value = "更新时间")
    private LocalDateTime updateTime;


    /**
     * Like warnState above, warnContent and warningTypeName appear in the API only and are left
     * out of the export.
     */
    @ApiModelProperty("报警内容")
    @ExcelIgnore
    private String warnContent;

    @ApiModelProperty("报警类型名称")
    @ExcelIgnore
    private String warningTypeName;


}
