package com.valdanix.xiaoshan.waterenv.api.dto.request;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

import javax.validation.constraints.NotNull;

/**
 * @Description 单站点历史变化请求dto
 */
@ApiModel("单站点历史变化")
@Data
public class SingleStationTrendRequestDTO {


    /**
     * 站点编码（必填）
     */
    @ApiModelProperty(value = "站点编码")
    @NotNull
    private String stationCode;


    /**
     * 时段选择（必填）
     */
    @ApiModelProperty(value = "时段选择 1:年 2：月 3：日")
    @NotNull
    private Integer timeSpan;



    /**
     * 时间（必填）
     */
    @ApiModelProperty(value = "时间 年、月、日")
    @NotNull
    private List<String> timeSectionList;



    /**
     * 因子编码（必填）
     */
    @ApiModelProperty(value = "因子编码 WQ_CAT:类别; WQ_PH:PH；WQ_ZD:浊度；WQ_TEMP；温度,WQ_DDL:电导率；WQ_RJY:溶解氧；WQ_COD:COD；WQ_ND:氨氮；WQ_ZL:总磷；WQ_ORP:氧化还原电位；WQ_LLZ:蓝绿藻;WQ_TMD:透明度;")
    @NotNull
    private List<String> factorCodes;



    /**
     * 站点实体类型（必填）2：自动监测水质 6：人工断面
     */
    @ApiModelProperty(value = "站点实体类型 2：自动监测水质 6：人工断面")
    @NotNull
    private Integer EntityType;
}
