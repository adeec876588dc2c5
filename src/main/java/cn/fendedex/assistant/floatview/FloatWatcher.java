/*
 * Polls the foreground app once per INTERVAL on the global handler and keeps one floating ball
 * matched to it. The ball is hidden when no eligible game is on top, rebuilt when a different game
 * comes up, and shown again when the same game returns. Each run reposts itself, so after start
 * the loop goes on with no stop path in this class.
 */
package cn.fendedex.assistant.floatview;

import android.app.ActivityManager;
import android.content.Context;
import android.view.View;

import cn.fendedex.assistant.common.FendedexApplication;
import cn.fendedex.assistant.common.GlobalVars;
import cn.fendedex.assistant.database.GameDao;
import cn.fendedex.assistant.entity.Game;
import cn.fendedex.assistant.entity.vo.GameWhite;
import cn.fendedex.assistant.util.GameCache;

import java.util.List;

/**
 * 悬浮窗的启动：每秒看一次前台应用。白名单中的游戏在前台、没有被隐藏、浮窗开关开着时显示悬浮球，
 * 否则收起悬浮球和菜单；换了游戏就换一个悬浮球。
 */
public final class FloatWatcher implements Runnable {
    static final long INTERVAL = 1000L;

    private final FendedexApplication app;
    FloatLogoView logo;
    /** 悬浮球是否因游戏离开前台而被收起 */
    boolean away;

    FloatWatcher(FendedexApplication app) {
        this.app = app;
    }

    public static void start(FendedexApplication app) {
        GlobalVars.globalHandler.post(new FloatWatcher(app));
    }

    @Override
    public final void run() {
        GameWhite game = frontGame();
        if (game == null) {
            // The away check makes the hiding happen once per absence instead of on every tick.
            if (logo != null && !away) {
                away = true;
                logo.setVisibility(View.GONE);
                if (logo.menuView != null) {
                    logo.menuView.setVisibility(View.GONE);
                }
            }
        } else if (logo == null || !logo.game.packageName.equals(game.packageName)) {
            if (logo != null) {
                remove(logo);
            }
            Game cached = GameCache.findGame(game.gameId);
            // The coin flag comes from the cached game's coin product count; a game missing from
            // the cache counts as having none.
            game.isHaveCoin = cached != null && cached.getCoin_product_count() > 0;
            logo = new FloatLogoView(app, game);
            // Any earlier ball was removed just above, so this watcher keeps at most one ball in
            // the window manager.
            logo.windowManager.addView(logo, app.getMywmParams());
            away = false;
        } else if (away) {
            away = false;
            logo.show();
        }
        GlobalVars.globalHandler.postDelayed(this, INTERVAL);
    }

    /**
     * 前台的白名单游戏；没有、被隐藏或浮窗开关关着时为 null
     */
    static GameWhite frontGame() {
        List<ActivityManager.RunningTaskInfo> tasks = ((ActivityManager) GlobalVars.context
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return null;
        }
        String top = tasks.get(0).topActivity.getPackageName();
        GameWhite game = GlobalVars.whiteList.get(top);
        // A whitelisted package still yields null when it is the hidden package or is absent from
        // the game match map.
        if (game == null || top.equals(GlobalVars.hiddenPackageName)
                || !GameDao.getGameMatchMap().containsKey(top)) {
            return null;
        }
        return game;
    }

    private static void remove(FloatLogoView old) {
        old.handler.removeCallbacks(old.resetRunnable);
        old.windowManager.removeView(old);
        old.windowManager.removeView(old.rocketView);
        old.windowManager.removeView(old.optionArea);
        if (old.menuView != null) {
            old.windowManager.removeView(old.menuView);
        }
    }
}
