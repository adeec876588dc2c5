/*
 * Pages through a user's own red packets in one status group, with start_no and page_size giving
 * the window. status uses the three codes noted on its field. Because an unset int is 0, the group
 * used by default is the available one.
 */
package cn.fendedex.assistant.http.vo.param.redpacket;

import cn.fendedex.assistant.http.base.BaseParam;

/**
 * envelope.get_myredenvelope_list 的参数
 */
public class RedPacketParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    private int uid;
    private int status; // 0 可用, 1 已使用, -1 已过期
    private int start_no;
    private int page_size;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStart_no(int start_no) {
        this.start_no = start_no;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
