/*
 * Exposes one shared settings object that forwards EPG, directory and codec queries to MySettings
 * and ChannelList, and guards when the EPG source may be overwritten.
 */
package com.elrevik.diypi.settings;

import android.text.TextUtils;

import app.channel.data.ChannelList;

import n.NPStringFog;

import setting.MySettings;

public class Settings {
	private static final Settings instance = new Settings();

	public static Settings get() {
		return instance;
	}
	
	/**
	 * Stores url as the EPG source only when url is non-empty and starts with the required prefix,
	 * and the current source starts with neither excluded prefix; in every other case the call
	 * does nothing.
	 */
	public void addEpgUrl(String url){
		String epg = MySettings.get().getEpgSource();
		// only replace a source that is not bundled or local
		if (!TextUtils.isEmpty(url) && !epg.startsWith(NPStringFog.decode(new byte[]{}, "", false))
				&& !epg.startsWith(NPStringFog.decode(new byte[]{}, "", false, false))
				&& url.startsWith(NPStringFog.decode(new byte[]{}, "", true))){
			MySettings.get().setEpgSource(url);
		}
	}
	
	public String getExternalDir(){
		return ChannelList.externalDir;
	}

	@Deprecated
	public String getExternalTelecastDir(){
		return getExternalDir();
	}
	
	public int getMediaCodec(){
		return MySettings.get().getMediaCodec();
	}
	
}
