/*
 * Click handler for the game-coin tab, attached by FvMain only when the game has coins; it shows
 * FvMain's CoinListPlate, created on the first click from the game's package, id and name and
 * reused afterwards.
 */
package cn.fendedex.assistant.floatview;

import android.view.View;

import cn.fendedex.assistant.floatview.coin.CoinListPlate;

final class YxbTabListener implements View.OnClickListener {
    final FvMain owner;

    YxbTabListener(FvMain main) {
        this.owner = main;
    }
    @Override
    public final void onClick(View v) {
        if (owner.coinPanel == null) {
            owner.coinPanel = new CoinListPlate(owner.getContext(), owner.game.packageName, owner.game.gameId,
                    owner.game.gameName);
            owner.addPlate(owner.coinPanel);
        }
        owner.showPlate(owner.coinPanel);

    }
}
