/*
 * Holds one chapter row as a plain serializable bean: its id, its text in ccontent, the page
 * number pnum, the owning title id ttid, the order number corder and the sync string. Implementing
 * Serializable lets the whole object be written with Java serialization. It has no logic, only
 * getters and setters.
 */
package ebook.tea.sichuan.chengdu.com.ebook.entity;

import java.io.Serializable;

/**
 * 章节实体类
 * */
public class Chapter implements Serializable {
    /**id 编号*/
    private int id;
    /**ccontent 内容*/
    private String ccontent;
    /**pnum 页码*/
    private int pnum;
    /**ttid 所属目录 Title*/
    private int ttid;
    /**corder 排序号*/
    private int corder;
    /**sync 同步号*/
    private String sync;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCcontent() {
        return ccontent;
    }

    public void setCcontent(String ccontent) {
        this.ccontent = ccontent;
    }

    public int getPnum() {
        return pnum;
    }

    public void setPnum(int pnum) {
        this.pnum = pnum;
    }

    public int getTtid() {
        return ttid;
    }

    public void setTtid(int ttid) {
        this.ttid = ttid;
    }

    public int getCorder() {
        return corder;
    }

    public void setCorder(int corder) {
        this.corder = corder;
    }

    public String getSync() {
        return sync;
    }

    public void setSync(String sync) {
        this.sync = sync;
    }
}
