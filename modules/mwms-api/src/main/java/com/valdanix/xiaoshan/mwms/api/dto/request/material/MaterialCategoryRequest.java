/*
 * Holds category ids; Lombok adds a builder plus no-arg and all-args constructors.
 */
package com.valdanix.xiaoshan.mwms.api.dto.request.material;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Data
public class MaterialCategoryRequest {

    private List<Long> ids;
}
