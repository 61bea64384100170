/*
 * Runs a bound audio service that drives the shared Play singleton over a list of lessons and
 * mirrors its state to shared preferences and EventBus. Clients bind, take MyBinder, and must call
 * setINoPlayListener before setData or any playback call, since play, setOnComplation and
 * setOnProgress call the listener without a null check. setData stores the current product and
 * lesson ids, and playBefore and playBehind use them to find the lesson's index in the list given
 * to setPaths. The play state lives both in the service's type field and in the "isPlay"
 * preference. When Play reports completion, the binder records the lesson through
 * DayClassesRequest and moves on to the next lesson.
 */
package com.ixnelin.ixinghui.activity.activitydayclasses;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.ixnelin.ixinghui.MyApp;
import com.ixnelin.ixinghui.activity.play.Play;
import com.ixnelin.ixinghui.bean.Lesson;
import com.ixnelin.ixinghui.event.StartNewLessonEvent;
import com.ixnelin.ixinghui.event.StopServiceEvent;
import com.ixnelin.ixinghui.request.request.DayClassesRequest;
import com.ixnelin.ixinghui.response.BaseResponse;
import com.ixnelin.ixinghui.utils.MySharedpreferences;
import com.ixnelin.ixinghui.view.SignSeekBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sdk.md.com.mdlibrary.network.callback.MDBaseResponseCallBack;

public class DayClassService extends Service {

    /**
     * One binder instance is created per service and returned to every client, so all bound
     * clients share the same current lesson, playlist and listener.
     */
    private MyBinder myBinder = new MyBinder();
    /**
     * Captured at construction from Play.getPlay(); onCreate initialises that same shared instance
     * with this service.
     */
    private Play play=Play.getPlay();
    /**
     * Play state returned by getType: it starts as FREE (-1), play and start set PLAY, pause or a
     * StopServiceEvent set PAUSE, and completion sets COMPLATE.
     */
    private int type=-1;
    private static final int FREE=-1;
    private static final int PLAY=0;
    private static final int PAUSE=1;
    private static final int COMPLATE=2;
    private static final int LOAD=3;

    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
      // Initialises the player before anything can bind, and clears the stored playing flags so a
      // new service starts as not playing.
      Play.getPlay().init(this);
      sendMsg(false);
        // Registration lets OnSelectedMore receive StopServiceEvent on the main thread; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Releases the player and stores not-playing before unregistering, so later readers of
        // "isPlay" see false.
        play.release();
        sendMsg(false);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any StopServiceEvent pauses without releasing the player, so the binder's start can resume
     * the same track.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSelectedMore(StopServiceEvent event){
            play.pause();
            sendMsg(false);
            type = PAUSE;
    }
    /**
     * Writes the same flag under both "isPlay" and "play_isPay"; setData reads "isPlay" to decide
     * whether resuming the same lesson needs a start call.
     */
    private void sendMsg(boolean isplay){
        MySharedpreferences.putBoolean("isPlay",isplay);
        MySharedpreferences.putBoolean("play_isPay",isplay);
    }
    /**
     * Client-facing control object; it also receives the player's completion and progress
     * callbacks once setData registers it through setOnProgressListener.
     */
    public class MyBinder extends Binder implements Play.IComplateListener {


        private Lesson lesson;
        private String productId;
        private String lessonId;
        private String size;
        private String img;
        private String path;
        private boolean isPay;
        /**
         * Playlist for previous and next navigation, filled by setPaths; entries are matched
         * against lessonId by comparing string forms.
         */
        private List<Lesson> lessons = new ArrayList<>();
        private INoPlayListener listener;

        /**
         * With a non-empty path, a lesson equal to the current one either restarts (single-lesson
         * list) or resumes only when "isPlay" is false, while a different lesson is loaded, played
         * and pushed to the front of the history. The ids are stored only at the end, so the
         * comparison sees the previous lesson. pr_productId, lessonId and lesson must be non-null
         * whenever path is non-empty.
         */
        public void setData(String pr_productId,String path,String lessonId,Lesson lesson){
            Log.e("TAG","EventBus  c " +path+"  "+pr_productId+"  "+lessonId);
            if(lesson!=null){
                Log.e("TAG","EventBus  d   : "+lesson.getName()+" --- "+lesson.getTitle()+"  ");
            }
            // Re-registered on every call; it forwards Play's image change to whichever listener
            // is current.
            play.setChangImageListner(new Play.ChangImageListner() {
                @Override
                public void changeImage() {
                    listener.changiamge();
                }
            });
            EventBus.getDefault().post("加载完毕，开始播放");
            Log.e("TAG","EventBus.getDefault().post:   2  "+lessonId);

            if(!TextUtils.isEmpty(path)){
                // 播放相同的课程
                if(pr_productId.equals(productId)&&lessonId.equals(this.lessonId)){
                    // With one lesson in the list, asking for the same lesson restarts it from
                    // path; with more, it only starts the player when "isPlay" is false.
                    if(lessons.size()==1){
                        play(path,pr_productId,lessonId);
                    }else{
                        if(!MySharedpreferences.getBoolean("isPlay")){
                            play.start();
                            sendMsg(true);
                        }
                    }
                }else{
                    this.path=path;
                    // The field must be set before play(), which builds its StartNewLessonEvent
                    // from this.lesson rather than from the parameter.
                    this.lesson = lesson;
                    play(path,pr_productId,lessonId);
                    // Completion and progress callbacks are registered only when the lesson
                    // changes.
                    play.setOnProgressListener(this);
                    MySharedpreferences.putString("playId",pr_productId+"&"+lessonId);
                    // Marks this product and lesson pair with "yes" under a key joined by "&&",
                    // separate from the "&"-joined "playId" value.
                    MySharedpreferences.putString(pr_productId+"&&"+lessonId, "yes");
                    if (MyApp.learndeHistory.contains(lessonId)) {//遍历是否已经存在
                        // Removes the first earlier entry for this lesson, so after the push to
                        // the front it appears once.
                        for (int i = 0; i < MyApp.learndeHistory.size(); i++) {
                            if (lessonId.equals(MyApp.learndeHistory.get(i))) {
                                MyApp.learndeHistory.remove(i);
                                break;
                            }
                        }
                    }
                    MyApp.learndeHistory.add(0, lessonId);//添加到第一位
                    if (MyApp.learndeHistory.size() > 4) {//截取最新的4个
                        // Only the saved copy is trimmed; with 5 entries, entries 0 to 3 are
                        // written and all 5 stay in MyApp.learndeHistory.
                        MySharedpreferences.putListJson(MyApp.LEARNEDHISTORY, MyApp.learndeHistory.subList(0,4));
                    } else {
                        MySharedpreferences.putListJson(MyApp.LEARNEDHISTORY, MyApp.learndeHistory);
                    }
                }
                Log.e("TAG","EventBus: a "+lesson);
                // Posted for every non-empty path, including a same-lesson resume, using the
                // lesson parameter and the img set through setImg.
                EventBus.getDefault().post(new StartNewLessonEvent(img,
                        lesson.getUserName()+"·"+lesson.getLabel(),
                        lesson.getTitle(),true,lesson));

            }
            // An empty or unchanged argument keeps the previous id.
            if(!TextUtils.isEmpty(lessonId)&&!lessonId.equals(this.lessonId)){
                this.lessonId = lessonId;
            }
            if(!TextUtils.isEmpty(pr_productId)&&!pr_productId.equals(productId)){
                this.productId=pr_productId;
            }
        }
        public String getProductId() {
            return productId;
        }

        public String getPath() {
            return path;
        }

        public int getType(){
            return type;
        }

        //播放
        public void play(String path,String productId,String lessonId) {
            // Marks playing, announces this.lesson, tells the listener a track switch is starting,
            // then hands path and ids to Play; this.lesson and listener must already be set.
            DayClassService.this.sendMsg(true);
            EventBus.getDefault().post(new StartNewLessonEvent(img,
                    lesson.getUserName()+"·"+lesson.getLabel(),
                    lesson.getTitle(),true,lesson));
            listener.setQieHuanPlay();
            play.play(path,productId,lessonId);
            type = PLAY;
        }

        public void setSpeed(float speed){
            play.setSpeed(speed);
        }
        /**
         * Play gets true only when i is 1; a null seekBar is ignored.
         */
        public void setSeekBar(SignSeekBar seekBar,int i){
            if(seekBar!=null){
                if(i==1){
                    play.setSeekBar(seekBar,true);
                }else{
                    play.setSeekBar(seekBar,false);
                }
            }
        }
        /**
         * Resumes the shared player, then announces this.lesson as playing.
         */
        public void  start() {
            DayClassService.this.sendMsg(true);
            play.start();
            EventBus.getDefault().post(new StartNewLessonEvent(img,
                    lesson.getUserName()+"·"+lesson.getLabel(),
                    lesson.getTitle(),true,lesson));
            type = PLAY;

        }

        public void pause() {
            // The not-playing event goes out before the player pauses, carrying the same lesson.
            EventBus.getDefault().post(new StartNewLessonEvent(img,
                    lesson.getUserName()+"·"+lesson.getLabel(),
                    lesson.getTitle(),false,lesson));
            DayClassService.this.sendMsg(false);
            play.pause();
            type = PAUSE;
        }
        public void complate() {
            type = COMPLATE;
        }

        public void setPaths(List<Lesson> lessons){
             // Copies the entries into the binder's own list, so later adds or removes on the
             // caller's list don't change navigation.
             this.lessons.clear();
            this. lessons.addAll(lessons);
        }

        @Override
        public void setOnComplation() {
            // Reports the finished lesson with the ids still current, before playBehind replaces
            // them; the reply and any error are ignored.
            DayClassesRequest.getInstance().insertLearning(lessonId, productId, new MDBaseResponseCallBack<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                }

                @Override
                public void onError(Exception e) {
                }
            });
            complate();
            // Type 1 marks a natural end, so playBehind clears the playing flag if it hands off to
            // setBehindListener.
            playBehind(1);
            listener.setComplate();
        }

        @Override
        public void setOnProgress(long progress) {
            // Progress is narrowed from long to int for the listener.
            listener.setOnProgress((int)progress);
        }

        public void setINoPlayListener(INoPlayListener listener){
            this.listener = listener;
        }

        /**
         * Finds the index of lessonId in lessons, where the last match wins, and plays the lesson
         * before it through setData, then saves product, pay flag, lesson id and new index. At
         * index 0, or when the lesson isn't in the list, position-1 is negative and the listener's
         * setBeforeListener runs instead. Exceptions are printed and swallowed.
         */
        public void playBefore(){
            try {
                int position=-1;
                for (int i = 0; i < lessons.size(); i++) {
                    if((lessons.get(i).getLessonId()+"").equals(lessonId)){
                        position = i;
                    }
                }
                if(position-1>=0){
                    String path = lessons.get(position-1).getMp3();
                    lesson = lessons.get(position-1);
                    setData(productId,path, lessons.get(position-1).getLessonId()+"",lessons.get(position-1));
                    MySharedpreferences.putString("play_productId",productId);
                    MySharedpreferences.putBoolean("play_isPay",isPay);
                    MySharedpreferences.putString("play_lessonId",lessons.get(position-1).getLessonId());
                    MySharedpreferences.putLong("play_position",position-1);
                }else{
                    listener.setBeforeListener();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // type 1表示自然播放结束，0 表示点击下一首或者上一首

        public void playBehind(int type){
            try {
                int position=-1;
                for (int i = 0; i < lessons.size(); i++) {
                    if((lessons.get(i).getLessonId()+"").equals(lessonId)){
                        position = i;
                    }
                }
                if(position<lessons.size()-1){
                    String path = lessons.get(position+1).getMp3();
                    lesson = lessons.get(position+1);
                    setData(productId,path, lessons.get(position+1).getLessonId()+"",lessons.get(position+1));
                    MySharedpreferences.putString("play_size",size);
                    MySharedpreferences.putBoolean("play_isPay",isPay);
                    MySharedpreferences.putString("play_lessonId",lessons.get(position+1).getLessonId());
                    MySharedpreferences.putLong("play_position",position+1);
                }else if(position==lessons.size()-1){
                    lesson = lessons.get(0);
                    setData(lessons.get(0).getProductId()+"",lessons.get(0).getMp3(), lessons.get(0).getLessonId()+"",lessons.get(0));
                    MySharedpreferences.putString("play_size",size);
                    MySharedpreferences.putBoolean("play_isPay",true);
                    MySharedpreferences.putString("play_lessonId",lessons.get(0).getLessonId());
                    MySharedpreferences.putLong("play_position",0);
                }else {
                    listener.setBehindListener(type);
                    if(type==1){
                        DayClassService.this.sendMsg(false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public int getAllDuration(){
            // Play's duration is narrowed to int.
            return (int)play.getAllDuration();
        }
        public int getCurrentDuration(){
            return play.getCurrentDuration();
        }
        public void setSize(String size){
            this.size =size;
        }
        public String getSize(){
            return size;
        }
        public void setImg(String img){
            this.img =img;
        }
        public String getImg(){
            return img;
        }
        public void setIsPay(boolean isPay){
            this.isPay =isPay;
        }
        public boolean isPay(){
            return isPay;
        }
        public String getLessonId() {
            return lessonId;
        }
        public Lesson getCurrentLesson(){
            // Matches by string id against the playlist and returns null when setPaths didn't
            // include the current lesson.
            for (Lesson lesson : lessons) {
                if((lesson.getLessonId()+"").equals(lessonId)){
                    return lesson;
                }
            }
            return null;
        }

    }
    /**
     * Callbacks from the binder to the bound client: completion, integer progress, no previous or
     * next lesson, a track switch before Play starts, and an image change forwarded from Play.
     */
    public interface INoPlayListener{
        void setComplate();
        void setOnProgress(int progress);
        void setBeforeListener();
        void setBehindListener(int type);
        void setQieHuanPlay();
        void changiamge();
    }
}
