/*
 * Exposes section water-quality records to internal callers in two ways: the whole table mapped to
 * transfer objects, or the mapper's records for one monitoring time. The full-table path reads
 * entity rows from the mapper, copies matching properties and then sets the combined-judgement
 * field as a long. The time-based path returns the mapper's DTOs unchanged and reports an empty
 * result as a failure.
 */
package com.valdanix.xiaoshan.waterenv.application.rpc;

import cn.hutool.core.collection.CollUtil;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FractureSurfaceDataFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
@Api(tags = "水质断面-内部")
public class RiverFractureSurfaceFeignApiImpl implements FractureSurfaceDataFeignApi {
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;

    @Override
    public Result<List<FraSurRivDivDTO>> findList() {
        // A null wrapper makes selectList return every row, with no condition or paging.
        List<FractureSurfaceData> fractureSurfaceData = fractureSurfaceDataMapper.selectList(null);
        List<FraSurRivDivDTO> list = new ArrayList<>();
        fractureSurfaceData.forEach(straight -> {
            FraSurRivDivDTO dto = new FraSurRivDivDTO();
            BeanUtils.copyProperties(straight, dto);
            // The combined-judgement value is set by hand because copyProperties skips properties
            // whose types are not assignable. It goes through intValue and is then widened to
            // long, so 3 becomes 3L. When the entity value is null, the DTO keeps whatever the
            // copy left.
            if (!Objects.isNull(straight.getSynthesizeDecide())) {
                dto.setSynthesizeDecide((long) straight.getSynthesizeDecide().intValue());
            }
            list.add(dto);
        });
        return Result.newSuccess(list);
    }

    @Override
    public Result<List<FraSurRivDivDTO>> findListByTime(Long monitorTime) {
        List<FraSurRivDivDTO> listByTime = fractureSurfaceDataMapper.findListByTime(monitorTime);
        // CollUtil.isEmpty treats null and an empty list alike. Both yield a failed Result rather
        // than a success with an empty list, so callers must read failure as "no data for that
        // time".
        if (CollUtil.isEmpty(listByTime)) {
            return Result.newFaild();
        } else {
            return Result.newSuccess(listByTime);
        }
    }
}
