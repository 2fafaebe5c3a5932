/*
 * Combines one manhole's survey attributes with its latest monitoring reading for API use,
 * documented through Swagger annotations, with Lombok @Data generating getters, setters, equals,
 * hashCode and toString.
 */
package com.valdanix.xiaoshan.ewc.api.dto.manhole;

import com.baomidou.mybatisplus.annotation.TableField;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;

@Data
@ApiModel("ManHoleDTO")
public class ManHoleDTO {

    @ApiModelProperty(value = "主键")
    private Long objectid;

    @ApiModelProperty(value = "编码")
    private String mapNo;

    @ApiModelProperty(value = "exp编码")
    private String expNo;

    @ApiModelProperty(value = "高程")
    private Double surfH;

    @ApiModelProperty(value = "要素")
    private String feature;

    @ApiModelProperty(value = "高程单位")
    private String surUnit;

    /**
     * The sewage or rain kind is read from the third digit of this value, so it is held as Double
     * even though it acts as a code.
     */
    @ApiModelProperty(value = "子类型 污水第三位是1 雨水第三位是0")
    private Double subType;

    /**
     * Stores the same rain or sewage split as the subType digit, as a plain 0 or 1.
     */
    @ApiModelProperty(value = "使用类型 0雨水 1污水")
    private Integer useType;

    @ApiModelProperty(value = "设备IMEI")
    private String imei;

    @ApiModelProperty(value = "是否有监控设备0.无 1.有")
    private Integer isMonitor;

    @ApiModelProperty(value = "实时数据时间")
    private LocalDateTime realTime;

    /**
     * The raw depth reading and its converted level are kept side by side, and this class does no
     * conversion itself.
     */
    @ApiModelProperty(value = "实时数据数值(水深)")
    private Double realTimeValue;

    @ApiModelProperty(value = "转换之后的液位值")
    private Double convertedLevel;

    /**
     * Unlike the other fields, this one carries a MyBatis-Plus column mapping to CHANGE instead of
     * a Swagger description.
     */
    @TableField(value = "CHANGE")
    private Integer change;

    @ApiModelProperty(value = "位置")
    private String position;

    @ApiModelProperty(value = "窨井名称")
    private String manHoleName;

    @ApiModelProperty(value = "排序字段")
    private Long orderField;

    @ApiModelProperty(value = "防御任务期间最高液位")
    private Double maxWaterLevel;
}
