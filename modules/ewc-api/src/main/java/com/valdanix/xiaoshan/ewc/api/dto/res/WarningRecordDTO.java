/*
 * Carries one warning record in an API response: its identity, the entity it concerns, source and
 * item codes, start and end times, measured and reference values, location, linked event and
 * pictures. Lombok's @Data generates the accessors, equals, hashCode and toString, and the Swagger
 * annotations label each field in the generated API docs; the class holds no logic of its own.
 */
package com.valdanix.xiaoshan.ewc.api.dto.res;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
@ApiModel(value = "预警记录信息")
public class WarningRecordDTO {

    private Long id;

    @ApiModelProperty(value = "预警编号")
    private String code;

    @ApiModelProperty(value = "主体id")
    private Long entityId;

    @ApiModelProperty(value = "实体名称")
    private String entityName;

    @ApiModelProperty(value = "主体类型")
    private Integer entityType;

    @ApiModelProperty(value = "主体类型名称")
    private String entityTypeName;

    /**
     * Stored as an integer code; per its label, 1 is hydrology, 2 water quality and 3 pump-gate
     * station.
     */
    @ApiModelProperty(value = "报警来源1水文2水质3泵闸站")
    private Integer fromType;

    @ApiModelProperty(value = "报警类型(1数据2设备)")
    private Integer warningType;

    @ApiModelProperty(value = "预警开始时间")
    private LocalDateTime startTime;

    @ApiModelProperty(value = "预警结束时间")
    private LocalDateTime endTime;

    /**
     * Kept as text and never derived from startTime and endTime inside this class.
     */
    @ApiModelProperty(value = "持续时长")
    private String duration;

    @ApiModelProperty(value = "预警项（1水位2小时雨量3瞬时流量4水质等级5泵闸站内水位6泵闸站外水位7离线8故障）")
    private Integer warningItem;

    @ApiModelProperty(value = "预警项名称")
    private String warningItemName;

    /**
     * Both this value and the reference value below are strings, so comparing them needs parsing
     * by the caller.
     */
    @ApiModelProperty(value = "预警项实时值")
    private String warningItemVal;

    @ApiModelProperty(value = "预警项评判参考值")
    private String warningItemStandardVal;

    @ApiModelProperty(value = "超标因子")
    private String excessiveFactorCode;

    @ApiModelProperty(value = "预警内容")
    private String content;

    @ApiModelProperty(value = "所属对象id")
    private Long relateObjId;

    @ApiModelProperty(value = "所属对象名称")
    private String relateObjName;

    @ApiModelProperty(value = "地址")
    private String address;

    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "删除类型 1自动 2手动")
    private Integer deletedType;

    @ApiModelProperty(value = "是否已上报事件 1已上报")
    private Integer hasReportEvent;

    @ApiModelProperty(value = "预警时间前的时间(单位分钟)")
    private Integer beforeTime;

    /**
     * 0 means the warning is still open and 1 means it has ended.
     */
    @ApiModelProperty(value = "状态 0:未结束 1：结束")
    private Integer status;

    @ApiModelProperty(value = "预警开始前最近一次的数据时间")
    private String recentlyDataTime;

    @ApiModelProperty(value = "视频AI报警事件编号")
    private Long eventId;

    @ApiModelProperty(value = "视频AI报警事件编号")
    private String eventCode;

    @ApiModelProperty(value = "视频AI报警事件状态")
    private String eventStatusName;

    @ApiModelProperty(value = "所属乡镇")
    private String areaName;

    @ApiModelProperty(value = "所属乡镇")
    private Long areaId;

    /**
     * File descriptors are kept here, while the next field carries pictures as raw base64 strings.
     */
    @ApiModelProperty(value = "图片")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty(value = "图片base64")
    private List<String> picture;

}
