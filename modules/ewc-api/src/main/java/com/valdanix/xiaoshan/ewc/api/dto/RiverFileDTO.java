package com.valdanix.xiaoshan.ewc.api.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * 河道图片信息（RiverDTO 的图片信息列表元素）
 */
@Data
@ApiModel("河道图片信息")
public class RiverFileDTO {
}
