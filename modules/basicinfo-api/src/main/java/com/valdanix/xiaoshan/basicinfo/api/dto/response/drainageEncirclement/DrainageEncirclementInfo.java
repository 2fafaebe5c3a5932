/*
 * Response object for one drainage encirclement, pairing stored identifiers and codes with
 * matching display-name fields. Lombok's @Data generates getters, setters, equals, hashCode and
 * toString from all fields. The Swagger annotations only document each field for the API
 * description and nothing here fills or checks values.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.drainageEncirclement;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 排涝包围圈响应类
 *
 */
@Data
public class DrainageEncirclementInfo {
    @ApiModelProperty("id")
    private Long id;
    @ApiModelProperty("排涝包围圈名称")
    private String name;
    /**
     * Holds the station's numeric id, while its readable label travels separately in rainFallName.
     */
    @ApiModelProperty("代表雨量站")
    private Long rainFall;
    @ApiModelProperty("代表雨量站名称")
    private String rainFallName;
    @ApiModelProperty("代表水位类型")
    private String waterLevelType;
    @ApiModelProperty("代表水位类型名称")
    private String waterLevelTypeName;
    @ApiModelProperty("站点名称ID")
    private Long siteId;
    @ApiModelProperty("站点名称")
    private String siteName;
    @ApiModelProperty("内外水位")
    private String inExWaterLevel;
    @ApiModelProperty("内外水位名称")
    private String inExWaterLevelName;
    @ApiModelProperty("包围圈内排涝泵闸站")
    private String drainagePumpGate;
    @ApiModelProperty("包围圈内排涝泵闸站名称")
    private String drainagePumpGateName;
    @ApiModelProperty("备注")
    private String remark;
    @ApiModelProperty("包围圈颜色")
    private String color;
    @ApiModelProperty("透明度")
    private String transparency;
    /**
     * Measured in square kilometres as the annotation states; left null when unset.
     */
    @ApiModelProperty("包围圈面积(km2)")
    private Double encirclementArea;
    @ApiModelProperty("雨量站编码")
    private String rainFallCode;
    @ApiModelProperty("雨量站设备编码")
    private String rainFallDeviceCode;
    /**
     * Unlike the single string drainagePumpGate, this is a list and may be null or empty.
     */
    @ApiModelProperty("泵闸站ID")
    private List<Long> pumpGateIds;
    @ApiModelProperty("泵闸站额定流量")
    private Double ratedFlow;
    @ApiModelProperty("代表站点的编码")
    private String deviceCode;
    @ApiModelProperty("代表站点的类型")
    private String siteType;
    @ApiModelProperty("排序")
    private Integer orderField;
}
