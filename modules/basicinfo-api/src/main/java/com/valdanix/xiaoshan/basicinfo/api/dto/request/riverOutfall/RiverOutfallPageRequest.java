package com.valdanix.xiaoshan.basicinfo.api.dto.request.riverOutfall;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * RiverOutfallPageRequest
 */
@Data
@ApiModel(value = "RiverOutfallPageRequest")
public class RiverOutfallPageRequest extends SearchBase {

}
