/*
 * Tests StaffFeignApiImpl's login-status calls in isolation. Mockito injects a mocked
 * LoginStatusMapper, each case stubs selectOne to return a prepared row, and the assertions read
 * the returned DTO or check which mapper writes happened. No database or Spring context is
 * involved.
 */
package com.valdanix.xiaoshan.usercenter.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.valdanix.xiaoshan.common.api.Result;
import com.valdanix.xiaoshan.usercenter.api.dto.response.LoginStatusDTO;
import com.valdanix.xiaoshan.usercenter.application.dao.entity.LoginStatus;
import com.valdanix.xiaoshan.usercenter.application.dao.mapper.LoginStatusMapper;
import com.valdanix.xiaoshan.usercenter.application.rpc.StaffFeignApiImpl;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

/**
 * The failed-login counter behind the password sign-in: four failures count, the fifth disables the
 * account for ten minutes, a disabled account is refused without counting, a success clears it.
 */
@ExtendWith(MockitoExtension.class)
class LoginStatusRulesTest {

    @Mock
    private LoginStatusMapper loginStatusMapper;
    @InjectMocks
    private StaffFeignApiImpl staffFeignApi;

    /**
     * Builds the stored row for user "u"; only the failure count and the disabled flag vary
     * between cases.
     */
    private LoginStatus status(int failures, int disabled) {
        LoginStatus status = new LoginStatus();
        status.setId(7L);
        status.setUserName("u");
        status.setLoginFailureNum(failures);
        status.setIsDisable(disabled);
        return status;
    }

    @Test
    void failuresCountThenDisable() {
        // Three stored failures lead to the fourth, which still leaves the account enabled.
        when(loginStatusMapper.selectOne(any())).thenReturn(status(3, 0));
        LoginStatusDTO fourth = staffFeignApi.loginFailureByUsername("u").getRet();
        assertEquals(4, fourth.getLoginFailureNum());
        assertEquals(0, fourth.getIsDisable());

        when(loginStatusMapper.selectOne(any())).thenReturn(status(4, 0));
        LoginStatusDTO fifth = staffFeignApi.loginFailureByUsername("u").getRet();
        assertEquals(1, fifth.getIsDisable());
        assertEquals(5, fifth.getLoginFailureNum());
        assertNotNull(fifth.getDisableEndTime());
        // Nine minutes rather than ten leaves slack for the time between the service computing the
        // end time and this check.
        assertEquals(true, fifth.getDisableEndTime().isAfter(LocalDateTime.now().plusMinutes(9)));
    }

    @Test
    void disabledOrUnnamedIsRefusedWithoutCounting() {
        when(loginStatusMapper.selectOne(any())).thenReturn(status(5, 1));
        Result<LoginStatusDTO> res = staffFeignApi.loginFailureByUsername("u");
        assertEquals(Result.RC_FAILED, res.getRc());
        // A blank name is also refused, and neither call updates a row.
        assertEquals(Result.RC_FAILED, staffFeignApi.loginFailureByUsername("  ").getRc());
        verify(loginStatusMapper, never()).updateById(any(LoginStatus.class));
    }

    @Test
    void firstFailureCreatesTheRowAndSuccessClearsIt() {
        // With no stored row, the failure inserts one with a count of 1 instead of updating.
        when(loginStatusMapper.selectOne(any())).thenReturn(null);
        assertEquals(1, staffFeignApi.loginFailureByUsername("u").getRet().getLoginFailureNum());
        verify(loginStatusMapper).insert(any(LoginStatus.class));

        // A success on a disabled row with five failures resets both the flag and the count.
        when(loginStatusMapper.selectOne(any())).thenReturn(status(5, 1));
        LoginStatusDTO cleared = staffFeignApi.loginSuccessByUsername("u").getRet();
        assertEquals(0, cleared.getIsDisable());
        assertEquals(0, cleared.getLoginFailureNum());
    }
}
