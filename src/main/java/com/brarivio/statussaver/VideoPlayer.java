/*
 * Plays the video file whose path arrives in the launching intent, and offers a floating action
 * menu to save, share, repost or delete that same file. onCreate reads the "path" extra once into
 * a field that every button listener reuses, so each action works on the file being played. An
 * interstitial ad is requested at startup and shown after a save only if it has finished loading.
 * onPause halts playback while the activity is hidden.
 */
package com.brarivio.statussaver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class VideoPlayer extends AppCompatActivity {

    /**
     * Comes from the "path" intent extra and is null if the launcher left that extra out.
     */
    String path;
    FloatingActionButton delete,share,save,repost;
    FloatingActionMenu main;
    VideoView videoView;
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        path=getIntent().getStringExtra("path");

        save = findViewById(R.id.save);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete);
        repost = findViewById(R.id.repost);
        main = findViewById(R.id.mainmenu);

        videoView=findViewById(R.id.videoView);


        main.setMenuButtonColorNormalResId(R.color.colorPrimaryDark);
        main.setMenuButtonColorPressedResId(R.color.colorPrimary);


        // When the launcher passes saved=true the save action is hidden; a missing extra defaults
        // to false, so the button stays visible.
        if (getIntent().getBooleanExtra("saved",false))
        {
           save.setVisibility(View.GONE);
        }
        // Loading starts here so the ad can be ready by the time the user taps save; the isLoaded
        // check below skips it otherwise.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.fullscreen_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());



        videoView.setVideoPath(path);
        // Anchoring the controller to the video view places its playback bar over the video.
        MediaController controller = new MediaController(VideoPlayer.this);
        videoView.setMediaController(controller);
        controller.setAnchorView(videoView);
        videoView.start();




        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The saved name is the last path segment, so "/a/b/clip.mp4" is passed on as
                // "clip.mp4".
                new GetStorageData().download(path,new File(path).getName(),VideoPlayer.this);
                Toast.makeText(VideoPlayer.this,"Status Saved",Toast.LENGTH_SHORT).show();
                 // The menu is open when one of its buttons is tapped, so toggling it here closes
                 // it, with animation.
                 main.toggleMenu(true);

                 if (mInterstitialAd.isLoaded()){
                     mInterstitialAd.show();
                 }
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                // The file is handed over as a content URI from the FileProvider with this
                // authority rather than as a raw path, so the receiving app can read it.
                intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(VideoPlayer.this, "com.example.statussaverapp.fileprovider", new File(path)));
                startActivity(Intent.createChooser(intent, "Share image using"));
                main.toggleMenu(true);
            }
        });


        repost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                // Fixing the package narrows the chooser to that one app's share targets.
                intent.setPackage("com.whatsapp");
                intent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(VideoPlayer.this, "com.example.statussaverapp.fileprovider", new File(path)));
                startActivity(Intent.createChooser(intent, "Share video using"));
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                new GetStorageData().delete(path);
                Toast.makeText(VideoPlayer.this,"Status Deleted",Toast.LENGTH_SHORT).show();
                main.toggleMenu(true);
                // Leaves the player after deleting, because the file being shown no longer
                // applies.
                onBackPressed();
            }
        });



    }



    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused; onResume does not restart it, so the user resumes with
        // the controller.
        if(videoView.isPlaying()){
            videoView.pause();
        }    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
