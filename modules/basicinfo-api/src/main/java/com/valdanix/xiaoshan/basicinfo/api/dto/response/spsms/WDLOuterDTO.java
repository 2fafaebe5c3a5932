package com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p> 外部引配水路线 </p >
 *
 */
@ApiModel("外部引配水路线")
@Data
@EqualsAndHashCode(callSuper = false)
public class WDLOuterDTO extends WaterDiversionLineDTO{

}
