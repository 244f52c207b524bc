package com.bradetro.frame.moudle.http.base;

/**
 * 不参与混淆策略的实体类
 */
public interface BaseNoMixBean {
}
