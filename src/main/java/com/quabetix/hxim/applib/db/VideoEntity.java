package com.quabetix.hxim.applib.db;

/**
 * Plain data holder. The int size holds at most 2,147,483,647 bytes, about 2 GiB.
 */
public class VideoEntity
{
	//id
	public int ID;
	//标题
	public String title;
	//视频大小, 单位：字节
	public int size;
	//播放时长，单位：毫秒
	public int duration;
	//视频文件路径
	public String filePath;
}
