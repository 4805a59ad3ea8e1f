package com.fentalix.view.tools.settings.view;

/**
 * SettingViewStyle的另一个名字，静态字段就是SettingViewStyle的字段
 */
public class SettingStyle extends SettingViewStyle {
}
