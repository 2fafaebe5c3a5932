/*
 * Fetches a river-to-station tree, filtered by name, from the pump-gate station remote API and
 * returns its payload. If the payload is null or empty, it returns a new empty list instead.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;
import com.valdanix.xiaoshan.basicinfo.api.rpc.PumpGateStationFeignApi;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.spsms.application.service.StationGearService;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class StationGearServiceImpl implements StationGearService {
    @Resource
    PumpGateStationFeignApi pumpGateStationFeignApi;

    @Override
    public List<RiverStationTree> riverStationTree(String name) {
        List<RiverStationTree> list = new ArrayList<>();
        Result<List<RiverStationTree>> result = pumpGateStationFeignApi.riverStationTree(name);
        // CollectionUtils.isEmpty is true for both null and empty, so callers never get null from
        // this method.
        if (!CollectionUtils.isEmpty(result.getRet())) {
            list = result.getRet();
        }
        return list;
    }
}
