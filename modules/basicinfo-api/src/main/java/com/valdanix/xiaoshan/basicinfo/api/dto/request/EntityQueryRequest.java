/*
 * Query filter that has both single and plural forms: name beside names, and type beside types,
 * plus an id.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * EntityQueryRequest
 */
@Data
@ApiModel(value = "EntityQueryRequest")
public class EntityQueryRequest {

    private Long id;

    private String name;

    /**
     * names is one String, not a list, unlike the types list below it.
     */
    private String names;

    private Integer type;

    private List<Integer> types;

}
