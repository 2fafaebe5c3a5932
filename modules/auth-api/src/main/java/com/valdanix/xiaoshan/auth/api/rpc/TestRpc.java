/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.valdanix.xiaoshan.auth.api.rpc;

public class TestRpc {
}
