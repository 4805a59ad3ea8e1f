package com.fentalix.da.wrapper;

/**
 * 将任务信息封装在同一类中，避免在接口使用时，传入过多参数
 */
public final class TaskInfo {

    /**
     * 表示操作进度
     */
    public int level = 0;
    /**
     * 倍数
     */
    public int multiple = 1;
    /**
     * 表示任务唯一标识符<br>
     */
    public String funKey;
    /**
     * 可以指定弹出的Dialog的主题<br>
     */
    public String theme;
    /**
     * 提示信息<br>
     */
    public String strPic;
    /**
     * 指导图指导语<br>
     */
    public String guidePics;
    /**
     * 是否执行过
     */
    public boolean executed = false;

}
