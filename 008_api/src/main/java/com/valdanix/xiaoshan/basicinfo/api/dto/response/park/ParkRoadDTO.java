/*
 * Response object describing one park road: its park link, material, length and width,
 * line-drawing flag, address, remark, pictures and timestamps. Lombok @Data supplies the accessors
 * and value methods, and the Swagger annotations document the fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;

@Data
@ApiModel("园路信息")
public class ParkRoadDTO {
    @ApiModelProperty("序号")
    private Integer no;

    @ApiModelProperty("园路id")
    private Long id;

    @ApiModelProperty("园路编号")
    private String code;

    @ApiModelProperty("所属公园id")
    private Long parentParkId;

    /**
     * The material is given three ways (display name, dictionary record id and dictionary value),
     * so a client gets both the label and the keys in one object.
     */
    @ApiModelProperty("材质名称")
    private String materialDicName;

    @ApiModelProperty("材质id")
    private Long materialDicId;

    @ApiModelProperty("材质字典val")
    private Integer materialDic;

    @ApiModelProperty("公园名称")
    private String parkName;

    @ApiModelProperty("长度")
    private Double length;

    @ApiModelProperty("宽度")
    private Double width;

    /**
     * Boxed Integer flag for whether the road line has been drawn, so it may be null.
     */
    @ApiModelProperty("线是否绘制")
    private Integer isLineExist;

    @ApiModelProperty("地址")
    private String addr;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("图片详情")
    private List<BusinessFileDTO> pictures;

    /**
     * Neither timestamp has an ApiModelProperty, so the generated docs list them without a
     * description.
     */
    private LocalDateTime createTime;

    private LocalDateTime updateTime;
}
