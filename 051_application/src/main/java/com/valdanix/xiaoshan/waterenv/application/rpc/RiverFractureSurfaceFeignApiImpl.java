/*
 * Serves the internal fracture-surface Feign contract over REST. It reads every
 * FractureSurfaceData row through the mapper, turns each into a FraSurRivDivDTO and wraps the list
 * in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FraSurRivDivDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FractureSurfaceDataFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FractureSurfaceData;
import com.valdanix.xiaoshan.waterenv.application.dao.mapper.FractureSurfaceDataMapper;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping
@Api(tags = "水质断面-内部")
public class RiverFractureSurfaceFeignApiImpl implements FractureSurfaceDataFeignApi {
    private static final Logger log = LoggerFactory.getLogger(RiverFractureSurfaceFeignApiImpl.class);
    @Resource
    private FractureSurfaceDataMapper fractureSurfaceDataMapper;

    @Override
    public Result<List<FraSurRivDivDTO>> findList() {
        // A null query wrapper selects all rows with no filter. An empty table gives an empty
        // success list, not null.
        List<FractureSurfaceData> fractureSurfaceData = fractureSurfaceDataMapper.selectList(null);
        List<FraSurRivDivDTO> dtos = new ArrayList<>();
        fractureSurfaceData.forEach(item -> {
            FraSurRivDivDTO dto = new FraSurRivDivDTO();
            // Properties are copied by matching name. synthesizeDecide is then set explicitly
            // below.
            BeanUtils.copyProperties(item, dto);
            // A null entity value leaves whatever the copy put in the DTO. A set value is narrowed
            // to int and widened to long, so 3 becomes 3L.
            if (null != item.getSynthesizeDecide()) {
                dto.setSynthesizeDecide((long) item.getSynthesizeDecide().intValue());
            }
            dtos.add(dto);
        });
        return Result.newSuccess(dtos);
    }
}
