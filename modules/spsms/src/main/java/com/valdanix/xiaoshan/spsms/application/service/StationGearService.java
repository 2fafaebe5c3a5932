/*
 * Declares one lookup: the river-to-station tree for a code string.
 */
package com.valdanix.xiaoshan.spsms.application.service;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.pumpGateStation.RiverStationTree;

import java.util.List;

public interface StationGearService {
    List<RiverStationTree> riverStationTree(String code);
}
