/*
 * Declares the three roles behind the jump-rope settings screen. Ui holds the view callbacks for
 * building the screen and showing whether a device is connected. P holds the connection and
 * release operations. M is the persisted store of countdown, music, metronome, voice and vibration
 * settings, which BleSetModel implements.
 */
package com.de.jump.mvp.jump.set;

public interface BleSetContract {

    interface Ui {
        public void initView();

        public void initDevices();

        public void initBleShow();

        void showNoConnect();

        void showConnected();
    }

    interface P {
        public void release();

        public int connectStatus();

        public void disconnect();

        public void connect(String add);

        public String getLoopVersion();
    }

    interface M {
        /**
         * Session mode codes as plain ints from 1 to 3; M itself has no setter or getter that
         * takes them.
         */
        int TYPE_NORMAL = 1; //普通
        int TYPE_COMPETITION = 2;//竞技
        int TYPE_CHALLENGE = 3;//挑战

        public void setCountdown(int downtime);

        public int getCountdown();

        public boolean getSelectMusicEnable();

        public void setSelectMusic(boolean enable);

        public void setMetronomeEnable(boolean enable);

        public boolean getMetronomeEnable();

        public void setMetronomeBpm(int bpm);

        public int getMetronomeBpm();

        public int getMusicBpm();

        public void setMusicBpm(int bpm);

        public void setMusicEnable(boolean enable);

        public boolean getMusicEnable();

        public void setSpeakTimeEnable(boolean enable);

        public boolean getSpeakTimeEnable();

        public void setSpeakCountEnable(boolean enable);

        public boolean getSpeakCountEnale();

        /**
         * Derived rather than stored in BleSetModel: it is true only when both time speech and
         * count speech are on.
         */
        public boolean getSpeakAllEnable();

        public void setSpeakAllEnable(boolean enable);

        public void setSpeakPeriod(int period);

        public int getSpeakPeriod();

        public boolean getShakeEnable();

        public void setShakeEnable(boolean enable);

    }


}
