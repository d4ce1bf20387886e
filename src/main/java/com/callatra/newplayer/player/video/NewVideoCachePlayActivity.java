package com.callatra.newplayer.player.video;

import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lanjiyin.yaojishi.R;
import com.callatra.ProjectApp;
import com.callatra.activity.BaseActivity;
import com.callatra.bean.VideoCacheBean;
import com.callatra.bean.VideoCacheBeanDao;
import com.callatra.newplayer.GSYPreViewManager;
import com.callatra.newplayer.listener.LockClickListener;
import com.callatra.newplayer.player.listener.SampleListener;
import com.callatra.newplayer.utils.OrientationUtils;
import com.callatra.newplayer.video.StandardGSYVideoPlayer;
import com.callatra.newplayer.video.base.GSYVideoPlayer;
import com.callatra.videoChace.AESHelper;
import com.callatra.videoChace.M3u8Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class NewVideoCachePlayActivity extends BaseActivity {

    private LandLayoutVideo detail_player;
    private TextView back_tv;
    private String video_url;
    /**
     * Both folders are joined to file names by plain string concatenation (for example
     * FILE_URL+perFile) as well as through new File(dir, name). So each must end with a path
     * separator for both forms to reach the same file.
     */
    private String PLAY_URL,FILE_URL;
    private OrientationUtils orientationUtils;
    /**
     * isSearch stays true until the server is launched. After that, further deVideoFile calls only
     * decrypt and never start playback again.
     */
    private boolean isSearch=true,isCache=false,isStopServer =false;
    /**
     * isPlay is set in onPrepared and isPause follows onPause and onResume. Together they decide
     * whether a rotation switches fullscreen.
     */
    private boolean isPlay,isPause;

    @Override
    public void setContentView() {
       mActionBar.hide();
        setSwipeBackEnable(false);

        setContentView(R.layout.activity_new_video_free);

    }

    @Override
    public void init() {
        detail_player = findViewById(R.id.detail_player);
        back_tv = findViewById(R.id.back_tv);

        // PLAY_URL from the intent is overwritten in deVideoFile once the local server address is
        // known.
        video_url=getIntent().getStringExtra("video_url");
        FILE_URL=getIntent().getStringExtra("file_url");
        PLAY_URL=getIntent().getStringExtra("play_url");
        VideoCacheBeanDao videoCacheBeanDao = ProjectApp.getDaoSession(mContext).getVideoCacheBeanDao();
        VideoCacheBean mVideoCacheBean = videoCacheBeanDao.queryBuilder().where(VideoCacheBeanDao.Properties.Is_done.eq("1"),VideoCacheBeanDao.Properties.Media_id.eq(getIntent().getStringExtra("media_id"))).unique();
        // Without a record marked done for this media_id, only an alert is shown and nothing
        // plays. The listeners below are still installed.
        if (mVideoCacheBean==null){
            AlertToast("视频不存在，请重新下载");
        }else {
            File srcDir=new File(video_url);
            if (srcDir.exists()){
                if (copyM3u8File(getIntent().getStringExtra("media_id")+".m3u8")){
                    File[] files=srcDir.listFiles();
                    // The source folder must hold at least two entries, the playlist and a
                    // segment, before 0.ts is decrypted. Decrypting 0.ts is also what starts
                    // playback.
                    if (files.length>=2){
                        deVideoFile("0.ts");
                    }
                }
            }
        }
        detail_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orientationUtils stays null until videoCachePlay runs, so before playback the
                // button only opens the fullscreen window.
                if (orientationUtils != null) {
                    orientationUtils.resolveByClick();
                }
                detail_player.startWindowFullscreen(NewVideoCachePlayActivity.this, false, true);
            }
        });
        detail_player.setStandardVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // orientationUtils is assigned in videoCachePlay before startPlayLogic, so it
                // already exists when preparation finishes.
                isPlay = true;

            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }

            @Override
            public void onClickStartError(String url, Object... objects) {
                super.onClickStartError(url, objects);
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        });

        detail_player.setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        });

    }



    @Override
    public void onBackPressed() {
        // The screen returns to portrait first. If a fullscreen window was closed, the back press
        // stops there and the activity stays open.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        if (detail_player != null) {
            boolean isFull=detail_player.isIfCurrentIsFullscreen();
            // From fullscreen, the window is closed first and the pause comes 1000 ms later
            // through a Handler. In any other case the video pauses at once.
            if (isFull){
                StandardGSYVideoPlayer.backFromWindowFull(this);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detail_player.onVideoPause();
                    }
                }, 1000);
            }else {
                detail_player.onVideoPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag=false;
        // Only the first event of a held back key is handled. From fullscreen it just leaves
        // fullscreen; otherwise it stops the server, releases both players and finishes. Returning
        // true consumes the key, and any other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (detail_player.isIfCurrentIsFullscreen()) {
                StandardGSYVideoPlayer.backFromWindowFull(this);
            }else {
                if (isStopServer){
                    M3u8Server.finish();
                    // The flag is reset so that onDestroy does not stop the server a second time.
                    isStopServer =false;
                }
                GSYVideoPlayer.releaseAllVideos();
                GSYPreViewManager.instance().releaseMediaPlayer();
                if (orientationUtils != null) {
                    orientationUtils.releaseListener();
                }
                NewVideoCachePlayActivity.this.finish();
            }
            flag= true;
        }
        if (!flag){
            flag=super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This is the same cleanup as the back-key path, for exits that bypass it. The flag keeps
        // M3u8Server.finish to one call per start.
        if (isStopServer){
            M3u8Server.finish();
            isStopServer =false;
        }
        GSYVideoPlayer.releaseAllVideos();
        GSYPreViewManager.instance().releaseMediaPlayer();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!detail_player.isIfCurrentIsFullscreen()) {
                    //如果旋转了就全屏
                    detail_player.startWindowFullscreen(this, false, true);
                }
            } else {
                //旋转了要把全屏退出
                if (detail_player.isIfCurrentIsFullscreen()) {
                    StandardGSYVideoPlayer.backFromWindowFull(this);
                }
                if (orientationUtils != null) {
                    // Turning back to portrait re-enables orientation handling, which locking the
                    // player may have switched off.
                    orientationUtils.setEnable(true);
                }
            }
        }
    }

    private void resolveNormalVideoUI() {
        //增加title
        detail_player.getTitleTextView().setVisibility(View.GONE);
        // The title text is set even though the title view is hidden.
        detail_player.getTitleTextView().setText(getIntent().getStringExtra("name"));
        detail_player.getBackButton().setVisibility(View.GONE);
    }

    @Override
    public void setListenerForWidget() {
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onEventMainThread(String eventType) {

    }

    // 解密一个分片；首次解密后启动本地 m3u8 服务开始播放，其余分片在后台线程解密
    public void deVideoFile(String perFile){
        File destFile=new File(FILE_URL,perFile);
        File srcSegment=new File(video_url,perFile);
        File destDir=new File(FILE_URL);
        File m3u8File=new File(FILE_URL,getIntent().getStringExtra("media_id")+".m3u8");
        if (srcSegment.exists()){
            // An empty destination file is created before decrypting. If creation fails, the error
            // is only logged and decryption is still tried.
            if (!destFile.exists()){
                try {
                    destFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            AESHelper.decryptFile("o0o0oo00o0o0oo00",video_url+perFile, FILE_URL+perFile);
            if (isSearch){
                File[] files2=destDir.listFiles();
                // The working folder must already hold two entries, the copied playlist and this
                // decrypted segment, before the server starts.
                if (files2.length>=2){
                    if (m3u8File.exists()){
                        // Clearing isSearch here means the server and player start at most once
                        // per activity.
                        isSearch=false;
                        // Any server still marked as running is stopped before a new one is
                        // started on FILE_URL.
                        if (isStopServer){
                            M3u8Server.finish();
                            isStopServer =false;
                        }
                        M3u8Server.execute(FILE_URL);
                        // The absolute playlist path, FILE_URL plus media_id and ".m3u8", is
                        // appended after the port as the request path.
                        PLAY_URL=String.format("http://127.0.0.1:%d/%s", M3u8Server.PORT,FILE_URL+getIntent().getStringExtra("media_id")+".m3u8");
                        if (!PLAY_URL.equals("")){
                            isStopServer =true;
                            videoCachePlay(PLAY_URL);
                            // The remaining segments are decrypted only after playback has been
                            // started on the first one.
                            new MyThread().start();
                        }
                    }
                }
            }
        }
    }

    /**
     * fileName is e.g. media_id + ".m3u8". Returns false if the copy fails, so
     * callers do not go on to decrypt.
     */
    public boolean copyM3u8File(String fileName){
        int bytesum = 0;
        int byteread = 0;
        InputStream inStream = null;
        FileOutputStream fs = null;
        try{
            // The working folder is created first, because FileOutputStream cannot open a file in
            // a folder that does not exist.
            makeRootDirectory(FILE_URL);
            File m3u8File=new File(FILE_URL,fileName);
            if (!m3u8File.exists()){
                m3u8File.createNewFile();
            }
            inStream = new FileInputStream(video_url+fileName);
            fs = new FileOutputStream(FILE_URL+fileName);
            byte[] buffer = new byte[8192];
            while((byteread = inStream.read(buffer)) != -1){
                bytesum += byteread;
                // Only byteread bytes are written, because the last read usually fills the
                // 8192-byte buffer only in part.
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();

            return true;
        }  catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (inStream != null) inStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fs != null) fs.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This creates every missing parent folder. Errors are swallowed, so a caller notices failure
     * only when a later write fails.
     */
    public static void makeRootDirectory(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void videoCachePlay(String play_url) {
        // The video title passed to the player comes from the "name" extra.
        detail_player.setUp(play_url, true,null, new Object[]{getIntent().getStringExtra("name")});
        resolveNormalVideoUI();

        // orientationUtils starts disabled and is enabled in onPrepared, so rotation has no effect
        // before the video is ready.
        orientationUtils = new OrientationUtils(this, detail_player);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        detail_player.setIsTouchWiget(true);
        detail_player.setRotateViewAuto(false);
        detail_player.setLockLand(false);
        detail_player.setShowFullAnimation(false);
        detail_player.setNeedLockFull(true);
        detail_player.setOpenPreView(true);
        detail_player.startPlayLogic();

    }

    /**
     * Decrypts every remaining segment one after another, in playback order (1.ts before 2.ts
     * before 10.ts, as the player asks for them), while playback is running. The playlist copied
     * in init is used as it is.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            super.run();
            File srcDir=new File(video_url);
            if (srcDir.exists()){
                String m3u8file=getIntent().getStringExtra("media_id")+".m3u8";
                // Segments are decrypted only if the playlist copy exists in the working folder.
                if (new File(FILE_URL, m3u8file).exists()){
                    File[] files=srcDir.listFiles();
                    // A listing comes in no set order; a shorter segment name is an earlier number.
                    Arrays.sort(files, new Comparator<File>() {
                        @Override
                        public int compare(File a, File b) {
                            // Trace: for "10.ts" against "9.ts", the lengths differ by 5-4=1, so
                            // 9.ts sorts first. Names of equal length fall back to alphabetical
                            // order, which puts "3.ts" before "4.ts".
                            int byLength = a.getName().length() - b.getName().length();
                            return byLength != 0 ? byLength : a.getName().compareTo(b.getName());
                        }
                    });
                    for (int i=0;i<files.length;i++){
                        File perFile=files[i];
                        // The playlist and 0.ts are skipped because init and deVideoFile have
                        // already handled them.
                        if (!perFile.getName().equals(m3u8file)&&!perFile.getName().equals("0.ts")){
                            File destFile=new File(FILE_URL,perFile.getName());
                            File srcSegment=new File(video_url,perFile.getName());
                            File fileDir=new File(FILE_URL);
                            File m3u8File=new File(FILE_URL,m3u8file);
                            if (srcSegment.exists()){
                                if (!destFile.exists()){
                                    try {
                                        destFile.createNewFile();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Segments are decrypted one at a time on this thread. A failed
                                // createNewFile above is only logged, and decryption is still
                                // attempted.
                                AESHelper.decryptFile("o0o0oo00o0o0oo00",video_url+perFile.getName(), FILE_URL+perFile.getName());
                            }
                        }
                    }
                }
            }
        }
    }
}
