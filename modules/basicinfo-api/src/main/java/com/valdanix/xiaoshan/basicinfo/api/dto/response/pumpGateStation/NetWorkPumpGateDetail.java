package com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 河网水系泵闸站详情
 */
@ApiModel("河网水系泵闸站详情")
@Data
public class NetWorkPumpGateDetail {
    /**
     * 名称
     */
    @ApiModelProperty("名称")
    private String name;

    /**
     * 所属河道
     */
    @ApiModelProperty("所属河道")
    private String riverName;

    /**
     * 闸站类型
     */
    @ApiModelProperty("闸站类型")
    private String gateTypeName;

    /**
     * 泵站规格
     */
    @ApiModelProperty("泵站规格")
    private String pumpSpecs;

    /**
     * 闸孔数量
     */
    @ApiModelProperty("闸孔数量")
    private Integer gatePore;

    /**
     * 闸门宽度
     */
    @ApiModelProperty("闸门宽度")
    private Double gateWidth;

    /**
     * 单双向
     */
    @ApiModelProperty("单双向")
    private String directionName;

    /**
     * 功能
     */
    @ApiModelProperty("功能")
    private String functionName;

    /**
     * 地址
     */
    @ApiModelProperty("地址")
    private String address;

    /**
     * 运维单位
     */
    @ApiModelProperty("运维单位")
    private String operatingUnitName;

    /**
     * 图片
     */
    @ApiModelProperty("图片")
    private List<CommonFileDTO> pictures;

    /**
     * 养护单位名称
     */
    @ApiModelProperty("养护单位名称")
    private String orgName;
}
