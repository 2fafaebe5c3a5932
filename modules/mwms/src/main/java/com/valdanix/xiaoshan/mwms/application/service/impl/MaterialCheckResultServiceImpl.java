/*
 * Stores counted stock for a stocktaking record and binds each counted row to a matching
 * check-list row. `importResult` replaces all results for a record from an uploaded spreadsheet.
 * It resets every list row of the record to unchecked, then marks and binds at most one list row
 * per imported row by material name and status. The two update methods edit a single result,
 * addressed either by its own id or by the id of the list row it is bound to.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.valdanix.xiaoshan.common.exception.UnifiedException;
import com.valdanix.xiaoshan.common.util.ExcelUtil;
import com.valdanix.xiaoshan.mwms.api.dto.request.check.CheckResultSaveReq;
import com.valdanix.xiaoshan.mwms.api.enums.OutStockTypeEnum;
import com.valdanix.xiaoshan.mwms.api.enums.UnifiedExceptionEnum;
import com.valdanix.xiaoshan.mwms.api.vo.CheckExportVo;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckList;
import com.valdanix.xiaoshan.mwms.application.dao.entity.MaterialCheckResult;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialCheckResultMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckListService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialCheckResultService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 盘点实物数据 服务实现类
 * </p>
 *
 */
@Service
public class MaterialCheckResultServiceImpl extends ServiceImpl<MaterialCheckResultMapper, MaterialCheckResult> implements MaterialCheckResultService {

    private final static Logger log = LoggerFactory.getLogger(MaterialCheckResultServiceImpl.class);

    @Resource
    private MaterialCheckListService materialCheckListService;

    /**
     * Runs in one transaction, so the removal of old results, the reset of list check status and
     * the new inserts commit or roll back together.
     */
    @Transactional
    @Override
    public boolean importResult(long recordId, MultipartFile file) {
        Boolean flag = true;
        InputStream inputStream = null;
        try {
            inputStream = file.getInputStream();
            List<CheckExportVo> datas = ExcelUtil.getInputList(inputStream, CheckExportVo.class, 1, 1);
            // An empty sheet is rejected before anything is removed, so existing results survive
            // an empty upload.
            if (datas.isEmpty()) {
                throw new UnifiedException(UnifiedExceptionEnum.RESULT_NOT_BE_NULL);
            }
            // remove old data
            this.remove(new LambdaQueryWrapper<MaterialCheckResult>()
                    .eq(MaterialCheckResult::getIsDeleted, 0)
                    .eq(MaterialCheckResult::getRecordId, recordId));

            List<MaterialCheckResult> list = new ArrayList<>();

            //获取清单
            List<MaterialCheckList> checkLists = materialCheckListService.list(new LambdaQueryWrapper<MaterialCheckList>()
                    .eq(MaterialCheckList::getIsDeleted, 0)
                    .eq(MaterialCheckList::getRecordId, recordId));
            // Every list row is reset to unchecked first, because a re-import must recompute which
            // rows are matched rather than add to an earlier import's marks.
            checkLists.forEach(cl -> cl.setCheckStatus(0));
            //更新为未校验
            materialCheckListService.updateBatchById(checkLists);
            //转为map
            Map<String, List<MaterialCheckList>> checkMap = checkLists.stream().collect(Collectors.groupingBy(MaterialCheckList::getMaterialName));

            // List rows already claimed in this import, compared by object identity. Example: two
            // list rows for one material in stock status and three imported rows for it give two
            // bound results and a third saved with no `checkListId`.
            List<MaterialCheckList> needUpdate = new ArrayList<>();
            for (CheckExportVo x : datas) {
                //数据置换
                MaterialCheckResult rs = new MaterialCheckResult();
                BeanUtils.copyProperties(x, rs);
                rs.setStatus(OutStockTypeEnum.getTypeByName(x.getStatusName()));
                rs.setRecordId(recordId);
                list.add(rs);
                //更新清单点验信息
                if (checkMap.containsKey(rs.getMaterialName())) {
                    List<MaterialCheckList> cl = checkMap.get(rs.getMaterialName());
                    // Keep only the list rows whose status matches the imported status and that no
                    // earlier imported row has taken.
                    cl = cl.stream().filter(mcl -> mcl.getStatus() == rs.getStatus()
                            && needUpdate.stream().noneMatch(u -> u == mcl)).collect(Collectors.toList());
                    if (!cl.isEmpty()) {
                        // Only the first free matching list row is marked checked and bound to this
                        // result.
                        MaterialCheckList nu = cl.get(0);
                        nu.setCheckStatus(1);
                        needUpdate.add(nu);
                        //状态绑定
                        rs.setCheckListId(nu.getId());
                    }
                }
            }
            //更新清单点验信息
            materialCheckListService.updateBatchById(needUpdate);
            //存储点验记录
            saveBatch(list);
            return true;
        } catch (UnifiedException e) {
            // Business errors, such as the empty-sheet case, pass through unchanged; any other
            // failure, including a read or parse error, becomes `IMPORT_FAIL_ERROR`.
            throw e;
        } catch (Exception e) {
            throw new UnifiedException(UnifiedExceptionEnum.IMPORT_FAIL_ERROR);
        } finally {
            // The upload stream is closed whether the import succeeds or fails; a close failure is
            // only logged and does not change the result.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    log.error("文件流关闭失败");
                }
            }
        }
    }

    /**
     * Updates a result by its own id after checking that it exists; the fields written come from
     * the request.
     */
    @Transactional
    @Override
    public boolean update(CheckResultSaveReq req) {
        MaterialCheckResult result = getById(req.getId());
        if (result == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        MaterialCheckResult data = new MaterialCheckResult();
        BeanUtils.copyProperties(req, data);
        return updateById(data);
    }

    /**
     * Here the request id is a check-list row id: the result bound to that list row is found, and
     * the update is aimed at it.
     */
    @Override
    public boolean updateByListId(CheckResultSaveReq req) {
        MaterialCheckResult result = getOne(new LambdaQueryWrapper<MaterialCheckResult>()
                .eq(MaterialCheckResult::getIsDeleted, 0)
                .eq(MaterialCheckResult::getCheckListId, req.getId()));
        if (result == null) {
            throw new UnifiedException(UnifiedExceptionEnum.ID_NOT_EXISTS);
        }
        MaterialCheckResult data = new MaterialCheckResult();
        BeanUtils.copyProperties(req, data);
        // Overwrites the copied request id, which is the list row id, with the result's own id, so
        // that `updateById` targets the result row.
        data.setId(result.getId());
        return updateById(data);
    }
}
