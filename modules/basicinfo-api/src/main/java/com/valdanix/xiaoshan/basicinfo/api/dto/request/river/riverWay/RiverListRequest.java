/*
 * Holds only a list of river ids, with no validation, so a null or empty list passes.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.river.riverWay;

import io.swagger.annotations.ApiModel;

import java.util.List;

import lombok.Data;

/**
 * @description: 河道列表请求
 */
@Data
@ApiModel("河道列表请求")
public class RiverListRequest {


    private List<Long> riverIds;
}
