/*
 * Response for comparing several stations. Each instance holds one station's id, name and code,
 * one water-quality factor, and that factor's time-value points. Lombok @Data generates the
 * accessors, and the Swagger annotations document each field.
 */
package com.valdanix.xiaoshan.waterenv.api.dto.response;

import com.valdanix.xiaoshan.common.dto.TimeValueDTO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("多站点对比返回")
public class MultiStationTrendResponseDTO {
    @ApiModelProperty("站点id")
    private Long stationId;


    @ApiModelProperty("站点名称")
    private String stationName;

    @ApiModelProperty("站点编码")
    private String stationCode;

    /**
     * Although the documented factor codes are numbered 1 to 8, they are held as a String.
     */
    @ApiModelProperty("因子编码：1.ph值、2.浊度、3.水温、4.电导率、5.溶解氧、6.氨氮、7.COD、8.总磷")
    private String factorCode;

    @ApiModelProperty("因子名称")
    private String factorName;

    @ApiModelProperty("数据集合")
    private List<TimeValueDTO> dataList;

    @ApiModelProperty("图例名称")
    private String legendName;
}
