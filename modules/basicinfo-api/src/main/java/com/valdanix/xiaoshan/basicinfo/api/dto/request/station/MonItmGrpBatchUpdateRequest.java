/*
 * Wraps a list of MonItmGrpSaveRequest items so several can be sent in one request body; the list
 * may be null or empty.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.station;

import com.valdanix.xiaoshan.basicinfo.api.dto.request.monitor.MonItmGrpSaveRequest;
import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * MonItmGrpBatchUpdateRequest
 */
@Data
@ApiModel(value = "MonItmGrpBatchUpdateRequest")
public class MonItmGrpBatchUpdateRequest {

    private List<MonItmGrpSaveRequest> saves;

}
