/*
 * Serializable bag of per-session settings: input-panel actions, bottom option buttons, a
 * background color or URI, and a sticker switch. Its two hooks do nothing by default:
 * isAllowSendMessage lets every message through and onActivityResult ignores results. A subclass
 * can override either hook to change that.
 */
package com.mivonor.moyu.uikit.api.model.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mivonor.im.protocal.common.MOYUMessage;
import com.mivonor.moyu.uikit.business.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:自定义
 */
public class SessionCustomization implements Serializable {
	/**
	 * Actions
	 */
	private ArrayList<BaseAction> actions;

	/**
	 * 底部自定义按钮
	 */
	public ArrayList<OptionsButton> buttons;

	/**
	 * 会话窗口背景
	 */
	public int backgroundColor;
	public String backgroundUri;

	/**
	 * 是否使用表情
	 */
	public boolean withSticker = false;

	/**
	 * 判断某条消息是否允许发送
	 */
	public boolean isAllowSendMessage(MOYUMessage moyuMessage) {
		// Default allows any message; override to block particular ones before they are sent.
		return true;
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Each subclass supplies an icon resource and a click handler that receives the session id.
	 */
	public abstract static class OptionsButton implements Serializable {
		public int iconId; // 自定义按钮图标资源

		public abstract void onClick(Context context, View view, String sessionId);

	}

	public ArrayList<BaseAction> getActions() {
		return actions;
	}

	public ArrayList<OptionsButton> getButtons() {
		return buttons;
	}

	public void setActions(ArrayList<BaseAction> actions) {
		this.actions = actions;
	}

	public void setButtons(ArrayList<OptionsButton> buttons) {
		this.buttons = buttons;
	}
}
