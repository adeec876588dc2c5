/*
 * Click handler for the account tab that shows FvMain's AccountProductPlate, created on the first
 * click from the game's package, id, name and image URL and added to the panel only once.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.floatview.zhanghao.AccountProductPlate;

final class ZhTabListener implements View.OnClickListener {
    final FvMain owner;

    ZhTabListener(FvMain main) {
        this.owner = main;
    }

    public final void onClick(View v) {
        if (owner.accountPanel == null) {
            owner.accountPanel = new AccountProductPlate(owner.getContext(), owner.game.packageName, owner.game.gameId,
                    owner.game.gameName, owner.game.gameImageUrl);
            owner.addPlate(owner.accountPanel);
        }
        owner.showPlate(owner.accountPanel);

    }
}
