package com.valdanix.xiaoshan.waterenv.api.dto.response;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel(value = "水质整体评估")
public class WaterQualityAssessDTO {

    @ApiModelProperty(value = "所有断面数量")
    private Integer total;

    @ApiModelProperty(value = "一类数量")
    private Integer oneCount;

    @ApiModelProperty(value = "一类比例")
    private Double oneRate;

    @ApiModelProperty(value = "二类数量")
    private Integer twoCount;

    @ApiModelProperty(value = "二类比例")
    private Double twoRate;

    @ApiModelProperty(value = "三类数量")
    private Integer threeCount;

    @ApiModelProperty(value = "三类比例")
    private Double threeRate;

    @ApiModelProperty(value = "四类数量")
    private Integer fourCount;

    @ApiModelProperty(value = "四类比例")
    private Double fourRate;

    @ApiModelProperty(value = "五类数量")
    private Integer fiveCount;

    @ApiModelProperty(value = "五类比例")
    private Double fiveRate;

    @ApiModelProperty(value = "劣五类数量")
    private Integer sixCount;

    @ApiModelProperty(value = "劣五类比例")
    private Double sixRate;

    /**
     *  达标率
     */
    @ApiModelProperty(value = "达标断面数量")
    private Integer upToStandardNum;
    /**
     * Swagger labels this the compliant-section rate, the ratio paired with upToStandardNum above.
     */
    @ApiModelProperty(value = "达标断面率")
    private Double standardSectionRate;

}
