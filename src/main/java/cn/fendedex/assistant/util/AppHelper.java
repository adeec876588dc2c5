/*
 * Static Android helpers for the app's screens: input-field tweaks, activity launches with intent
 * flags and extras, measuring and emptying image caches kept through android-query, a page
 * indicator built in a RadioGroup, a price calculation, and a routine that asks the system to stop
 * background packages. The only shared state is the public cache-path strings and AQUtility's
 * process-wide cache directory. createAQuery sets that directory, and getCacheSize and clearCache
 * act on whichever directory was set last.
 */
package cn.fendedex.assistant.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.fendedex.assistant.R;
import cn.fendedex.assistant.util.log.Logger;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public final class AppHelper
{
    private static long   startTime      = System.currentTimeMillis();

    /**
     * These are relative paths. In this class only zhanghaoCacheDir is used, joined to the
     * external storage root in showCacheSize.
     */
    public static String  giftCacheDir = "assistant/cache/gift";
    public static String  productCacheDir = "assistant/cache/product";
    public static String  profileCacheDir = "assistant/cache/profile";
    public static String  rechargeCacheDir = "assistant/cache/recharge";
    public static String  goldCacheDir = "assistant/cache/gold";
    public static String  dcdetailCacheDir = "assistant/cache/dcdetail";
    public static String  scdetailCacheDir = "assistant/cache/scdetail";
    public static String  dcFastCacheDir = "assistant/cache/dcfast";
    public static String  accountCacheDir = "assistant/cache/account";
    public static String  bannerCacheDir = "assistant/cache/banner";
    public static String  chatCacheDir = "assistant/cache/chat";
    public static String  goodsCacheDir = "assistant/cache/goods";
    public static String  zhanghaoCacheDir = "assistant/cache/zhanghao";
    public static String  headCacheDir = "assistant/cache/head";
    public static String  mynewgameCacheDir = "assistant/cache/mynewgame";
    public static String  orderCacheDir = "assistant/cache/order";
    public static String  producemanagerCacheDir = "assistant/cache/producemanager";
    public static String  viewflowCacheDir = "assistant/cache/viewflow";
    
    /**
     * 设置控件输入最大长度
     * @param editText
     * @param length
     */
    public static void setMaxInputLength(EditText editText,int length){
		// A single LengthFilter replaces every filter already on the field, so filters set earlier
		// are dropped. A null field or a length of zero or less leaves the field untouched.
		if(editText!=null && length>0){
			InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(
					length)};
			editText.setFilters(filters);
		}
	}
    
    /**
     * 控制输入光标
     * @param editText
     */
    public static void moveCursorToEnd(EditText editText){
    	if(editText!=null){
    		Editable ea = editText.getText();  
    		// Selection needs a Spannable. Putting both ends at length() collapses any selection
    		// into a caret after the last character.
    		if(ea instanceof Spannable){  
    		    Selection.setSelection((Spannable)ea, ea.length());  
    		}  
    	}
    }
    
    /**
     * startActivityResult with extra
     * @param from
     * @param to
     * @param extra
     * @param requestCode
     */
    public static void startActivityForResultWithExtras(Activity from, Class to, Bundle extra, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        intent.putExtras(extra);
        from.startActivityForResult(intent, requestCode);
    }
    
    /**
     * start new activity
     * @param from
     * @param to
     */
    public static void startActivityClearTop(Context from, Class to) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        // With FLAG_ACTIVITY_CLEAR_TOP, if the target is already in the task, the activities above
        // it are finished rather than a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        from.startActivity(intent);
    }
    
    /**
     * start new activity
     * @param from
     * @param to
     * @param extra
     */
    public static void startActivityClearTopWithExtras(Context from, Class to, Bundle extra) {
        Intent intent = new Intent();
        intent.setClass(from, to);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(extra);
        from.startActivity(intent);
    }
    
    /**
     * Adds up the lengths of the direct entries of AQUtility's current cache directory.
     * Subdirectories are not walked, and a directory that cannot be listed gives 0.
     */
    public static long getCacheSize(Context context) {
		long sum = 0;
		final File dir = AQUtility.getCacheDir(context);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files)
				sum += file.length();
		}
		return sum;
	}
    
    public static void clearCache(Context context) {
		getCacheSize(context);
		AQUtility.cleanCache(AQUtility.getCacheDir(context), 0, 0);
	}
    
    public static void showCacheSize(Context context) {
		File cacheDir = null;
		// External storage is used only when it is mounted and write permission is granted.
		// Otherwise, or when the folder cannot be created, the app's internal cache directory is
		// used.
		cacheDir = Environment.MEDIA_MOUNTED.equals(
				Environment.getExternalStorageState())
				&& context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
				? new File(
				Environment.getExternalStorageDirectory(), zhanghaoCacheDir)
				: null;
		if (cacheDir == null || !cacheDir.exists() && !cacheDir.mkdirs()) {
			cacheDir = context.getCacheDir();
		}
		File[] arrays = cacheDir.listFiles();
		if (arrays != null) {
			long len = 0;
			for (File file : arrays) {
				len += file.length();
			}
			// The total is measured before cleanCache runs, so the message reports the size as it
			// was before cleaning.
			AQUtility.cleanCache(cacheDir, 0, 0);
			if (len == 0) {
				cn.fendedex.assistant.AppHelper.showToast("");
			} else if (len < 1024) {
				cn.fendedex.assistant.AppHelper.showToast("" + len + "");
			} else if (len >= 1024 && len < 1024 * 1024) {
				cn.fendedex.assistant.AppHelper.showToast("" + len / 1024 + "");
			} else if (len >= 1024 * 1024) {
				cn.fendedex.assistant.AppHelper.showToast("" + len / 1024 / 1024 + "");
			}
		} else {
			cn.fendedex.assistant.AppHelper.showToast("");
		}

	}
    
	public static boolean isEmpty(Object obj) {
		// A null argument returns true before equals is called, so null never throws here.
		return obj == null || obj == "" || obj.equals("");
	}
	
	public static void buildRadioIndicator(RadioGroup indicatorLayout,int count,Context context){
		// With zero pages the group is left as it was, children included.
		if (count == 0) {
			return;
		}
		indicatorLayout.removeAllViewsInLayout();

		final float scale = context.getResources().getDisplayMetrics().density;
		// Converts 12 by 7 dp to pixels: at density 2.0, 12*2+0.5 = 24.5 truncates to 24 px wide,
		// and 7*2+0.5 = 14.5 truncates to 14 px high.
		int wdp = (int) (12 * scale + 0.5f);
		int hdp = (int) (7 * scale + 0.5f);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(wdp, hdp);
		if (count == 1 && indicatorLayout != null) {
			// A single page hides the indicator with INVISIBLE, which keeps its layout space,
			// rather than GONE.
			indicatorLayout.setVisibility(View.INVISIBLE);
		} else {
			indicatorLayout.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < count; i++) {
			RadioButton radioButton = new RadioButton(context);
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setLayoutParams(layoutParams);
			radioButton.setButtonDrawable(R.drawable.btn_radio_item);
			// Ids run from 0 to count-1, so check(0) below selects the first page. The buttons are
			// not clickable, so only code moves the selection, and all of them share one
			// LayoutParams instance.
			radioButton.setId(i);
			radioButton.setClickable(false);
			indicatorLayout.addView(radioButton);
		}
		indicatorLayout.check(0);
	}
	
	public static AQuery createAQuery(View view, String prefix){
		AQuery aq = null;
		File cacheDir = Environment.getExternalStorageDirectory();
	    // setCacheDir is a static setting, so every AQuery in the process now caches under
	    // external storage plus prefix, and getCacheSize and clearCache act on that folder.
	    AQUtility.setCacheDir(new File(cacheDir,prefix));
        aq = new AQuery(view);
        // android-query 0.25.9 leaves the cache policy null until a first request ends, and
        // image(url, boolean, boolean, int, int) unboxes it: set the default here
        aq.policy(com.androidquery.util.Constants.CACHE_DEFAULT);
        return aq;
	}
	
	/**
	 * 计算售价：上架最低购买金额/折扣
	 * @param principal 金额
	 * @param discount 折扣
	 * @return
	 */
	public static double computeMarkup(double principal,double discount){
		// parseDouble reads a decimal point only, whatever the device's locale
		DecimalFormat decimalFormat = new DecimalFormat("", DecimalFormatSymbols.getInstance(Locale.US));
		// Discount is a percentage, and the result is rounded up to hundredths: principal 100 at
		// discount 80 gives (100/80 - 1)*100*100 = 2500, ceil 2500, /100 = 25.0.
		double markup = Math.ceil((100/discount -1)*principal*100)/100;
		return Double.parseDouble(decimalFormat.format(markup));
	}

	/**
	 * 是否手机号：1 开头的 11 位数字
	 */
	public static boolean isMobileNum(String mobile) {
		// matches() needs the whole string to fit, so spaces or a country prefix make it false.
		// Null returns false.
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * 弹出输入法
	 */
	public static void showSoftInputFromWindow(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * get current available memory 
	 * @param context
	 * @return
	 */
	private static long getAvailableMemoryMb(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		Logger.info("", "============", info.availMem / (1024 * 1024) + "");
		
		// Integer division by 1024*1024 truncates to whole megabytes: 1,610,612,736 bytes gives
		// 1536.
		return info.availMem / (1024 * 1024l);
	}
	
	/**
	 * clean background processes 
	 * @param context
	 * @return
	 */
	public static long[] cleanBackgroundProcesses(Context context) {
		// Slot 0 receives the number of kill requests made. Slot 1 receives the change in
		// available memory in MB, which can be zero or negative since other processes keep
		// running.
		long results[] = new long[2];
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procList = am
				.getRunningAppProcesses();
		// 查看正在运行的服务(Service)
		am.getRunningServices(100);
		// 内存级别的值
		long beforeMem = getAvailableMemoryMb(context);

		Logger.info("-----------before memory info : ", "============",
				beforeMem + "");
		int count = 0;

		// 判断运行的进程列表是否为空,榨干后台运行所有进程
		if (procList != null) {
			for (int i = 0; i < procList.size(); i++) {
				ActivityManager.RunningAppProcessInfo app = procList.get(i);
				Logger.info("process name : ", "============", String.valueOf(app.processName));
				// 获得进程的重要性
				Logger.info("importance : ", "============", app.importance + "");

				// Larger importance values mean less important processes, so only those ranked
				// below visible, such as service or cached processes, are considered.
				if (app.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {

					// 跳过本应用的包，保证当前activity不会被kill掉
					String[] paks = app.pkgList;
					for (int j = 0; j < paks.length; j++) {
						Logger.info("It will be killed, package name : ",
								"============", paks[j]);
						// Any package whose name contains this app's package name is skipped.
						// count grows once per package requested, so a package listed under two
						// processes is counted twice.
						if (!paks[j].contains("cn.fendedex.assistant")) {
							am.killBackgroundProcesses(paks[j]);
							count++;
						}
					}
				}
			}
		}

		// 内存级别的值
		long afterMem = getAvailableMemoryMb(context);
		
		results[0] = (int)count;
		results[1] = afterMem - beforeMem;

		Logger.info("----------- after memory info : ", "============", afterMem
				+ "");
		// 返回结束的包数和释放的内存(MB)
		return results;
	}
}
