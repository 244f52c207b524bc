/*
 * Shows one album's tracks in a ListView. It requests pages of 100 through CommonRequest.getTracks
 * once at creation and again whenever scrolling stops near the end. Each page with tracks is
 * appended to the one TrackList the adapter holds. The first such page also builds the adapter and
 * a header with title, total count, rounded cover, blurred backdrop and a use toggle that stores
 * or clears the album in BleSetModel. Tapping a row plays the list from that track, and a player
 * listener re-renders rows on each sound switch so the highlight follows playback.
 */
package com.de.jump.mvp.jump.musicsub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradetro.frame.utils.StatusBarUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.de.jump.R;
import com.de.jump.mvp.jump.music.MusicAlbumBean;
import com.de.jump.mvp.jump.set.BleSetModel;
import com.google.gson.Gson;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import io.alterac.blurkit.BlurKit;

import java.util.HashMap;
import java.util.Map;

/**
 * 专辑曲目列表
 */
public class NiceActivity extends Activity  {
	private static final String TAG = "AlbumListFragment";
	private ListView mListView;
	private MusicAdapter mTrackAdapter;
	private Context mContext;
	/**
	 * Next page to request, starting at 1. It advances only when a page with at least one track
	 * arrives, so an error or empty page is requested again next time.
	 */
	private int mPageId = 1;
	private TrackList mTrackHotList = null;
	/**
	 * Set before each request and cleared in both callbacks, so only one request is in flight.
	 */
	private boolean mLoading = false;//正在加载数据中
	private XmPlayerManager mPlayerManager;
	private TextView tvEnable;
	private BleSetModel model;
	private MusicAlbumBean musicAlbumBean;

	public void refresh() {
		Log.e(TAG, "---refresh");
		if (hasMore()) {
			loadData();
		}
	}

	private boolean hasMore() {
		// True before any page arrives, then while mPageId has not passed the total: with 3 pages,
		// pages 1 to 3 load and mPageId 4 stops.
		return mTrackHotList == null || mTrackHotList.getTotalPage() >= mPageId;
	}

	private void loadData() {
		// Scroll events arriving while a request is pending are dropped here, not queued.
		if (mLoading)
			return;
		mLoading = true;
		Map<String, String> map = new HashMap<>();
		map.put("page", mPageId + "");
		map.put("count", "100");
		// musicAlbumBean must already be set; onCreate assigns it before its first loadData.
		map.put("album_id", musicAlbumBean.getId());
		CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
			@Override
			public void onSuccess(TrackList trackList) {
				// A null or empty page leaves mPageId, the list and the adapter unchanged, but
				// still clears mLoading below.
				if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() != 0) {
					mPageId++;

					// The new page goes after the tracks already loaded, in the list the adapter
					// holds, so row order follows page order.
					if (mTrackHotList != null) {
						//合并
						mTrackHotList.getTracks().addAll(trackList.getTracks());
						// Rebinds trackList to the merged object, so mTrackHotList keeps pointing
						// at the list the adapter and playList use.
						trackList = mTrackHotList;
					}

					mTrackHotList = trackList;
					// Runs once, on the first page with tracks; the header takes that page's album
					// title, total count and cover.
					if (mListView.getAdapter() == null) {
						mTrackAdapter = new MusicAdapter(mContext, mPlayerManager, mTrackHotList);
						mListView.setAdapter(mTrackAdapter);
						View header = LayoutInflater.from(mContext).inflate(R.layout.item_music_header,null,true);
						mListView.addHeaderView(header);
						fillHeader(header,trackList);
					}
					mTrackAdapter.notifyDataSetChanged();
				}
				mLoading = false;
			}

			@Override
			public void onError(int code, String message) {
				mLoading = false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_sub);
		StatusBarUtil.setLightMode(this);
		StatusBarUtil.setColor(this,Color.WHITE,0);
		mListView = findViewById(R.id.list);
		mContext = this;

		XmPlayerManager.getInstance(this).init();
		mPlayerManager = XmPlayerManager.getInstance(mContext);
		mPlayerManager.init();
		// Removed again in onDestroy, after playback is stopped.
		mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						int count = view.getCount();

						// Loads when the last visible position passes count-5: with count 40, it
						// needs a last visible position above 35. For count 5 or less the
						// threshold is count-1, which getLastVisiblePosition cannot exceed, so
						// scrolling starts no load. count includes the header row.
						int position = count - 5;
						if (position <= 0) {
							position = count - 1;
						}
						if (view.getLastVisiblePosition() > position) {// 接近列表末尾
							// Same test as hasMore; loadData itself drops the call if a request is
							// pending.
							if (mTrackHotList == null ||
									mPageId <= mTrackHotList.getTotalPage()) loadData(); // 加载下一页
						}
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 项是列表头
				if (position <= 0) {
					return;
				}
				// The header shifts rows by one, so tapping position 3 plays track index 2 of the
				// shared TrackList.
				mPlayerManager.playList(mTrackHotList, position-1);
			}
		});

		// Read before loadData, which needs the album id from this bean.
		musicAlbumBean = getIntent().getParcelableExtra("bean");
		loadData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroyView");
		if (mPlayerManager != null) {
			mPlayerManager.stop();
			mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
		}
	}

	private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
		@Override
		public void onPlayStart() {
		}

		@Override
		public void onPlayPause() {

		}

		@Override
		public void onPlayStop() {

		}

		@Override
		public void onSoundPlayComplete() {
		}

		@Override
		public void onSoundPrepared() {
		}

		@Override
		public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
			// 刷新当前播放曲目的高亮
			if (mTrackAdapter != null)
				mTrackAdapter.notifyDataSetChanged();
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
			return false;
		}
	};

	private void fillHeader(View header, TrackList trackList) {
		// Created on the first page only; showEnable and showEnableClick depend on model and
		// tvEnable being set here.
		model = new BleSetModel(this);
		((TextView)header.findViewById(R.id.tvMusicHeaderName)).setText(trackList.getAlbumTitle());
		((TextView)header.findViewById(R.id.tvMusicHeaderContent)).setText(String.format("%d首在线曲目，以下内容来自喜马拉雅APP",trackList.getTotalCount()));
		ImageView iv = header.findViewById(R.id.ivMusicHeader);
		ImageView ivBg = header.findViewById(R.id.ivMusicHeaderBg);
		// Both listener callbacks return false, so Glide still puts the rounded drawable into iv
		// itself.
		Glide.with(this)
				.load(trackList.getCoverUrlMiddle())
				.apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
				.addListener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// 封面加载完成后生成模糊背景
						iv.post(new Runnable() {
							@Override
							public void run() {
								Bitmap bitmap = BlurKit.getInstance().blur(iv, 25);
								ivBg.setImageBitmap(bitmap);
							}
						});
						return false;
					}
				})
				.into(iv);

		tvEnable = findViewById(R.id.tvMusicHeaderEnable);
		// The numeric album id becomes a String to compare with the id string BleSetModel stores.
		final String targetId = ""+trackList.getAlbumId();
		showEnable(targetId);
		tvEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEnableClick(targetId, trackList);
			}
		});
	}

	private void showEnable(String targetId) {
		// The stored id matching this album means it is selected: show the cancel label with the
		// outline style, otherwise the use label on blue.
		if(model.getMusicXiyalamaId().equals(targetId)){
			tvEnable.setText("取消使用");
			tvEnable.setBackgroundResource(R.drawable.rectangle_stroke_white_180_shape);
		}else{
			tvEnable.setText("使用");
			tvEnable.setBackgroundResource(R.drawable.rectangle_blue_180_shape);
		}
	}

	private void showEnableClick(String targetId, TrackList trackList){
		// Clearing empties both the id and the list. Selecting stores the id and the TrackList as
		// Gson JSON, which holds only the pages loaded so far.
		if(model.getMusicXiyalamaId().equals(targetId)){
			model.setMusicXiyalamaId("");
			tvEnable.setText("使用");
			model.setMusicList("");
			tvEnable.setBackgroundResource(R.drawable.rectangle_blue_180_shape);
		}else{
			tvEnable.setText("取消使用");
			tvEnable.setBackgroundResource(R.drawable.rectangle_stroke_white_180_shape);
			model.setMusicXiyalamaId(targetId);
			model.setMusicList(new Gson().toJson(trackList));
		}
	}
}
