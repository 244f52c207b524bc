package com.de.jump.mvp.jump.musicsub;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.frame.utils.StatusBarUtil;
import com.de.jump.R;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

/**
 * 正在播放：播放器当前的曲目列表，可暂停/继续，点选曲目播放。
 * Opened with no extras from the training screen's music icon. Rows are NiceActivity's
 * (MusicAdapter, the current track in blue); unlike NiceActivity, closing it leaves the player as
 * it is, since the music belongs to the training session.
 */
public class MusicPlayActivity extends Activity {
	private XmPlayerManager mPlayerManager;
	private MusicAdapter mTrackAdapter;
	private TextView tvTitle;
	private TextView tvPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.setColor(this, Color.WHITE, 0);
		mPlayerManager = XmPlayerManager.getInstance(this);
		mPlayerManager.init();
		mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);

		TrackList trackList = new TrackList();
		if (mPlayerManager.getPlayList() != null) {
			trackList.getTracks().addAll(mPlayerManager.getPlayList());
		}
		mTrackAdapter = new MusicAdapter(this, mPlayerManager, trackList);
		ListView listView = findViewById(R.id.list);
		listView.setAdapter(mTrackAdapter);
		listView.setOnItemClickListener((parent, view, position, id) -> mPlayerManager.play(position));

		tvTitle = findViewById(R.id.tvMusicPlayTitle);
		tvPlay = findViewById(R.id.tvMusicPlay);
		tvPlay.setOnClickListener(v -> {
			if (mPlayerManager.isPlaying()) {
				mPlayerManager.pause();
			} else {
				mPlayerManager.play();
			}
		});
		showState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
	}

	/** The current track's title, the button's word and the highlighted row. */
	private void showState() {
		Track track = (Track) mPlayerManager.getCurrSound();
		tvTitle.setText(track == null ? "" : track.getTrackTitle());
		tvPlay.setText(mPlayerManager.isPlaying() ? R.string.music_pause : R.string.music_play);
		mTrackAdapter.notifyDataSetChanged();
	}

	private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
		@Override
		public void onPlayStart() {
			showState();
		}

		@Override
		public void onPlayPause() {
			showState();
		}

		@Override
		public void onPlayStop() {
			showState();
		}

		@Override
		public void onSoundPlayComplete() {
		}

		@Override
		public void onSoundPrepared() {
		}

		@Override
		public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
			showState();
		}

		@Override
		public void onBufferingStart() {
		}

		@Override
		public void onBufferingStop() {
		}

		@Override
		public void onBufferProgress(int i) {
		}

		@Override
		public void onPlayProgress(int i, int i1) {
		}

		@Override
		public boolean onError(XmPlayerException e) {
			showState();
			return false;
		}
	};
}
