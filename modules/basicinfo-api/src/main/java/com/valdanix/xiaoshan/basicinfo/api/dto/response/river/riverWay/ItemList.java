/*
 * Pairs two lists, allList and nearList, in one response. Both hold ItemInfoDTO, which carries a
 * distance field.
 */
package com.valdanix.xiaoshan.basicinfo.api.dto.response.river.riverWay;

import java.util.List;

import io.swagger.annotations.ApiModel;
import lombok.Data;

/**
 * ItemList
 */
@Data
@ApiModel(value = "ItemList")
public class ItemList {

    private List<ItemInfoDTO> allList;

    private List<ItemInfoDTO> nearList;

}
