/*
 * Receives a request's response text, as passed to NetUtils.syncConnect.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

/**
 * 网络访问回调接口
 * */
public interface HttpConnectionCallback {
    void execute(String result);
}
