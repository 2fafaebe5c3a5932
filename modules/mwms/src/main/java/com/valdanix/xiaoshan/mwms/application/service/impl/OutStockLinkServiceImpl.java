package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.mwms.application.dao.entity.OutStockLink;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.OutStockLinkMapper;
import com.valdanix.xiaoshan.mwms.application.service.OutStockLinkService;

import org.springframework.stereotype.Service;

/**
 * 出库申请关联
 */
@Service
public class OutStockLinkServiceImpl extends ServiceImpl<OutStockLinkMapper, OutStockLink> implements OutStockLinkService {
}
