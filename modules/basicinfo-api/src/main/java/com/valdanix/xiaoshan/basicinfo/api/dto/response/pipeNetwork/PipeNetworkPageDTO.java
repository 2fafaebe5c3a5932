package com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * @Description 污水管网分页列表信息
 */
@ApiModel("污水管网分页列表信息")
@Data
public class PipeNetworkPageDTO {

    /**
     * 主键ID
     */
    @ApiModelProperty("主键ID")
    private Long entityId;

    /**
     * 污水管网名称
     */
    @ApiModelProperty("污水管网名称")
    private String name;

    /**
     * 所属河道
     */
    @ApiModelProperty("所属河道")
    private Long riverId;

    /**
     * 所属河道名称
     */
    @ApiModelProperty("所属河道名称")
    private String riverName;

    /**
     * 管网长度
     */
    @ApiModelProperty("管网长度")
    private Double pipeNetworkLength;

    /**
     * 污水井数量
     */
    @ApiModelProperty("污水井数量")
    private Integer sewageShaftNum;

    /**
     * 需打卡数量
     */
    @ApiModelProperty("需打卡数量")
    private Integer onClockNum;

    /**
     * 养护单位
     */
    @ApiModelProperty("养护单位")
    private String maintenanceUnitName;

    /**
     * 图片文件
     */
    @ApiModelProperty("图片文件")
    private List<CommonFileDTO> pictures;

    /**
     * 是否存在线
     */
    @ApiModelProperty("是否存在线")
    private Integer isLineExist;

    /**
     * 是否存在点
     */
    @ApiModelProperty("是否存在点")
    private Integer isPointsExist;
}
