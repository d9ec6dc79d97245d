/*
 * Shows the development team page as a RecyclerView with a vertical LinearLayoutManager. A
 * TeamAdapter fills it from a one-element list holding the game_project string, the same string
 * used as the screen title.
 */
package com.branetix.extramessage.module.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.branetix.extramessage.R;
import com.branetix.extramessage.base.BaseActivity;
import com.branetix.extramessage.module.adapter.TeamAdapter;

import java.util.Collections;

/**
 * 开发团队：一页静态的制作团队名单（TeamAdapter的一行）。
 */
public class TeamActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        setTitle(R.string.game_project);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Collections.singletonList is immutable, so this list always holds exactly one row.
        recyclerView.setAdapter(new TeamAdapter(this, Collections.singletonList(getString(R.string.game_project))));
    }
}
