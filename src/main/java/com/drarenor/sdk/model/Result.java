/*
 * Generic reply envelope holding a code, a message and a payload; Lombok generates its accessors.
 */
package com.drarenor.sdk.model;

import lombok.Data;

/**
 * @description 远程服务统一返回对象
 */
@Data
public class Result<T> {

    /**
     * 返回码，0为成功
     */
    private Integer code;

    /**
     * 返回信息
     */
    private String msg;

    /**
     * 返回数据
     */
    private T data;

    /**
     * Fills in code 0, which the field's comment marks as success, along with the given data.
     */
    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setCode(0);
        result.setMsg("success");
        result.setData(data);
        return result;
    }
}
