/*
 * Response DTO for one video monitoring point, covering its identity, device connection details,
 * location, owning object and department, status and sort order. Lombok @Data generates the
 * accessors, equals/hashCode and toString, and the Swagger annotations describe each field for the
 * API docs. The class holds no logic, so any field not set stays null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.video;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.ToString;

import java.time.LocalDateTime;

@Data
@ToString
public class VideoMapList {

    @ApiModelProperty(value = "全局唯一id")
    private Long entityId;

    @ApiModelProperty(value = "名称")
    private String name;

    @ApiModelProperty(value = "编码")
    private String code;

    @ApiModelProperty(value = "监测功能")
    private String function;

    @ApiModelProperty(value = "品牌")
    private String brand;

    @ApiModelProperty(value = "类型")
    private String type;

    @ApiModelProperty(value = "nvr地址")
    private String nvrAddress;

    /**
     * Longitude and latitude are kept as strings, and nothing here parses them or checks their
     * range.
     */
    @ApiModelProperty(value = "经度")
    private String longitude;

    @ApiModelProperty(value = "纬度")
    private String latitude;

    @ApiModelProperty(value = "地址")
    private String ipAddress;

    @ApiModelProperty(value = "摄像头地址")
    private String cameraAddress;

    @ApiModelProperty(value = "用户名称")
    private String userName;

    @ApiModelProperty(value = "密码")
    private String password;

    @ApiModelProperty(value = "所属对象id")
    private Long relateEntityId;

    @ApiModelProperty(value = "所属对象")
    private String relateEntity;

    @ApiModelProperty(value = "所属对象名称")
    private String relateEntityName;

    private String typeNo;

    @ApiModelProperty(value = "端口")
    private Integer port;

    @ApiModelProperty(value = "通道")
    private Integer channel;

    /**
     * online (Boolean) and isOnline (Integer) are separate fields with independent setters, so
     * nothing here keeps them in step.
     */
    @ApiModelProperty(value = "是否在线")
    private Boolean online;

    private Integer isOnline;

    @ApiModelProperty(value = "摄像头id")
    private String cameraId;

    @ApiModelProperty(value = "预警状态")
    private Boolean warnState;

    @ApiModelProperty(value = "排序")
    private Integer orderField;

    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createTime;

    /**
     * The documented operator codes are the numbers 1, 2 and 3, but they travel as text such as
     * "2".
     */
    @ApiModelProperty(value = "运营商 1华数  2电信  3移动")
    private String operator;

    /**
     * The department id is an Integer, while entityId and relateEntityId are Long.
     */
    @ApiModelProperty(value = "所属部门id")
    private Integer belongDepartmentId;

    @ApiModelProperty(value = "所属部门名称")
    private String belongDepartmentName;
}
