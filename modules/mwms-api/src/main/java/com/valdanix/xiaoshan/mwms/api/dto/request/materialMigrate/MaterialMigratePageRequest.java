/*
 * Migration page query adding a Long offset; equality includes inherited SearchBase fields.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.materialMigrate;

import com.valdanix.xiaoshan.common.dto.SearchBase;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class MaterialMigratePageRequest extends SearchBase {

    private Long offset;
}
