/*
 * Fallback for ParkFeignApi. Listing all parks, fetching one by id and searching by name all
 * return the shared failure Result from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.ParkDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.ParkFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class ParkCallBack extends AbstractClientCallback implements ParkFeignApi {
    @Override
    public Result<List<ParkDTO>> getParkList() {
        return callbackResult;
    }

    /**
     * A failed Result replaces the single ParkDTO, so no park object is available on this path.
     */
    @Override
    public Result<ParkDTO> getParkById(Long entityId) {
        return callbackResult;
    }

    @Override
    public Result<List<ParkDTO>> getParkByName(String name) {
        return callbackResult;
    }
}
