/*
 * Request body that wraps a list of Long ids. No annotation here rejects a null or empty list.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * BatchDeleteRequest
 */
@Data
@ApiModel(value = "BatchDeleteRequest")
public class BatchDeleteRequest {

    private List<Long> ids;

}
