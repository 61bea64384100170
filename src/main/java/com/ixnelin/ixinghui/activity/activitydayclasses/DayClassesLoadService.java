/*
 * Bound service whose binder starts audio downloads through VoiceLoading, tracks which ids are in
 * progress, and reports percentage and completion to one ILoadServiceListener. Before downloading,
 * it looks in VoiceLoading.root_path for an id.mp3 whose duration in whole seconds equals the
 * given time and skips the download if one exists. setOnLoadListener must be called before the
 * first progress update, since update calls the listener directly.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ixnelin.ixinghui.request.VoiceLoading;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DayClassesLoadService extends Service {

    /**
     * One binder for all clients, so the loading list and listener are shared.
     */
    private MyBinder myBinder = new MyBinder();

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    public class MyBinder extends Binder {

        /**
         * Ids with a download started and not yet finished or failed; getLoadingStatue searches
         * it.
         */
        private List<String> lists = new ArrayList<>();
        private ILoadServiceListener loadListener;
        /**
         * Last computed percentage, shared by every download in progress.
         */
        private long progress;

        public void startDownload(String id, String url, String time) {
            // An empty url does nothing, and an id already saved with a matching duration is
            // skipped.
            if (!TextUtils.isEmpty(url)) {
                if (!getLoadedStatue(id, time)) {
                    lists.add(id);
                    VoiceLoading.addInterceptor(id, url, new VoiceLoading.ProgressListener() {
                        @Override
                        public void update(long bytesRead, long contentLength, boolean done) {
                            // Integer percentage, for example 512 of 2048 bytes gives 51200 / 2048
                            // = 25; completion is detected by reaching 100 rather than by done.
                            progress = bytesRead * 100 / contentLength;
                            loadListener.setOnLoadingListener(progress, id);
                            if (progress == 100) {
                                lists.remove(id);
                                loadListener.setOnLoadListener(id);
                            }
                        }

                        @Override
                        public void failed() {
                            // A failed download is no longer loading; one occurrence goes, as at 100.
                            lists.remove(id);
                        }
                    });
                }
            }
        }

        public void setOnLoadListener(ILoadServiceListener loadListener) {
            this.loadListener = loadListener;
        }

        /**
         * True while the id is still listed, that is, started but not yet at 100% or failed.
         */
        public boolean getLoadingStatue(String id) {
            for (String s : lists) {
                if (id.equals(s)) {
                    return true;
                }
            }

            return false;
        }

        // 已下载且时长与 time 一致时返回 true
        private boolean getLoadedStatue(String id, String time) {
            boolean fa = false;
            String mfile_path = VoiceLoading.root_path;
            File file = new File(mfile_path);
            // 判断文件夹是否存在,如果不存在就创建，否则不创建
            if (!file.exists()) {
                file.mkdirs();
            }
            // A null result from listFiles is handled like an empty folder.
            File[] files = file.listFiles();
            // 将所有mp3文件存入list中
            if(files == null || files.length == 0){
                return false;
            }else {
                List<File> mp3Files = new ArrayList<>();
                List<String> files_mp3 =new ArrayList<>();
                for (File file1 :files){
                    String s = file1.getName();
                    if(s.endsWith(".mp3")){
                        files_mp3.add(s);
                        mp3Files.add(file1);
                    }
                }
                String fileName = id + ".mp3";
                for (int i=0; i<files_mp3.size();i++){
                   if(fileName.equals(files_mp3.get(i))){
                       MediaPlayer mediaPlayer = new MediaPlayer();
                       try {
                           // time is parsed as a decimal and truncated, so "125.8" becomes 125,
                           // and a file of 125900 ms gives 125 after division by 1000 and matches;
                           // a parse or prepare failure is caught and the loop continues.
                           int xs_lon = (int) Double.parseDouble(time);
                           mediaPlayer.setDataSource(mp3Files.get(i).getPath());
                           mediaPlayer.prepare();
                           int length = mediaPlayer.getDuration();
                           if (xs_lon == length / 1000) {
                               return true;
                           }
                       }catch (Exception e){
                           e.printStackTrace();
                       }finally {
                           // Runs on every path, including the matching return, so each
                           // MediaPlayer created here is released.
                           mediaPlayer.release();
                       }
                   }
                }
            }

            // Reached when no file matched or every check failed, giving false.
            return fa;
        }

    }



    /**
     * setOnLoadingListener receives every progress update with its id; setOnLoadListener fires
     * when that id's percentage reaches 100.
     */
    public interface ILoadServiceListener{
        void setOnLoadListener(String id);
        void setOnLoadingListener(long progress,String id);
    }

}
