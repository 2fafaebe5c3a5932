package com.valdanix.xiaoshan.basicinfo.api.dto;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DictionaryTypeSearchDTO
 */
@Data
@ApiModel(value = "DictionaryTypeSearchDTO")
public class DictionaryTypeSearchDTO extends SearchBase {

}
