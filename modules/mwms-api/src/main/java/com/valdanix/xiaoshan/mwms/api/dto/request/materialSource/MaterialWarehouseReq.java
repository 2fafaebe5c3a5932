package com.valdanix.xiaoshan.mwms.api.dto.request.materialSource;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 物资资源库App
 * 分页列表 请求
 *
 */
@Data
@ApiModel("物资资源库App 分页列表 请求")
public class MaterialWarehouseReq extends SearchBase {
}
