/*
 * Implements the MessageConfig callbacks that message-list items and links invoke. Each resend
 * follows the same three steps: delete the stored row by id through SQLModule, put the same
 * message object back on the list, then hand the file or text to MessageSender as a new send.
 * Viewer actions (image, video, web page, file) start activities on the context inherited from
 * MessageConfig. Session-wide values such as the image loader, user info, connect response and
 * product-link listener are read from the ChatData singleton on each call, never cached here.
 */
package com.lornetec.live800lib.live800sdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.lornetec.live800lib.chatclose.EmoticonManager;
import com.lornetec.live800lib.session.ChatData;
import com.lornetec.live800lib.live800sdk.manager.ChatLauncher;
import com.lornetec.live800lib.live800sdk.manager.ImageLoader;
import com.lornetec.live800lib.live800sdk.db.mudole.SQLModule;
import com.lornetec.live800lib.live800sdk.lib.imessage.config.MessageConfig;
import com.lornetec.live800lib.live800sdk.lib.imessage.listener.EvaluationListener;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.FileMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.ImageMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.TextMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.VideoMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.message.AudioMessage;
import com.lornetec.live800lib.live800sdk.lib.imessage.linkify.LinkClickListener;
import com.lornetec.live800lib.live800sdk.request.LIVUserInfo;
import com.lornetec.live800lib.live800sdk.request.RoutingInfo;
import com.lornetec.live800lib.live800sdk.response.LIVConnectResponse;
import com.lornetec.live800lib.util.LogUtil;
import com.lornetec.live800lib.util.MimeUtil;

import java.io.File;

/**
 * Routes message-list events to MessageSender for sending and to ChatView for the on-screen list.
 */
public class ChatActionHandler extends MessageConfig {
	/**
	 * Receives every outgoing send, including resends and the switch to manual service.
	 */
	MessageSender mediaCallback;
	/**
	 * Shows re-added messages, closes panels and supplies the Activity used for product links.
	 */
	ChatView chatController;

	/**
	 * The first eight arguments go unchanged to MessageConfig; only the sender and the chat view
	 * are kept here.
	 */
	public ChatActionHandler(Context context, String text, Drawable drawable1, Drawable drawable2, Drawable drawable3, Drawable drawable4, EvaluationListener evaluationListener, LinkClickListener linkClickListener, MessageSender messageSender, ChatView chatView) {
		super(context, text, drawable1, drawable2, drawable3, drawable4, evaluationListener, linkClickListener);
		mediaCallback = messageSender;
		chatController = chatView;
	}

	/**
	 * The duration is narrowed from long to int for sendVoice.
	 */
	@Override
	public void resendVoiceMessage(long messageId, String filePath, long duration, AudioMessage message) {
		SQLModule.getInstance().getMessageSQLModule().deleteDataById(Long.valueOf(messageId));
		chatController.addMessage(message);
		mediaCallback.sendVoice(new File(filePath), (int) duration);
	}

	@Override
	public void resendImageMessage(long messageId, String filePath, ImageMessage message) {
		SQLModule.getInstance().getMessageSQLModule().deleteDataById(Long.valueOf(messageId));
		chatController.addMessage(message);
		mediaCallback.sendImage(new File(filePath));
	}

	@Override
	public void resendTextMessage(long messageId, String text, TextMessage message) {
		SQLModule.getInstance().getMessageSQLModule().deleteDataById(Long.valueOf(messageId));
		chatController.addMessage(message);
		mediaCallback.sendText(text);
	}

	/**
	 * Duration stays a string and the size is passed through unchanged.
	 */
	@Override
	public void resendVideoMessage(long messageId, String videoPath, String thumbnailPath, String duration, int width, int height, VideoMessage message) {
		SQLModule.getInstance().getMessageSQLModule().deleteDataById(Long.valueOf(messageId));
		chatController.addMessage(message);
		mediaCallback.sendVideo(videoPath, thumbnailPath, duration, width, height);
	}

	/**
	 * A loader registered in ChatData takes precedence, and the early return keeps Glide from also
	 * loading into the same view. Only when none is set does Glide load the URL with the
	 * placeholder, no animation and a fixed-color error drawable.
	 */
	@Override
	public void loadImage(ImageView imageView, String url, @DrawableRes int placeholder) {
		Context appContext = ChatData.getInstance().getAppContext();
		ImageLoader imageLoader = ChatData.getInstance().getConnection();
		if (imageLoader != null) {
			imageLoader.loadImage(appContext, imageView, url, placeholder);
			return;
		}
		com.bumptech.glide.Glide.with(appContext).load(url).placeholder(placeholder).dontAnimate().error(new ColorDrawable(-65536)).into(imageView);
	}

	/**
	 * The manual-service request is issued before the chat view is told to finish the chat.
	 */
	@Override
	public void sendRoutingInfo(RoutingInfo routingInfo) {
		mediaCallback.switchToManualService(routingInfo);
		chatController.finishChat();
	}

	/**
	 * The URL travels under the extra key imageUrl.
	 */
	@Override
	public void showImage(String imageUrl) {
		Intent intent = new Intent(context, ImageViewActivity.class);
		intent.putExtra("imageUrl", imageUrl);
		context.startActivity(intent);
	}

	/**
	 * Returns silently with no connect response, no content or no registered listener; a null
	 * product URL is passed through as is. The chat view's context must be an Activity, or the
	 * cast throws ClassCastException.
	 */
	@Override
	public void openProductPage() {
		LIVUserInfo userInfo = ChatData.getInstance().getUserInfo();
		LIVConnectResponse response = ChatData.getInstance().getConnectResponse();
		if (response == null) {
			return;
		}
		LIVConnectResponse.ContentBean content = response.getContent();
		if (content == null) {
			return;
		}
		String productInfoUrl = content.getProductInfoUrl();
		ChatLauncher chatLauncher = ChatData.getInstance().getClickProductLinkListener();
		if (chatLauncher != null) {
			chatLauncher.startChat(((Activity) chatController.getContext()), userInfo, productInfoUrl);
		}
	}

	/**
	 * A null or empty path starts nothing; width and height go under the keys with and height.
	 */
	@Override
	public void playVideo(String path, int width, int height) {
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(context, ShowVideoActivity.class);
			intent.putExtra("path", path);
			intent.putExtra("with", width);
			intent.putExtra("height", height);
			context.startActivity(intent);
			return;
		}
	}

	/**
	 * Intentionally left empty, so file items are not refreshed here.
	 */
	@Override
	public void refreshItem(FileMessage message) {
	}

	/**
	 * Same as openWebPage but adds a title extra and does not skip empty paths.
	 */
	@Override
	public void openTitledWebPage(String path, String title) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	/**
	 * Any exception from MimeUtil.openFile is logged and answered with a long unsupported-file
	 * toast instead of propagating.
	 */
	@Override
	public void openFile(String filePath) {
		try {
			MimeUtil.openFile(context, new File(filePath));
			return;
		} catch (Exception e) {
			LogUtil.error(e);
			Toast.makeText(context, "不支持的文件!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void openWebPage(String path) {
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("path", path);
			context.startActivity(intent);
			return;
		}
	}

	/**
	 * Emoticon codes in the text become spans via EmoticonManager.
	 */
	@Override
	public SpannableString buildSpannable(String text) {
		return EmoticonManager.getInstance().parseEmoticons(text);
	}

	/**
	 * Unlike the resends, nothing is added to the list here.
	 */
	@Override
	public void sendText(String text) {
		mediaCallback.sendText(text);
	}

	@Override
	public void closePanels() {
		chatController.closePanels();
	}
}
