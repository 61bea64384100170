/*
 * Keeps one in-memory list of download entries, each pairing a caller's id with its url and
 * downloader task id. DownLoadUtil adds an entry after starting a task and removes it on block
 * completion or error. Lookups scan the list in order and use the first entry whose id matches.
 */
package com.ixnelin.ixinghui.download;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.bean.TaskBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理
 */
public class DownLoadManager {

    /**
     * Created lazily by getInstance, so every caller shares this one list.
     */
    private static DownLoadManager instance;

    /**
     * Entries in insertion order; a plain ArrayList with no locking of its own.
     */
    private List<TaskBean> list = new ArrayList<>();

    private DownLoadManager(){

    }

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    /**
     * When the list is empty the entry is always added. Otherwise it is skipped if isLoading(id)
     * finds the id among the MyApp.runMap keys; that check reads runMap, not this list.
     */
    public void add(String id,String url,int taskId){
        if (list.size()==0){
            TaskBean bean = new TaskBean();
            bean.setId(id);
            bean.setTaskId(taskId);
            bean.setUrl(url);
            list.add(bean);
        }else {
            boolean hasLoad = isLoading(id);
            if (!hasLoad){
                TaskBean bean = new TaskBean();
                bean.setId(id);
                bean.setTaskId(taskId);
                bean.setUrl(url);
                list.add(bean);
            }
        }
    }

    /**
     * Scans the keys of MyApp.runMap one by one and returns false at once when the map is empty.
     * If id is null and the map is not empty, id.equals throws NullPointerException.
     */
    public boolean isLoading(String id){
        if (MyApp.runMap.size()!=0){
            Set set = MyApp.runMap.entrySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                if (id.equals(key)) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Removes every entry with this id, not just the first. iterator.remove keeps the loop valid
     * while it deletes.
     */
    public void remove(String id){
        if (list.size()!=0){
            Iterator<TaskBean> iterator = list.iterator();
            while (iterator.hasNext()){
                TaskBean bean = iterator.next();
                if (bean.getId().equals(id)){
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the url of the first matching entry, or an empty string when no entry matches.
     */
    public String get(String id){
        if (list.size()!=0){
            Iterator<TaskBean> iterator = list.iterator();
            while (iterator.hasNext()){
                TaskBean bean = iterator.next();
                if (bean.getId().equals(id)){
                    return bean.getUrl();
                }
            }
        }
        return "";
    }

    /**
     * Returns 0 when no entry matches; DownLoadUtil.load reads 0 as no earlier task to pause.
     */
    public int getTaskId(String id){
        if (list.size()!=0){
            Iterator<TaskBean> iterator = list.iterator();
            while (iterator.hasNext()){
                TaskBean bean = iterator.next();
                if (bean.getId().equals(id)){
                    return bean.getTaskId();
                }
            }
        }
        return 0;
    }

    /**
     * True while any entry is still recorded, whatever its id.
     */
    public boolean isLoading(){
        return list.size()>0;
    }

}
