/*
 * Carries one hydrology monitoring station through the API: its identity and related object, its
 * alarm thresholds, its latest reading with time, its historical maximum with time, and who
 * receives warnings at which level. Swagger annotations describe each field in the generated API
 * model, and Lombok's @Data generates getters, setters, equals, hashCode and toString over every
 * field. Water-level, rainfall and flow thresholds share one shape, and the type code (1 rain, 2
 * water level, 3 flow) tells which group applies. Every number is a boxed type, so an unset
 * threshold or reading stays null rather than becoming zero.
 */
package com.valdanix.xiaoshan.hms.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 *  水位阈值、流量阈值、雨量阈值
 */
@ApiModel(value = "水位阈值、流量阈值、雨量阈值")
@Data
public class HydrologyStationWarningDTO {

    private Long id;

    /**
     * 监测站名称
     */
    @ApiModelProperty("监测站名称")
    private String name;

    /**
     * 监测站编码
     */
    @ApiModelProperty("监测站编码")
    private String code;

    /**
     * 监测站类型
     */
    @ApiModelProperty("监测站类型")
    private String monitorType;

    /**
     * 所属主体
     */
    @ApiModelProperty("所属主体")
    private String belongObjType;

    /**
     * 关联对象
     */
    @ApiModelProperty("关联对象")
    private Long relateObjId;

    /**
     * 关联对象名称
     */
    @ApiModelProperty("关联对象名称")
    private String relateObjName;

    /**
     * 保证水位（水位）
     */
    @ApiModelProperty("保证水位（水位）")
    private Double securityThreshold;

    /**
     * 警戒水位（水位）
     */
    @ApiModelProperty("警戒水位（水位）")
    private Double warningThreshold;

    /**
     * 二十年洪水位阈值（水位）
     */
    @ApiModelProperty("二十年洪水位阈值（水位）")
    private Double dangerThreshold;

    /**
     * 五十年洪水位阈值（水位）
     */
    @ApiModelProperty("五十年洪水位阈值（水位）")
    private Double fiftyThreshold;

    /**
     * 六十分钟预警阈值（雨量）
     */
    @ApiModelProperty("六十分钟预警阈值（雨量）")
    private Double sixtyThreshold;

    /**
     * 一百八十分钟预警阈值（雨量）
     */
    @ApiModelProperty("一百八十分钟预警阈值（雨量）")
    private Double eightyThreshold;

    /**
     * 报警阈值上限（流量）
     */
    @ApiModelProperty("报警阈值上限（流量）")
    private Double warningUpper;

    /**
     * 报警阈值下限（流量）
     */
    @ApiModelProperty("报警阈值下限（流量）")
    private Double warningLower;

    /**
     * 监测站类型数值：1雨量、2水位、3流量
     */
    @ApiModelProperty("监测站类型数值：1雨量、2水位、3流量（修改时需要传递）")
    private Integer type;

    /**
     * 流量最小值
     */
    @ApiModelProperty("流量最小值")
    private Double fluxMin;

    /**
     * 流量理想值
     */
    @ApiModelProperty("流量理想值")
    private Double fluxIdeal;

    /**
     * 雨量配置
     */
    @ApiModelProperty("雨量配置")
    private List<RainFallWarningConfigDTO> rainFallWarningConfigs;

    /**
     * 实时数据
     */
    @ApiModelProperty("实时数据")
    private Double realValue;

    /**
     * 实时数据时间
     */
    @ApiModelProperty("实时数据时间")
    private LocalDateTime realValueTime;

    /**
     * 预警发布的人员
     */
    @ApiModelProperty("预警发布的人员,id逗号隔开，如1,2,3")
    private String staffIds;

    /**
     * 预警消息等级: 1.提醒 2.准备 3.立即
     */
    @ApiModelProperty("预警消息等级 1.提醒 2.准备 3.立即")
    private Integer warningMsgLevel;

    /**
     * 历史最大值
     */
    @ApiModelProperty("历史最大值")
    private Double historyMax;

    /**
     * 历史最大值时间
     */
    @ApiModelProperty("历史最大值时间")
    private LocalDateTime historyMaxTime;
}
