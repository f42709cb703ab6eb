/*
 * Role report request with the same fields as SubmitRoleData, adding a getter for the protected
 * uid.
 */
package com.velvara.sdklibrary.entity.request;

import com.velvara.sdklibrary.entity.role.SubmitRoleData;

/**
 * 角色数据上报请求：与 SubmitRoleData 相同的字段，另可读出 uid
 */
public class SubmitRequest extends SubmitRoleData {

    public String getUid() {
        return uid;
    }
}
