/*
 * Frame layout that hosts a web view showing an ad, with its life cycle tied to window visibility
 * and screen state. Becoming visible registers a screen receiver and calls start(), which checks
 * the size, spot and media IDs, creates the web view once and hands a LoadCallbackHandler to
 * ActivityObserver; that handler later calls loadAd() on the UI thread. loadAd() builds an HTML
 * page around a JSON variable block, loads it, and on its first call after a start schedules a
 * RefreshTask at the refresh interval. Hiding, detaching or screen-off calls stop(), which
 * destroys the web view and cancels the schedule, so the next start() builds everything afresh.
 */
package com.jalbeno.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalbeno.util.ActivityObserver;
import com.jalbeno.util.Logger;

public class AdView extends FrameLayout
{


	/**
	 * Created in start() and set to null by stop(); loadAd() does nothing while it is null.
	 */
	MraidWebView webView;

	/**
	 * Receives ad events through ListenerForwarder; may stay null, and every forwarded call checks
	 * for that.
	 */
	AdListener listener = null;
	final Activity activity;

	private final AdSize adSize;
	private final int spotId;
	private final String baseUrl;
	private final String mediaId;
	private String userAgentSuffix = null;

	private final String packageName;

	/**
	 * When set, getRequestInterval() reports 30 regardless of refreshInterval.
	 */
	private boolean refreshCapped = false;
	/**
	 * Seconds between refreshes after setRefreshInterval() normalizes it; 0 means no refresh
	 * schedule and no interval sent in the page.
	 */
	private long refreshInterval = 60;
	
	/**
	 * Guards start() so repeated visibility or screen events do not create or observe twice;
	 * cleared by stop().
	 */
	private boolean started;
	/**
	 * Created on the first loadAd() after a start and shut down by stop(), so at most one refresh
	 * schedule runs at a time.
	 */
	private ScheduledExecutorService refreshExecutor;

	private BroadcastReceiver screenReceiver;
	
	/**
	 * Static, so it selects the page template for every AdView in the process; buildHtml() knows 0
	 * to 4 and produces an empty page for any other value.
	 */
	public static int templateType = 0;

	public AdView(Activity activity, String mediaId, int spotId, AdSize adSize)
	{
		// The refresh interval defaults to 60 seconds and no layout attributes are read.
		this(activity, null, mediaId, spotId, adSize, 60);
	}

	private AdView(Activity activity, AttributeSet defAttrs, String mediaId, int spotId, AdSize adSize, long refreshInterval)
	{
		super(activity, defAttrs);

		// With layout attributes, the XML values replace the passed media ID and spot ID, and also
		// the size and interval when those attributes are present.
		if (defAttrs != null)
		{
			mediaId = defAttrs.getAttributeValue(null, "media");
			String s_spotId = defAttrs.getAttributeValue(null, "spot");
			String adsize = defAttrs.getAttributeValue(null, "adsize");
			String s_refreshInterval = defAttrs.getAttributeValue(null, "refresh_interval");
			if (s_refreshInterval != null)
			{
				refreshInterval = Long.parseLong(s_refreshInterval);
			}
			if (adsize != null)
			{
				// Only "w,h" with exactly two parts is used, e.g. "320,50" gives a 320x50 size;
				// any other part count keeps the passed size, and non-numeric parts throw
				// NumberFormatException.
				String size[] = adsize.split(",");
				if (size.length == 2)
				{
					int w = Integer.parseInt(size[0]);
					int h = Integer.parseInt(size[1]);

					adSize = new AdSize(w, h);
				}
			}
			// A missing "spot" attribute makes parseInt throw, so spot is required whenever
			// attributes are given.
			spotId = Integer.parseInt(s_spotId);

		}
		Logger.info("init");
		Logger.info("MEDIA-ID:" + mediaId);
		Logger.info("SPOT-NO:" + spotId);

		this.adSize = adSize;
		this.baseUrl = "http://" + activity.getPackageName() + "/";
		this.mediaId = mediaId;
		this.spotId = spotId;
		this.activity = activity;
		this.packageName = activity.getPackageName();

		// Normalizes the interval: 45 stays 45, 10 becomes 30, and 0 or below becomes 0.
		setRefreshInterval(refreshInterval);
		int color = this.getResources().getColor(android.R.color.transparent);
		setBackgroundColor(color);
		
		// Cookie sync and acceptance are switched on here, before any page loads, so the ad page
		// can keep cookies.
		CookieSyncManager.createInstance(activity);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().removeExpiredCookie();

	}


	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		super.onWindowVisibilityChanged(visibility);

		// Every non-visible state, INVISIBLE or GONE, tears down the web view and refresh
		// schedule; turning visible again brings them back.
		if (visibility == View.VISIBLE)
		{
			registerScreenReceiver();
			start();
		}
		else
		{
			unregisterScreenReceiver();
			stop();
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// Covers removal without a visibility change so the receiver does not stay registered on
		// the activity.
		unregisterScreenReceiver();
		stop();
		super.onDetachedFromWindow();
	}

	private void registerScreenReceiver()
	{
		// Drops any earlier receiver first, since visibility can turn VISIBLE more than once and a
		// new registration would otherwise leave the old one registered.
		if (screenReceiver != null)
		{
			activity.unregisterReceiver(screenReceiver);
		}
		screenReceiver = null;
		screenReceiver = new ScreenStateReceiver(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		activity.registerReceiver(screenReceiver, filter);
	}
	
	private void unregisterScreenReceiver()
	{
		if (screenReceiver != null)
		{
			activity.unregisterReceiver(screenReceiver);
		}
		screenReceiver = null;
	}
	
	/**
	 * Requires a positive width and height, a positive spot ID, a media ID and not already
	 * started; any failing check returns silently and leaves the view empty.
	 */
	final void start()
	{
		Logger.debug("start");
		if (adSize == null || adSize.pixelWidth(activity) <= 0 || adSize.pixelHeight(activity)<=0)
		{
			return;
		}
		if (spotId <= 0)
		{
			return;
		}
		if (mediaId == null)
		{
			return;
		}
		if (started)
		{
			return;
		}
		started = true;
		Logger.debug("start OK");

		if (webView == null)
		{
			// A fluid size is shown with the interstitial placement type, every fixed size with
			// inline1.
			if (adSize.isFluid())
			{
				webView = new MraidWebView(activity, this, PlacementType.interstitial, adSize.pixelWidth(activity), adSize.pixelHeight(activity), false);
			}
			else
			{
				webView = new MraidWebView(activity, this, PlacementType.inline1, adSize.pixelWidth(activity), adSize.pixelHeight(activity), false);
			}
			if (userAgentSuffix != null)
			{
				WebSettings settings = webView.getSettings();
				String current = settings.getUserAgentString();
				settings.setUserAgentString(current+" "+userAgentSuffix);
			}
			addView(webView);
		}

		// The handler posts loadAd() to the UI thread when a response arrives, so nothing loads
		// until then.
		ActivityObserver.observe(activity, new LoadCallbackHandler(this));
	}
	
	/**
	 * apiUrl becomes the page's uid value and is kept by the forwarder and the refresh task;
	 * parameter is sent as reload_parameter.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	final void loadAd(String apiUrl, String parameter)
	{
		Logger.debug("load");
		if (webView != null)
		{
			// Replaced on every load so script-driven reloads reuse the latest apiUrl.
			webView.listener = new ListenerForwarder(this, apiUrl);
			//block loading when expanding
			if (!webView.isExpanded())
			{
				ConnectivityManager cm = (ConnectivityManager)getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
				// With no connection the current page is left as it is, but the refresh schedule
				// below is still set up.
				if (isNetworkConnected(cm))
				{
					// Clears the old page before the new one loads.
					webView.clearContent();// clear resources
					// The fluid flag doubles as isInterstitial, which picks interstitial_portrait
					// or interstitial_landscape from the orientation at build time.
					String adhtml = buildHtml(activity, mediaId, spotId, packageName, apiUrl, getRequestInterval(), adSize.isFluid(), parameter,webView.supportsInlineVideo());
					webView.loadHtml(baseUrl, adhtml);
				}
			}
			
			// Initial delay and period both equal the interval: with 60, the first run fires 60
			// seconds after this load and each later one 60 seconds after the previous run ends.
			if ((refreshExecutor == null) && (getRefreshInterval() > 0))
			{
				refreshExecutor = Executors.newScheduledThreadPool(1);
				refreshExecutor.scheduleWithFixedDelay(
						new RefreshTask(this, apiUrl),
						getRefreshInterval(), 
						getRefreshInterval(),
						TimeUnit.SECONDS);
			}
		}
	}

	/**
	 * Collects request values into a JSON object, then emits the fixed HTML template chosen by
	 * templateType; only templates 0 and 1 embed the JSON as the adstir_vars script variable.
	 */
	private String buildHtml(Activity context,
                             String mediaId, int spotId, String packageId, String apiUrl, Long refreshInterval,
                             boolean isInterstitial, String parameter,boolean is_HTML5VIDEO)
	{
		JSONObject vars = new JSONObject();
		// A JSONException stops filling at that key, and the page is built with whatever keys were
		// already put.
		try
		{
			vars.put("ver", "3.0");
			vars.put("platform", "webview");
			vars.put("origin", packageId);
			vars.put("app_id", mediaId);
			vars.put("ad_spot", spotId);
			vars.put("video_support", (is_HTML5VIDEO?1:0));
			// id and uid are present only when apiUrl is non-null.
			if (apiUrl != null)
			{
				vars.put("id", "google");
				vars.put("uid", apiUrl);
			}

			// Null from getRequestInterval(), meaning interval 0 and not capped, leaves the key
			// out.
			if (refreshInterval != null)
			{
				vars.put("interval", refreshInterval.longValue());
			}

			// mraid_type is sent only when MraidWebView reports MRAID support.
			if (MraidWebView.isMraidSupported())
			{
				if (isInterstitial)
				{
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					{
						vars.put("mraid_type", "interstitial_portrait");
					}
					else
					{
						vars.put("mraid_type", "interstitial_landscape");
					}
				}
				else
				{
					vars.put("mraid_type", "inline");
				}
			}

			vars.put("sdk_vendor", "adstir");
			vars.put("sdk_version", Integer.toString(20300));
			// Reads the current web view's function list, so webView must be non-null here;
			// loadAd() checks that before calling buildHtml().
			vars.put("supported_functions", new SupportedFunctionsArray(this));
			if (parameter != null)
			{
				vars.put("reload_parameter", parameter);
			}
		}
		catch (JSONException e)
		{
		}

		StringBuilder sb = new StringBuilder();
		// If no branch matches, sb stays empty and an empty page is loaded.
		if(templateType==0)
		{
			sb.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
			sb.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
			sb.append("</head>\n<body>");
			sb.append("<script type=\"text/javascript\" src=\"").append(MraidWebView.getMraidScriptUrl()).append("\"></script>");
			sb.append("<script type=\"text/javascript\">var adstir_vars = ").append(vars.toString()).append(";</script>");
			sb.append("<script type=\"text/javascript\" src=\"https://js.ad-stir.com/js/adstir.js?20120726\"></script>");
			sb.append("</body>\n</html>");
		}
		else if(templateType==1)
		{
			sb.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
			sb.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
			sb.append("</head>\n<body>");
			sb.append("<script type=\"text/javascript\" src=\"").append(MraidWebView.getMraidScriptUrl()).append("\"></script>");
			sb.append("<script type=\"text/javascript\">var adstir_vars = ").append(vars.toString()).append(";</script>");
			sb.append("<script type=\"text/javascript\">adstir_vars.debug={url:{adtag:\"//test.ad-stir.com/sdk/nend.php2\",\float:\"//js.ad-stir.com/js/adstir_float.js\"}};</script>");
			sb.append("<script type=\"text/javascript\" src=\"http://test.ad-stir.com/test/adstir.js\"></script>");
			sb.append("</body>\n</html>");
		}
		else if(templateType==2)
		{
			sb.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
			sb.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body, body > *{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
			sb.append("</head>\n<body>");
			sb.append("<script type=\"text/javascript\" src=\"").append(MraidWebView.getMraidScriptUrl()).append("\"></script>");
			sb.append("<script type=\"text/javascript\" src=\"http://test.ad-stir.com/tmp/mraidad.php2\"></script>");
			sb.append("</body>\n</html>");
		}
		else if(templateType==3)
		{
			sb.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
			sb.append("<meta charset='UTF-8'><meta name='viewport' content='width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body, body > *{ margin:0;\npadding:0;}body{ text-align: center;}</style>");
			sb.append("</head>\n<body>");
			sb.append("<iframe src=\"http://ad.fout.jp/5163/?ra=1187333\" style=\"border: 0px;\" width=\"320\" height=\"50\" frameborder=\"0\" scrolling=\"no\"></iframe>");
			sb.append("</body>\n</html>");
		}
		else if(templateType==4)
		{
			sb.append("<!DOCTYPE HTML>\n<html lang='ja'><head>");
			sb.append("<meta charset='UTF-8'><meta name='viewport' content='user-scalable=no, width=device-width, initial-scale=1.0'><title>Adstir RTB</title><style type='text/css'>html, body { margin:0; padding:0;}</style>");
			sb.append("</head>\n<body>");
			sb.append("<script type=\"text/javascript\" src=\"").append(MraidWebView.getMraidScriptUrl()).append("\"></script>");
			sb.append("<script type=\"text/javascript\" src=\"http://test.ad-stir.com/sdk/expand.php2\"></script>");
			sb.append("</body>\n</html>");
		}

		// Logs the whole page, including the JSON values.
		Logger.debug(sb.toString());
		return sb.toString();
	}




	/**
	 * Clears the field before destroying so code running afterwards sees no web view; a repeated
	 * call finds nothing to tear down and only resets the flag.
	 */
	final void stop()
	{
		Logger.debug("stop");
		started = false;
		MraidWebView oldWebView = webView;
		webView = null;
		if (oldWebView != null)
		{
			oldWebView.clearContent();// clear resources
			// removeView is called only while this view still owns the web view.
			if (oldWebView.getParent() == this)
			{
				removeView(oldWebView);
			}
			oldWebView.destroy();
		}
		// shutdownNow interrupts a running refresh and drops pending runs; nulling the field lets
		// the next loadAd() create a new schedule.
		if (refreshExecutor != null && !refreshExecutor.isShutdown())
		{
			refreshExecutor.shutdownNow();
			refreshExecutor = null;
		}
		
	}
	
	/**
	 * A null manager or no active network gives false; an exception from the query is logged and
	 * counted as connected, so the load goes ahead.
	 */
	private boolean isNetworkConnected(ConnectivityManager cm)
	{
		if (cm != null)
		{
			try
			{
				NetworkInfo network = cm.getActiveNetworkInfo();
				if (network != null)
				{
					return network.isConnected();
				}
			}
			catch (Exception e)
			{
				Logger.error(e);
				return true;
			}
		}

		return false;
	}

	private long getRefreshInterval()
	{
		return refreshInterval;
	}

	/**
	 * Interval as sent in the page: 30 when refreshCapped, null when refresh is off so buildHtml
	 * omits it, otherwise the stored seconds.
	 */
	private Long getRequestInterval()
	{
		if (refreshCapped)
		{
			return 30L;
		}
		if (0L == refreshInterval)
		{
			return null;
		}
		return refreshInterval;
	}

	/**
	 * The final range chain decides the outcome for every value: 30 or more is kept, 1 to 29
	 * become 30, and anything else becomes 0 with refreshCapped false.
	 */
	private void setRefreshInterval(long interval)
	{
		if (-1 == interval)
		{
			this.refreshCapped = true;
			this.refreshInterval = 0L;
		}
		if (30L <= interval)
		{
			this.refreshCapped = false;
			this.refreshInterval = interval;
		}
		else if (0L < interval)
		{
			this.refreshCapped = false;
			this.refreshInterval = 30L;
		}
		else
		{
			this.refreshCapped = false;
			this.refreshInterval = 0L;
		}
		Logger.debug("Set RefreshInterval = " + refreshInterval);
	}

}
