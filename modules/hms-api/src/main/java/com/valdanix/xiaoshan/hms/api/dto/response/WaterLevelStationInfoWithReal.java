package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 流量站信息附带实时数据
 *
 *
 */
@ApiModel("流量站信息附带实时数据")
@Data
public class WaterLevelStationInfoWithReal {

    /**
     * 实体ID
     */
    private Long entityId;

    /**
     * 检测站名称
     */
    @ApiModelProperty("检测站名称")
    private String name;

    /**
     * 监测站编码
     */
    @ApiModelProperty("监测站编码")
    private String code;

    /**
     * 所属主体  @values  河道|闸泵站
     */
    @ApiModelProperty("所属主体 @values 河道|闸泵站")
    private String belongObjType;

    /**
     * 关联对象名称（类型为河道）
     */
    @ApiModelProperty("关联对象名称（类型为河道）")
    private String riverName;

    /**
     * 关联对象名称(类型为闸泵站)
     */
    @ApiModelProperty("关联对象名称(类型为闸泵站)")
    private String gatePumpName;

    /**
     * 启用时间
     */
    @ApiModelProperty("启用时间")
    private LocalDateTime startUseTime;

    /**
     * 监测地址
     */
    @ApiModelProperty("监测地址")
    private String monitorAddress;

    /**
     * 水位(m)
     */
    @ApiModelProperty("水位(m)")
    private Double waterLevel;

    /**
     * 检测时间
     */
    @ApiModelProperty("检测时间")
    private LocalDateTime monitorTime;

    /**
     * 区域id
     */
    @ApiModelProperty("区域id")
    private Integer areaId;

    /**
     * 区域名称
     */
    @ApiModelProperty("区域名称")
    private String areaName;

    /**
     * 预警状态 1.预警 2.正常 3离线
     */
    @ApiModelProperty("预警状态 1.预警 2.正常 3离线")
    private Integer warningState;
}
