/*
 * One carousel advertisement with its image, target link, label and weight, each changeable
 * through a setter.
 */
package cn.fendedex.assistant.http.vo.model.other;

import cn.fendedex.assistant.http.base.BaseModel;

/**
 * 轮播广告
 */
public class AdvModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    private String image_url; // 图片地址
    /**
     * The link can be a web address or an in-app scheme, so callers must check the scheme before
     * opening it.
     */
    private String link; // 链接（http 或 fendedex://）
    private String name; // 名称
    /**
     * Plain integer weight; nothing in this class orders or picks ads by it.
     */
    private int weight; // 权重

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
