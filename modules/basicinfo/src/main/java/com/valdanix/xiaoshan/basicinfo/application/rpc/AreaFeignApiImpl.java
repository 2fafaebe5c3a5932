/*
 * Serves area lookups for other services over RPC: each method reads Area entities through
 * AreaService and copies them into AreaDTO objects by matching property names, wrapped in a
 * success Result.
 */
package com.valdanix.xiaoshan.basicinfo.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.xiaoshan.basicinfo.api.dto.response.area.AreaDTO;
import com.valdanix.xiaoshan.basicinfo.api.rpc.AreaFeignApi;
import com.valdanix.xiaoshan.basicinfo.application.dao.entity.Area;
import com.valdanix.xiaoshan.basicinfo.application.service.AreaService;
import com.valdanix.xiaoshan.common.api.Result;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 区域rpc接口
 */
@RestController
@Api(tags = "区域rpc-内部")
public class AreaFeignApiImpl implements AreaFeignApi {

    private static final Logger log = LoggerFactory.getLogger(AreaFeignApiImpl.class);

    @Resource
    private AreaService areaService;

    @Override
    public Result<AreaDTO> getAreaById(Integer areaId) {
        // A missing area is not an error. The call still succeeds and carries an AreaDTO with no
        // properties copied.
        Area area = areaService.getById(areaId);
        AreaDTO dto = new AreaDTO();
        if (area != null) {
            BeanUtils.copyProperties(area, dto);
        }
        return Result.newSuccess(dto);
    }

    @Override
    public Result<List<AreaDTO>> getAllArea(List<Integer> areaIdList) {
        List<Area> areaList = null;
        List<AreaDTO> list = new ArrayList<>();
        // A null or empty id list means no filter, so every area is returned. Otherwise only areas
        // whose ids are in the list are returned.
        if (CollUtil.isEmpty(areaIdList)) {
            areaList = areaService.list();
        } else {
            areaList = (List<Area>) areaService.listByIds(areaIdList);
        }
        // When nothing matches, the caller gets an empty list inside the Result rather than null.
        if (CollUtil.isNotEmpty(areaList)) {
            areaList.forEach(a -> {
                AreaDTO areaDTO = new AreaDTO();
                BeanUtils.copyProperties(a, areaDTO);
                list.add(areaDTO);
            });
        }
        return Result.newSuccess(list);
    }

}
