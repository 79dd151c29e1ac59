package com.ralbetor.kalerka.bean;

/**
 * One network row for WifiCardAdapter. Only the magnitude of level picks the signal icon.
 */
public class WifiCardBean {
	public String name;//wifi名称
	public boolean connected = false;//是否连接状态
    public int level;//信号强度
}
