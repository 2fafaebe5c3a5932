/*
 * Save payload that pairs a String fileId with an Integer type. It carries no id of its own.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.file;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * CommonFileSaveRequest
 */
@Data
@ApiModel(value = "CommonFileSaveRequest")
public class CommonFileSaveRequest {

    private String fileId;

    private Integer type;

}
