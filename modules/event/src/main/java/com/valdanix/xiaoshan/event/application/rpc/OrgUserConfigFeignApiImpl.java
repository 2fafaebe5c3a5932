/*
 * Internal RPC endpoint that returns team staffing configuration rows. getDataList builds a query
 * for rows with isDeleted equal to 0, narrowed by sign when given. It loads the rows through
 * OrgUserConfService, copies each into an OrgUserConfList, and wraps the list in a success Result.
 */
package com.valdanix.xiaoshan.event.application.rpc;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.event.api.dto.request.OrgUserConfList;
import com.valdanix.xiaoshan.event.api.rpc.OrgUserConfigFeignApi;
import com.valdanix.xiaoshan.event.application.dao.entity.OrgUserConf;
import com.valdanix.xiaoshan.event.application.service.OrgUserConfService;

import io.swagger.annotations.Api;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.collections.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "班组人员配置rpc-内部")
public class OrgUserConfigFeignApiImpl implements OrgUserConfigFeignApi {

    private static final Logger log = LoggerFactory.getLogger(OrgUserConfigFeignApiImpl.class);

    @Resource
    private OrgUserConfService orgUserConfService;

    @Override
    public Result<List<OrgUserConfList>> getDataList(Integer sign) {
        List<OrgUserConfList> list = new ArrayList<>();
        LambdaQueryWrapper<OrgUserConf> lambdaQueryWrapper = new LambdaQueryWrapper<>();
        lambdaQueryWrapper.eq(OrgUserConf::getIsDeleted, 0);
        // A null sign adds no filter, so every non-deleted row is returned.
        if (sign != null) {
            lambdaQueryWrapper.eq(OrgUserConf::getSign, sign);
        }
        List<OrgUserConf> l = orgUserConfService.list(lambdaQueryWrapper);
        // A null or empty query result still gives a success Result, holding an empty list rather
        // than null.
        if (!CollectionUtils.isEmpty(l)) {
            l.forEach(item -> {
                OrgUserConfList li = new OrgUserConfList();
                // Copies properties whose names match on both types, and fields with no match keep
                // their defaults.
                BeanUtils.copyProperties(item, li);
                list.add(li);
            });
        }
        return Result.newSuccess(list);
    }
}
