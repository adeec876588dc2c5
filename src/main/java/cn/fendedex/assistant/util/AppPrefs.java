/*
 * Keeps user session fields, server endpoint strings, push and reminder switches and assorted
 * flags in one SharedPreferences file, each value under its own fixed string key. Every accessor
 * first opens that file lazily through initPrefs, which needs GlobalVars.context to be set.
 * Getters read one key with a default. Save methods open an Editor, put values and return the
 * result of the synchronous commit. Save methods are static synchronized, so writes through this
 * class run one at a time under the class lock, while getters take no lock. Changing any key
 * string makes values stored under the old key read as defaults.
 */
package cn.fendedex.assistant.util;

import android.content.SharedPreferences;

import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.entity.MemberInfo;
import cn.fendedex.assistant.http.vo.model.other.RegisteGuideModel;
import cn.fendedex.assistant.http.vo.model.user.RegisterModel;

public class AppPrefs {

	public static final String TAG = AppPrefs.class.getSimpleName();
	/**
	 * Shared handle to the preferences file, null until initPrefs succeeds. Every accessor tests
	 * it first. It stays null if GlobalVars.context was still null at that point, and the
	 * following getString or edit call on it then throws NullPointerException.
	 */
	private static SharedPreferences prefs = null;

	/**
	 * Opens the file only when no handle exists yet and a context is available, so calls after the
	 * first success do nothing. The string argument is the file name: a different name starts from
	 * an empty file.
	 */
	private static void initPrefs() {
		if (prefs == null && GlobalVars.context != null) {
			prefs = GlobalVars.context
					.getSharedPreferences("cn.fendedex.assistant.prefs",
							32768);
		}
	}
	
	/**
	 * 返回token
	 */
	public static String getToken() {
		if (prefs == null) {
			initPrefs();
		}
		// Returns "" when no token has been saved, and also after clearMemberInfo, so callers test
		// for an empty string rather than null.
		return prefs.getString("cn.fendedex.assistant.prefs.user.token", "");
	}

	/**
	 * 返回用户信息
	 */
	public static MemberInfo getMemberInfo() {
		if (prefs == null) {
			initPrefs();
		}

		// Each field falls back to its own default when its key is absent: uid -1, strings "",
		// balance 0 and pay-password flag false. When nothing was ever saved, the result is a
		// MemberInfo with uid -1, never null.
		int uid = prefs.getInt("cn.fendedex.assistant.prefs.user.uid", -1);
		String token = prefs.getString("cn.fendedex.assistant.prefs.user.token", "");
		String nickname = prefs.getString("cn.fendedex.assistant.prefs.user.nickname", "");
		String mobile = prefs.getString("cn.fendedex.assistant.prefs.user.mobile", "");
		float balance = prefs.getFloat("cn.fendedex.assistant.prefs.user.balance", 0f);
		boolean isSetPayPassowrd = prefs.getBoolean("cn.fendedex.assistant.prefs.user.is.set.pay.pwd", false);
		String qq = prefs.getString("cn.fendedex.assistant.prefs.user.qq", "");
		String birthday = prefs.getString("cn.fendedex.assistant.prefs.user.birthday", "");
		
		// A new object is built on every call, so edits to the returned MemberInfo are not stored
		// until saveMemberInfo writes it back.
		MemberInfo memberInfo = new MemberInfo();
		memberInfo.setUid(uid);
		memberInfo.setToken(token);
		memberInfo.setNickname(nickname);
		memberInfo.setMobile(mobile);
		memberInfo.setBalance(balance);
		memberInfo.setSetPayPassword(isSetPayPassowrd);
		memberInfo.setQQ(qq);
		memberInfo.setBirthday(birthday);

		return memberInfo;
	}


    /**
     * 保存注册引导信息
     */
    public static synchronized boolean saveRegisteGuide(RegisteGuideModel registeGuideModel) {
        if (prefs == null) {
            initPrefs();
        }
        SharedPreferences.Editor editor = prefs.edit();

        // With a null model nothing is put, and commit writes an empty edit and returns its result
        // without changing stored values. A null field value passed to putString removes that key,
        // so the matching getter reads "".
        if (registeGuideModel != null) {
            editor.putString("pref_registe_guide_url", registeGuideModel.getBg_img_url());
            editor.putString("pref_registe_guide_text", registeGuideModel.getGuide_msg());
            editor.putString("pref_registe_guide_modify_time", registeGuideModel.getModify_time());
        }
        return editor.commit();
    }

    /**
     * 返回注册引导信息
     */
    public static RegisteGuideModel getRegisteGuide() {
        if (prefs == null) {
            initPrefs();
        }

        // Missing entries read as "", so a guide that was never saved comes back as a model with
        // three empty strings, not as null.
        String bg_img_url = prefs.getString("pref_registe_guide_url", "");
        String guide_msg = prefs.getString("pref_registe_guide_text", "");
        String modify_time = prefs.getString("pref_registe_guide_modify_time", "");

        RegisteGuideModel registeGuideModel = new RegisteGuideModel();
        registeGuideModel.setBg_img_url(bg_img_url);
        registeGuideModel.setGuide_msg(guide_msg);
        registeGuideModel.setModify_time(modify_time);

        return registeGuideModel;
    }

	/**
	 * 保存用户信息
	 */
	public static synchronized boolean saveMemberInfo(MemberInfo memberInfo) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();

		// A null memberInfo leaves every key as it was, and the method still returns the commit
		// result.
		if (memberInfo != null) {
			editor.putInt("cn.fendedex.assistant.prefs.user.uid", memberInfo.getUid());
			editor.putString("cn.fendedex.assistant.prefs.user.token", memberInfo.getToken());
			editor.putString("cn.fendedex.assistant.prefs.user.nickname", memberInfo.getNickname());
			editor.putString("cn.fendedex.assistant.prefs.user.mobile", memberInfo.getMobile());
			// The balance is stored as a float, so any precision finer than a float keeps is lost
			// on the way back through getMemberInfo.
			editor.putFloat("cn.fendedex.assistant.prefs.user.balance", (float) memberInfo.getBalance());
			editor.putBoolean("cn.fendedex.assistant.prefs.user.is.set.pay.pwd", memberInfo.isSetPayPassword());
			editor.putString("cn.fendedex.assistant.prefs.user.qq", memberInfo.getQQ());
			editor.putString("cn.fendedex.assistant.prefs.user.birthday", memberInfo.getBirthday());
		}
		return editor.commit();
	}

	/**
	 * 保存注册返回的用户信息
	 */
	public static synchronized boolean saveRegisterInfo(RegisterModel model) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();

		// Only the six fields a registration response carries are written; the qq and birthday
		// entries keep whatever was stored before.
		if (model != null) {
			editor.putInt("cn.fendedex.assistant.prefs.user.uid", model.getUid());
			editor.putString("cn.fendedex.assistant.prefs.user.token", model.getToken());
			editor.putString("cn.fendedex.assistant.prefs.user.nickname", model.getNickname());
			editor.putString("cn.fendedex.assistant.prefs.user.mobile", model.getMobile());
			editor.putFloat("cn.fendedex.assistant.prefs.user.balance", (float) model.getBalance());
			// The registration flag goes to the same key that saveMemberInfo uses for
			// isSetPayPassword, so either save overwrites the other's value.
			editor.putBoolean("cn.fendedex.assistant.prefs.user.is.set.pay.pwd", model.isIs_set_pay_passwd());
		}
		return editor.commit();
	}
	
	/**
	 * 清除用户信息
	 */
	public static synchronized boolean clearMemberInfo() {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();

		// uid -1 matches the default in getMemberInfo, so a cleared session reads the same as one
		// never saved.
		editor.putInt("cn.fendedex.assistant.prefs.user.uid", -1);
		editor.putString("cn.fendedex.assistant.prefs.user.token", "");
		editor.putString("cn.fendedex.assistant.prefs.user.nickname", "");
		// Balance is set to -1 rather than removed, so getMemberInfo after clearing reports -1,
		// while a balance never saved reads as 0.
		editor.putFloat("cn.fendedex.assistant.prefs.user.balance", -1);
		editor.putBoolean("cn.fendedex.assistant.prefs.user.is.set.pay.pwd", false);
		editor.putString("cn.fendedex.assistant.prefs.user.qq", "");
		editor.putString("cn.fendedex.assistant.prefs.user.birthday", "");

		return editor.commit();
	}
	
	/**
	 * 保存qq
	 * @param qq
	 */
	public static synchronized boolean saveQq(String qq) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// A null qq leaves the stored value unchanged, but commit still runs and its result is
		// returned.
		if (qq != null) {
			editor.putString("cn.fendedex.assistant.prefs.user.qq", qq);
		}
		
		return editor.commit();
	}

	/**
	 * 用户已设置支付密码
	 */
	public static synchronized boolean markPayPasswordSet() {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Only ever sets true here; clearMemberInfo and the two member saves are the shown ways
		// the flag goes back to false.
		editor.putBoolean("cn.fendedex.assistant.prefs.user.is.set.pay.pwd", true);

		return editor.commit();
	}

	/**
	 * 返回si
	 */
	public static String getSi() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.si", "");
	}

	/**
	 * 保存si
	 */
	public static synchronized boolean saveSi(String si) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Passing null removes the entry, after which getSi returns "" and hasSi returns false.
		editor.putString("cn.fendedex.assistant.prefs.si", si);

		return editor.commit();
	}

	public static boolean hasSi() {
		// Reads through getSi, so it triggers the same lazy opening of prefs; true only when
		// StringUtils.isBlank rejects the stored value.
		return !StringUtils.isBlank(getSi());
	}
	
	/**
	 * 获取服务器地址
	 */
	public static String getServerUrl() {
		if (prefs == null) {
			initPrefs();
		}
		// Returns "" until saveServerUrl stores a value; the other endpoint getters below follow
		// the same rule with their own keys.
		return prefs.getString("cn.fendedex.assistant.prefs.server.url", "");
	}
	
	/**
	 * 保存服务器地址
	 */
	public static synchronized boolean saveServerUrl(String serverUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// A null serverUrl removes the key rather than storing null, so the getter falls back to
		// "".
		editor.putString("cn.fendedex.assistant.prefs.server.url", serverUrl);
		
		return editor.commit();
	}
	
	/**
	 * 获取配置服务地址
	 */
	public static String getCfgUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.cfg.url", "");
	}
	
	/**
	 * 保存配置服务地址
	 */
	public static synchronized boolean saveCfgUrl(String cfgUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.cfg.url", cfgUrl);
		
		return editor.commit();
	}
	
	/**
	 * 返回图片服务器地址
	 */
	public static String getImageServerUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.image.server.url", "");
	}
	
	/**
	 * 保存图片服务器地址
	 */
	public static synchronized boolean saveImageServerUrl(String imageServerUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.image.server.url", imageServerUrl);
		
		return editor.commit();
	}
	
	/**
	 * 返回交易信息URL
	 */
	public static String getTradeDetailUrl() {
		if (prefs == null) {
			initPrefs();
		}
		// Although this key sits under the user prefix, clearMemberInfo does not reset it, so the
		// URL survives a logout.
		return prefs.getString("cn.fendedex.assistant.prefs.user.trade.detail.url", "");
	}

	/**
	 * 保存交易信息URL
	 */
	public static synchronized boolean saveTradeDetailUrl(String tradeDetailUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.trade.detail.url", tradeDetailUrl);

		return editor.commit();
	}
	
	/**
	 * 返回提现URL
	 */
	public static String getWithdrawUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.user.withdraw.url", "");
	}

	/**
	 * 保存提现信息URL
	 */
	public static synchronized boolean saveWithdrawUrl(String withdrawUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.withdraw.url", withdrawUrl);

		return editor.commit();
	}
	
	/**
	 * 返回帮助URL
	 */
	public static String getHelpUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.user.help.url", "");
	}

	/**
	 * 保存帮助URL
	 */
	public static synchronized boolean saveHelpUrl(String helpUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.help.url", helpUrl);

		return editor.commit();
	}
	
	/**
	 * 返回邀请注册页面URL
	 */
	public static String getInviteRegisterUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.user.invite.register.url", "");
	}

	/**
	 * 保存邀请注册页面URL
	 */
	public static synchronized boolean saveInviteRegisterUrl(String inviteRegisterUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.invite.register.url", inviteRegisterUrl);

		return editor.commit();
	}
	
	/**
	 * 返回邀请注册文本
	 */
	public static String getInviteRegisterText() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.user.invite.register.text", "");
	}

	/**
	 * 保存邀请注册文本
	 */
	public static synchronized boolean saveInviteRegisterText(String inviteRegisterText) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.invite.register.text", inviteRegisterText);

		return editor.commit();
	}
	
	/**
	 * 返回上传日志URL
	 */
	public static String getLogUploadUrl() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.user.log.upload.url", "");
	}

	/**
	 * 保存上传日志URL
	 */
	public static synchronized boolean saveLogUploadUrl(String logUploadUrl) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.user.log.upload.url", logUploadUrl);

		return editor.commit();
	}
	
	/**
	 * 返回一小时内推送最大次数
	 */
	public static int getOneHourPushMax() {
		if (prefs == null) {
			initPrefs();
		}
		// Returns 1 when no maximum has been saved.
		return prefs.getInt("cn.fendedex.assistant.prefs.user.push.onehour.max", 1);
	}
	
	/**
	 * 保存一小时内推送最大次数
	 */
	public static synchronized boolean saveOneHourPushMax(int max) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("cn.fendedex.assistant.prefs.user.push.onehour.max", max);

		return editor.commit();
	}
	
	/**
	 * 保存tmp username
	 */
	public static synchronized boolean saveTmpUsername(String tmpUsername) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.tmp.username", tmpUsername);

		return editor.commit();
	}
	
	/**
	 * 保存游戏白名单版本号
	 */
	public static synchronized boolean saveGameWhiteListVersion(int version) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("cn.fendedex.assistant.prefs.game.white.list.version", version);

		return editor.commit();
	}
	
	/**
	 * 返回游戏白名单版本号
	 */
	public static int getGameWhiteListVersion() {
		if (prefs == null) {
			initPrefs();
		}
		// Returns a fixed built-in value rather than 0 when no version has been saved.
		return prefs.getInt("cn.fendedex.assistant.prefs.game.white.list.version", 1740738703);
	}
	
	public static long getPackageLastUpload() {
		if (prefs == null) {
			initPrefs();
		}
		// Returns 0 when no upload time has been saved; the unit is whatever the caller passed to
		// savePackageLastUpload.
		return prefs.getLong("cn.fendedex.assistant.prefs.package.last_upload", 0);
	}
	
	public static synchronized boolean savePackageLastUpload(long time) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong("cn.fendedex.assistant.prefs.package.last_upload", time);

		return editor.commit();
	}
	
	public static synchronized boolean markMiuiSettingChecked() {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// The flag can only be set to true through this class. Once set, openApp stops routing to
		// the guide activities.
		editor.putBoolean("cn.fendedex.assistant.prefs.miui.setting.checked", true);

		return editor.commit();
	}
	
	public static boolean isMiuiSettingChecked() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getBoolean("cn.fendedex.assistant.prefs.miui.setting.checked", false);
	}
	
	/**
	 * 返回游戏模糊匹配列表hash
	 */
	public static int getFuzzyMatchingListHash() {
		if (prefs == null) {
			initPrefs();
		}
		// Like the white-list version, returns a fixed built-in value when nothing has been saved.
		return prefs.getInt("cn.fendedex.assistant.prefs.game.fuzzy.matching.list.hash", 2043769701);
	}
	
	/**
	 * 保存游戏模糊匹配列表hash
	 */
	public static synchronized boolean saveFuzzyMatchingListHash(int fuzzyMatchingListHash) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("cn.fendedex.assistant.prefs.game.fuzzy.matching.list.hash", fuzzyMatchingListHash);

		return editor.commit();
	}
	
	public static String getJpushRegId() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.jpush.regid", "");
	}
	
	public static synchronized boolean saveJpushRegId(String registerId) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.jpush.regid", registerId);

		return editor.commit();
	}
	
	public static synchronized boolean clearJpushRegId() {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// Removes the key instead of storing "", and getJpushRegId falls back to "" either way.
		// The separate sent flag is not touched here.
		editor.remove("cn.fendedex.assistant.prefs.jpush.regid");

		return editor.commit();
	}
	
	/**
	 * 是否已经把regid发给服务端
	 */
	public static boolean isJpushRegIdSent() {
		if (prefs == null) {
			initPrefs();
		}
		// Defaults to false, so a fresh install reports the id as not yet sent.
		return prefs.getBoolean("cn.fendedex.assistant.prefs.jpush.regid.sent", false);
	}
	
	/**
	 * 把regid发给服务端标记
	 */
	public static synchronized boolean markJpushRegIdSent() {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cn.fendedex.assistant.prefs.jpush.regid.sent", true);

		return editor.commit();
	}
	
	
	/**
	 * 获取礼包推送开关
	 */
	public static boolean isGiftMsgRemind() {
		if (prefs == null) {
			initPrefs();
		}
		// Defaults to true, so this reminder is on until turned off; the customer and system
		// reminder getters use the same default, while isNoDisturb defaults to false.
		return prefs.getBoolean("cn.fendedex.assistant.prefs.gift.msg.remind.status", true);
	}
	
	/**
	 * 保存礼包推送开关
	 */
	public static synchronized boolean setGiftMsgRemind(boolean isRemind) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cn.fendedex.assistant.prefs.gift.msg.remind.status", isRemind);

		return editor.commit();
	}
	
	/**
	 * 获取客服信息推送开关
	 */
	public static boolean isCustomerMsgRemind() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getBoolean("cn.fendedex.assistant.prefs.customer.msg.remind.status", true);
	}
	
	/**
	 * 保存客服信息推送开关
	 */
	public static synchronized boolean setCustomerMsgRemind(boolean isRemind) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cn.fendedex.assistant.prefs.customer.msg.remind.status", isRemind);

		return editor.commit();
	}
	
	/**
	 * 获取系统通知推送开关
	 */
	public static boolean isSystemMsgRemind() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getBoolean("cn.fendedex.assistant.prefs.system.msg.remind.status", true);
	}
	
	/**
	 * 保存系统通知推送开关
	 */
	public static synchronized boolean setSystemMsgRemind(boolean isRemind) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cn.fendedex.assistant.prefs.system.msg.remind.status", isRemind);

		return editor.commit();
	}
	
	/**
	 * 获取免打扰开关
	 */
	public static boolean isNoDisturb() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getBoolean("cn.fendedex.assistant.prefs.no.disturb.status", false);
	}
	
	/**
	 * 保存免打扰开关
	 */
	public static synchronized boolean setNoDisturb(boolean isNoDisturb) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("cn.fendedex.assistant.prefs.no.disturb.status", isNoDisturb);

		return editor.commit();
	}
	
	/**
	 * 返回游戏列表查询记录
	 */
	public static String getGameSearchHistory() {
		if (prefs == null) {
			initPrefs();
		}
		// The whole history is one string whose inner format the caller decides; "" means no
		// history saved.
		return prefs.getString("cn.fendedex.assistant.prefs.game.search.history", "");
	}
	/**
	 * 保存游戏列表查询记录
	 */
	public static synchronized boolean saveGameSearchHistory(String gameSearchHistory) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.game.search.history", gameSearchHistory);

		return editor.commit();
	}
	
	/**
	 * 返回游戏发布记录
	 */
	public static String getGamePublishedHistory() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getString("cn.fendedex.assistant.prefs.game.published.history", "");
	}
	/**
	 * 保存游戏发布记录
	 */
	public static synchronized boolean saveGamePublishedHistory(String gamePublishedHistory) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("cn.fendedex.assistant.prefs.game.published.history", gamePublishedHistory);

		return editor.commit();
	}
	
	/**
	 * 免打扰开始时间
	 * @param start
	 */
	public static synchronized boolean saveNoDisturbStart(int start) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("cn.fendedex.assistant.prefs.no.disturb.time.start", start);

		return editor.commit();
	} 

	public static int getNoDisturbStart() {
		if (prefs == null) {
			initPrefs();
		}
		// Defaults to 0 when unset; getNoDisturbEnd pairs with it and defaults to 7.
		return prefs.getInt("cn.fendedex.assistant.prefs.no.disturb.time.start", 0);
	}
	
	/**
	 * 免打扰结束时间
	 * @param end
	 */
	public static synchronized boolean saveNoDisturbEnd(int end) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("cn.fendedex.assistant.prefs.no.disturb.time.end", end);

		return editor.commit();
	} 
	
	public static int getNoDisturbEnd() {
		if (prefs == null) {
			initPrefs();
		}
		return prefs.getInt("cn.fendedex.assistant.prefs.no.disturb.time.end", 7);
	}
	
	public static synchronized boolean setShowHideFloatViewTips(boolean isShow) {
		if (prefs == null) {
			initPrefs();
		}
		SharedPreferences.Editor editor = prefs.edit();
		// This key lacks the package prefix the other keys use; it must stay the same to keep
		// already stored choices.
		editor.putBoolean("pref_is_show_hide_floatview_tips", isShow);
		return editor.commit();
	} 
	
	public static boolean isShowHideFloatViewTips() {
		if (prefs == null) {
			initPrefs();
		}
		// Defaults to true, so the tips show until setShowHideFloatViewTips(false) is saved.
		return prefs.getBoolean("pref_is_show_hide_floatview_tips", true);
	}
	
}
