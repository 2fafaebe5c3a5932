/*
 * Paged search that extends SearchBase with id, code and parkId. The park link is parkId here, but
 * parentParkId in ParkSeatSaveRequest.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.park;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ParkSeatSearchReqDTO
 */
@Data
@ApiModel(value = "ParkSeatSearchReqDTO")
public class ParkSeatSearchReqDTO extends SearchBase {

    private Long id;

    private String code;

    private Long parkId;

}
