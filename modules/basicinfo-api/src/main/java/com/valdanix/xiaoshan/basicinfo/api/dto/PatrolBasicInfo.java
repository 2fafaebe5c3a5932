package com.valdanix.xiaoshan.basicinfo.api.dto;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * PatrolBasicInfo
 */
@Data
@ApiModel(value = "PatrolBasicInfo")
public class PatrolBasicInfo {

}
