package com.valdanix.xiaoshan.hms.api.dto.response;

import com.valdanix.xiaoshan.hms.api.dto.HydrologyStationDTO;
import lombok.Data;

/**
 * 流量站 信息
 * 继承于  api.dto.HydrologyStationDTO
 */
@Data
public class FluxSiteDTO extends HydrologyStationDTO {

}
