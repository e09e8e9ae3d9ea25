/*
 * Lets the user pick a start and an end point on an audio file with two seek bars, then cuts that
 * span out with FFmpeg. onCreate reads the file path from the intent's data Uri and takes the
 * length in milliseconds from the file's metadata. That length becomes the maximum of both bars,
 * and the end bar starts at the far end. Save calls trim, which refuses an empty or reversed span,
 * runs FFmpeg into a new file in the cache directory and, on success, finishes with RESULT_OK.
 * Cancel and back both finish with RESULT_CANCELED.
 */
package com.ixdetix.audio.statusmaker.st;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Locale;

import nl.bravobit.ffmpeg.ExecuteBinaryResponseHandler;
import nl.bravobit.ffmpeg.FFmpeg;

/**
 * Trims the audio file given as the intent's data Uri to the piece between the two seek bars
 * (milliseconds) and returns the new file's path in the "outPath" extra.
 */
public class MP3CutterActivity extends AppCompatActivity {

    /**
     * Filesystem path of the source, taken from the path part of the data Uri, so onCreate needs
     * the intent to carry a data Uri.
     */
    String path;
    /**
     * Length of the source in milliseconds. It stays 0 when the metadata has no duration or cannot
     * be read, which gives both seek bars a maximum of 0, so trim refuses every save.
     */
    int duration;
    TextView txt_name, txt_duration, txt_start, txt_end;
    SeekBar seek_start, seek_end;
    Button btn_save, btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3_cutter);

        path = getIntent().getData().getPath();

        txt_name = findViewById(R.id.txt_name);
        txt_duration = findViewById(R.id.txt_duration);
        txt_start = findViewById(R.id.txt_start);
        txt_end = findViewById(R.id.txt_end);
        seek_start = findViewById(R.id.seek_start);
        seek_end = findViewById(R.id.seek_end);
        btn_save = findViewById(R.id.btn_save);
        btn_cancel = findViewById(R.id.btn_cancel);

        // The length comes from the file's metadata, in milliseconds; unreadable files give 0.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) {
                duration = Integer.parseInt(d);
            }
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        txt_name.setText(new File(path).getName());
        txt_duration.setText(formatTime(duration));

        // One listener serves both bars and picks the label to update by comparing the moved bar
        // with seek_start.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                (seekBar == seek_start ? txt_start : txt_end).setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        seek_start.setOnSeekBarChangeListener(listener);
        seek_end.setOnSeekBarChangeListener(listener);
        // The maxima are set before the end bar's progress so that the progress is not clamped.
        // For example, a 5000 ms file puts the end bar at 5000 and its label shows 00:05.
        seek_start.setMax(duration);
        seek_end.setMax(duration);
        seek_end.setProgress(duration);
        txt_start.setText(formatTime(0));
        txt_end.setText(formatTime(duration));

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trim();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Reads both bar positions in milliseconds and passes them to FFmpeg as seconds. For example,
     * start 1000 and end 3500 give -ss 1.000 -t 2.500, a clip of 2.5 s.
     */
    private void trim() {
        int start = seek_start.getProgress();
        int end = seek_end.getProgress();
        // Equal or reversed positions leave no span to cut, so the user gets a toast, the screen
        // stays open and no file is written.
        if (end <= start) {
            Toast.makeText(this, "End must be after start", Toast.LENGTH_SHORT).show();
            return;
        }
        // AAC in .m4a whatever the source format; -vn drops an mp3's embedded cover picture.
        final File out = new File(getCacheDir(), "trim_" + System.currentTimeMillis() + ".m4a");
        // -t takes a length, not an end time, so it gets end minus start. -y answers FFmpeg's
        // overwrite question in advance.
        String[] command = {"-y", "-i", path, "-ss", seconds(start), "-t", seconds(end - start), "-vn", "-c:a", "aac", out.getAbsolutePath()};
        // The outcome arrives through this handler rather than as a return value, so the activity
        // finishes only inside onSuccess.
        FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
            @Override
            public void onSuccess(String message) {
                Intent result = new Intent();
                result.putExtra("outPath", out.getAbsolutePath());
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onFailure(String message) {
                // On failure the screen stays open with the bars where they were, so the user can
                // try again or cancel.
                Toast.makeText(MP3CutterActivity.this, "Could not trim the audio", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Converts milliseconds to seconds with three decimals for FFmpeg's time options; Locale.US
     * keeps a dot as the decimal point, so 2500 gives 2.500.
     */
    private static String seconds(int ms) {
        return String.format(Locale.US, "%.3f", ms / 1000.0);
    }

    /**
     * Minutes and seconds for the labels, with the milliseconds dropped and the minutes not capped
     * at 59; for example, 65500 gives 01:05.
     */
    private static String formatTime(int ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    /**
     * Back reports RESULT_CANCELED, as Cancel does, so the caller can tell a dismissed trim from a
     * saved one.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
