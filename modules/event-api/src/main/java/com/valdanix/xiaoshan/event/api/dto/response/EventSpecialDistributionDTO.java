/*
 * A named distribution: a total, its breakdown as name-value pairs, and the type name it belongs
 * to.
 */
package com.valdanix.xiaoshan.event.api.dto.response;

import java.util.List;
import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
@ApiModel("EventSpecialDistributionDTO")
public class EventSpecialDistributionDTO {

    private Integer total;

    private List<NameValueDTO> datas;

    private String typeName;
}
