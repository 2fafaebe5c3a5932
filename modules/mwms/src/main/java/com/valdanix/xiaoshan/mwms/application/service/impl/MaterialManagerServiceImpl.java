/*
 * Builds per-warehouse stock summaries and exports the selected warehouses' materials as an Excel
 * download. queryWarehouseList pairs each warehouse returned by the warehouse mapper with the
 * material totals for its id, grouping them by primary category and summing remaining inventory.
 * excelWarehouse loads the requested warehouses and, for each one, fetches its materials and their
 * out-stock usage info. It passes these to dealExportData, which fills one entry of a sheet-index
 * keyed map; the template workbook is then rendered and written to the servlet response.
 * Exceptions in both the per-warehouse step and the overall export are logged rather than
 * rethrown.
 */
package com.valdanix.xiaoshan.mwms.application.service.impl;

import cn.afterturn.easypoi.excel.entity.TemplateExportParams;
import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialManager.WarehouseManagerRequest;
import com.valdanix.xiaoshan.mwms.api.dto.request.materialTotal.MaterialTotalRequest;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialManager.CategoryQuantityDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialManager.WarehouseManagerDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.MaterialTotalDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.materialTotal.OutStockUseInfoDTO;
import com.valdanix.xiaoshan.mwms.api.dto.response.warehouse.WarehouseInfoDTO;
import com.valdanix.xiaoshan.mwms.api.enums.CommonJudgeEnum;
import com.valdanix.xiaoshan.mwms.application.dao.entity.Warehouse;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.MaterialTotalMapper;
import com.valdanix.xiaoshan.mwms.application.dao.mapper.WarehouseMapper;
import com.valdanix.xiaoshan.mwms.application.service.MaterialManagerService;
import com.valdanix.xiaoshan.mwms.application.service.MaterialTotalService;
import com.valdanix.xiaoshan.mwms.application.util.ExcelHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.IterableUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 物资台账统计 服务实现类
 * </p>
 *
 */
@Service
public class MaterialManagerServiceImpl implements MaterialManagerService {

	private static final Logger log = LoggerFactory.getLogger(MaterialManagerServiceImpl.class);

	@Resource
	private WarehouseMapper warehouseMapper;

	@Resource
	private MaterialTotalMapper materialTotalMapper;

	@Resource
	private MaterialTotalService materialTotalService;

	@Resource
	private ExcelHelper excelHelper;

	@Override
	public List<WarehouseManagerDTO> queryWarehouseList(WarehouseManagerRequest request) {
		List<WarehouseManagerDTO> dataList = new ArrayList<>();

		//查询出各项仓库信息
		List<WarehouseInfoDTO> warehouseList = warehouseMapper.queryWarehouseInfo(request);

		// The request is built with no fields set, and the totals are matched to warehouses in
		// memory by warehouse id.
		List<MaterialTotalDTO> pageList = materialTotalMapper
				.queryMaterialTotalPage(MaterialTotalRequest.builder().build());

		Map<Long, List<MaterialTotalDTO>> dataMap = new HashMap<>(16);
		if (CollUtil.isNotEmpty(pageList)) {
			// Totals with a null warehouse id are dropped, because Collectors.groupingBy throws on
			// a null key.
			dataMap.putAll(pageList.stream().filter(e -> Objects.nonNull(e.getWarehouseId())).collect(Collectors.groupingBy(MaterialTotalDTO::getWarehouseId)));
		}

		//组装数据
		warehouseList.forEach(i -> {
			WarehouseManagerDTO dto = new WarehouseManagerDTO();
			dto.setWarehouseId(i.getId());
			dto.setWarehouseName(i.getName());
			dto.setWarehouseTypeName(i.getTypeName());
			// A one-element array lets the lambda below accumulate, since captured locals must be
			// effectively final.
			final int[] allMaterialQuantity = {0};
			// A warehouse with no totals still gets a DTO, but its material quantity and category
			// list are never set.
			if (dataMap.containsKey(i.getId())) {
				List<CategoryQuantityDTO> categoryQuantityList = new ArrayList<>();

				Map<Long, List<MaterialTotalDTO>> materialMap = dataMap.get(i.getId()).stream().
						collect(Collectors.groupingBy(MaterialTotalDTO::getPrimaryCategoryId));
				//材料分类下数量
				materialMap.forEach((k, v) -> {
					CategoryQuantityDTO quantity = new CategoryQuantityDTO();
					quantity.setPrimaryCategoryId(k);
					// The category name is read from the first total in each group.
					quantity.setPrimaryCategoryName(IterableUtils.first(v).getPrimaryCategoryName());
					// Null surpluses are skipped, so surpluses 5, null and 3 give 8, which is also
					// added to the warehouse total.
					int materialQuantity = v.stream().filter(e -> Objects.nonNull(e.getInventorySurplus())).mapToInt(MaterialTotalDTO::getInventorySurplus).sum();
					quantity.setQuantity(materialQuantity);
					allMaterialQuantity[0] += materialQuantity;
					categoryQuantityList.add(quantity);
				});
				//仓库材料总数量
				dto.setMaterialQuantity(allMaterialQuantity[0]);
				dto.setDataList(categoryQuantityList);
			}
			dataList.add(dto);
		});

		return dataList;
	}

	@Override
	public void excelWarehouse(List<Long> warehouseIds, HttpServletResponse response) {
		// If none of the ids match, nothing is written to the response at all.
		List<Warehouse> wareHouses = warehouseMapper.selectList(Wrappers.<Warehouse>lambdaQuery().
				in(Warehouse::getId, warehouseIds));
		if (CollUtil.isNotEmpty(wareHouses)) {
			// sheetNum advances only after a warehouse succeeds, so sheets stay contiguous. With
			// three warehouses where the second fails, sheets 0 and 1 are filled and the third
			// array slot stays null.
			int sheetNum = 0;
			Map<Integer, Map<String, Object>> realMap = new HashMap<>(16);
			Integer[] sheetNums = new Integer[wareHouses.size()];
			String[] sheetNames = new String[wareHouses.size()];
			try {
				TemplateExportParams params = new TemplateExportParams(
						"templates/materialManager.xls");
				for (Warehouse i : wareHouses
				) {
					try {
						List<MaterialDTO> data = materialTotalMapper.queryMaterialByWarehouse(i.getId());
						// The usage info is keyed by material id and scoped to this warehouse.
						Map<Long, OutStockUseInfoDTO> queryOutStockInfoMap = materialTotalService.queryOutStockInfo(data.stream().
								map(MaterialDTO::getId).collect(Collectors.toList()), i.getId());
						// This must run before sheetNum is incremented, because the sheet data is
						// stored under the current index.
						dealExportData(data, queryOutStockInfoMap, sheetNum, realMap);
						sheetNums[sheetNum] = sheetNum;
						sheetNames[sheetNum] = i.getName();
						sheetNum ++;
					} catch (Exception e) {
						log.error(e.getMessage(), e);
					}
				}
				params.setSheetNum(sheetNums);
				params.setSheetName(sheetNames);
				Workbook workbook = excelHelper.createExcleByTemplate(params, realMap);
				response.setHeader("Content-Type", "application/vnd.ms-excel");
				// The file name is URL-encoded as UTF-8 so its non-ASCII characters survive in the
				// header. Spaces are stripped before encoding.
				response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode("物资仓库管理".replaceAll(" ", ""), "UTF-8") + ".xls");
				response.setCharacterEncoding("UTF-8");
				// The headers are set first because they must precede the body written to the
				// output stream.
				workbook.write(response.getOutputStream());
			} catch (Exception e) {
				log.error(e.getMessage(), e);
			}
		}
	}


	/**
	 * Turns each material into a row map keyed by template field names and numbered from 1. The
	 * rows are stored as "dataList" under the sheet index in realMap. An empty or null material
	 * list still registers an empty sheet.
	 */
	private void dealExportData(List<MaterialDTO> materials, Map<Long, OutStockUseInfoDTO> queryOutStockInfoMap,
			Integer sheerIndex, Map<Integer, Map<String, Object>> realMap) {
		List<Map<String, Object>> list = new ArrayList<>(16);
		Map<String, Object> sheetMap = new HashMap<>(16);
		if (CollUtil.isNotEmpty(materials)) {
			for (int i = 0; i < materials.size(); i++) {
				Map<String, Object> tempMap = new HashMap<>(16);
				tempMap.put("num", i + 1);
				tempMap.put("name", materials.get(i).getName());
				tempMap.put("minorCategoryName", materials.get(i).getMinorCategoryName());
				tempMap.put("primaryCategoryName", materials.get(i).getPrimaryCategoryName());
				tempMap.put("assetsCode", materials.get(i).getAssetsCode());
				// Only a value equal to the YES type gets the YES label; any other value gets the
				// NO label.
				tempMap.put("isFixedAssets", materials.get(i).getIsFixedAssets().equals(CommonJudgeEnum.YES.getType()) ?
						CommonJudgeEnum.YES.getName() : CommonJudgeEnum.NO.getName());
				tempMap.put("measureUnit", materials.get(i).getMeasureUnit());
				tempMap.put("brand", materials.get(i).getBrand());
				tempMap.put("dimension", materials.get(i).getDimension());
				tempMap.put("inventorySurplus", materials.get(i).getInventorySurplus());
				// Owner, location, organisation and remark are filled only when usage info exists
				// for the material id; otherwise these keys are absent from the row.
				if (queryOutStockInfoMap.containsKey(materials.get(i).getId())) {
					tempMap.put("owner", queryOutStockInfoMap.get(materials.get(i).getId()).getOwner());
					tempMap.put("ownLocation", queryOutStockInfoMap.get(materials.get(i).getId()).getOwnLocation());
					tempMap.put("orgName", queryOutStockInfoMap.get(materials.get(i).getId()).getOrgName());
					tempMap.put("remark", queryOutStockInfoMap.get(materials.get(i).getId()).getRemark());
				}
				list.add(tempMap);
			}
		}
		sheetMap.put("dataList", list);
		realMap.put(sheerIndex, sheetMap);

	}


}
