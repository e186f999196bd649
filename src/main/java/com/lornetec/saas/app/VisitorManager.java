/*
 * Keeps a process-wide registry of visitors keyed by visitor id, behind one shared instance whose
 * public accessors are synchronized. Saves and clears are written with timestamps into a rolling
 * text buffer, and clears also record the caller's stack trace. Lookups derive a numeric channel
 * type from the visitor's imtp value, or fall back to the id when no name is known. logState sends
 * the buffer and the current visitor ids to LogFacade line by line, then the RecentMessages
 * summary.
 */
package com.lornetec.saas.app;

import android.text.TextUtils;

import com.lornetec.base.log.LogFacade;
import com.lornetec.saas.bean.db.VisitorInfo;
import com.lornetec.saas.test.RecentMessages;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VisitorManager {

	private static final VisitorManager instance = new VisitorManager();

	/**
	 * ConcurrentHashMap rejects null keys, so the empty-id checks in each method keep null ids
	 * away from it.
	 */
	private Map<String, VisitorInfo> visitors = new ConcurrentHashMap<>(5); //客户列表，线程安全

	private RollingTextBuffer logger = new RollingTextBuffer(240 * 1024, 240 * 1024 * 2);
	/**
	 * SimpleDateFormat is not thread-safe; here it is used only inside synchronized methods.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss:SSS", Locale.CHINA);

	public static VisitorManager getInstance() {
		return instance;
	}

	private VisitorManager() {

	}

	/**
	 * 保存VisitorInfo信息
	 */
	public synchronized void saveVisitor(VisitorInfo visitorInfo) {
		if (visitorInfo == null) {
			throw new IllegalArgumentException("visitorInfo is null.");
		}
		if (TextUtils.isEmpty(visitorInfo.getVisitorId())) {
			throw new IllegalArgumentException("visitorId is empty.");
        }
		logger.append(timeFormat.format(Calendar.getInstance().getTime()))
				.append("_saveVisitor(),visitorId=").appendLine(visitorInfo.getVisitorId());
		// Saving an id that is already present replaces the earlier VisitorInfo.
		visitors.put(visitorInfo.getVisitorId(), visitorInfo);
	}

	/**
	 * 判断是否存在访客id
	 */
	public synchronized boolean hasVisitor(String visitorId) {
		if (TextUtils.isEmpty(visitorId)) {
			throw new IllegalArgumentException("visitorId is empty.");
		}
		return visitors.get(visitorId) != null;
	}

	/**
	 * 判断访客列表是否为空
	 */
	public synchronized boolean isEmpty() {
        return visitors.isEmpty();
    }

	/**
	 * 根据id获取访客信息
	 */
	public synchronized VisitorInfo getVisitor(String visitorId) {
		if (TextUtils.isEmpty(visitorId)) {
			throw new IllegalArgumentException("visitorId is empty.");
		}
		return visitors.get(visitorId);
	}

	/**
	 * 获取所有访客信息
	 */
	public synchronized List<VisitorInfo> getAllVisitors() {
		// Returns a copy, so callers can iterate or modify the list without touching the map.
		List<VisitorInfo> retVisitors = new ArrayList<>(visitors.size());
		retVisitors.addAll(visitors.values());
		return retVisitors;
	}

	/**
	 * 清空所有的访客信息
	 */
	public synchronized void clearAllVisitors() {
		logger.append(timeFormat.format(Calendar.getInstance().getTime()) + ":clearAllVisitor method called");
		logger.appendLine(getStackTraceString());
		visitors.clear();
	}
	private String getStackTraceString() {
		StringWriter w = new StringWriter();
		PrintWriter pw = new PrintWriter(w);
		// The Throwable is never thrown; it only captures the current call stack, so the log shows
		// which caller cleared the visitors.
		Throwable th = new Throwable();
		th.printStackTrace(pw);
		pw.flush();
		return w.toString();
	}


	/**
	 * Returns 0 for an unknown visitor or an unmatched channel, 2 for the SDK channel, 3 for
	 * WeChat and 1 for the default H5 value. equals is called on the ServerConfig values, so a
	 * null imtp just falls through to 0.
	 */
	public synchronized int getVisitorType(String visitorId) {
		if (TextUtils.isEmpty(visitorId)) {
			throw new IllegalArgumentException("visitorId is empty.");
		}
		VisitorInfo visitorInfo = visitors.get(visitorId);
		if (visitorInfo == null) {
			return 0;
		}
		String imtp = visitorInfo.getImtp();
		if (ServerConfig.getSdkChannel().equals(imtp)) {
			//sdk渠道
			return 2;
		} else if (ServerConfig.getWechatChannel().equals(imtp)) {
			//微信渠道
			return 3;
		} else if (ServerConfig.getDefaultValue().equals(imtp)) {
			//h5渠道
			return 1;
		}
		return 0;

	}

	//主动获取访客的名称
	public synchronized String getVisitorName(String visitorId) {
		if (TextUtils.isEmpty(visitorId)) {
			throw new IllegalArgumentException("visitorId is empty.");
		}
		VisitorInfo visitor = visitors.get(visitorId);
		if (visitor == null) {
			// Falls back to the id, so callers always get a non-empty label.
			return visitorId;
		}
		String visitorName = visitor.getVisitorName();
		return (TextUtils.isEmpty(visitorName)) ? visitorId : visitorName;
	}

	private StringBuilder dumpState(){
		StringBuilder report = new StringBuilder(logger.toString());
		report.append('\n');
		report.append("allVisitor={");
		for(VisitorInfo visitor : getAllVisitors()){
            //只记录visitorId
			report.append(visitor.getVisitorId());
			report.append(',');
        }
		report.append('}');
		return report;
	}

	/**
	 * Not synchronized itself, but the getAllVisitors call inside dumpState is.
	 */
	public void logState(){
		StringBuilder report = dumpState();
		int start = 0;
		// Each chunk after the first keeps its leading newline, because start moves to the newline
		// and the search resumes at start + 1. For example, "a\nb" gives pos 1 and logs "a", then
		// finds no further newline and logs "\nb".
		while(start <= report.length()){
			int pos = report.indexOf("\n", start + 1);
			if(pos < 0){
				LogFacade.log("VisitorManager", report.substring(start));
				break;
			}else{
				LogFacade.log("VisitorManager", report.substring(start, pos));
				start = pos;
			}
		}
		LogFacade.log("VisitorManager", RecentMessages.getInstance().getSummary());
	}
}
