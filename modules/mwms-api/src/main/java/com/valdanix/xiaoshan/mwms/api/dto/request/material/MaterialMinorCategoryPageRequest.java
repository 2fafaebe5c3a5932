/*
 * Page query for minor material categories that adds nothing to the inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.material;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MaterialMinorCategoryPageRequest extends SearchBase {

}
