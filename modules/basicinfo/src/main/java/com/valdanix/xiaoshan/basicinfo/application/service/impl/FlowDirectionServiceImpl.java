/*
 * Stores one flow-direction setting per pump-gate station and returns it joined with the station's
 * name, direction mode and function. page and list follow the same steps: an optional station-name
 * filter becomes a set of station entity ids, the flow rows are queried, and each row is filled in
 * from a map of stations keyed by entity id. add and update each reject a request when another
 * live row already points at the same station.
 */
package com.valdanix.xiaoshan.basicinfo.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.request.spsms.FlowDirectionSaveRequest;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.spsms.FlowDirectionDTO;
import com.valdanix.xiaoshan.basicinfo.api.enums.FunctionEnum;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.FlowDirection;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.PumpGateStation;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.FlowDirectionMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.FlowDirectionService;
import com.valdanix.xiaoshan.basicinfo.application.service.PumpGateStationService;
import com.valdanix.xiaoshan.common.exception.UnifiedException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FlowDirectionServiceImpl extends ServiceImpl<FlowDirectionMapper, FlowDirection> implements FlowDirectionService {


    @Resource
    private PumpGateStationService pumpGateStationService;


    /**
     * The returned page is a new object. When the name filter matches no station, it comes back
     * without current, size or total set.
     */
    @Override
    public Page<FlowDirectionDTO> page(FlowDirectionRequest request) {
        Page<FlowDirection> page = new Page<>(request.getCurrent(),request.getSize());
        Page<FlowDirectionDTO> res = new Page<>();

        List<PumpGateStation> stations = new ArrayList<>();
        LambdaQueryWrapper<FlowDirection> lambdaQueryWrapper = new LambdaQueryWrapper<FlowDirection>()
                .eq(FlowDirection::getIsDeleted, 0);
        if(!StringUtils.isEmpty(request.getStaName())){
            // staName is a LIKE match on live stations. The matched stations are kept, because the
            // station map below reuses them.
            stations = pumpGateStationService.list( new LambdaQueryWrapper<PumpGateStation>().
                    like(PumpGateStation::getName,request.getStaName()).
                    eq(PumpGateStation::getIsDeleted, 0));
            if(stations == null ||stations.isEmpty()){
                return res;
            }
            // Flow rows are restricted to the matched stations' entity ids, since staId holds a
            // station's entity id.
            lambdaQueryWrapper.in(FlowDirection::getStaId,stations.stream().map(PumpGateStation::getEntityId).collect(Collectors.toList()));
        }

        baseMapper.selectPage( page,lambdaQueryWrapper);

        res.setCurrent( page.getCurrent() );
        res.setSize( page.getSize() );
        res.setTotal( page.getTotal() );

        List<FlowDirectionDTO> list = new ArrayList<>();
        if(!page.getRecords().isEmpty()){
            // With no name filter, the list is still empty here and all live stations are loaded.
            // With a filter, the matched subset is enough, because every returned row belongs to
            // it.
            if(stations.isEmpty()){
                stations = pumpGateStationService.list( new LambdaQueryWrapper<PumpGateStation>().
                        eq( PumpGateStation::getIsDeleted, 0 ) );
            }
            // If two stations share an entity id, the first one wins, so duplicates do not make
            // toMap throw.
            Map<Long, PumpGateStation> staMap = stations.stream().collect( Collectors.toMap( PumpGateStation::getEntityId, v -> v, (v1, v2) -> v1 ) );
            page.getRecords().forEach((v)->{
                FlowDirectionDTO dto = new FlowDirectionDTO();
                BeanUtils.copyProperties(v,dto);
                // A row whose station is missing or deleted keeps only the copied flow fields, and
                // station name, mode and function stay unset.
                PumpGateStation pumpGateStation = staMap.get(v.getStaId());
                if(pumpGateStation != null){
                    dto.setStaName(pumpGateStation.getName());
                    dto.setStaMode(pumpGateStation.getDirection());
                    dto.setDiversionAngle(v.getDiversionAngle());
                    dto.setDrainageAngle(v.getDrainageAngle());
                    // Direction "1" is labelled one-way, and any other value is labelled two-way.
                    dto.setStaModeName(pumpGateStation.getDirection().equals("1")?"单向":"双向");
                    dto.setFunction(pumpGateStation.getFunction());
                    dto.setFunctionName(FunctionEnum.getValueByType(pumpGateStation.getFunction()));
                }
                list.add(dto);
            });
        }

        res.setRecords( list );

        return res;
    }

    /**
     * Same join as page without paging, with an optional exact id filter added after the station
     * filter.
     */
    @Override
    public List<FlowDirectionDTO> list(FlowDirectionRequest request) {
        LambdaQueryWrapper<FlowDirection> lambdaQueryWrapper = new LambdaQueryWrapper<FlowDirection>()
                .eq(FlowDirection::getIsDeleted, 0);
        List<FlowDirectionDTO> res = new ArrayList<>();


        List<PumpGateStation> stations = new ArrayList<>();
        if(!StringUtils.isEmpty(request.getStaName())){
            stations = pumpGateStationService.list( new LambdaQueryWrapper<PumpGateStation>().
                    like(PumpGateStation::getName,request.getStaName()).
                    eq(PumpGateStation::getIsDeleted, 0));
            if(stations == null ||stations.isEmpty()){
                return res;
            }
            lambdaQueryWrapper.in(FlowDirection::getStaId,stations.stream().map(PumpGateStation::getEntityId).collect(Collectors.toList()));
        }

        if(request.getId()!=null){
            lambdaQueryWrapper.eq(FlowDirection::getId,request.getId());
        }
        List<FlowDirection> list = list(lambdaQueryWrapper);

        // Returning here avoids loading the station table when there are no rows to fill in.
        if(list.isEmpty()){
            return res;
        }
        if(stations.isEmpty()){
            stations = pumpGateStationService.list( new LambdaQueryWrapper<PumpGateStation>().
                    eq( PumpGateStation::getIsDeleted, 0 ) );
        }
        Map<Long, PumpGateStation> staMap = stations.stream().collect( Collectors.toMap( PumpGateStation::getEntityId, v -> v, (v1, v2) -> v1 ) );
        return list.stream()
                .map( v -> {
                    FlowDirectionDTO dto = new FlowDirectionDTO();
                    BeanUtils.copyProperties( v, dto );
                    PumpGateStation pumpGateStation = staMap.get( v.getStaId() );
                    if(pumpGateStation != null){
                        dto.setStaName(pumpGateStation.getName());
                        dto.setStaMode(pumpGateStation.getDirection());
                        dto.setDiversionAngle(v.getDiversionAngle());
                        dto.setDrainageAngle(v.getDrainageAngle());
                        dto.setStaModeName(pumpGateStation.getDirection().equals("1")?"单向":"双向");
                        dto.setFunction(pumpGateStation.getFunction());
                        dto.setFunctionName(FunctionEnum.getValueByType(pumpGateStation.getFunction()));
                    }
                    return dto;
                } ).collect( Collectors.toList() );
    }

    /**
     * Removes every id in one batch. The result is true if at least one row was deleted.
     */
    @Override
    @Transactional
    public boolean del(List<Long> ids) {
        return baseMapper.deleteBatchIds( ids ) > 0;
    }

    @Override
    @Transactional
    public boolean add(FlowDirectionSaveRequest request) {
        // A live row for the same station blocks the insert, which keeps at most one setting per
        // station.
        FlowDirection one = getOne( new LambdaQueryWrapper<FlowDirection>()
                .eq( FlowDirection::getIsDeleted, 0 )
                .eq( FlowDirection::getStaId, request.getStaId() ) );
        if(one != null){
            throw new UnifiedException( "该泵闸站已配置流向" );
        }
        FlowDirection flowDirection = new FlowDirection();
        BeanUtils.copyProperties( request, flowDirection );
        return save( flowDirection );
    }

    /**
     * Checks that the id exists and is not marked deleted, and that no other flow direction is
     * configured for the station, before updating by that id.
     */
    @Override
    @Transactional
    public boolean update(FlowDirectionSaveRequest request) {

        FlowDirection one = getOne( new LambdaQueryWrapper<FlowDirection>()
                .eq( FlowDirection::getIsDeleted, 0 )
                .eq( FlowDirection::getId, request.getId() ) );
        if(one == null){
            throw new UnifiedException( "id错误" );
        }
        // The row being updated is excluded, so saving a row with its own station is allowed,
        // while moving it to a station that already has a setting is rejected.
        if(count( new LambdaQueryWrapper<FlowDirection>()
                .eq( FlowDirection::getIsDeleted, 0 )
                .eq( FlowDirection::getStaId, request.getStaId() )
                .ne( FlowDirection::getId, request.getId() ) ) > 0){
            throw new UnifiedException( "该泵闸站已配置流向" );
        }
        FlowDirection flowDirection = new FlowDirection();
        BeanUtils.copyProperties( request, flowDirection );
        return updateById( flowDirection );
    }
}
