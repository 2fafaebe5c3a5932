/*
 * Holds the detail view of one sewage pipe network for the API: its name, owning river, length,
 * shaft counts, maintenance unit, pictures, remark and sort order, plus nested shaft details and
 * maintenance entries. Lombok's @Data supplies accessors, equals, hashCode and toString, and
 * Swagger annotations label the fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.pipeNetwork;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.file.CommonFileDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay.MaintenanceInfoResponse;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageShaftDetail;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("污水管网详情信息")
public class PipeNetworkDetail {

    @ApiModelProperty(value = "主键ID")
    private Long entityId;

    @ApiModelProperty(value = "污水管网名称")
    private String name;

    @ApiModelProperty(value = "所属河道")
    private Long riverId;

    @ApiModelProperty(value = "所属河道名称")
    private String riverName;

    @ApiModelProperty(value = "管网长度")
    private Double pipeNetworkLength;

    /**
     * This count is a separate field from sewageShaftList, so it is not computed from that list's
     * size here and the two can differ.
     */
    @ApiModelProperty(value = "污水井数量")
    private Integer sewageShaftNum;

    @ApiModelProperty(value = "需打卡数量")
    private Integer onClockNum;

    @ApiModelProperty(value = "养护单位")
    private String maintenanceUnitName;

    @ApiModelProperty(value = "图片文件")
    private List<CommonFileDTO> pictures;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "排序号")
    private Integer orderField;

    @ApiModelProperty(value = "污水井")
    private List<SewageShaftDetail> sewageShaftList;

    /**
     * This list sits beside the single maintenanceUnitName string, and nothing here ties that name
     * to any entry in the list.
     */
    @ApiModelProperty(value = "养护单位列表")
    private List<MaintenanceInfoResponse> maintenanceInfoList;

}
