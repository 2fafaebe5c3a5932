/*
 * Carries one park walkway record as an API response: its code, owning park, material, size,
 * address, remark, pictures and creation and update times. Lombok's @Data generates the accessors,
 * equals, hashCode and toString, and the Swagger annotations label each field in the API docs.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

/**
 * @Description 游步道信息
 */
@ApiModel("游步道信息")
@Data
public class WalkRoadDTO {

    @ApiModelProperty("序号")
    private Integer no;

    @ApiModelProperty("游步道id")
    private Long id;

    @ApiModelProperty("游步道编号")
    private String code;

    @ApiModelProperty("所属公园id")
    private Long parentParkId;

    @ApiModelProperty("材质名称")
    private String materialDicName;

    @ApiModelProperty("材质id")
    private Long materialDicId;

    /**
     * Material is held three ways (display name, dictionary entry id and dictionary integer
     * value), and nothing here keeps them in step.
     */
    @ApiModelProperty("材质字典val")
    private Integer materialDic;

    @ApiModelProperty("公园名称")
    private String parkName;

    @ApiModelProperty("长度")
    private Double length;

    @ApiModelProperty("宽度")
    private Double width;

    @ApiModelProperty("线是否绘制")
    private Integer isLineExist;

    @ApiModelProperty("地址")
    private String addr;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("图片详情")
    private List<BusinessFileDTO> pictures;

    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
