/*
 * Feeds a ListView from a TrackList, one row per track showing its title, its duration as mm:ss
 * and a 1-based number. Row views are recycled through a NiceHolder kept in the view tag. The row
 * whose track equals the player's current sound gets distinct colours, so callers call
 * notifyDataSetChanged to move that highlight.
 */
package com.de.jump.mvp.jump.musicsub;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.de.jump.R;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class MusicAdapter extends BaseAdapter {

    private Context mContext;
    private XmPlayerManager mPlayerManager;
    /**
     * The caller's TrackList object, not a copy. Tracks appended to its list show up after
     * notifyDataSetChanged.
     */
    private TrackList mTrackHotList = null;

    public MusicAdapter(Context context, XmPlayerManager mPlayerManager, TrackList trackHotList) {
        this.mTrackHotList = trackHotList;
        this.mPlayerManager = mPlayerManager;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Returns zero rows when either the TrackList or its track list is null.
        if (null != mTrackHotList && null != mTrackHotList.getTracks())
            return mTrackHotList.getTracks().size();
        else return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mTrackHotList == null)
            return null;
        return mTrackHotList.getTracks().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NiceHolder holder;
        // Inflates with parent only for layout params, without attaching. Recycled rows reuse the
        // holder from the tag, so the view lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music,parent,false);
            holder = new NiceHolder();
            holder.content = (ViewGroup) convertView;
            holder.title = convertView.findViewById(R.id.tvItemName);
            holder.intro = convertView.findViewById(R.id.tvItemTime);
            holder.num = convertView.findViewById(R.id.tvItemNum);
            convertView.setTag(holder);
        }else{
            holder = (NiceHolder) convertView.getTag();
        }

        Track track = mTrackHotList.getTracks().get(position);
        holder.title.setText(track.getTrackTitle());
        holder.intro.setText(getTimeFormat(track.getDuration()));
        // position is 0-based, so position 0 shows "1".
        holder.num.setText(""+(position+1));

        // Both branches set colours because a recycled row would otherwise keep the previous row's
        // highlight.
        if(track.equals(mPlayerManager.getCurrSound())){
            holder.title.setTextColor(Color.parseColor("#2F90E6"));
            holder.num.setTextColor(Color.parseColor("#2F90E6"));
        }else{
            holder.title.setTextColor(Color.parseColor("#333333"));
            holder.num.setTextColor(Color.parseColor("#7a7a7a"));
        }

        return convertView;
    }

    public String getTimeFormat(int duration){
        // Treats duration as seconds: 125 gives "02:05". Minutes never roll into hours, so 3725
        // gives "62:05".
        return String.format("%02d:%02d",duration/60,duration%60);
    }
}
