/*
 * Carries an overall count of over-limit readings plus, for each of five water-quality factors
 * (pH, dissolved oxygen, total phosphorus, permanganate, ammonia nitrogen), a count and its share;
 * Lombok @Data generates the accessors, equals, hashCode and toString.
 */
package com.valdanix.xiaoshan.waterenv.api.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class ExcessiveFactorDTO {
    @ApiModelProperty(value = "超标因子次数总和")
    private Integer excessiveFactorTotalNum;
    @ApiModelProperty(value = "PH超标次数")
    private Integer phNum;
    /**
     * Every field is a boxed type, so an unset count or ratio stays null rather than zero.
     */
    @ApiModelProperty(value = "PH所占比例")
    private Double phRatio;
    @ApiModelProperty(value = "溶解氧超标次数")
    private Integer rjyNum;
    @ApiModelProperty(value = "溶解氧所占比例")
    private Double rjyRatio;
    @ApiModelProperty(value = "总磷超标次数")
    private Integer zlNum;
    @ApiModelProperty(value = "总磷所占比例")
    private Double zlRatio;
    @ApiModelProperty(value = "高锰酸盐超标次数")
    private Integer perNum;
    @ApiModelProperty(value = "高锰酸盐所占比例")
    private Double perRatio;
    @ApiModelProperty(value = "氨氮超标次数")
    private Integer nhNum;
    @ApiModelProperty(value = "氨氮所占比例")
    private Double nhRatio;
}
