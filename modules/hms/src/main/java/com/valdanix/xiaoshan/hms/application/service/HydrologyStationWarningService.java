/*
 * Declares warning operations for hydrology stations. These are paged warning listings for rain,
 * water level and flow, plus management of warning configurations: lookup by station and monitor
 * type, add, batch delete, activate and save-or-update. Mutating operations return their outcome
 * as a Boolean.
 */
package com.valdanix.xiaoshan.hms.application.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.valdanix.xiaoshan.ewc.api.dto.BatchDeleteRequest;
import com.valdanix.xiaoshan.ewc.api.dto.DataWarningConfigActivateRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningConfigSaveRequest;
import com.valdanix.xiaoshan.hms.api.dto.request.HydrologyStationWarningRequestDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningConfigParamDTO;
import com.valdanix.xiaoshan.hms.api.dto.response.HydrologyStationWarningDTO;

public interface HydrologyStationWarningService {

    /**
     * The rain, water and flow listings share one request type and one page element type, and
     * differ only in the monitoring kind queried.
     */
    Page<HydrologyStationWarningDTO> rainPage(HydrologyStationWarningRequestDTO request);
    Page<HydrologyStationWarningDTO> waterPage(HydrologyStationWarningRequestDTO request);
    Page<HydrologyStationWarningDTO> flowPage(HydrologyStationWarningRequestDTO request);

    /**
     * Returns the configuration for one station, selected by both stationId and monitorType.
     */
    HydrologyStationWarningConfigDTO waterDetailWarningConfig(Long stationId, Integer monitorType);

    Boolean addWarningConfig(HydrologyStationWarningConfigParamDTO hydrologyStationWarningConfigParamDTO);

    Boolean batchDeleteWarningConfig(BatchDeleteRequest batchDeleteRequest);

    Boolean activateWarningConfig(DataWarningConfigActivateRequest dataWarningConfigActivateRequest);

    Boolean saveOrUpdateWarningConfig(HydrologyStationWarningConfigSaveRequest hydrologyStationWarningConfigSaveRequest);
}
