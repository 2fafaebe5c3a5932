/*
 * Holds one monitoring section's name, id, code, location and four measured readings for map
 * rendering. Each reading has a matching Integer judgement field, and a combined judgement and a
 * rate sit alongside them. Lombok @Data supplies the accessors, equals and hashCode.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class RenderingDTO {

    @ApiModelProperty("断面名称")
    private String name;

    @ApiModelProperty("断面id")
    private Long id;

    @ApiModelProperty("断面编码")
    private String code;

    /**
     * Longitude and latitude are kept as strings rather than numbers, so callers must parse them
     * before any numeric use.
     */
    @ApiModelProperty("断面经度")
    private String lon;

    @ApiModelProperty("断面纬度")
    private String lat;

    @ApiModelProperty("溶解氧")
    private Double rjy;
    @ApiModelProperty("溶解氧判定")
    private Integer rjyDecide;

    @ApiModelProperty("氨氮")
    private Double nh3;
    @ApiModelProperty("氨氮判定")
    private Integer nh3Decide;

    @ApiModelProperty("高锰酸盐")
    private Double permanganate;
    @ApiModelProperty("高锰酸盐判定")
    private Integer permanganateDecide;

    @ApiModelProperty("总磷")
    private Double zl;
    @ApiModelProperty("总磷判定")
    private Integer zlDecide;

    @ApiModelProperty("综合判定")
    private Integer synthesizeDecide;

    @ApiModelProperty("占比")
    private Double rate;
}
