/*
 * Response object summarising a park with its linked river network name, areas, building and
 * waterside deck counts, maintenance unit, address and pictures; Lombok @Data generates the
 * accessors and value methods.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.park;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.BusinessFileDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@ApiModel("公园河网水系")
@Data
public class ParkRNDTO {

    /**
     * Named entityId but documented as the park id.
     */
    @ApiModelProperty("公园id")
    private Long entityId;

    @ApiModelProperty("公园名称")
    private String parkName;

    @ApiModelProperty("关联名称")
    private String riverName;

    /**
     * Areas and counts are typed as String, so clients receive them as text rather than numbers.
     */
    @ApiModelProperty("公园面积")
    private String parkArea;

    @ApiModelProperty("绿地面积")
    private String greenbeltArea;

    @ApiModelProperty("建筑物数量")
    private String buildingsNum;

    @ApiModelProperty("亲水平台数量")
    private String watersideDeckNum;

    @ApiModelProperty("养护单位")
    private String orgName;

    @ApiModelProperty("地址")
    private String addr;

    @ApiModelProperty("图片详情")
    private List<BusinessFileDTO> pictures;

}
