/*
 * Records a view-resource entry on message 3: a ViewResourceInfo for view_resources.zip with the
 * stored version and the current time, saved through GameDao.
 */
package cn.fendedex.assistant.controller.handler;

import android.os.Handler;
import android.os.Message;

import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.vo.ViewResourceInfo;

import java.util.Date;

public final class ViewResourceHandler extends Handler {
	private int version;

	/**
	 * Must be called before message 3 arrives; otherwise the entry is saved with version 0.
	 */
	public final void setVersion(int version) {
		this.version = version;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 3:
				ViewResourceInfo vri = new ViewResourceInfo();
				vri.setFilename("view_resources.zip");
				vri.setVersion(version);
				// Milliseconds since the epoch, from the device clock.
				long updateTime = new Date().getTime();
				vri.setUpdateTime(updateTime);
				GameDao.saveViewResourceInfo(vri);
				break;
		}
	}
}
