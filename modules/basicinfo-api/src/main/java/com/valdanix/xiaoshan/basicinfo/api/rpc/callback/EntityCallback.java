/*
 * Fallback for EntityFeignApi. All five lookups, by type, id, name or site location, ignore their
 * arguments and return the shared failure Result from AbstractClientCallback.
 */
package com.valdanix.xiaoshan.basicinfo.api.rpc.callback;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.SiteLocationDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.entity.EntityDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.EntityFeignApi;
import com.valdanix.xiaoshan.common.api.Result;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class EntityCallback extends AbstractClientCallback implements EntityFeignApi {


    @Override
    public Result<List<EntityDTO>> getByType(List<Integer> entityType) {
        return callbackResult;
    }

    @Override
    public Result<EntityDTO> getById(Long id) {
        return callbackResult;
    }

    /**
     * The filters are never read here, so any mix of name, type list and areaId, null or not, gets
     * the same failed Result. A successful call with no match would look different.
     */
    @Override
    public Result<List<EntityDTO>> getByName(String name, List<Integer> type,Integer areaId) {
        return callbackResult;
    }

    @Override
    public Result<List<SiteLocationDTO>> getSiteLocation(Integer type) {
        return  callbackResult;
    }

    @Override
    public Result<List<EntityDTO>> getAllByType(List<Integer> entityType) {
        return callbackResult;
    }
}
