/*
 * Paged search that extends SearchBase with a Long riverId and a name. Generated equality ignores
 * the inherited fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.pipeNetwork;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PipeNetworkRequest
 */
@Data
@ApiModel(value = "PipeNetworkRequest")
public class PipeNetworkRequest extends SearchBase {

    private Long riverId;

    private String name;

}
