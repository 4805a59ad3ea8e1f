package com.fentalix.controler.tools.share.channel;

/**
 * 分享渠道：DEFAULT 交给系统默认的分享目标，ALL 每次列出所有能分享的应用供选择
 */
public enum ShareChannel {
	DEFAULT, ALL
}
