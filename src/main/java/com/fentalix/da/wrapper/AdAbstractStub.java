package com.fentalix.da.wrapper;

/**
 * 消化引擎的基类
 */
public abstract class AdAbstractStub {
}
