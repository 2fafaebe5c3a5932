/*
 * Spring service bean for PumpGateReal rows; it declares no methods of its own, so all data access
 * comes from MyBatis-Plus ServiceImpl over PumpGateRealMapper.
 */
package com.valdanix.xiaoshan.spsms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.spsms.application.dao.entity.PumpGateReal;
import com.valdanix.xiaoshan.spsms.application.dao.mapper.PumpGateRealMapper;
import com.valdanix.xiaoshan.spsms.application.service.PumpGateRealService;

import org.springframework.stereotype.Service;

@Service
public class PumpGateRealServiceImpl
        extends ServiceImpl<PumpGateRealMapper, PumpGateReal>
        implements PumpGateRealService {
}
