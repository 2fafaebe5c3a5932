/*
 * Serves internal RPC lookups of sewage hoisting shafts, copying each entity into a DTO and
 * attaching the name of the river that its river id points to. getOneById does two single-row
 * lookups. getAllList loads all rivers once into an id-to-name map and joins it onto every shaft.
 * Both return a success result even when nothing is found.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.sewageHoistingShaft.SewageHoistingShaftRiver;
import com.valdanix.xiaoshan.basicinfo.api.rpc.SewageHoistingShaftFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.River;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.SewageHoistingShaft;
import com.valdanix.xiaoshan.basicinfo.application.service.RiverService;
import com.valdanix.xiaoshan.basicinfo.application.service.SewageHoistingShaftService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "污水提升井rpc-内部")
public class SewageHoistingShaftFeignApiImpl implements SewageHoistingShaftFeignApi {

    private final Logger log = LoggerFactory.getLogger(getClass());

    @Resource
    private SewageHoistingShaftService sewageHoistingShaftService;
    @Resource
    private RiverService riverService;


    @Override
    public Result<SewageHoistingShaftRiver> getOneById(Long entityId) {
        // The DTO is created up front, so an unknown id yields a success result holding an empty
        // DTO rather than null.
        SewageHoistingShaftRiver dto = new SewageHoistingShaftRiver();
        SewageHoistingShaft shaft = sewageHoistingShaftService.getById(entityId);
        if (shaft != null) {
            BeanUtils.copyProperties(shaft, dto);
            // The river is fetched only for an existing shaft; a missing river leaves riverName
            // unset while the other copied fields remain.
            River river = riverService.getById(shaft.getRiverId());
            if (river != null) {
                dto.setRiverName(river.getName());
            }
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<SewageHoistingShaftRiver>> getAllList() {
        List<SewageHoistingShaftRiver> list = new ArrayList<>();
        List<SewageHoistingShaft> sewageHoistingShafts = sewageHoistingShaftService.list();
        //查找河流关系list
        List<River> rivers = riverService.list();
        Map<Long, String> riverMap = new HashMap<>();
        // Apache Commons isEmpty treats null and empty alike, so with no rivers the map stays
        // empty and every shaft is returned without a river name.
        if (!CollectionUtils.isEmpty(rivers)) {
            // toMap throws IllegalStateException if two rivers share an entity id.
            riverMap.putAll(rivers.stream().collect(Collectors.toMap(River::getEntityId, River::getName)));
        }
        if (!CollectionUtils.isEmpty(sewageHoistingShafts)) {
            sewageHoistingShafts.forEach(shaft -> {
                SewageHoistingShaftRiver dto = new SewageHoistingShaftRiver();
                BeanUtils.copyProperties(shaft, dto);
                // Shafts with a null or unknown river id are still added, only without a river
                // name.
                if (riverMap != null && riverMap.containsKey(shaft.getRiverId())) {
                    dto.setRiverName(riverMap.get(shaft.getRiverId()));
                }
                list.add(dto);
            });
        }
        return Result.newSuccess(list);
    }
}
