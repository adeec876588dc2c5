/*
 * One row of the letter-grouped game list. type and text are fixed at construction and the game
 * fields are set afterwards through setters. toString returns text, so the row shows that label.
 * The section and list positions are plain public fields that whoever builds the list fills in.
 */
package cn.fendedex.assistant.entity;

/**
 * 游戏列表（按字母分组）中的一行：type 1 为分组标题，type 0 为游戏
 */
public class GameListItem {

    public final int type; // 0 游戏, 1 分组标题
    public final String text; // 显示文字：游戏名或分组名

    public int sectionPosition; // 所在分组
    public int listPosition; // 在列表中的位置

    private String gameId;
    private String gameName;
    private String imageUrl;
    private int accountSum; // 账号商品数
    private int dc_product_count; // 代充商品数
    private int sc_product_count; // 首充号商品数
    private int sd_product_count; // 首充续充商品数
    private String discount; // 首充号最低折扣

    /**
     * Neither argument is checked, and a null text makes toString return null.
     */
    public GameListItem(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAccountSum() {
        return accountSum;
    }

    public void setAccountSum(int accountSum) {
        this.accountSum = accountSum;
    }

    public void setDc_product_count(int dc_product_count) {
        this.dc_product_count = dc_product_count;
    }

    public void setSc_product_count(int sc_product_count) {
        this.sc_product_count = sc_product_count;
    }

    public void setSd_product_count(int sd_product_count) {
        this.sd_product_count = sd_product_count;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * The shown text: the Sidebar draws the section labels from it.
     */
    @Override
    public String toString() {
        return text;
    }
}
