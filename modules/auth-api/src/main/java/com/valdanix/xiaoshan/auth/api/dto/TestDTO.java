/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.valdanix.xiaoshan.auth.api.dto;

public class TestDTO {
}
