package com.fentalix.da.wrapper;

/**
 * 平台的回调对象，由setListener交给平台
 */
public interface AdCallback {
}
