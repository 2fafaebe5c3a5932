/*
 * Answers queries about ancient buildings from other services by reading Buildings rows through
 * BuildingsService or BuildingsMapper and returning them in a success Result, either as
 * BuildingsInfoDTO lists or as per-park counts. getBuildingById joins each building with its
 * park's name, which it reads from ParkService in one pass. getAllBuilding goes through a mapper
 * query and copies a smaller set of fields that includes update time and the deleted flag.
 * getBuildingByPark groups buildings by park to report how many each park holds and their ids.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.basicinfo.api.dto.BelongIntoNumDTO;
import com.valdanix.xiaoshan.basicinfo.api.dto.response.park.BuildingsInfoDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.BuildingFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Buildings;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Park;
import com.valdanix.xiaoshan.basicinfo.application.dao.mapper.BuildingsMapper;
import com.valdanix.xiaoshan.basicinfo.application.service.BuildingsService;
import com.valdanix.xiaoshan.basicinfo.application.service.ParkService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "古建筑rpc-内部")
public class BuildingFeignApiImpl implements BuildingFeignApi {

    private static final Logger log = LoggerFactory.getLogger(BuildingFeignApiImpl.class);

    @Resource
    private BuildingsService buildingsService;
    @Resource
    private ParkService parkService;
    @Resource
    private BuildingsMapper buildingsMapper;

    @Override
    public Result<List<BuildingsInfoDTO>> getBuildingById(List<Long> entityId) {
        List<BuildingsInfoDTO> resultList = new ArrayList<>();
        List<Park> parkList = parkService.list();
        // Every park is read once and indexed from entity id to name. When two parks share an
        // entity id, the name read first wins.
        Map<Long, String> map = parkList.stream().collect(Collectors.toMap(Park::getEntityId, Park::getName, (t1, t2) -> t1));
        List<Buildings> list;
        // With a null or empty id list every building is returned. Otherwise the query restricts
        // ids to those given.
        if (!CollectionUtils.isEmpty(entityId)) {
             list = buildingsService.list(new LambdaQueryWrapper<Buildings>()
                 .in(Buildings::getId, entityId));
        }else {
            list = buildingsService.list();
        }
        if (!CollectionUtils.isEmpty(list)){
            list.forEach(item -> {
                BuildingsInfoDTO dto = new BuildingsInfoDTO();
                dto.setId(item.getId());
                dto.setCode(item.getCode());
                dto.setName(item.getName());
                dto.setLatitude(item.getLatitude());
                dto.setLongitude(item.getLongitude());
                dto.setParkId(item.getParkId());
                dto.setCreateTime(item.getCreateTime());
                // Buildings whose park id is null or matches no park are still returned, just
                // without a park name.
                if(map != null && map.get(item.getParkId()) != null){
                    dto.setParkName(map.get(item.getParkId()));
                }
                resultList.add(dto);
            });
        }
        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<BelongIntoNumDTO>> getBuildingByPark(List<Long> parkId) {
        List<Buildings> list = buildingsService.list(new LambdaQueryWrapper<Buildings>()
            .in(Buildings::getParkId, parkId));
        // Null park ids are filtered out before grouping. Example: buildings 4 and 5 in park 2 and
        // building 8 in park 3 yield park 2 with num 2 and ids [4, 5] and park 3 with num 1 and
        // ids [8]. Parks that hold no building produce no entry.
        Map<Long, List<Buildings>> map = list.stream().filter(e -> e.getParkId() != null).collect(Collectors.groupingBy(Buildings::getParkId));
        List<BelongIntoNumDTO> resultList = new ArrayList<>();
        // The grouped map is a HashMap, so the order of parks in the result is not fixed.
        map.forEach((k,v)->{
            BelongIntoNumDTO dto = new BelongIntoNumDTO();
            dto.setId(k);
            dto.setNum(v.size());
            dto.setFacilitiesIds(v.stream().map(e -> e.getId()).collect(Collectors.toList()));
            resultList.add(dto);
        });

        return Result.newSuccess(resultList);
    }

    @Override
    public Result<List<BuildingsInfoDTO>> getAllBuilding(List<Long> entityId) {
        List<BuildingsInfoDTO> list = new ArrayList<>();
        // Only id, park id, create and update time, deleted flag and name are copied from the
        // mapper rows, so code, coordinates and park name stay unset.
        List<Buildings> buildingList = buildingsMapper.getAllBuildings(entityId);
        if(!CollectionUtils.isEmpty(buildingList)) {
            buildingList.forEach(item -> {
                BuildingsInfoDTO d = new BuildingsInfoDTO();
                d.setId(item.getId());
                d.setParkId(item.getParkId());
                d.setCreateTime(item.getCreateTime());
                d.setUpdateTime(item.getUpdateTime());
                d.setIsDeleted(item.getIsDeleted());
                d.setName(item.getName());
                list.add(d);
            });
        }
        return Result.newSuccess(list);
    }

}
