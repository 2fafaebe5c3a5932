/*
 * Response item pairing one primary category, by id and name, with a count, as used in a
 * warehouse's category breakdown.
 */
package com.valdanix.xiaoshan.mwms.api.dto.response.materialManager;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("类别数量 返回")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class CategoryQuantityDTO {

    @ApiModelProperty("大类ID")
    private Long primaryCategoryId;

    @ApiModelProperty("大类名称")
    private String primaryCategoryName;

    /**
     * This is a boxed Integer, so a builder call that never sets it leaves null rather than zero.
     */
    @ApiModelProperty("数量")
    private Integer quantity;

}
