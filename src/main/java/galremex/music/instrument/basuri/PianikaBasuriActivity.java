/*
 * Hosts a horizontal voice-recorder fragment, a spinning pan image that tracks the shared media
 * player, and a background colour plus a user-picked image, GIF or video frame kept in
 * SharedPreferences. onCreate puts the activity into several static holders and registries so
 * other components can call back into it, and onDestroy sets them to null again. The preference
 * listener is registered in onCreate and onResume and removed in onPause, so colour changes apply
 * only while the screen is in the foreground. A picked media URI is saved under "imageUri" and
 * loaded again on the next onCreate.
 */
package galremex.music.instrument.basuri;

import listener.NoteSelectionListener;
import registry.ListenerRegistry;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import playback.CancelClickListener;

import handlers.AnimationEndListener;
import sound.ClickHandler;
import player.PlayerManager;
import sound.StartupRunnable;

import galremex.music.instrument.R;
import galremex.music.instrument.base.BaseActivity;

import data.Note;

import callbacks.PlayerCallbackHolder;
import callbacks.RecorderStopListener;
import callbacks.SongListCallback;

import databinding.ActivityPianikaBasuriBinding;
import prefs.PreferencesHelper;
import prefs.AppPreferences;
import sound.recorder.widget.ui.fragment.FragmentSheetListSong;
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal;
import sound.recorder.widget.holder.PlayerHolder;
import sound.recorder.widget.holder.SongListHolder;
import sound.recorder.widget.holder.StopListenerHolder;

public final class PianikaBasuriActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener, NoteSelectionListener, SongListCallback, RecorderStopListener, PlayerCallbackHolder {
    public SharedPreferences preferences;
    public ActivityPianikaBasuriBinding binding;

    /**
     * Sent by openGifPicker and matched in onActivityResult to route the picker's result.
     */
    public final int pickImageRequestCode = 1;
    public final int secondaryRequestCode = 2;

    @Override
    public final void showFragment(Fragment fragment) {
        // Library screens opened through this callback go into fileViewerContainer, not into the
        // recorder's fragmentContainer.
        setupFragment(binding.fileViewerContainer.getId(), fragment);
    }

    @Override
    public final void onNoteSelected(Note note) {
        binding.noteLabel.setText(getNoteValue(note));
        binding.noteLabel.setSelected(true);
    }

    @Override
    public final void onPlaybackFinished() {
        stopPanAnimation();
    }

    @Override
    public final void setSongTitle(String title) {
        // This screen shows no song title.
    }

    /**
     * The click listener is rebuilt on every call so it always holds the latest player. A null
     * player hides the image and attaches no listener.
     */
    @Override
    public final void onMediaPlayerChanged(MediaPlayer player) {
        if (player != null) {
            if(player.isPlaying()){
                binding.panImage.setVisibility(View.VISIBLE);
                binding.panImage.startAnimation(getMPanAnim());
            }else{
                binding.panImage.setVisibility(View.GONE);
                stopPanAnimation();
            }

            binding.panImage.setOnClickListener(new CancelClickListener(player, 1, this));
        }else{
            binding.panImage.setVisibility(View.GONE);
        }
    }

    public static final int DEFAULT_VALUE = 0;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or other request codes leave the stored URI and the preview unchanged.
        if (requestCode == pickImageRequestCode && resultCode == RESULT_OK && data != null) {
            // Remember the picked media and show it according to its type
            Uri imageUri = data.getData();

            String imageUriString = String.valueOf(imageUri);
            SharedPreferences.Editor editor = preferences != null ? preferences.edit() : null;
            if (editor != null) {
                editor.putString("imageUri", imageUriString);
            }
            if (editor != null) {
                editor.apply();
            }

            // Content URIs get their type from the ContentResolver. Other URIs fall back to the
            // extension, for example ".../clip.mp4" gives "mp4", which maps to "video/mp4".
            String mimeType = null;
            if (imageUri != null) {
                String scheme = imageUri.getScheme();
                if ("content".equals(scheme)) {
                    mimeType = getContentResolver().getType(imageUri);
                } else {
                    String fileExtension = MimeTypeMap.getFileExtensionFromUrl(imageUri.toString());
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                }
            }

            if (mimeType != null) {
                // GIFs are excluded here so they reach the asGif branch and animate instead of
                // showing one still frame.
                if (mimeType.startsWith("image") && !"image/gif".equals(mimeType)) {
                    Glide.with(this).load(imageUri).into(binding.imagePreview);
                } else if ("image/gif".equals(mimeType)) {
                    Glide.with(this).asGif().load(imageUri).into(binding.imagePreview);
                } else if (mimeType.startsWith("video")) {
                    // Glide's frame time is in microseconds, so 1000000 shows the frame one second
                    // into the video. Audio or unknown types leave the preview as it was.
                    Glide.with(this).load(imageUri).apply(new RequestOptions().frame(1000000L)).into(binding.imagePreview);
                }
            }
        }
    }
    @Override
    public final void onBackPressed() {
        // While the song list fragment is shown, back only removes that fragment and the activity
        // stays open.
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentFileViewer);

        if (fragment instanceof FragmentSheetListSong) {
            ((FragmentSheetListSong) fragment).removeAdsFragment();
        } else {
            showInterstitial();
            PlayerManager.state = 0;
            // If release throws, for example because mediaPlayer is already null, the two
            // references below are not cleared.
            try {
                PlayerManager.mediaPlayer.release();
                PlayerManager.mediaPlayer = null;
                PlayerManager.currentPlayer = null;
            } catch (Exception e) {
                // The player may already be released
            }

            // FLAG_ACTIVITY_CLEAR_TOP is set on the result intent handed back to the caller with
            // RESULT_OK.
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while this activity is in the foreground, so playing and
        // recording are not cut short by the screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        binding = ActivityPianikaBasuriBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Each static reference set here is cleared in onDestroy, so nothing keeps calling a
        // destroyed activity.
        PlayerHolder.callback = this;
        ListenerRegistry.noteListener = this;

        // StartupRunnable runs on this thread's looper four seconds after creation.
        new Handler().postDelayed(new StartupRunnable(0, this), 4000);

        new PreferencesHelper(this);

        // Apply the saved background color if one has been set
        if (AppPreferences.getStoredColor() != -1) {
            // Reads with a -1 default, while onSharedPreferenceChanged defaults the same key to
            // white.
            int color = new PreferencesHelper(this).getSettings().getInt("backgroundColor", -1);
            binding.backgroundView.setBackgroundColor(color);
        }

        PlayerManager.initialize(this);

        preferences = new PreferencesHelper(this).getPreferences();
        // onResume registers again. SharedPreferences keeps listeners in a set, so the same
        // listener is not added twice.
        preferences.registerOnSharedPreferenceChangeListener(this);

        // Setup banner
        setupBannerNew(binding.bannerID, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Setup interstitial
        setupInterstitial();

        // Setup rewarded interstitial
        setupRewardInterstitial();

        try {
            // A failure to attach the recorder fragment is only logged, and setup of the rest of
            // the screen goes on.
            setupFragment(binding.fragmentContainer.getId(), new VoiceRecordFragmentHorizontal());
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }

        // Init Anim
        try {
            // The linear interpolator gives the rotation a constant speed with no ease-in or
            // ease-out at each cycle. The end listener is attached only when the animation loaded.
            setMPanAnim(AnimationUtils.loadAnimation(this, R.anim.rotate));

            LinearInterpolator linearInterpolator = new LinearInterpolator();

            Animation anim = getMPanAnim();
            if (anim != null) {
                anim.setInterpolator(linearInterpolator);
            }

            anim = getMPanAnim();
            if (anim != null) {
                anim.setStartTime(0L);
            }

            anim = getMPanAnim();
            if (anim != null) {
                anim.setInterpolator(linearInterpolator);
                anim.setAnimationListener(new AnimationEndListener(0, this));
            } else {
                String message = "Error: mPanAnim is null";
                System.out.println(message);
            }
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }

        SongListHolder.callback = this;
        StopListenerHolder.listener = this;

        PreferencesHelper emptyPreferences = new PreferencesHelper(this);
        int resolvedBgColor = emptyPreferences.getBackgroundColor();
        // Runs after the earlier stored-colour check, so this colour is the one left showing.
        binding.backgroundView.setBackgroundColor(resolvedBgColor);

        Uri resolvedImageUri = null;
        // Loads the media saved by onActivityResult with a plain Glide load, without the MIME-type
        // branching used there.
        String imageUriString = preferences != null ? preferences.getString("imageUri", null) : null;
        if (imageUriString != null) {
            resolvedImageUri = Uri.parse(imageUriString);
        }

        if (resolvedImageUri != null) {
            Glide.with(this)
                    .load(resolvedImageUri)
                    .into(binding.imagePreview);
        }

        binding.leftButton.setOnClickListener(new ClickHandler(this, 0));
        binding.rightButton.setOnClickListener(new ClickHandler(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        PlayerHolder.callback = null;
        ListenerRegistry.noteListener = null;
        SongListHolder.callback = null;
        StopListenerHolder.listener = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A colour changed while paused is not applied on resume. Only the next change after
        // onResume reaches the listener.
        if (preferences != null) {
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (preferences != null) {
            preferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null keys are ignored. Only the backgroundColor case changes the screen.
        if (key != null) {
            switch (key) {
                case "loadingDialog":
                    boolean loadingDialogEnabled = new PreferencesHelper(this).getSettings().getBoolean("loadingDialog", false);
                    break;
                case "animation":
                    boolean animationEnabled = new PreferencesHelper(this).getSettings().getBoolean("animation", false);
                    break;
                case "backgroundColor":
                    int color = new PreferencesHelper(this).getSettings().getInt("backgroundColor", Color.WHITE);
                    binding.backgroundView.setBackgroundColor(color);
                    break;
                default:
                    break;
            }
        }
    }

    public final void openGifPicker() {
        // Asks for GIFs from external image storage. The chosen item comes back through
        // onActivityResult under pickImageRequestCode.
        Intent pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pickImageIntent.setType("image/gif");
        startActivityForResult(pickImageIntent, pickImageRequestCode);
    }

    /**
     * Called when playback finishes and when the player stops. Any exception, such as a binding
     * that is not yet set, is logged instead of thrown.
     */
    public final void stopPanAnimation() {
        try {
            binding.panImage.clearAnimation();
            binding.panImage.setVisibility(View.GONE);
        } catch (Exception e) {
            setLog(String.valueOf(e.getMessage()));
        }
    }

}
