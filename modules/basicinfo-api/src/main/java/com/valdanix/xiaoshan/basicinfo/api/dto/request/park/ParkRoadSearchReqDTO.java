/*
 * Paged search that extends SearchBase with id, code and parkId. Note that it uses parkId, while
 * the save and export requests use parentParkId.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkRoadSearchReqDTO
 */
@Data
@ApiModel(value = "ParkRoadSearchReqDTO")
public class ParkRoadSearchReqDTO extends SearchBase {

    private Long id;

    private String code;

    private Long parkId;

}
