/*
 * Maintains conception map records, each tied to a station through staId, and reads only rows
 * whose isDeleted is 0. listAll loads every live pump-gate station and gate station into maps
 * keyed by entityId, then labels each record with the name and type of the station its staId
 * matches. add allows at most one live record per staId and re-reads the saved row to build its
 * result. update first checks that a live record with the request id exists.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.ConceptionMapSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.ConceptionMapDTO;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.ConceptionMap;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.GateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.ConceptionMapMapper;
import com.valdanix.xiaoshan.basicinfo.application.exception.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.basicinfo.application.service.ConceptionMapService;
import com.valdanix.xiaoshan.basicinfo.application.service.GateStationService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <p>
 * 概化图 服务实现类
 * </p>
 *
 */
@Service
public class ConceptionMapServiceImpl extends ServiceImpl<ConceptionMapMapper, ConceptionMap> implements ConceptionMapService {

    /**
     * Both station services are used only by listAll to resolve station names.
     */
    @Resource
    private PumpGateStationService pumpGateStationService;

    @Resource
    private GateStationService gateStationService;


    @Override
    public List<ConceptionMapDTO> listAll(Long id) {
        // A null id lists all live records. A non-null id narrows the list to at most that record.
        LambdaQueryWrapper<ConceptionMap> lambdaQueryWrapper = new LambdaQueryWrapper<ConceptionMap>().eq(ConceptionMap::getIsDeleted, 0);
        if(id!=null){
           lambdaQueryWrapper.eq(ConceptionMap::getId,id);
        }
        // If two stations share an entityId, the first one returned is kept.
        Map<Long, PumpGateStation> pumpGateStations = pumpGateStationService.list(new LambdaQueryWrapper<PumpGateStation>().eq(PumpGateStation::getIsDeleted, 0))
                .stream().collect(Collectors.toMap(PumpGateStation::getEntityId, x -> x, (x1, x2) -> x1));
        Map<Long, GateStation> gateStations = gateStationService.list(new LambdaQueryWrapper<GateStation>().eq(GateStation::getIsDeleted, 0))
                .stream().collect(Collectors.toMap(GateStation::getEntityId, x -> x, (x1, x2) -> x1));
        List<ConceptionMap> list = this.list(lambdaQueryWrapper);

        return list
                .stream()
                .map(v -> {
                    ConceptionMapDTO conceptionMapDTO = new ConceptionMapDTO();
                    BeanUtils.copyProperties(v, conceptionMapDTO);
                    // A staId found in both maps ends up as type 2 with the gate-station name,
                    // because that check runs second. A staId in neither map leaves the station
                    // fields as copied from the record.
                    if (pumpGateStations.get(v.getStaId()) != null) {
                        conceptionMapDTO.setStaName(pumpGateStations.get(v.getStaId()).getName());
                        conceptionMapDTO.setStaType(1);
                        conceptionMapDTO.setStaTypeName("泵闸站");
                    }
                    if (gateStations.get(v.getStaId()) != null) {
                        conceptionMapDTO.setStaName(gateStations.get(v.getStaId()).getName());
                        conceptionMapDTO.setStaType(2);
                        conceptionMapDTO.setStaTypeName("闸站");
                    }
                    return conceptionMapDTO;
                }).collect(Collectors.toList());
    }

    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        // Returns true if at least one of the ids matched a row.
        return baseMapper.deleteBatchIds(ids) > 0;
    }

    @Override
    @Transactional
    public ConceptionMapDTO add(ConceptionMapSaveRequest request) {
        ConceptionMap conceptionMap = new ConceptionMap();
        BeanUtils.copyProperties(request, conceptionMap);
        // Enforces one live record per station: a second add for the same staId throws before
        // anything is saved.
        List<ConceptionMap> list =
                this.list(new LambdaQueryWrapper<ConceptionMap>()
                        .eq(ConceptionMap::getIsDeleted, 0)
                        .eq(ConceptionMap::getStaId, request.getStaId()));
        if (list != null && !list.isEmpty()) {
            throw new UnifiedException(UnifiedExceptionEnum.CONCEPTION_MAP_EXIST_ERROR);
        }
        if (this.save(conceptionMap)) {
            ConceptionMapDTO dto = new ConceptionMapDTO();
            // Re-reads the row by staId so the returned DTO carries values filled in on save, not
            // just what the request held.
            BeanUtils.copyProperties(this.list(new LambdaQueryWrapper<ConceptionMap>()
                    .eq(ConceptionMap::getIsDeleted, 0)
                    .eq(ConceptionMap::getStaId, request.getStaId())).get(0), dto);
            return dto;
        }
        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_ADD);
    }

    @Override
    @Transactional
    public ConceptionMapDTO update(ConceptionMapSaveRequest request) {
        // Only a live record counts. A soft-deleted id fails the same way as an unknown one.
        ConceptionMap one = getOne(new LambdaQueryWrapper<ConceptionMap>()
                .eq(ConceptionMap::getIsDeleted, 0)
                .eq(ConceptionMap::getId, request.getId()));
        if (one == null) {
            throw new UnifiedException("id错误");
        }
        ConceptionMap conceptionMap = new ConceptionMap();
        // The copy includes the request id, which is what updateById uses to find the row. The
        // returned DTO is built from the request values, not re-read from the database.
        BeanUtils.copyProperties(request, conceptionMap);
        if (updateById(conceptionMap)) {
            ConceptionMapDTO dto = new ConceptionMapDTO();
            BeanUtils.copyProperties(conceptionMap, dto);
            return dto;
        }
        throw new UnifiedException(UnifiedExceptionEnum.PARK_GREENING_FAIL_UPDATE);
    }

    @Override
    public List<ConceptionMapDTO> listReal(Long id) {


        return null;
    }


}
