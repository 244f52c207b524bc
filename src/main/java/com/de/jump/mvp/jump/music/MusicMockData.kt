/*
 * Builds a fixed, in-memory list of ten MusicAlbumBean entries so that album screens can be filled
 * without any network or database source. Each entry takes four positional strings: a numeric
 * string, an image address, and two lines of display text. Each call to mock() returns a brand-new
 * ArrayList, typed as a read-only List.
 */
package com.de.jump.mvp.jump.music

object MusicMockData {

    /**
     * Allocates and fills a new list on each call, so callers never share entries, and the entries
     * always come back in the order of the adds below.
     */
    fun mock(): List<MusicAlbumBean> {
        val list = arrayListOf<MusicAlbumBean>()

        // The first entry's last string is the same text as the eighth entry's, so that value is
        // not unique across the list.
        list.add(
            MusicAlbumBean(
                "41039214",
                "http://imgopen.xmcdn.com/group83/M0B/06/A4/wKg5I18-QnTzy3zaAAB1EZyBt_w797.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "民谣丨散文诗般的情绪荡漾我心",
                "老歌如酒，岁月沉香"
            )
        )
        list.add(
            MusicAlbumBean(
                "39320412",
                "http://imgopen.xmcdn.com/group86/M06/26/10/wKg5IF73TaKD3-HhAADnqoRZrcc916.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "运动音乐‖跑步节奏音乐",
                "运动跑步神曲，跟着音乐的节奏动感起来"
            )
        )
        list.add(
            MusicAlbumBean(
                "14821245",
                "http://imgopen.xmcdn.com/group87/M06/71/C4/wKg5IV9IFiiTAc6rAAF7gCNI8yM966.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "解压民谣｜小惊喜弹唱电台",
                "用歌声治愈你"
            )
        )
        list.add(
            MusicAlbumBean(
                "16155903",
                "http://imgopen.xmcdn.com/group45/M00/66/51/wKgKjls9mLiDKPsdAAE_RzgLVHY756.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "唯美纯音乐", "心灵治愈系，远离焦虑烦躁"
            )
        )
        // The description is already cut short with an ellipsis inside the string itself, so the
        // full text cannot be read from this data.
        list.add(
            MusicAlbumBean(
                "4384170",
                "http://imgopen.xmcdn.com/group10/M00/75/87/wKgDZ1dGUOKSUa2jAAC9Zxg0gyw806.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "运动时最好听的瘦身音乐",
                "跟上音乐的节拍，在运动时能够帮助增加动力、促进血液循环、舒缓压力，有效帮助减..."
            )
        )
        list.add(
            MusicAlbumBean(
                "291718",
                "http://imgopen.xmcdn.com/group16/M02/5D/54/wKgDbFcpubOAcFbpAAFgmIO_2l8844.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "《夜色钢琴曲》",
                "全站最高播放量钢琴曲 | 沐在的音乐月光下，洗涤凡尘心垢"
            )
        )
        list.add(
            MusicAlbumBean(
                "16391147",
                "http://imgopen.xmcdn.com/group52/M08/5C/47/wKgLcFwHQ06T_pocAAK105229K0597.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "夜色如水|安静放松钢琴曲",
                "亲子儿童：宝宝哄睡、音乐感知、0-1岁、孕期；"
            )
        )
        // The eighth entry repeats the first entry's last string, so any lookup by that text finds
        // two matches.
        list.add(
            MusicAlbumBean(
                "19349717",
                "http://imgopen.xmcdn.com/group49/M09/16/CF/wKgKl1vtNNfCAyFWAAITMtQComg191.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "华语经典老歌集（日更怀旧，车载高质）",
                "老歌如酒，岁月沉香"
            )
        )
        list.add(
            MusicAlbumBean(
                "12621458",
                "http://imgopen.xmcdn.com/group19/M07/F3/80/wKgJJlpfeJyD8tj3AANLytWcLTU463.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "运动音乐",
                "跑步、骑行、健身、运动音乐"
            )
        )
        list.add(
            MusicAlbumBean(
                "23727014",
                "http://imgopen.xmcdn.com/group60/M04/AE/B7/wKgLeVzp5XWBve6MAAe8PcAno50367.jpg!op_type=5&upload_type=album&device_type=ios&name=mobile_large&magick=png",
                "运动健身音乐DJ动感节奏控",
                "节奏控，动感"
            )
        )
        // Returns exactly ten entries, none filtered or sorted.
        return list

    }
}
