/*
 * AudioPlayer looks one of these up by url and plays its path.
 */
package com.prisario.sik.entity;

import android.sqlite.orm.IDColumn;

public class Download extends IDColumn {
	public String url;
	public int type;
	public String path;
	public long size;
	public String name;
	public int id;
}
