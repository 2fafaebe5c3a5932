/*
 * Groups DictionaryDTO entries under one code and id. Lombok @Data supplies accessors, plus equals
 * and hashCode over all three fields.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DictionaryTypeDTO
 */
@Data
@ApiModel(value = "DictionaryTypeDTO")
public class DictionaryTypeDTO {

    private String code;

    /**
     * Generated equals compares this list element by element, so two lists with the same entries
     * in a different order are unequal.
     */
    private List<DictionaryDTO> dictionarys;

    private Long id;

}
