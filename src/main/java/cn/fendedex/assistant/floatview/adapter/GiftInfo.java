/*
 * Data holder for one gift pack with plain getters and setters. It adds computeStatus, which
 * derives a display status from the channel, the current time, the stock and the kind. A status is
 * only worked out for channel 8868, and the three time window fields are compared to the current
 * time as strings.
 */
package cn.fendedex.assistant.floatview.adapter;

import cn.fendedex.assistant.AppHelper;

public final class GiftInfo {
	private int id;
	private String title, name, channel, note, code;
	private String previewFrom, activeFrom, activeUntil, linkUrl, iconUrl;
	private int stock, quota, kind;

	
	public final int getId() {
		return id;
	}
	public final void setId(int id) {
		this.id = id;
	}
	
	
	public final String getName() {
		return name;
	}
	public final void setName(String name) {
		this.name = name;
	}
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	
	public final void setStock(int stock) {
		this.stock = stock;
	}
	
	public final String getChannel() {
		return channel;
	}
	public final void setChannel(String channel) {
		this.channel = channel;
	}
	public final void setKind(int kind) {
		this.kind = kind;
	}
	
	// 计算礼包状态，非8868渠道返回6
	public final int computeStatus() {
		// 1 - 正在进行, 2 - 即将进行, 3 - 已被抢光, 4 - 免费淘号, 5 - 免费领取, 0 - 结束, 6 - 无状态
		if ("8868".equals(this.channel)) {
			// The comparisons are on strings, so the current timestamp and the window fields must
			// share one format whose text order matches time order.
			String now = AppHelper.getCurrentTimestamp();
			// Inside the active window [activeFrom, activeUntil): stock above zero gives 4 for
			// kind 2 and 1 otherwise; no stock gives 3.
			if (now.compareTo(this.activeFrom) >= 0 && now.compareTo(this.activeUntil) < 0) {
				if (this.stock > 0) {
					if (this.kind == 2)
						return 4;
					else
						return 1;
				} else {
					return 3;
				}
			} else {
				// After previewFrom but before activeFrom, kind 1 gives 5 and any other kind gives
				// 2; for example, kind 3 in preview returns 2.
				if (now.compareTo(this.previewFrom) >= 0 && now.compareTo(this.activeFrom) < 0) {
					if (this.kind == 1)
						return 5;
					else
						return 2;
				}
			}
		} else {
			return 6;
		}
		// Reached for channel 8868 when the time is in neither window, such as after activeUntil.
		return 0;
	}
	
	public final void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	
	public final void setQuota(int quota) {
		this.quota = quota;
	}
	
	
	public final void setPreviewFrom(String previewFrom) {
		this.previewFrom = previewFrom;
	}
	
	public final int getStock() {
		return stock;
	}
	
	public final void setActiveFrom(String activeFrom) {
		this.activeFrom = activeFrom;
	}
	public final String getIconUrl() {
		return iconUrl;
	}
	
	
	public final void setActiveUntil(String activeUntil) {
		this.activeUntil = activeUntil;
	}
	
	public final String getActiveFrom() {
		return activeFrom;
	}
	public final void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public final String getActiveUntil() {
		return activeUntil;
	}
	
	
	public final void setNote(String note) {
		this.note = note;
	}
	
	public final String getLinkUrl() {
		return linkUrl;
	}
	
	
	public final void setCode(String code) {
		this.code = code;
	}
	
	public final int getQuota() {
		return quota;
	}
	
	
	public final String getNote() {
		return note;
	}
	
	public final String getCode() {
		return code;
	}
}
