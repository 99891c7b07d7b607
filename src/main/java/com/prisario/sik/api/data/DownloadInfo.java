/*
 * Download entry holding ids, size, progress, file name, play link and order values, plus two
 * flags that start false.
 */
package com.prisario.sik.api.data;

public class DownloadInfo {
    public int chapter_id;
    public int read_id ;
    public int audio_id ;
    public int file_size;
    public int progress;


    public String file_name;
    public String play_link;
    public int type_menu;
    public int listorder;
    public int audio_listorder;



    public boolean isDownloading = false;
    public boolean isDownload = false;

    @Override
    public boolean equals(Object o) {
        // Equality depends only on play_link, so entries with the same link match whatever their
        // ids or progress; a null play_link on this object throws NullPointerException.
        return (o instanceof DownloadInfo) ? play_link.equals(((DownloadInfo) o).play_link) : false;
    }

    @Override
    public int hashCode() {
        // A constant hash still agrees with equals, but it puts every instance in the same hash
        // bucket.
        return 0;
    }

}
