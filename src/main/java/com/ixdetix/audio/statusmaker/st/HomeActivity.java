package com.ixdetix.audio.statusmaker.st;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: opens the editor or the folder of the videos made.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * True while the player is opened from the folder, where it offers delete.
     */
    public static boolean IsFromFolder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, EditActivityKotlin.class));
            }
        });
        findViewById(R.id.btn_folder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, FolderActivity.class));
            }
        });
    }
}
