/*
 * Material resource page query by name, code, free keywords and a list of material ids; Lombok
 * equality covers inherited fields too.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialSource;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MaterialResourcePageRequest extends SearchBase {

    private String name;

    private String code;

    private String keywords;

    private List<Long> materialIds;
}
