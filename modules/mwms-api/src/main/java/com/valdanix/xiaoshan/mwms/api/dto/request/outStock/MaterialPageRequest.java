/*
 * Out-stock material page query filtered by material name and a list of material ids.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.outStock;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MaterialPageRequest extends SearchBase {

    private String materialName;

    private List<Long> materialIds;
}
