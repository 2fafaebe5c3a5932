/*
 * Request body describing a single pump. Lombok @Data generates its accessors, equals, hashCode
 * and toString. The @NotNull constraints take effect only when Bean Validation runs on the object.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pumpGateStation;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

@ApiModel("泵站信息请求")
@Data
public class PumpStationInfo {

    /**
     * Boxed Long, so a create request can leave it null, as its own description allows.
     */
    @ApiModelProperty("id 新增不需要传")
    private Long id;

    @ApiModelProperty("水泵编号")
    @NotNull(message = "水泵编号不可为空")
    private String code;

    @ApiModelProperty("水泵名称")
    @NotNull(message = "水泵名称不可为空")
    private String name;

    @ApiModelProperty("额定流量")
    @NotNull(message = "额定流量不可为空")
    private Double ratedFlow;

    @ApiModelProperty("水泵型号")
    private String pumpModel;

    @ApiModelProperty("电机型号")
    private String motorModel;

    @ApiModelProperty("额定功率")
    @NotNull(message = "额定功率不可为空")
    private Double ratedPower;

    @ApiModelProperty("额定电压")
    private Double ratedVoltage;

    @ApiModelProperty("扬程")
    private Double lift;
}
