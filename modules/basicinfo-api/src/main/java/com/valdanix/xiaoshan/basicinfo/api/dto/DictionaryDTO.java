/*
 * Lombok @Data holder of an Integer value, a name, a Long id and a code. Every field is boxed, so
 * each may be null.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto;


import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * DictionaryDTO
 */
@Data
@ApiModel(value = "DictionaryDTO")
public class DictionaryDTO {

    private Integer value;

    private String name;

    private Long id;

    private String code;

}
