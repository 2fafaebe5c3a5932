/*
 * Serves internal RPC calls for one record type. It either loads a record by id through the
 * injected service and copies its matching properties into a transfer object, or returns the
 * service's total row count. Both answers are wrapped in a success Result.
 */
package com.valdanix.xiaoshan.waterenv.application.rpc;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.waterenv.api.dto.FarPolTerminalDTO;
import com.valdanix.xiaoshan.waterenv.api.rpc.FarPolTerminalFeignApi;
import com.valdanix.xiaoshan.waterenv.application.dao.entity.FarPolTerminal;
import com.valdanix.xiaoshan.waterenv.application.service.FarPolTerminalService;

import io.swagger.annotations.Api;

import javax.annotation.Resource;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping
@Api(tags = "农村污水-内部")
public class FarPolTerminalFeignApiImpl implements FarPolTerminalFeignApi {

    @Resource
    private FarPolTerminalService farPolTerminalService;

    @Override
    public Result<FarPolTerminalDTO> getFarPolTerminal(Long id) {
        FarPolTerminal farPolTerminal = farPolTerminalService.getById(id);
        FarPolTerminalDTO dto = new FarPolTerminalDTO();
        // Only properties whose names and types match between entity and DTO are copied; DTO
        // fields without a counterpart keep their defaults.
        BeanUtils.copyProperties(farPolTerminal,dto);
        return Result.newSuccess(dto);
    }

    @Override
    public Result<Integer> getCount() {
        // count() is inherited from MyBatis-Plus IService and counts every row with no condition.
        return Result.newSuccess(farPolTerminalService.count());
    }
}
