/*
 * Downloads the book list when Constant.NETSTATUS is set, merges it into the local book table, and
 * posts a List of Book to the caller's Handler as Message.obj. A received book is inserted when no
 * stored row has its id, and updated when its sync string differs; unchanged books are left alone.
 * When offline, or when the reply yields no books, the list comes from dao.getBooksByType(1)
 * instead.
 */
package ebook.tea.sichuan.chengdu.com.ebook.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import ebook.tea.sichuan.chengdu.com.ebook.dao.BookDao;
import ebook.tea.sichuan.chengdu.com.ebook.dao.Constant;
import ebook.tea.sichuan.chengdu.com.ebook.entity.Book;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络访问类
 * */
public class BookNet extends NetUtils {

    public void get(final Context context, final Handler handler){
        final BookDao dao = new BookDao(context);
        if (Constant.NETSTATUS){
            String url = Constant.WEB+Constant.BOOK+".aspx";
            Map<String,String> params = new HashMap<String, String>();
            // The request carries a single parameter, op=lst.
            params.put("op","lst");
            super.syncConnect(url, params, HttpMethod.GET, new HttpConnectionCallback() {
                @Override
                public void execute(String result) {
                    Message msg = new Message();
                    JSONObject json = null;
                    JSONArray array = null;
                    List<Book> bookList = new ArrayList<Book>();
                    try {
                        if((json = BookNet.super.getJson(result))!= null){
                            int code=json.getInt("Code");
                            String content=json.getString("Content");
                            if(code==1){
                                // Content must be a JSON array string, and each element must have
                                // Id, Name, Tpid, Blevel, Border and Sync; a missing key stops the
                                // loop at that element.
                                if((array=BookNet.super.getJsonArray(content))!=null && array.length()>0){
                                    int count = array.length();
                                    for (int i = 0;i<count;i++){
                                        json = array.getJSONObject(i);
                                        Book book = new Book();
                                        book.setId(json.getInt("Id"));
                                        book.setName(json.getString("Name"));
                                        book.setTpid(json.getInt("Tpid"));
                                        book.setBlevel(json.getInt("Blevel"));
                                        book.setBorder(json.getInt("Border"));
                                        book.setSync(json.getString("Sync"));
                                        bookList.add(book);
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        // The list is not cleared here, so books parsed before the failing element
                        // are kept and merged. For example, a bad third element still leaves two
                        // books.
                        e.printStackTrace();
                    }
                    if(bookList!=null && bookList.size()>0){
                        Book old;
                        for (Book book:bookList){
                            // A null result or id 0 means the book is not stored yet, so it is
                            // inserted. Otherwise the row is written only when the sync strings
                            // differ.
                            if((old = dao.getItemById(book.getId()))==null || old.getId()==0){
                                dao.insert(book);
                            }else if(!old.getSync().equals(book.getSync())){
                                dao.update(book);
                            }
                        }
                    }else{
                        // When nothing was parsed, the caller gets the local list from
                        // getBooksByType(1), just as in the offline branch.
                        bookList = dao.getBooksByType(1);
                    }
                    // On the success path the caller gets the newly parsed list, not a fresh read
                    // of the table.
                    msg.obj = bookList;
                    handler.sendMessage(msg);
                }
            });
        }else{
            Message msg = new Message();
            List<Book> bookList = dao.getBooksByType(1);
            msg.obj = bookList;
            handler.sendMessage(msg);
        }
    }
}
