/*
 * Fetches a score's metadata and files from the server, keeps them in a local cache, and loads
 * that cache for playback, reporting each step through callbacks. run picks a path from the static
 * mode, login and VIP state, Wi-Fi, and whether the cached info file and pages are complete. A
 * download first runs downloadAndParse, which fills sheet from XML. It then runs downloadSheet,
 * which saves the data file, each page and finally the info file. Playback ends in loadLocalCache.
 */
package yp.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.playback.PlaybackController;

import com.ralvora.application.TanApplication;
import com.ralvora.config.AppConfig;
import com.ralvora.config.UserSession;
import com.ralvora.model.SheetEntity;
import com.ralvora.model.YpVerModel;
import com.ralvora.ui2.FileUtil;
import com.ralvora.ui2.NetworkUtils;
import com.ralvora.ui2.PreferenceUtil;
import com.ralvora.ui2.ScreenUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import mylib.CLib;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class YpLoadTask implements Runnable {
	public int sheetId;
	public String jumpUrl = "";
	/**
	 * 下载或离线播放
	 */
	public static int mode;
	/**
	 * Refusal text from the last parse, or empty after an XML or number error; handed to
	 * onFinished.
	 */
	private String errorMsg;
	private YpLoadedListener loadedListener;
	public SheetEntity sheet;
	private Handler handler;
	public YpDownloadCallback downloadCallback;
	public YpParseCallback parseCallback;
	private static com.google.gson.Gson gson;
	/**
	 * Cached create time in [0] and page count in [1], both -1 when no info file was read.
	 */
	private int[] localVersion = new int[2];

	/**
	 * @param sheetId
	 *            乐谱ID
	 */
	public YpLoadTask(int sheetId, int modeType,
			YpParseCallback parseListener,
			YpDownloadCallback downloadListener,
			YpLoadedListener loadedListener) {
		this.sheetId = sheetId;
		// mode is static, so every new task overwrites it for all instances.
		mode = modeType;
		this.sheet = new SheetEntity(sheetId);
		// The handler binds to the Looper of the thread building the task, so that thread needs
		// one, and all listener calls run there.
		this.handler = new YpMessageHandler(downloadListener, parseListener,
				loadedListener);
		this.downloadCallback = new YpDownloadMessenger(handler);
		this.parseCallback = new YpParseMessenger(handler);
		this.loadedListener = loadedListener;
	}

	@Override
	public final void run() {

		boolean isVip;

		SheetEntity sheet = this.sheet;
		final Context name = TanApplication.getContext();
		UserSession of = UserSession.getInstance(name);
		// VIP only when logged in and the stored flag is set.
		boolean login = of.isLoggedIn();
		if (login) {
			isVip = PreferenceUtil
					.getBoolean2("ClientInfo_IsVip_bool");
		} else {
			isVip = false;
		}

		boolean wifi = NetworkUtils.isWifiConnected(TanApplication
				.getContext());

		// Mode 1 stores a score; only VIP users may do so, others just get a message.
		if (YpLoadTask.mode == 1) {
			if (isVip) {
				if (!this.isLocalCacheUsable()) {
					this.loadAndStore(this.sheetId, this.loadedListener,
							sheet);
				} else if (wifi) {
					// Cache is complete and Wi-Fi is up: compare the cached create time with the
					// server's. Both outcomes download again; an unchanged version hides the
					// progress dialog first.
					if (isVersionChanged(this.sheetId, new StringBuilder(
							String.valueOf(this.localVersion[0])).toString())) {
						this.loadAndStore(this.sheetId,
								this.loadedListener, sheet);
					} else {
						if (this.downloadCallback != null) {
							this.downloadCallback
									.hideProgress();
						}
						this.loadAndStore(this.sheetId,
								this.loadedListener, sheet);
					}
				}
			} else if (this.downloadCallback != null) {
				this.downloadCallback
						.showMessage("download only available for vip");
			}

		} else {
			if (YpLoadTask.mode == 2) {
				PlaybackController.currentSheet = this.sheet;
				if (this.isLocalCacheUsable()) {
					if (wifi) {
						// Order matters here. VIP users skip the server check, while others must
						// pass downloadAndParse, which also refreshes the paid flag. An unchanged
						// version keeps the cache; a changed one downloads everything first.
						// Example: non-VIP with the same version gives downloadAndParse,
						// isVersionChanged false, loadLocalCache, then code 15.
						if ((isVip || downloadAndParse(this.sheetId,
								this.downloadCallback, sheet))
								&& (!isVersionChanged(
										this.sheetId,
										(new StringBuilder(
												String.valueOf(this.localVersion[0]))
												.toString())) || downloadSheet(
										this.sheetId, false, sheet))
								&& loadLocalCache(this.sheetId, sheet)) {
							sendMessage("cache wifi parse");
						}
					} else {
						// Offline: VIP users play from cache; others are asked to pay for offline
						// use.
						if (isVip) {
							if (this.loadLocalCache(this.sheetId, sheet)) {
								sendMessage("cache Nowifi parse");
							}
						} else {
							if (this.parseCallback != null) {
								this.parseCallback
										.onOfflinePayNeeded();
							}
						}
					}
				} else if (downloadSheet(this.sheetId, false, sheet)
						&& this.loadLocalCache(this.sheetId, sheet)) {
					sendMessage("no cache and download parseYp");
				}
			}
		}
	}

	/**
	 * 自定义方法发送消息通知
	 * 
	 * @param msg
	 */
	private void sendMessage(String msg) {
		// Code 15 makes YpMessageHandler call loadedListener.onSuccess; the text only labels the
		// path taken.
		Message message = Message.obtain();
		message.what = 15;
		message.obj = msg;
		this.handler.sendMessage(message);

	}

	private void loadAndStore(int sheetId,
			YpLoadedListener loadedListener, SheetEntity sheet) {
		// Passes true so a stored score is pushed to primaryDevices. Code 15 is posted only when a
		// listener exists, since sendMessage itself does not check.
		if (this.downloadSheet(sheetId, true, sheet)) {
			if (loadedListener != null) {
				sendMessage("ruku");
			}
		}
	}

	private boolean isLocalCacheUsable() {
		boolean result = false;
		// Usable means the info file gave a create time and FileUtil finds every page for the
		// stored count. localVersion is refreshed here for run's version check.
		YpLoadTask.readLocalVersion(this.sheetId, this.localVersion);
		if (this.localVersion[0] != -1) {
			if (FileUtil.isCacheComplete(this.sheetId,
					this.localVersion[1])) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * 与服务器上的乐谱版本比较
	 * 
	 * @param sheetId
	 *            乐谱ID
	 */
	private static boolean isVersionChanged(int sheetId,
			String cachedVersion) {
		boolean result;
		// Asks the server for the last update and compares it as text with the cached create time.
		// A failed request or unreadable reply counts as unchanged, so the cache is kept.
		YpVerModel ver = httpGetJson(
				"http://www.musicscore.example/codeindex.php?d=ios&c=ios_index&m=yuepudver&yuepu_type=1&yuepuid="
						+ sheetId, YpVerModel.class);
		if (ver != null) {
			if (!TextUtils.equals(ver.getData().lastupdate, cachedVersion)) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	private boolean loadLocalCache(int sheetId, SheetEntity sheet) {
		if (this.parseCallback != null) {
			this.parseCallback.onParseStart();
		}
		// Metadata comes from the info file, and its yp_key opens the data file. A null read
		// returns false without reporting success.
		if (YpLoadTask.readLocalInfo(sheetId, sheet)) {
			this.sheet.ypadData = CLib.readYpFile(this.sheetId,
					this.sheet.yp_key.getBytes(),
					AppConfig.getStoragePath());
			if (this.sheet.ypadData == null) {
				return false;
			}
		}
		if (this.parseCallback != null) {
			this.parseCallback.onParseSuccess();
		}
		return true;
	}

	/**
	 * 下载并解析乐谱信息
	 * 
	 * @param sheetId
	 *            乐谱ID
	 */
	private boolean downloadAndParse(int sheetId,
			YpDownloadCallback downloadCallback, SheetEntity sheet) {
		boolean result;
		// Null bytes mean a non-200 reply or a network error. A parse refusal reports onFinished
		// with the server text, or with empty text when the XML itself was unreadable.
		byte[] sheetXml = httpGetBytes(CLib.getUrl(sheetId));
		if (sheetXml == null) {
			if (downloadCallback != null) {
				downloadCallback.onDownloadFailed();
			}
			result = false;
		} else {
			if (!this.parseSheetXml(sheetXml, sheet)) {
				if (downloadCallback != null) {
					downloadCallback.onFinished(this.errorMsg);
				}
				result = false;
			} else {
				result = true;
			}
		}
		return result;
	}

	private boolean downloadSheet(int sheetId, boolean shouldJoinPrimary,
			SheetEntity sheet) {
		boolean result;
		// Full download: metadata, the ypad_url2 file, each page, then the info file, with
		// progress on the page count + 2 scale set by parseSheetXml. Example: 3 pages give a total
		// of 5 and progress 1, 2, 3, 4, 5. Any null file stops with onDownloadFailed.
		if (!downloadAndParse(sheetId, this.downloadCallback, sheet)) {
			result = false;
		} else {
			// This still reads the previous download's info file, since the new one is written
			// last.
			YpLoadTask.readLocalVersion(this.sheetId, this.localVersion);
			this.sheet.ypadData = FileUtil
					.downloadHttp(this.sheet.ypad_url2
							+ "?t=" + this.sheet.yp_create_time);
			if (this.sheet.ypadData == null) {
				if (this.downloadCallback != null) {
					this.downloadCallback.onDownloadFailed();
				}
				return false;
			}
			CLib.writeYpFile(this.sheetId, this.sheet.ypadData,
					AppConfig.getStoragePath() + "/");
			if (this.downloadCallback != null) {
				this.downloadCallback.onProgress(1);
			}
			int i = 0;
			// Pages 0 to page_count-1 come from ypad_url.<i>.px, each saved before the next, so a
			// failure leaves earlier pages on disk.
			while (i < this.sheet.yp_page_count) {
				byte[] ypPageData = FileUtil.downloadHttp(
						this.sheet.ypad_url + "." + i + ".px?t="
								+ this.sheet.yp_create_time);
				if (ypPageData == null) {
					if (this.downloadCallback != null) {
						this.downloadCallback.onDownloadFailed();
					}
					return false;
				}
				FileUtil.saveYpChunk(this.sheetId, i, ypPageData);
				if (this.downloadCallback != null) {
					this.downloadCallback.onProgress(i + 2);
				}
				i++;
			}
			// Written only after every page is saved, so a failed page leaves any previous info
			// file in place. Field order must match readLocalInfo and readLocalVersion.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out;
			try {
				out = new ObjectOutputStream(bytes);
				out.writeInt(sheet.yp_create_time);
				out.writeUTF(sheet.yp_title);
				out.writeInt(sheet.yp_page_count);
				out.writeInt(sheet.yp_page_width);
				out.writeInt(sheet.yp_page_height);
				out.writeInt(sheet.yp_is_dadiao);
				out.writeInt(sheet.yp_key_note);
				out.writeInt(sheet.yp_is_yanyin);
				out.writeUTF(sheet.yp_key);
				bytes.close();
				out.close();
				FileUtil.writeCacheFile(sheetId + ".yp_info",
						bytes.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (this.downloadCallback != null) {
				// Equals the total, which makes YpProgressDialog close itself.
				this.downloadCallback.onProgress(this.sheet.yp_page_count + 2);
			}
			if (shouldJoinPrimary) {
				app.wifi.AppConfig.primaryDevices.push(sheet.yp_id, sheet.yp_title);
			}
			result = true;
		}
		return result;
	}

	/**
	 * GET with the WebView cookie for this URL and a 10 s connect timeout. Returns the body on
	 * 200, and null on any other status or exception.
	 */
	private static byte[] httpGetBytes(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) (new URL(
					url)).openConnection();
			connection.setRequestMethod("GET");
			String cookie = CookieManager.getInstance().getCookie(url);
			connection.setRequestProperty("Cookie", cookie);
			connection.setConnectTimeout(10000);
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				InputStream in = connection.getInputStream();
				return FileUtil.readAll(in);
			}
		} catch (Exception e) {
			;
		}
		return null;
	}

	/**
	 * Same request as httpGetBytes, decoded with the default charset and mapped to entityClass by
	 * one lazily made Gson shared by all tasks. Returns null on non-200, I/O or JSON errors.
	 */
	private static <T> T httpGetJson(String url,
			Class<T> entityClass) {
		try {
			HttpURLConnection connection = (HttpURLConnection) (new URL(
					url)).openConnection();
			connection.setRequestMethod("GET");
			String cookie = CookieManager.getInstance().getCookie(
					url);
			connection.setRequestProperty("Cookie", cookie);
			connection.setConnectTimeout(10000);
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				InputStream in = connection.getInputStream();
				byte[] data = FileUtil.readAll(in);
				String s = new String(data, Charset.defaultCharset());
				if (gson == null) {
					gson = new com.google.gson.Gson();
				}

				return gson.fromJson(s, entityClass);
			}
		} catch (Exception e) {
			;
		}
		return null;

	}

	private boolean parseSheetXml(byte[] xmlData,
			SheetEntity sheet) {
		boolean result = false;
		// Reset first, so a failed parse leaves create time at -1 and no stale link.
		sheet.yp_create_time = -1;
		this.jumpUrl = "";
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			ByteArrayInputStream input = new ByteArrayInputStream(
					xmlData);
			Document document = builder.parse(input);
			Node node = document
					.getElementsByTagName("success").item(0);
			int success = Integer.parseInt(node
					.getFirstChild().getNodeValue());
			// success 0 is a refusal: keep error_msg and the phone or tablet link, and return
			// false.
			if (success == 0) {
				node = document
						.getElementsByTagName("error_msg").item(0);
				this.errorMsg = node.getFirstChild()
						.getNodeValue();
				if (!ScreenUtil.isPhone) {
					node = document
							.getElementsByTagName("jump_url").item(0);
					this.jumpUrl = node.getFirstChild()
							.getNodeValue();
				} else {
					node = document
							.getElementsByTagName("jump_url_phone").item(0);
					this.jumpUrl = node.getFirstChild()
							.getNodeValue();
				}
				return false;
			}
			sheet.yp_create_time = Integer
					.parseInt(document
							.getElementsByTagName("yp_create_time").item(0)
							.getFirstChild().getNodeValue());
			sheet.yp_title = document
					.getElementsByTagName("yp_title").item(0).getFirstChild()
					.getNodeValue();
			sheet.yp_page_count = Integer
					.parseInt(document
							.getElementsByTagName("yp_page_count").item(0)
							.getFirstChild().getNodeValue());
			// Total is page count + 2: one step for the ypad_url2 file, one per page, and one for
			// the info file.
			if (this.downloadCallback != null) {
				this.downloadCallback
						.onSetTotalProgress(sheet.yp_page_count + 2);
			}
			sheet.yp_page_width = Integer
					.parseInt(document
							.getElementsByTagName("yp_page_width").item(0)
							.getFirstChild().getNodeValue());
			sheet.yp_page_height = Integer
					.parseInt(document
							.getElementsByTagName("yp_page_height").item(0)
							.getFirstChild().getNodeValue());
			sheet.yp_is_dadiao = Integer
					.parseInt(document
							.getElementsByTagName("yp_is_dadiao").item(0)
							.getFirstChild().getNodeValue());
			sheet.yp_key_note = Integer
					.parseInt(document
							.getElementsByTagName("yp_key_note").item(0)
							.getFirstChild().getNodeValue());
			sheet.yp_is_yanyin = Integer
					.parseInt(document
							.getElementsByTagName("yp_is_yanyin").item(0)
							.getFirstChild().getNodeValue());
			sheet.ypad_url = document
					.getElementsByTagName("ypad_url").item(0).getFirstChild()
					.getNodeValue();
			sheet.ypad_url2 = document
					.getElementsByTagName("ypad_url2").item(0).getFirstChild()
					.getNodeValue();
			sheet.yp_key = document
					.getElementsByTagName("yp_key").item(0).getFirstChild()
					.getNodeValue();
			int isPaidValue = Integer
					.parseInt(document
							.getElementsByTagName("is_paid").item(0)
							.getFirstChild().getNodeValue());
			// is_paid 1 means paid. The flag is saved to the session only when logged in, but
			// always passed to CLib.set_is_paid.
			boolean flag = isPaidValue == 1;
			// 已登录时把付费状态保存到本地
			Context context = TanApplication.getContext();
			UserSession session = UserSession.getInstance(context);
			if (session.isLoggedIn()) {
				session.setVip(flag);
			}
			CLib.set_is_paid(flag, AppConfig.getStoragePath());
			result = true;
		} catch (Exception exception) {
			// Any missing tag or bad number ends here, with an empty errorMsg and false.
			this.errorMsg = "";
		}
		return result;
	}

	private static boolean readLocalInfo(int sheetId, SheetEntity sheet) {
		// Restores metadata in the order downloadSheet wrote it. Fields are reset first, so a
		// missing file leaves zeros and empty strings, and the two URLs, never stored, stay empty.
		boolean info = false;
		sheet.yp_create_time = 0;
		sheet.yp_title = "";
		sheet.yp_page_count = 0;
		sheet.yp_page_width = 0;
		sheet.yp_page_height = 0;
		sheet.yp_is_dadiao = 0;
		sheet.yp_key_note = 0;
		sheet.yp_is_yanyin = 0;
		sheet.ypad_url = "";
		sheet.ypad_url2 = "";
		sheet.yp_key = "";
		byte[] data = FileUtil.readCacheFile(sheetId + ".yp_info");
		if (data != null) {
			ByteArrayInputStream bytes = new ByteArrayInputStream(data);
			ObjectInputStream in;
			try {
				in = new ObjectInputStream(bytes);
				sheet.yp_create_time = in.readInt();
				sheet.yp_title = in.readUTF();
				sheet.yp_page_count = in.readInt();
				sheet.yp_page_width = in.readInt();
				sheet.yp_page_height = in.readInt();
				sheet.yp_is_dadiao = in.readInt();
				sheet.yp_key_note = in.readInt();
				sheet.yp_is_yanyin = in.readInt();
				sheet.ypad_url = "";
				sheet.ypad_url2 = "";
				sheet.yp_key = in.readUTF();
				bytes.close();
				in.close();
				info = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	private static void readLocalVersion(int sheetId, int[] version) {
		// Reads only the create time and, past the title, the page count. A missing file leaves -1
		// in both, which isLocalCacheUsable treats as no cache.
		version[0] = -1;
		version[1] = -1;
		byte[] data = FileUtil.readCacheFile(sheetId + ".yp_info");
		if (data != null) {
			ByteArrayInputStream bytes = new ByteArrayInputStream(data);
			ObjectInputStream in;
			try {
				in = new ObjectInputStream(bytes);
				version[0] = in.readInt();
				in.readUTF();
				version[1] = in.readInt();
				bytes.close();
				in.close();
			} catch (IOException e) {
				;
			}
		}
	}

}
