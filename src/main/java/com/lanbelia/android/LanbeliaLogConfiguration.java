/*
 * Holds an immutable log tag and show-log flag, filled through the nested Builder: call logTag and
 * isShowLog as needed, then builder() copies the Builder's values into a new configuration.
 */
package com.lanbelia.android;

import android.content.Context;

public final class LanbeliaLogConfiguration {
	
	public final String logTag;
	public final boolean isShowLog;
	
	private LanbeliaLogConfiguration(Builder builder) {
		this.logTag = builder.logTag;
		this.isShowLog = builder.isShowLog;
	}
	
	public static class Builder {
		/**
		 * Defaults used when the setters are never called: tag "FWLib" and logging off.
		 */
		private String logTag = "FWLib"; 
		private boolean isShowLog = false;
		private Context mContext;
		
		public Builder() {
		}
		
		public Builder(Context context) {
			this.mContext = context;
		}
		
		public Builder logTag(String logTag) {
			this.logTag = logTag;
			return this;
		}		
		
		public LanbeliaLogConfiguration builder() {
			return new LanbeliaLogConfiguration(this);
		}
		
		public Builder isShowLog(boolean isShowLog) {
			this.isShowLog = isShowLog;
			return this;
		}
	}
}
