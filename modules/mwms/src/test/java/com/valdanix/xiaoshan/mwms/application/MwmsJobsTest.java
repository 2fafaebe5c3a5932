/*
 * Runs the mwms application on a random port and drives its warehouse jobs over HTTP as a
 * signed-in caller. signIn writes a staff record under ACCESS_TOKEN_INFO:<token> in Redis, and
 * call() sends that token as a bearer header. The usercenter staff client and the message client
 * are MockBeans, stubbed before each test. Tests build rows with stock() or insert() and tag
 * created records with the random name; cleanUp deletes by those tags, children before parents.
 * Covered: warehouse types, acceptance and in-stock approval, out-stock use and maintenance with
 * returns, scrap approval, check adjustments and conditional stock updates.
 */
package com.valdanix.xiaoshan.mwms.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.when;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.message.api.dto.rpc.MsgFeignApi;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgStaffDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.OrgDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.PermissionDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.ResourceDTO;
import com.valdanix.xiaoshan.usercenter.api.dto.response.StaffInfoDTO;
import com.valdanix.xiaoshan.usercenter.api.rpc.StaffFeignApi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.support.GeneratedKeyHolder;
import org.springframework.jdbc.support.KeyHolder;

import com.valdanix.xiaoshan.mwms.application.dao.mapper.InStockMapper;

/**
 * Jobs of the running service, called over HTTP with a caller token as the web client does.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class MwmsJobsTest {

    @Resource
    private TestRestTemplate rest;
    /**
     * The Redis template through which signIn stores the caller's record and cleanUp removes it.
     */
    @Resource(name = "redisTemplate")
    private RedisTemplate<Object, Object> redisTemplate;
    @Resource
    private JdbcTemplate jdbcTemplate;
    @Resource
    private InStockMapper inStockMapper;
    @MockBean
    private StaffFeignApi staffFeignApi;
    @MockBean
    private MsgFeignApi msgFeignApi;

    /**
     * A negative material id between −1,000,000 and −1. The modulo keeps Math.abs in range and the
     * − 1 keeps it off zero, so a remainder of −42 gives −43. Only the migration test uses it.
     */
    private final long materialId = -Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000L) - 1;

    /**
     * Random bearer token of this test instance; cleanUp deletes the Redis key built from it.
     */
    private final String token = "mwms-test-" + UUID.randomUUID();
    /**
     * Random tag reused as warehouse, material and type name, contract code, org name and scrap
     * reason, so cleanUp can find every row a test made.
     */
    private final String name = "测试仓库类型-" + UUID.randomUUID();
    /**
     * Set by stock(). When a test never calls stock(), this stays null and cleanUp skips the
     * warehouse and material rows.
     */
    private Long warehouseId;
    private Long stockMaterialId;

    /**
     * Signs in with no function permissions and stubs usercenter and messages; the
     * approval-failure test calls it again to undo its failing stub.
     */
    @BeforeEach
    void signInWithoutPermissions() {
        signIn(new String[0]);
        // usercenter finds the test caller as the holder of every function; message accepts the notices
        OrgStaffDTO staff = new OrgStaffDTO();
        // Staff id 1 matches the USER_ID '1' that stock() gives the warehouse.
        staff.setId(1L);
        when(staffFeignApi.getByFuncCode(anyString())).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        when(staffFeignApi.detail(any())).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        // Looking up the caller's own name returns staff 1; the creator-filter test adds a second
        // name.
        when(staffFeignApi.getByName("测试", null)).thenReturn(Result.newSuccess(Collections.singletonList(staff)));
        when(msgFeignApi.addMsgV2(any())).thenReturn(Result.newSuccess());
    }

    /** Signs the test caller in, holding the given function permission codes. */
    private void signIn(String... functionCodes) {
        OrgDTO org = new OrgDTO();
        org.setId(1L);
        StaffInfoDTO staff = new StaffInfoDTO();
        staff.setId(1L);
        staff.setName("测试");
        staff.setOrgs(Collections.singletonList(org));
        PermissionDTO permissions = new PermissionDTO();
        // Each code becomes a ResourceDTO holding only that code; no codes give an empty list,
        // which makes the permissionless caller.
        permissions.setFunctionPermissions(Arrays.stream(functionCodes).map(code -> {
            ResourceDTO resource = new ResourceDTO();
            resource.setCode(code);
            return resource;
        }).collect(Collectors.toList()));
        staff.setPermissions(permissions);
        // Stored as fastjson text. Calling signIn again overwrites the record under the same key,
        // which lets a test change permissions midway.
        redisTemplate.opsForValue().set("ACCESS_TOKEN_INFO:" + token, JSON.toJSONString(staff));
    }

    /**
     * Runs one insert and returns its generated key. The table must produce exactly one key: with
     * none, getKey() is null and longValue() throws.
     */
    private long insert(String sql, Object... args) {
        KeyHolder key = new GeneratedKeyHolder();
        jdbcTemplate.update(con -> {
            PreparedStatement ps = con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            for (int i = 0; i < args.length; i++) {
                // JDBC parameters are numbered from 1.
                ps.setObject(i + 1, args[i]);
            }
            return ps;
        }, key);
        return key.getKey().longValue();
    }

    /** A warehouse of the test caller and a material, with the given quantity of it in stock (none when 0). */
    private long stock(int quantity) {
        // The warehouse's keeper is USER_ID '1', the signed-in staff id.
        warehouseId = insert("INSERT INTO serv_warehouse (NAME, USER_ID, IS_DELETED) VALUES (?, '1', 0)", name);
        stockMaterialId = insert("INSERT INTO serv_material (NAME, MEASURE_UNIT, IS_FIXED_ASSETS, IS_CONSUMABLES, IS_DELETED) VALUES (?, '个', 0, 0, 0)", name);
        // stock(0) returns 0 and leaves serv_in_stock empty, so a later confirmation must create
        // the stock row. Any other quantity starts both QUANTITY and STOCK_QUANTITY at it and
        // returns the new row's id.
        return quantity == 0 ? 0 : insert("INSERT INTO serv_in_stock (WAREHOUSE_ID, MATERIAL_ID, QUANTITY, STOCK_QUANTITY, IS_DELETED) VALUES (?, ?, ?, ?, 0)",
                warehouseId, stockMaterialId, quantity, quantity);
    }

    private Map<String, Object> stockRow() {
        // queryForMap fails unless exactly one stock row exists for the test's warehouse and
        // material, so a flow that adds a second row fails here.
        return jdbcTemplate.queryForMap("SELECT * FROM serv_in_stock WHERE WAREHOUSE_ID = ? AND MATERIAL_ID = ?", warehouseId, stockMaterialId);
    }

    private static void ok(JSONObject res) {
        assertEquals(Integer.valueOf(0), res.getInteger("rc"), res.toJSONString());
    }

    private static int number(Map<String, Object> row, String column) {
        // A null bucket reads as 0, so columns never set still compare against 0.
        return row.get(column) == null ? 0 : ((Number) row.get(column)).intValue();
    }

    @AfterEach
    void cleanUp() {
        // The steps run children before parents: links and files before their applies, applies
        // before the acceptance apply, and directions before out-stock materials.
        redisTemplate.delete("ACCESS_TOKEN_INFO:" + token);
        jdbcTemplate.update("DELETE FROM serv_warehouse_type WHERE NAME = ?", name);
        // Only the migration test writes rows with the negative material id.
        jdbcTemplate.update("DELETE FROM serv_in_stock WHERE MATERIAL_ID = ?", materialId);
        jdbcTemplate.update("DELETE FROM serv_in_stock_link WHERE IN_STOCK_APPLY_ID IN (SELECT a.ID FROM serv_in_stock_apply a JOIN serv_acceptance_apply c"
                + " ON c.ID = a.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_acceptance_material WHERE ACCEPTANCE_APPLY_ID IN (SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_in_stock_apply WHERE ACCEPTANCE_APPLY_ID IN (SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_acceptance_apply_file WHERE ACCEPTANCE_APPLY_ID IN (SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?", name);
        jdbcTemplate.update("DELETE FROM serv_material_direction WHERE OUT_STOCK_MATERIAL_ID IN (SELECT m.ID FROM serv_out_stock_material m"
                + " JOIN serv_out_stock_apply a ON a.ID = m.OUT_STOCK_APPLY_ID WHERE a.ORG_NAME = ?)", name);
        for (String table : new String[]{"serv_out_stock_material", "serv_out_stock_link"}) {
            jdbcTemplate.update("DELETE FROM " + table + " WHERE OUT_STOCK_APPLY_ID IN (SELECT ID FROM serv_out_stock_apply WHERE ORG_NAME = ?)", name);
        }
        jdbcTemplate.update("DELETE FROM serv_out_stock_apply WHERE ORG_NAME = ?", name);
        jdbcTemplate.update("DELETE FROM serv_scrap_link WHERE SCRAP_ID IN (SELECT ID FROM serv_scrap WHERE SCRAP_REASON = ?)", name);
        jdbcTemplate.update("DELETE FROM serv_scrap WHERE SCRAP_REASON = ?", name);
        // Stock, in-stock record and purchase record rows are matched by the test material,
        // whichever code wrote them.
        if (warehouseId != null) {
            for (String table : new String[]{"serv_in_stock", "serv_in_stock_record", "serv_purchase_record"}) {
                jdbcTemplate.update("DELETE FROM " + table + " WHERE MATERIAL_ID = ?", stockMaterialId);
            }
            jdbcTemplate.update("DELETE FROM serv_material WHERE ID = ?", stockMaterialId);
            jdbcTemplate.update("DELETE FROM serv_warehouse WHERE ID = ?", warehouseId);
        }
    }

    private JSONObject call(HttpMethod method, String url, Object body) {
        HttpHeaders headers = new HttpHeaders();
        headers.setBearerAuth(token);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // TestRestTemplate does not throw on error statuses, so an error response is parsed like
        // any other; the GET calls send a null body.
        return JSON.parseObject(rest.exchange(url, method, new HttpEntity<>(body, headers), String.class).getBody());
    }

    private List<JSONObject> records(String url) {
        JSONObject res = call(HttpMethod.GET, url, null);
        ok(res);
        // Asserts rc 0 first, so a refused page call fails with its whole response instead of a
        // null pointer.
        return res.getJSONObject("ret").getJSONArray("records").stream().map(o -> (JSONObject) o).collect(Collectors.toList());
    }

    @Test
    void warehouseTypeIsAddedPagedAndItsNameKeptUnique() {
        Map<String, Object> body = new HashMap<>();
        body.put("name", name);
        assertEquals(0, call(HttpMethod.POST, "/warehouseType/add", body).getIntValue("rc"));

        JSONArray records = call(HttpMethod.GET, "/warehouseType/page?current=1&size=50", null)
                .getJSONObject("ret").getJSONArray("records");
        JSONObject added = records.stream().map(o -> (JSONObject) o)
                .filter(o -> name.equals(o.getString("name"))).findFirst().orElse(null);
        // The new type must be on the first page of 50, with a code beginning CKLX.
        assertTrue(added != null && added.getString("code").startsWith("CKLX"));

        JSONObject again = call(HttpMethod.POST, "/warehouseType/add", body);
        // A second add with the same name answers rc 1 with the duplicate-name error.
        assertEquals(1, again.getIntValue("rc"));
        assertEquals("仓库类型名称已存在", again.getString("err"));
    }

    @Test
    void newAcceptanceApplyOpensAnInStockApplyAndItsContractCodeIsKeptUnique() {
        Map<String, Object> body = new HashMap<>();
        body.put("contractCode", name);
        body.put("acceptanceFileIds", Collections.singletonList("f-acceptance"));
        body.put("contractFileIds", Collections.singletonList("f-contract"));
        assertEquals(0, call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body).getIntValue("rc"));

        Integer status = jdbcTemplate.queryForObject("SELECT a.STATUS FROM serv_in_stock_apply a JOIN serv_acceptance_apply c"
                + " ON c.ID = a.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", Integer.class, name);
        // The in-stock apply is created together with the acceptance apply, at status 0.
        assertEquals(0, status);
        // One link row per file id, so two in all.
        assertEquals(2, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM serv_acceptance_apply_file f JOIN serv_acceptance_apply c"
                + " ON c.ID = f.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", Integer.class, name));

        JSONObject again = call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body);
        assertEquals(1, again.getIntValue("rc"));
        // A second new save with the same contract code is refused.
        assertEquals("合同编号不可重复！", again.getString("err"));

        // an edit drops the links, and an edit of an application that has none left still saves
        body.put("id", jdbcTemplate.queryForObject("SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?", Long.class, name));
        body.put("acceptanceFileIds", Collections.emptyList());
        body.put("contractFileIds", Collections.emptyList());
        // Because the body carries the id, this save is an edit, and the unique contract-code
        // check lets it through.
        ok(call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body));
        ok(call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body));
        assertEquals(0, jdbcTemplate.queryForObject("SELECT COUNT(*) FROM serv_acceptance_apply_file f JOIN serv_acceptance_apply c"
                + " ON c.ID = f.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", Integer.class, name));
    }

    @Test
    void creatorFilterFindsTheInStockAppliesOfStaffOfThatName() {
        Map<String, Object> body = new HashMap<>();
        body.put("contractCode", name);
        body.put("acceptanceFileIds", Collections.emptyList());
        body.put("contractFileIds", Collections.emptyList());
        ok(call(HttpMethod.POST, "/acceptanceApply/saveAndModify", body));
        // The in-stock apply's id and its acceptance apply's code, which both pages filter on.
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT a.ID, c.CODE FROM serv_in_stock_apply a JOIN serv_acceptance_apply c"
                + " ON c.ID = a.ACCEPTANCE_APPLY_ID WHERE c.CONTRACT_CODE = ?", name);
        OrgStaffDTO other = new OrgStaffDTO();
        other.setId(2L);
        // The other name resolves to staff 2, who created nothing here.
        when(staffFeignApi.getByName("别人", null)).thenReturn(Result.newSuccess(Collections.singletonList(other)));
        for (String page : new String[]{"/inStockLink/approveApplyPage", "/inStockDetail/situationPage"}) {
            String url = page + "?acceptanceApplyCode=" + row.get("CODE") + "&creator=";
            // Filtering by the caller's own name finds the apply; the page path is the failure
            // message.
            assertTrue(records(url + "测试").stream().anyMatch(o -> o.getLong("id").equals(((Number) row.get("ID")).longValue())), page);
            assertTrue(records(url + "别人").isEmpty(), page);
        }
    }

    @Test
    void migrationMovesStockOnlyWhileTheQuantityIsTheOneRead() {
        jdbcTemplate.update("INSERT INTO serv_in_stock (WAREHOUSE_ID, MATERIAL_ID, QUANTITY, STOCK_QUANTITY, IS_DELETED) VALUES (1, ?, 10, 10, 0)", materialId);
        Long id = jdbcTemplate.queryForObject("SELECT ID FROM serv_in_stock WHERE MATERIAL_ID = ?", Long.class, materialId);

        // Moving 3 out while the quantity is 10 succeeds, leaving 10 − 3 = 7.
        assertEquals(1, inStockMapper.updateSourceQuantity(3, id, 10));
        // The same call, still expecting 10, matches no row, because the quantity is now 7.
        assertEquals(0, inStockMapper.updateSourceQuantity(3, id, 10));
        // Adding 5 while the quantity is 7 succeeds: 7 + 5 = 12, in both columns.
        assertEquals(1, inStockMapper.updateTargetQuantity(5, id, 7));
        Map<String, Object> row = jdbcTemplate.queryForMap("SELECT QUANTITY, STOCK_QUANTITY FROM serv_in_stock WHERE ID = ?", id);
        assertEquals(12, ((Number) row.get("QUANTITY")).intValue());
        assertEquals(12, ((Number) row.get("STOCK_QUANTITY")).intValue());
    }

    /** An in-stock apply of one material into the test warehouse, submitted for approval; returns its id. */
    private Long submittedInStockApply() {
        // A warehouse and a material with no stock row yet.
        stock(0);
        Map<String, Object> apply = new HashMap<>();
        apply.put("contractCode", name);
        apply.put("acceptanceFileIds", Collections.singletonList("f-acceptance"));
        apply.put("contractFileIds", Collections.singletonList("f-contract"));
        ok(call(HttpMethod.POST, "/acceptanceApply/saveAndModify", apply));
        Long acceptanceId = jdbcTemplate.queryForObject("SELECT ID FROM serv_acceptance_apply WHERE CONTRACT_CODE = ?", Long.class, name);
        Map<String, Object> material = new HashMap<>();
        material.put("acceptanceApplyId", acceptanceId);
        material.put("materialId", stockMaterialId);
        material.put("warehouseId", warehouseId);
        material.put("quantity", 10);
        material.put("originalValue", 2.5);
        // Ten units at an original value of 2.5 each, into the test warehouse.
        ok(call(HttpMethod.POST, "/acceptanceApply/saveAndModifyMaterial", material));
        // the new application already has its in-stock application: submitting it adds no second one
        assertEquals("该验收申请已提交", call(HttpMethod.POST, "/acceptanceApply/submitAcceptanceApply",
                Collections.singletonMap("id", acceptanceId)).getString("err"));
        // The in-stock apply made by the acceptance save, which is now submitted into approval.
        Long applyId = jdbcTemplate.queryForObject("SELECT ID FROM serv_in_stock_apply WHERE ACCEPTANCE_APPLY_ID = ?", Long.class, acceptanceId);
        ok(call(HttpMethod.POST, "/inStockLink/submitApply", Collections.singletonMap("inStockApplyId", applyId)));
        return applyId;
    }

    @Test
    void inStockApplyIsSubmittedApprovedOnceAndConfirmedIntoStock() {
        Long applyId = submittedInStockApply();
        // a submitted apply is not submitted again, but one sent back for changes is
        Map<String, Object> submit = Collections.singletonMap("inStockApplyId", applyId);
        assertEquals("该任务已被处理！", call(HttpMethod.POST, "/inStockLink/submitApply", submit).getString("err"));
        Map<String, Object> step = new HashMap<>();
        step.put("inStockApplyId", applyId);
        // approveResult 2 is the send-back, and 1 further down is the pass.
        step.put("approveResult", 2);
        ok(call(HttpMethod.POST, "/inStockLink/approveApply", step));
        ok(call(HttpMethod.POST, "/inStockLink/submitApply", submit));
        // The pass is accepted once, and a second pass of the same step is refused.
        step.put("approveResult", 1);
        ok(call(HttpMethod.POST, "/inStockLink/approveApply", step));
        assertEquals("该任务已被处理！", call(HttpMethod.POST, "/inStockLink/approveApply", step).getString("err"));
        // The same step body confirms receipt.
        ok(call(HttpMethod.POST, "/inStockLink/confirmReceive", step));

        // stock(0) made no stock row, so the confirmation created one holding the 10 units.
        assertEquals(10, number(stockRow(), "QUANTITY"));
        // Status 3 after confirmation; the approval-failure test shows 1 after submission and 2
        // after approval.
        assertEquals(3, jdbcTemplate.queryForObject("SELECT STATUS FROM serv_in_stock_apply WHERE ID = ?", Integer.class, applyId));
        JSONArray warehouses = call(HttpMethod.GET, "/warehouse/list", null).getJSONArray("ret");
        // The warehouse must appear in the list with both its id and its name.
        assertTrue(warehouses.stream().map(o -> (JSONObject) o).anyMatch(o -> warehouseId.equals(o.getLong("id")) && name.equals(o.getString("name"))));
    }

    @Test
    void twoAppliesOfOneMaterialConfirmedTogetherBothAddToItsStock() throws Exception {
        Long first = submittedInStockApply();
        // The first apply is approved and waits for confirmation.
        ok(call(HttpMethod.POST, "/inStockLink/approveApply", passStep(first)));
        // a second approved apply of the same material into the same warehouse, and stock already held
        long acceptance = insert("INSERT INTO serv_acceptance_apply (CONTRACT_CODE, IS_SUBMIT, IS_DELETED) VALUES (?, 1, 0)", name);
        insert("INSERT INTO serv_acceptance_material (ACCEPTANCE_APPLY_ID, MATERIAL_ID, WAREHOUSE_ID, QUANTITY, IS_DELETED) VALUES (?, ?, ?, 5, 0)",
                acceptance, stockMaterialId, warehouseId);
        // A second apply, written straight in the approved state (status 2, NEXT_LINK 3), for 5
        // units of the same material into the same warehouse.
        long second = insert("INSERT INTO serv_in_stock_apply (PARENT_ID, STATUS, IS_CHILD, WAREHOUSE_ID, ACCEPTANCE_APPLY_ID, NEXT_LINK, IS_DELETED)"
                + " VALUES (0, 2, 0, ?, ?, 3, 0)", warehouseId, acceptance);
        // Existing stock of 10, so both confirmations must add to this one row.
        long stockId = insert("INSERT INTO serv_in_stock (WAREHOUSE_ID, MATERIAL_ID, QUANTITY, STOCK_QUANTITY, IS_DELETED) VALUES (?, ?, 10, 10, 0)",
                warehouseId, stockMaterialId);
        // another writer holds the stock row for a moment while both keepers confirm, so both confirmations are under way at once
        ExecutorService pool = Executors.newFixedThreadPool(2);
        List<Future<JSONObject>> confirms;
        try (Connection con = jdbcTemplate.getDataSource().getConnection()) {
            con.setAutoCommit(false);
            // FOR UPDATE on a separate connection with auto-commit off takes the row lock and
            // keeps it until the rollback.
            PreparedStatement hold = con.prepareStatement("SELECT ID FROM serv_in_stock WHERE ID = ? FOR UPDATE");
            hold.setLong(1, stockId);
            hold.executeQuery();
            // collect drains the stream, so both requests are submitted before the sleep begins.
            confirms = Stream.of(first, second).map(id -> pool.submit(() -> call(HttpMethod.POST, "/inStockLink/confirmReceive", passStep(id))))
                    .collect(Collectors.toList());
            // Two seconds for both confirmations to reach the held row.
            Thread.sleep(2000L);
            // The rollback releases the lock without changing the row.
            con.rollback();
        }
        for (Future<JSONObject> confirm : confirms) {
            // get() waits for each response, and both must succeed.
            ok(confirm.get());
        }
        pool.shutdown();
        // 10 held + 10 from the first apply + 5 from the second = 25; if either confirmation wrote
        // a quantity read before the other's, 20 or 15 would remain.
        assertEquals(25, number(stockRow(), "QUANTITY"));
    }

    /**
     * An approve-or-confirm body with result 1 for the given in-stock apply.
     */
    private static Map<String, Object> passStep(Long applyId) {
        Map<String, Object> step = new HashMap<>();
        step.put("inStockApplyId", applyId);
        step.put("approveResult", 1);
        return step;
    }

    @Test
    void approvalThatFailsLeavesTheApplyUnapprovedAndAWarehouseWithoutKeeperIsApproved() {
        Long applyId = submittedInStockApply();
        Map<String, Object> step = new HashMap<>();
        step.put("inStockApplyId", applyId);
        step.put("approveResult", 1);
        // usercenter cannot name the confirming staff: the approval is refused and none of it stays
        when(staffFeignApi.getByFuncCode(anyString())).thenReturn(Result.newFaild("usercenter unavailable"));
        // The approval answers rc 1, and the apply keeps status 1, as submitted.
        assertEquals(1, call(HttpMethod.POST, "/inStockLink/approveApply", step).getIntValue("rc"));
        String status = "SELECT STATUS FROM serv_in_stock_apply WHERE ID = ?";
        assertEquals(1, jdbcTemplate.queryForObject(status, Integer.class, applyId));
        // usercenter answers again; a warehouse with no keeper set is approved, with no one to tell
        signInWithoutPermissions();
        jdbcTemplate.update("UPDATE serv_warehouse SET USER_ID = NULL WHERE ID = ?", warehouseId);
        ok(call(HttpMethod.POST, "/inStockLink/approveApply", step));
        // Approved even with the keeper removed: status 2.
        assertEquals(2, jdbcTemplate.queryForObject(status, Integer.class, applyId));
    }

    @Test
    void outStockForUseTakesStockAndItsReturnIsBoundByTheDirections() {
        stock(10);
        Map<String, Object> apply = new HashMap<>();
        apply.put("orgName", name);
        apply.put("warehouseId", warehouseId);
        ok(call(HttpMethod.POST, "/outStockApply/saveUseApply", apply));
        Long applyId = jdbcTemplate.queryForObject("SELECT ID FROM serv_out_stock_apply WHERE ORG_NAME = ?", Long.class, name);
        Map<String, Object> direction = new HashMap<>();
        direction.put("useDirection", "东片");
        // One direction that takes all 4 units.
        direction.put("useQuantity", 4);
        Map<String, Object> relate = new HashMap<>();
        relate.put("outStockApplyId", applyId);
        relate.put("warehouseId", warehouseId);
        relate.put("materialId", stockMaterialId);
        relate.put("quantity", 4);
        relate.put("outStockType", 1);
        relate.put("isConsumables", 0);
        relate.put("materialDirectionList", Collections.singletonList(direction));
        // Saves the out-stock material together with its direction; outStockType 1 is use.
        ok(call(HttpMethod.POST, "/outStockApply/saveMaterialRelate", relate));
        ok(call(HttpMethod.POST, "/outStockApply/submitApply", Collections.singletonMap("id", applyId)));
        Map<String, Object> confirm = new HashMap<>();
        confirm.put("outStockApplyId", applyId);
        confirm.put("approveResult", 1);
        ok(call(HttpMethod.POST, "/outStockUse/confirmOutStock", confirm));
        // A second confirmation of the same apply is refused as already handled.
        assertEquals("该申请单已处理！", call(HttpMethod.POST, "/outStockUse/confirmOutStock", confirm).getString("err"));
        // 10 − 4 = 6 stay in stock, and 4 move into the using bucket.
        assertEquals(6, number(stockRow(), "QUANTITY"));
        assertEquals(4, number(stockRow(), "USING_QUANTITY"));

        // the direction saved with the new relation is what the return is counted against
        Long relateId = jdbcTemplate.queryForObject("SELECT ID FROM serv_out_stock_material WHERE OUT_STOCK_APPLY_ID = ?", Long.class, applyId);
        // The direction is found through the relation it was saved with.
        Long directionId = jdbcTemplate.queryForObject("SELECT ID FROM serv_material_direction WHERE OUT_STOCK_MATERIAL_ID = ?", Long.class, relateId);
        Map<String, Object> back = new HashMap<>();
        back.put("id", directionId);
        back.put("returnQuantity", 5);
        Map<String, Object> ret = new HashMap<>();
        ret.put("id", relateId);
        ret.put("outStockApplyId", applyId);
        ret.put("warehouseId", warehouseId);
        ret.put("materialId", stockMaterialId);
        ret.put("outStockType", 1);
        ret.put("directionList", Collections.singletonList(back));
        // Returning 5 against a direction of 4 is refused.
        assertEquals(1, call(HttpMethod.POST, "/outStockReturn/returnMaterial", ret).getIntValue("rc"));
        back.put("returnQuantity", 3);
        // Returning 3 is accepted: stock becomes 6 + 3 = 9, and using becomes 4 − 3 = 1.
        ok(call(HttpMethod.POST, "/outStockReturn/returnMaterial", ret));
        assertEquals(9, number(stockRow(), "QUANTITY"));
        assertEquals(1, number(stockRow(), "USING_QUANTITY"));
        // Status 5 after returning 3 of 4; the maintenance test, returning all 3 of its units,
        // ends at status 4.
        assertEquals(5, jdbcTemplate.queryForObject("SELECT STATUS FROM serv_out_stock_apply WHERE ID = ?", Integer.class, applyId));
    }

    @Test
    void warehouseListingKeepsWarehousesWithoutAKnownKeeper() {
        stock(10);
        // no keeper at all, then a keeper that usercenter does not find
        for (String keeper : new String[]{null, "2"}) {
            jdbcTemplate.update("UPDATE serv_warehouse SET USER_ID = ? WHERE ID = ?", keeper, warehouseId);
            // A page size of 100000 keeps every warehouse on one page; the keeper value is the
            // failure message.
            assertTrue(records("/materialResource/materialWarehousePage?current=1&size=100000").stream()
                    .anyMatch(o -> warehouseId.equals(o.getLong("id"))), String.valueOf(keeper));
        }
    }

    @Test
    void outStockWaitsInTheKeepersListAndAMaintenanceItemIsReturnedFromTheReturnList() {
        stock(10);
        Map<String, Object> apply = new HashMap<>();
        apply.put("orgName", name);
        apply.put("warehouseId", warehouseId);
        ok(call(HttpMethod.POST, "/outStockApply/saveUseApply", apply));
        Long applyId = jdbcTemplate.queryForObject("SELECT ID FROM serv_out_stock_apply WHERE ORG_NAME = ?", Long.class, name);
        Map<String, Object> relate = new HashMap<>();
        relate.put("outStockApplyId", applyId);
        relate.put("warehouseId", warehouseId);
        relate.put("materialId", stockMaterialId);
        relate.put("quantity", 3);
        // Type 2 (maintenance), 3 units, with no directions.
        relate.put("outStockType", 2);
        relate.put("isConsumables", 0);
        ok(call(HttpMethod.POST, "/outStockApply/saveMaterialRelate", relate));
        ok(call(HttpMethod.POST, "/outStockApply/submitApply", Collections.singletonMap("id", applyId)));
        // the submitted apply waits in the keeper's list, and the badge counts what waits there
        List<JSONObject> waiting = records("/outStockUse/outStockPage?current=1&size=1000").stream()
                .filter(o -> o.getIntValue("status") == 1).collect(Collectors.toList());
        // Waiting means status 1, counted over the first 1000 rows only, which the badge must then
        // equal.
        assertTrue(waiting.stream().anyMatch(o -> applyId.equals(o.getLong("id"))));
        assertEquals(waiting.size(), call(HttpMethod.GET, "/iconTotal/outStockIcon", null).getIntValue("ret"));
        Map<String, Object> confirm = new HashMap<>();
        confirm.put("outStockApplyId", applyId);
        confirm.put("approveResult", 1);
        ok(call(HttpMethod.POST, "/outStockUse/confirmOutStock", confirm));
        // After confirmation, 3 units move into the maintenance bucket.
        assertEquals(3, number(stockRow(), "MAINTENANCE_QUANTITY"));

        // Filtered by the material name, which stock() set to name, so only this test's item comes
        // back.
        String returnList = "/outStockReturn/returnMaterialPage?current=1&size=10&materialName=" + name;
        JSONObject item = records(returnList).get(0);
        // The type name expected for outStockType 2.
        assertEquals("维保", item.getString("outStockTypeName"));
        Map<String, Object> ret = new HashMap<>();
        ret.put("id", item.getLong("id"));
        ret.put("outStockApplyId", applyId);
        ret.put("warehouseId", warehouseId);
        ret.put("materialId", stockMaterialId);
        ret.put("outStockType", item.getInteger("outStockType"));
        // A maintenance return gives returnNum instead of a direction list.
        ret.put("returnNum", 3);
        ok(call(HttpMethod.POST, "/outStockReturn/returnMaterial", ret));
        // 7 + 3 = 10 back in stock and 0 in maintenance; the apply reaches status 4, and nothing
        // is left to return.
        assertEquals(10, number(stockRow(), "QUANTITY"));
        assertEquals(0, number(stockRow(), "MAINTENANCE_QUANTITY"));
        assertEquals(4, jdbcTemplate.queryForObject("SELECT STATUS FROM serv_out_stock_apply WHERE ID = ?", Integer.class, applyId));
        assertTrue(records(returnList).isEmpty());
    }

    @Test
    void scrapNeedsTheApplyPermissionAndLeavesStockAfterTheLastApproval() {
        stock(10);
        Map<String, Object> apply = new HashMap<>();
        apply.put("warehouseId", warehouseId);
        apply.put("materialId", stockMaterialId);
        apply.put("quantity", 4);
        apply.put("orgId", 1);
        apply.put("scrapReason", name);
        apply.put("ifSubmitAgain", 0);
        // The permissionless caller is refused with the no-permission error.
        assertEquals("暂无权限进行此操作，请联系管理员！", call(HttpMethod.POST, "/scrapLink/scrapApply", apply).getString("err"));

        // Signs in again, now holding the apply code and the four approval codes.
        signIn("SCRAP_ORGAPPLY", "SCRAP_JSSP", "SCRAP_FGSP", "SCRAP_ZXSP", "SCRAP_JCSP");
        ok(call(HttpMethod.POST, "/scrapLink/scrapApply", apply));
        Long scrapId = jdbcTemplate.queryForObject("SELECT ID FROM serv_scrap WHERE SCRAP_REASON = ?", Long.class, name);
        for (int linkType = 2; linkType <= 5; linkType++) {
            Map<String, Object> inspect = new HashMap<>();
            inspect.put("scrapId", scrapId);
            // queryForObject requires exactly one unhandled link, so each pass finds the single
            // step now waiting.
            inspect.put("linkId", jdbcTemplate.queryForObject("SELECT ID FROM serv_scrap_link WHERE SCRAP_ID = ? AND IS_HANDLED = 0", Long.class, scrapId));
            inspect.put("handleResult", 1);
            // Link types 2 to 5, one approval for each, in order.
            inspect.put("linkType", linkType);
            ok(call(HttpMethod.POST, "/scrapLink/scrapInspect", inspect));
        }
        // After the last approval, 4 of the 10 move to scrap, 6 remain, and the scrap reaches
        // status 3.
        assertEquals(6, number(stockRow(), "QUANTITY"));
        assertEquals(4, number(stockRow(), "SCRAP_QUANTITY"));
        assertEquals(3, jdbcTemplate.queryForObject("SELECT STATUS FROM serv_scrap WHERE ID = ?", Integer.class, scrapId));
    }

    @Test
    void checkAdjustMovesQuantityBetweenBucketsButNotMoreThanTheSourceHolds() {
        // stock(10) returns the stock row id, which both the adjustment and the page use.
        long stockId = stock(10);
        Map<String, Object> adjust = new HashMap<>();
        adjust.put("id", stockId);
        adjust.put("oldStatus", 6);
        adjust.put("newStatus", 3);
        adjust.put("num", 4);
        // Moves 4 units from status 6 to status 3; the assertions show QUANTITY falling to 10 − 4
        // = 6 and LOSE_QUANTITY rising to 4.
        ok(call(HttpMethod.POST, "/materialCheckAdjust/update", adjust));
        assertEquals(6, number(stockRow(), "QUANTITY"));
        assertEquals(4, number(stockRow(), "LOSE_QUANTITY"));
        // The check page lists this stock row twice, once with status 3 and once with status 6.
        List<Integer> statuses = call(HttpMethod.GET, "/materialCheckAdjust/page?current=1&size=1000", null).getJSONObject("ret")
                .getJSONArray("records").stream().map(o -> (JSONObject) o).filter(o -> o.getLong("id") == stockId)
                .map(o -> o.getInteger("status")).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList(3, 6), statuses);

        adjust.put("oldStatus", 3);
        adjust.put("newStatus", 6);
        adjust.put("num", 5);
        // Moving 5 back out of the lost bucket, which holds only 4, is refused.
        assertEquals("调整数量不能大于丢失数量", call(HttpMethod.POST, "/materialCheckAdjust/update", adjust).getString("err"));
    }
}
