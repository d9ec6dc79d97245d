/*
 * Shows the status screen for one NPC. launch passes the index under "npc_id", and buildViewModel
 * creates the view model and then applies the index through a chained setter.
 */
package com.branetix.extramessage.view.activity.story;

import android.content.Context;
import android.content.Intent;

import com.branetix.extramessage.view.activity.BaseActivity;
import com.branetix.extramessage.viewmodel.feed.NpcActivityViewModel;

public class FriendStatusActivity extends BaseActivity<NpcActivityViewModel> {

  public static void launch(Context from, int npcIndex) {
    Intent starter = new Intent(from, FriendStatusActivity.class);
    starter.putExtra("npc_id", npcIndex);
    from.startActivity(starter);
  }

  @Override
  public NpcActivityViewModel createViewModel() {
    return buildViewModel();
  }

  public NpcActivityViewModel buildViewModel() {
    // Whatever setNpcIndex returns is what the base class receives as the view model. A missing
    // extra gives index 5.
    return new NpcActivityViewModel().setNpcIndex(getIntent().getIntExtra("npc_id", 5));
  }

  @Override
  public void onViewAttached(NpcActivityViewModel viewModel) {
    bindViewModel(viewModel);
  }

  public void bindViewModel(NpcActivityViewModel viewModel) {

  }

}
