/*
 * Paged filter that extends SearchBase. The equals and hashCode from @Data use only the fields
 * declared here and ignore the inherited ones.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.request.area;

import com.valdanix.xiaoshan.common.dto.SearchBase;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * AreaSearch
 */
@Data
@ApiModel(value = "AreaSearch")
public class AreaSearch extends SearchBase {

    private Integer areaId;

    private Long parentId;

    private String code;

    private String name;

    /**
     * hasSelf is typed String, not Boolean. Also note that areaId is Integer while parentId is
     * Long.
     */
    private String hasSelf;

}
