/*
 * Maps launcher actions to installed apps and starts them, saving the chosen target as an intent
 * URI through ThemerPrefs. Static tables of [label, package] rows list the candidate apps for each
 * action, and actionEntries ties each action key to a table, an Intent, label keywords or a mix,
 * plus an AppQueryMode. launchAction and launchByType first replay a saved intent, then pick a
 * lookup by mode: one candidate starts at once and is saved, several open a list dialog tracked in
 * the shared currentDialog, and none falls back to other lookups or, for the cocoppa key, a store
 * page. makeInitialDefaultApps saves targets ahead of time where exactly one candidate exists.
 * getActionForPackage and queryAppsForAction work the other way, from a package or key back to an
 * action or its activities.
 */
package jp.obtenor.app.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.AlarmClock;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.obtenor.app.res.DrawableRes;
import jp.obtenor.app.res.IdRes;
import jp.obtenor.app.res.LayoutRes;
import jp.obtenor.app.res.StringIds;

/**
 * Holds only static fields and static methods, so every table, entry and the dialog reference are
 * shared by all callers for the life of the process.
 */
public class IntentUtil {

	/**
	 * Dialog last built by showSelectionDialog, showLauncherDialog or showResolverDialog; each of
	 * them builds nothing while this is non-null and still showing, so a second tap can't stack a
	 * second list. No code here sets it back to null; a new dialog simply replaces it.
	 */
	static Dialog currentDialog;

	/**
	 * Candidate apps for ccpl_action_weather. In every table here, index 0 of a row is the label
	 * shown in lists and, in some paths, compared with activity labels; index 1 is the package
	 * name given to isPackageInstalled, launcher queries and getActionForPackage.
	 */
	public static final String[][] weatherApps;
	static {
		// Rows are filled by index, so the size must be the highest index plus one (92 for indices
		// 0 to 91); an index past the end throws while the class initializes, giving
		// ExceptionInInitializerError, and a row left unassigned keeps two nulls.
		weatherApps = new String[92][2];
		weatherApps[0][0] = "Yahoo! Weather";
		weatherApps[0][1] = "com.yahoo.mobile.client.android.weather";
		weatherApps[1][0] = "AccuWeather";
		weatherApps[1][1] = "com.accuweather.android";
		weatherApps[2][0] = "The Weather Channel";
		weatherApps[2][1] = "com.weather.Weather";
		weatherApps[3][0] = "WeatherBug";
		weatherApps[3][1] = "com.aws.android";
		weatherApps[4][0] = "WeatherBug Elite";
		weatherApps[4][1] = "com.aws.android.elite";
		weatherApps[5][0] = "WeatherPro";
		weatherApps[5][1] = "com.mg.android";
		weatherApps[6][0] = "wetter.com";
		weatherApps[6][1] = "com.wetter.androidclient";
		weatherApps[7][0] = "AccuWeather Platinum";
		weatherApps[7][1] = "com.accuweather.paid.android";
		weatherApps[8][0] = "MyObservatory";
		weatherApps[8][1] = "hko.MyObservatory_v1_0";
		weatherApps[9][0] = "Acer Life Weather";
		weatherApps[9][1] = "com.acer.android.widget.weather2";
		weatherApps[10][0] = "ilMeteo Weather";
		weatherApps[10][1] = "com.ilmeteo.android.ilmeteo";
		weatherApps[11][0] = "Yandex.Weather";
		weatherApps[11][1] = "ru.yandex.weatherplugin";
		weatherApps[12][0] = "yr.no";
		weatherApps[12][1] = "no.nrk.yr";
		weatherApps[13][0] = "Buienradar.nl Phone";
		weatherApps[13][1] = "com.supportware.Buienradar";
		weatherApps[14][0] = "Met Office Weather Application";
		weatherApps[14][1] = "uk.gov.metoffice.android";
		weatherApps[15][0] = "The Weather Network";
		weatherApps[15][1] = "com.pelmorex.WeatherEyeAndroid";
		weatherApps[16][0] = "InstaWeather";
		weatherApps[16][1] = "air.byss.mobi.instaweatherfree";
		weatherApps[17][0] = "Weather by eltiempo.es";
		weatherApps[17][1] = "es.eltiempo.weatherapp";
		weatherApps[18][0] = "Gismeteo Weather Forecast LITE";
		weatherApps[18][1] = "com.gismeteo.client";
		weatherApps[19][0] = "RadarNow!";
		weatherApps[19][1] = "com.usnaviguide.radar_now";
		weatherApps[20][0] = "GO Weather Forecast ";
		weatherApps[20][1] = "com.gau.go.launcherex.gowidget.weatherwidget";
		weatherApps[21][0] = "Weather: Local, Forecast, Radar";
		weatherApps[21][1] = "com.handmark.expressweather";
		weatherApps[22][0] = "Weatherzone";
		weatherApps[22][1] = "au.com.weatherzone.android.weatherzonefreeapp";
		weatherApps[23][0] = "Weatherzone Plus";
		weatherApps[23][1] = "au.com.weatherzone.android.weatherzoneplus ";
		weatherApps[24][0] = "Pocket Weather Australia";
		weatherApps[24][1] = "au.com.shiftyjelly.pocketweatherau";
		weatherApps[25][0] = "Weather";
		weatherApps[25][1] = "com.macropinch.swan";
		weatherApps[26][0] = "BBC Weather";
		weatherApps[26][1] = "bbc.mobile.weather";
		weatherApps[27][0] = "Weather Underground";
		weatherApps[27][1] = "com.wunderground.android.weather";
		weatherApps[28][0] = "Eye In Sky Weather";
		weatherApps[28][1] = "com.citc.weather";
		weatherApps[29][0] = "NOAA Weather Free";
		weatherApps[29][1] = "com.nstudio.weatherhere.free";
		weatherApps[30][0] = "Weather Pro Free";
		weatherApps[30][1] = "yong.weather.pro";
		weatherApps[31][0] = "Intellicast Weather";
		weatherApps[31][1] = "com.wsi.android.intellicast";
		weatherApps[32][0] = "BeWeather & Widgets Pro";
		weatherApps[32][1] = "com.bellshare.beweather";
		weatherApps[33][0] = "My-Cast Weather";
		weatherApps[33][1] = "com.digcy.mycast.full";
		weatherApps[34][0] = "NOAA Weather";
		weatherApps[34][1] = "com.nstudio.weatherhere";
		weatherApps[35][0] = "Weather Forecast: UK Free";
		weatherApps[35][1] = "com.onjara.weatherforecastuk.free";
		weatherApps[36][0] = "UK Weather Forecast";
		weatherApps[36][1] = "cat.example.eltemps.android.uk";
		weatherApps[37][0] = "wetter.de";
		weatherApps[37][1] = "de.rtl.wetter";
		weatherApps[38][0] = "Wetter App";
		weatherApps[38][1] = "de.wetteronline.wetterapp";
		weatherApps[39][0] = "RegenRadar Wetter";
		weatherApps[39][1] = "de.wetteronline.regenradar";
		weatherApps[40][0] = "Weather+ Free";
		weatherApps[40][1] = "com.crunding.weatherplusfree";
		weatherApps[41][0] = "wetter.info";
		weatherApps[41][1] = "com.telekom.wetterinfo";
		weatherApps[42][0] = "Wetter-DE";
		weatherApps[42][1] = "de.wetter.wetterpro";
		weatherApps[43][0] = "Wetterwarner";
		weatherApps[43][1] = "com.stephan.dwd";
		weatherApps[44][0] = "Tempo Agora";
		weatherApps[44][1] = "somarmeteorologia.com.br";
		weatherApps[45][0] = "Climatempo";
		weatherApps[45][1] = "com.mobimidia.climaTempo";
		weatherApps[46][0] = "Weather for Russia";
		weatherApps[46][1] = "com.idmobile.rumeteo";
		weatherApps[47][0] = "Palmary Weather";
		weatherApps[47][1] = "com.palmarysoft.forecaweather";
		weatherApps[48][0] = "Foreca Weather";
		weatherApps[48][1] = "com.foreca.android.weather";
		weatherApps[49][0] = "Weather for Spain";
		weatherApps[49][1] = "com.idmobile.spainmeteo";
		weatherApps[50][0] = "El Tiempo en RTVE.es";
		weatherApps[50][1] = "com.rtve.eltiempo";
		weatherApps[51][0] = "Tiempo METEO";
		weatherApps[51][1] = "com.projectsexception.weather";
		weatherApps[52][0] = "El tiempo de AEMET";
		weatherApps[52][1] = "es.aemet";
		weatherApps[53][0] = "Weather in Spain 14 days";
		weatherApps[53][1] = "aplicacion.tiempo";
		weatherApps[54][0] = "Weather Australia";
		weatherApps[54][1] = "tv.funtopia.weatheraustralia";
		weatherApps[55][0] = "Meteo ciel";
		weatherApps[55][1] = "com.meteociel.fr";
		weatherApps[56][0] = "La chaine m\u00e9t\u00e9o";
		weatherApps[56][1] = "com.lachainemeteo.androidapp";
		weatherApps[57][0] = "M\u00e9t\u00e9o-France";
		weatherApps[57][1] = "fr.meteo";
		weatherApps[58][0] = "Weather for France";
		weatherApps[58][1] = "com.idmobile.francemeteo";
		weatherApps[59][0] = "Weather in Mexico 14 days";
		weatherApps[59][1] = "mx.meteored.aplicacion";
		weatherApps[60][0] = "MeteoInfo";
		weatherApps[60][1] = "com.smn.android.weather";
		weatherApps[61][0] = "SG Weather Cast";
		weatherApps[61][1] = "com.appmosphere.android.sgweathercast";
		weatherApps[62][0] = "Weerplaza met buienalarm";
		weatherApps[62][1] = "nl.weerplaza.app";
		weatherApps[63][0] = "Sneeuwhoogte.nl";
		weatherApps[63][1] = "nl.sneeuwhoogte.android";
		weatherApps[64][0] = "Het Weer in Nederland";
		weatherApps[64][1] = "com.hetweer.in.nl";
		weatherApps[65][0] = "Weeronline";
		weatherApps[65][1] = "com.xs2theworld.weeronline";
		weatherApps[66][0] = "Buienalarm";
		weatherApps[66][1] = "org.yoki.android.buienalarm";
		weatherApps[67][0] = "Klart.se";
		weatherApps[67][1] = "se.klart.weatherapp";
		weatherApps[68][0] = "SMHI V\u00e4der";
		weatherApps[68][1] = "se.smhi.mobile.android";
		weatherApps[69][0] = "3B Meteo - Weather Forecast";
		weatherApps[69][1] = "com.Meteosolutions.Meteo3b";
		weatherApps[70][0] = "Meteo.it";
		weatherApps[70][1] = "it.fabbricadigitale.meteoit.page";
		weatherApps[71][0] = "Weather Forecast: UK";
		weatherApps[71][1] = "com.onjara.weatherforecastuk";
		weatherApps[72][0] = "MeteoEarth";
		weatherApps[72][1] = "com.mg.meteoearth";
		weatherApps[73][0] = "ilMeteo Weather plus";
		weatherApps[73][1] = "com.ilmeteo.android.ilmeteoplus";
		weatherApps[74][0] = "\u58a8\u8ff9\u5929\u6c14";
		weatherApps[74][1] = "com.moji.mjweather";
		weatherApps[75][0] = "\u5929\u6c14\u901a";
		weatherApps[75][1] = "sina.mobile.tianqitong";
		weatherApps[76][0] = "\u5f69\u8679\u5929\u6c14";
		weatherApps[76][1] = "com.colormar.iWeather";
		weatherApps[77][0] = "\u9ec4\u5386\u5929\u6c14\u2014\u4e07\u5e74\u5386";
		weatherApps[77][1] = "com.calendar.UI";
		weatherApps[78][0] = "MyObservatory";
		weatherApps[78][1] = "hko.MyObservatory_v1_0";
		weatherApps[79][0] = "\u61d2\u4eba\u5929\u6c14";
		weatherApps[79][1] = "com.easylife.weather";
		weatherApps[80][0] = "\u4e2d\u56fd\u5929\u6c14\u901a2014";
		weatherApps[80][1] = "cn.itv.weather";
		weatherApps[81][0] = "\u6df1\u5733\u5929\u6c14";
		weatherApps[81][1] = "com.sz.china.weather";
		weatherApps[82][0] = "Yahoo!\u5929\u6c17\u30fb\u707d\u5bb3 - \u4eca\u65e5\u3068\u660e\u65e5\u3001\u4e00\u9031\u9593\u306e\u5929\u6c17\u4e88\u5831";
		weatherApps[82][1] = "jp.co.yahoo.android.weather.type1";
		weatherApps[83][0] = "LINE \u5929\u6c17";
		weatherApps[83][1] = "com.nhncorp.lineweather";
		weatherApps[84][0] = "\u30a6\u30a7\u30b6\u30fc\u30cb\u30e5\u30fc\u30b9\u30bf\u30c3\u30c1";
		weatherApps[84][1] = "wni.WeathernewsTouch.jp";
		weatherApps[85][0] = "Yahoo!\u9632\u707d\u901f\u5831 \u5730\u9707\u3001\u53f0\u98a8\u306e\u96e8\u3001\u5929\u6c17\u30cb\u30e5\u30fc\u30b9\u901f\u5831";
		weatherApps[85][1] = "jp.co.yahoo.android.emg";
		weatherApps[86][0] = "\u30d4\u30f3\u30dd\u30a4\u30f3\u30c8\u5929\u6c17";
		weatherApps[86][1] = "nikeno.Tenki";
		weatherApps[87][0] = "\uae30\uc0c1\uccad \ub0a0\uc528";
		weatherApps[87][1] = "kr.co.pms.mcat.app.android";
		weatherApps[88][0] = "\uc6d0\uae30\ub0a0\uc528";
		weatherApps[88][1] = "wongi.weather";
		weatherApps[89][0] = "\ub0a0\uc528 - \ucf00\uc774\uc6e8\ub354";
		weatherApps[89][1] = "kr.co.kweather";
		weatherApps[90][0] = "\ub0a0\uc528 \uc704\uc82f";
		weatherApps[90][1] = "org.irmavep.weather";
		weatherApps[91][0] = "\u305d\u3089\u6848\u5185";
		weatherApps[91][1] = "jp.or.jwa.sora_annai.android";

	}
	/**
	 * Candidate table for ccpl_action_instagram; its row 17 has the same package as weatherApps
	 * row 16, and getActionForPackage checks this table first, so that package maps to
	 * ccpl_action_instagram.
	 */
	public static final String[][] instagramApps;
	static {

		// 26 rows, indices 0 to 25; adding a row means raising this size too.
		instagramApps = new String[26][2];
		instagramApps[0][0] = "Instagram";
		instagramApps[0][1] = "com.instagram.android";
		instagramApps[1][0] = "Textgram - Instagram Text";
		instagramApps[1][1] = "codeadore.textgram";
		instagramApps[2][0] = "InstaFollow for Instagram";
		instagramApps[2][1] = "com.innovatty.instafollow";
		instagramApps[3][0] = "InstaPicFrame for Instagram";
		instagramApps[3][1] = "com.tinypiece.android.ipf";
		instagramApps[4][0] = "TextCutie-Instagram Text";
		instagramApps[4][1] = "com.csms.activities";
		instagramApps[5][0] = "TagsForLikes - Instagram Tags";
		instagramApps[5][1] = "com.tagsforlikes.tagsforlikes";
		instagramApps[6][0] = "InstaMessage";
		instagramApps[6][1] = "com.futurebits.instamessage.free";
		instagramApps[7][0] = "InstaRepost - Repost Instagram";
		instagramApps[7][1] = "com.instarepost";
		instagramApps[8][0] = "InstaFishEye for Instagram";
		instagramApps[8][1] = "com.onemanwithcamera.instafish";
		instagramApps[9][0] = "7s";
		instagramApps[9][1] = "co.sevens";
		instagramApps[10][0] = "Split Camera for Instagram";
		instagramApps[10][1] = "com.r22software.splitcam";
		instagramApps[11][0] = "InstaCartoon for INstagram";
		instagramApps[11][1] = "com.onemanwithcamera.instacartoon";
		instagramApps[12][0] = "Instachat";
		instagramApps[12][1] = "com.instachat.android";
		instagramApps[13][0] = "InstaBestFriends for Instagram";
		instagramApps[13][1] = "com.innovatty.instabestfriends";
		instagramApps[14][0] = "Square - No crop 4 Instagram";
		instagramApps[14][1] = "com.sergeyotro.sharpsquare";
		instagramApps[15][0] = "InstaCards - Instagram prints";
		instagramApps[15][1] = "com.avanquest.sendmycard.instagram";
		instagramApps[16][0] = "InstaLomo for Instagram";
		instagramApps[16][1] = "com.onemanwithcamerainsta";
		instagramApps[17][0] = "InstaWeather";
		instagramApps[17][1] = "air.byss.mobi.instaweatherfree";
		instagramApps[18][0] = "Instagram Popular Tile";
		instagramApps[18][1] = "com.tediscript.instatile";
		instagramApps[19][0] = "InstaRetro for Instagram";
		instagramApps[19][1] = "com.onemanwithcamera.instaretro";
		instagramApps[20][0] = "InstaSave - Instagram Save";
		instagramApps[20][1] = "bml.prods.instasave";
		instagramApps[21][0] = "Likey - More Instagram Likes";
		instagramApps[21][1] = "com.nbdapps.likey";
		instagramApps[22][0] = "InstLike Instagram like follow";
		instagramApps[22][1] = "com.example.instlike";
		instagramApps[23][0] = "FreeHand for Instagram";
		instagramApps[23][1] = "com.lindberghapps.handwriteinst";
		instagramApps[24][0] = "InstaCard for Instagram";
		instagramApps[24][1] = "com.instacard";
		instagramApps[25][0] = "InstaSketch for Instagram";
		instagramApps[25][1] = "com.onemanwithcamera.instasketch";
	}
	/**
	 * Candidate table for ccpl_action_facebook. Rows 1, 2, 10 and 11 share packages with
	 * twitterApps, and getActionForPackage tests this table first, so those packages resolve to
	 * ccpl_action_facebook.
	 */
	public static final String[][] facebookApps;

	static {
		// 12 rows, indices 0 to 11.
		facebookApps = new String[12][2];

		facebookApps[0][0] = "Facebook";
		facebookApps[0][1] = "com.facebook.katana";
		facebookApps[1][0] = "Seesmic (Facebook, Twitter)";
		facebookApps[1][1] = "com.seesmic";
		facebookApps[2][0] = "HootSuite (Twitter & Facebook)";
		facebookApps[2][1] = "com.hootsuite.droid.full";
		facebookApps[3][0] = "Atrium for Facebook";
		facebookApps[3][1] = "com.radiantbits.atrium";
		facebookApps[4][0] = "Friendcaster";
		facebookApps[4][1] = "uk.co.senab.blueNotifyFree";
		facebookApps[5][0] = "Fast for Facebook";
		facebookApps[5][1] = "app.fastfacebook.com";
		facebookApps[6][0] = "Go!Chat for Facebook";
		facebookApps[6][1] = "com.spartancoders.gtok";
		facebookApps[7][0] = "BeejiveIM for Facebook Chat";
		facebookApps[7][1] = "com.beejive.im.fbchat";
		facebookApps[8][0] = "TK Video chat for Facebook";
		facebookApps[8][1] = "air.com.fbvideochat.fbvideochat";
		facebookApps[9][0] = "SimpleChat for Facebook (ads)";
		facebookApps[9][1] = "com.fbchat";
		facebookApps[10][0] = "Scope(Facebook,Twitter,Tumblr)";
		facebookApps[10][1] = "com.alphascope";
		facebookApps[11][0] = "Buffer (Twitter, Facebook)";
		facebookApps[11][1] = "org.buffer.android";

	}
	/**
	 * Candidate table for ccpl_action_twitter, filled by index in the block below.
	 */
	public static final String[][] twitterApps;

	static {
		// 23 rows, indices 0 to 22; the size must track the last index.
		twitterApps = new String[23][2];
		twitterApps[0][0] = "Twitter";
		twitterApps[0][1] = "com.twitter.android";
		twitterApps[1][0] = "TweetCaster for Twitter";
		twitterApps[1][1] = "com.handmark.tweetcaster";
		twitterApps[2][0] = "Seesmic (Facebook, Twitter)";
		twitterApps[2][1] = "com.seesmic";
		twitterApps[3][0] = "HootSuite (Twitter & Facebook)";
		twitterApps[3][1] = "com.hootsuite.droid.full";
		twitterApps[4][0] = "Plume for Twitter";
		twitterApps[4][1] = "com.levelup.touiteur";
		twitterApps[5][0] = "UberSocial for Twitter";
		twitterApps[5][1] = "com.twidroid";
		twitterApps[6][0] = "Falcon Pro (for Twitter)";
		twitterApps[6][1] = "com.jv.falcon.pro";
		twitterApps[7][0] = "Carbon for Twitter";
		twitterApps[7][1] = "com.dotsandlines.carbon";
		twitterApps[8][0] = "Echofon for Twitter";
		twitterApps[8][1] = "com.echofon";
		twitterApps[9][0] = "Scope(Facebook,Twitter,Tumblr)";
		twitterApps[9][1] = "com.alphascope";
		twitterApps[10][0] = "Janetter for Twitter";
		twitterApps[10][1] = "net.janesoft.janetter.android.free";
		twitterApps[11][0] = "Buffer (Twitter, Facebook)";
		twitterApps[11][1] = "org.buffer.android";
		twitterApps[12][0] = "TwitPal for Twitter";
		twitterApps[12][1] = "com.hotflag.android.twitpal";
		twitterApps[13][0] = "tweecha (Twitter)";
		twitterApps[13][1] = "net.sinproject.android.tweecha";
		twitterApps[14][0] = "Twidere for Twitter";
		twitterApps[14][1] = "org.mariotaku.twidere";
		twitterApps[15][0] = "Feel on! for Twitter";
		twitterApps[15][1] = "com.lisb.feelon";
		twitterApps[16][0] = "TweetCaster Pro for Twitter";
		twitterApps[16][1] = "com.handmark.tweetcaster.premium";
		twitterApps[17][0] = "Twigee for Twitter";
		twitterApps[17][1] = "tice.twitterwalk";
		twitterApps[18][0] = "Tweetings for Twitter";
		twitterApps[18][1] = "com.dwdesign.tweetings";
		twitterApps[19][0] = "Echofon PRO for Twitter";
		twitterApps[19][1] = "com.echofonpro2";
		twitterApps[20][0] = "Tweedle for Twitter";
		twitterApps[20][1] = "com.handlerexploit.tweedle";
		twitterApps[21][0] = "Plume Premium for Twitter";
		twitterApps[21][1] = "com.levelup.touiteurpremium";
		twitterApps[22][0] = "\u3064\u3044\u3063\u3077\u308b";
		twitterApps[22][1] = "jp.ne.biglobe.twipple";
	}

	/**
	 * Single-row tables keep the same two-column shape, so loops reading row[1] or table[i][1]
	 * handle them unchanged.
	 */
	public static final String[][] chromeApps = { { "Chrome",
			"com.android.chrome" } };

	public static final String[][] htcGalleryApps = { { "Htc gallery",
		"com.htc.album" } };

	public static final String[][] lineApps = { { "LINE",
			"jp.naver.line.android" } };

	/**
	 * Read only by getActionForPackage, which maps its package to ccpl_action_phone; the phone
	 * entry itself finds apps through its dial Intent, not a table.
	 */
	public static final String[][] htcDialApps = { { "Htc Dial",
		"com.htc.contacts" } };

	/**
	 * Read only by getActionForPackage, which maps its package to ccpl_action_contacts.
	 */
	public static final String[][] jpHtcContactsApps = { { "Htc Dial",
		"jp.naver.htc.contacts" } };

	/**
	 * Five-row table for ccpl_action_video (WITH_LIST); getActionForPackage maps each of these
	 * packages to that key.
	 */
	public static final String[][] videoApps = { { "MX Player",
			"com.mxtech.videoplayer.ad" },
			{ "Video Player for Android", "com.zgz.supervideo" },
			{ "Youtube", "com.google.android.youtube" },
			{ "Magisto", "com.magisto" },
			{ "Vine", "co.vine.android" }
	};

	/**
	 * Table for ccpl_action_googleplay; one installed row lets makeInitialDefaultApps save its
	 * launch intent up front.
	 */
	public static final String[][] playStoreApps = { { "Play Store",
			"com.android.vending" } };

	/**
	 * Table for ccpl_action_cocoppa and also the table given to the five ccpl_action_generic
	 * entries. launchAction skips its installed check for the cocoppa key, and launchWithListApps
	 * opens a store page when the package is missing.
	 */
	public static final String[][] cocoppaApps = { { "CocoPPa",
			"jp.obtenor.app.cocoppa" } };

	public static final String[][] launcherApps = { { "CocoPPa Launcher",
			"jp.obtenor.app.ccpl" } };

	public static final String[][] youtubeApps = { { "Youtube",
			"com.google.android.youtube" } };

	/**
	 * Each of these single-row tables backs one WITH_LIST action, so with its package installed
	 * the action launches directly and makeInitialDefaultApps can save it.
	 */
	public static final String[][] skypeApps = { { "Skype", "com.skype.raider" } };

	/**
	 * whatsappApps and snapchatApps are checked last in getActionForPackage.
	 */
	public static final String[][] whatsappApps = { { "Whatsapp",
			"com.whatsapp" } };
	public static final String[][] snapchatApps = { { "Snapchat",
			"com.snapchat.android" } };

	public static final String[][] lineShortcutApps = { { "Line",
			"jp.naver.line.android" } };

	/**
	 * Nineteen-row table for ccpl_action_maps (WITH_LIST); with two or more of these installed,
	 * launchFromPackageList pools their launcher activities into one dialog.
	 */
	public static final String[][] mapsApps = {
			{ "Maps", "com.google.android.apps.maps" },
			{ "Google Earth", "com.google.earth" },
			{ "MapQuest: Maps, GPS & Traffic", "com.mapquest.android.ace" },
			{ "Waze Social GPS Maps & Traffic", "com.waze" },
			{ "Daum Maps", "net.daum.android.map" },
			{ "Yandex.Maps", "ru.yandex.yandexmaps" },
			{ "Locus Map Free", "menion.android.locus" },
			{ "London Underground Tube Map", "com.visualit.tubeLondonCity" },
			{ "NYC Bus & Subway Maps", "com.episode6.android.nycsubwaymap" },
			{ "World Map 2013 FREE", "com.appventions.worldmapfree" },
			{ "2GIS: maps & business listings", "ru.dublgis.dgismobile" },
			{ "RMaps: Offline maps", "com.robert.maps" },
			{ "Maps With Me Lite, Offline Maps", "com.mapswithme.maps" },
			{ "City Maps 2Go Offline Maps", "com.ulmon.android.citymaps2go" },
			{ "MapsOn Free: Offline Maps", "coderminus.maps" },
			{ "Singapore Map", "streetdirectory.mobile" },
			{ "City Guides, Offline Maps", "com.stay" },
			{ "GPS Compass Map", "com.GpsCompassMap" },
			{ "Yahoo!\u5730\u56f3", "jp.co.yahoo.android.apps.map"} };

	/**
	 * Used by ccpl_action_camera together with its image-capture Intent
	 * (QUERY_ANDROID_AND_QUERY_LIST); launchQueryListAction drops capture handlers whose package
	 * is in this table before adding these rows, so such an app is not listed twice.
	 */
	public static final String[][] cameraApps = { { "Focal", "fr.xplod.focal" },
			{ "Focal", "fr.xplod.focal.donate" } };

	/**
	 * Table for ccpl_action_gallery alongside its image-pick Intent; getActionForPackage reads
	 * neither this table nor htcGalleryApps, so a package found only here maps to an empty string
	 * there.
	 */
	public static final String[][] galleryApps = {
			{ "Photos", "com.google.android.apps.photos" },
			{ "Photos", "com.google.android.gallery3d" },
			{ "Gallery", "com.sec.android.gallery3d" },
			{ "Gallery", "com.motorola.MotGallery2" },
			{ "Htc gallery", "com.htc.album" }

	};

	/**
	 * Read only by getActionForPackage, which maps its package to ccpl_action_calendar; the
	 * calendar entries use an insert-event Intent instead.
	 */
	public static final String[][] calendarApps = {
		{ "Htc calendar", "com.htc.calendar" } };

	/**
	 * Table for ccpl_action_calculator, whose entry also searches labels for keywords; in
	 * showSelectionDialog the labels in column 0 are compared exactly, case included, with
	 * launcher labels, so a keyword match is only removed as a duplicate when the texts are
	 * identical.
	 */
	public static final String[][] calculatorApps = { { "Calculator", "com.android.calculator2" },
		{ "Htc calculator", "com.htc.calculator" },
		{ "Samsung calculator", "com.sec.android.app.popupcalculator" }};

	/**
	 * Table for ccpl_action_clock and clockWidgetAction, combined with handlers of the show-alarms
	 * Intent.
	 */
	public static final String[][] clockApps = { { "Alarm Clock Plus", "com.vp.alarmClockPlusDock" },
			{ "HTC Clock", "com.htc.android.worldclock" },
			{ "Clock", "com.google.android.deskclock" },
			{ "Samsung Clock", "com.sec.android.app.clockpackage" },
			{ "LG Clock", "com.lge.clock" },
			{ "Clock", "com.sonyericsson.organizer" },};

	public static final String[][] addressApps = {
		{ "Htc Address", "com.vp.alarmClockPlusDock" }};

	/**
	 * Table for ccpl_action_sms, combined with handlers of its SMS view Intent; getMessengerApps
	 * returns it, while getActionForPackage does not read it.
	 */
	public static final String[][] messengerApps = { { "WhatsApp", "com.whatsapp" },
			{ "Google Hangouts", "com.google.android.talk" },
			{ "Google Messenger", "com.google.android.apps.messaging" },
			{ "Google Voice", "com.google.android.apps.googlevoice" },
			{ "Facebook Messenger", "com.facebook.orca" },
			{ "textPlus", "com.gogii.textplus" },
			{ "Pinger", "com.pinger.ppa" },
			{ "MightyText", "com.texty.sms" },
			{ "Tango", "com.sgiggle.production" },
			{ "KakaoTalk", "com.kakao.talk" },
			{ "Textfree", "com.pinger.textfree" },
	        { "fring", "com.fring" },
			{ "Text Me!", "com.textmeinc.textme" },
			{ "chomp SMS", "com.p1.chompsms" },
			{ "textPlus Gold", "com.gogii.textplusgold" },
			{ "iCall", "com.icall.android" },
			{ "Skype", "com.skype.raider" },
			{ "Kik Messenger", "kik.android" },
			{ "GO SMS Pro", "com.jb.gosms" },
			{ "Viber", "com.viber.voip" },
			{ "LINE", "jp.naver.line.android" },
			{ "WeChat", "com.tencent.mm" },
			{ "Handcent SMS", "com.handcent.nextsms" },
			{ "TextNow", "com.enflick.android.TextNow" },
			{ "BBM", "com.bbm" },
			{ "Telegram", "org.telegram.messenger" },
			{ "ChatON", "com.sec.chaton" },
			{ "Yahoo Messenger", "com.yahoo.mobile.client.android.im" },
			{ "QQ", "com.tencent.mobileqq" },
			{ "DiDi", "com.didirelease.view" },
			{ "chomp SMS", "com.p1.chompsms" },
			{ "Hi Message", "com.easyandroid.free.mms" },
			{ "Messages 6", "com.crazystudio.mms6" },
			{ "Textra SMS", "com.textra" },
			{ "ICQ", "com.icq.mobile.client" },
			{ "Tictoc", "kr.co.tictocplus" },
			{ "mypeople Messenger", "net.daum.android.air" },
			{ "DONTALK", "com.briniclemobile.dontalk2" },
			{ "Simtok", "simtalk2.p01" },
			{ "Agent", "ru.mail" },
			{ "VK Messages", "com.extradea.vk" },
			{ "Vk.com Messenger", "ru.st1ng.vk" },
			{ "M+ Messenger", "com.mplusapp" },
			{ "Juiker", "org.itri" },
			{ "Zalo - Shoutout love", "com.zing.zalo" },
			{ "Messenger Telcel", "com.synchronica.im" },
			{ "indoona", "com.tiscali.indoona" },
			{ "QQ International", "com.tencent.mobileqqi" },
			{ "QQ\u8f7b\u804a\u7248", "com.tencent.qqlite" },
			{ "QQ\u901a\u8baf\u5f55---\u6700\u5feb\u6700\u667a\u80fd\u7684\u901a\u8baf\u5f55", "com.tencent.qqphonebook" },
			{ "\u98de\u4fe1\u4e91\u804a\u7248", "cn.com.fetion" },
			{ "MiniFetion", "com.hy.minifetion" },
			{ "\u6765\u7535\u901a", "com.blovestorm" },
			{ "\u5fae\u4fe1\u8868\u60c5\u5927\u5168-\u5fae\u4fe1\u5fae\u535aQQ\u804a\u5929\u8868\u60c5", "com.ywqc.show" }
	};

	/**
	 * Table for ccpl_action_music, combined with handlers of an audio view Intent; the Intent only
	 * serves to find apps that claim audio files.
	 */
	public static final String[][] musicApps = { { "Spotify", "com.spotify.music" },
			{ "Pandora Internet Radio", "com.pandora.android" },
			{ "TuneIn Radio", "tunein.player" },
			{ "iHeartRadio", "com.clearchannel.iheartradio.controller" },
			{ "Scanner Radio", "com.scannerradio" },
			{ "Stitcher Radio", "com.stitcher.app" },
			{ "SiriusXM Internet Radio", "com.sirius" },
			{ "Internet Radio", "com.maxxt.pcradio" },
			{ "Digitally Imported Radio", "com.audioaddict.di" },
			{ "Jango Radio", "com.jangomobile.android" },
			{ "XiiaLive Internet Radio", "com.android.DroidLiveLite" },
			{ "8tracks radio", "com.e8tracks" },
			{ "AUPEO Personal Radio", "com.aupeo.AupeoNextGen" },
			{ "mediaU Radio", "mediau.player" },
			{ "Univision Radio", "com.airkast.univision" },
			{ "MBC Radio Mini", "com.imbc.mini" },
			{ "Myxer Social Radio", "com.myxer.android.socialradio" },
			{ "Live365 Radio", "com.live365.mobile.android" },
			{ "Online Radio", "de.example.onlineradio" },
			{ "ESPN Radio", "com.espn.radio" },
			{ "A Online Radio", "com.leadapps.android.radio" },
			{ "Any Radio", "InternetRadio.all" },
			{ "SKY FM Internet Radio", "com.audioaddict.sky" },
			{ "mSpot Radio", "com.mspot.android.music.mspotradiosprint" },
			{ "Slacker", "com.slacker.radio" },
			{ "MOG Mobile Music", "com.mog.android" },
			{ "MixZing Music Player", "com.mixzing.basic" },
			{ "Shazam", "com.shazam.android" },
			{ "Deezer", "deezer.android.app" },
			{ "4shared Music", "com.forshared.music" },
			{ "Rdio", "com.rdio.android.ui" },
			{ "Last.fm", "fm.last.android" },
			{ "Songza", "com.ad60.songza" },
			{ "Music Unlimited Mobile App", "com.sony.snei.mu.phone" },
			{ "rad.io", "de.radio.android" },
			{ "Amazon MP3", "com.amazon.mp3" },
			{ "Google Play Music", "com.google.android.music" },
			{ "Winamp", "com.nullsoft.winamp" },
			{ "SoundHound", "com.melodis.midomiMusicIdentifier.freemium" },
			{ "doubleTwist Music Player", "com.doubleTwist.androidPlayer" },
			{ "SoundCloud", "com.soundcloud.android" },
			{ "SoundHound", "com.melodis.midomiMusicIdentifier" },
			{ "Rocket Music Player", "com.jrtstudio.AnotherMusicPlayer" },
			{ "Music Paradise App", "com.wMusicParadiseApp" },
			{ "Torch Music", "com.torchbrowser.music" },
			{ "PlayerPro Music Player", "com.tbig.playerpro" },
			{ "PlayerPro Music Player Trial", "com.tbig.playerprotrial" },
			{ "Winamp Pro", "com.nullsoft.prostub" },
			{ "Android Music Player", "com.jrtstudio.music" },
			{ "musiXmatch Music Lyrics Player", "com.musixmatch.android.lyrify" },
			{ "n7player Music Player", "com.n7mobile.nplayer" },
			{ "Music Folder Player Free", "de.zorillasoft.musicfolderplayer" },
			{ "NRG Player", "com.mrgreensoft.nrg.player" },
			{ "Music Player for Pad/Phone", "simosoftprojects.musicplayerforpad" },
			{ "DoggCatcher Podcast Player", "com.snoggdoggler.android.applications.doggcatcher.v1_0" },
			{ "Pocket Casts", "au.com.shiftyjelly.pocketcasts" },
			{ "Podcast Addict", "com.bambuna.podcastaddict&feature" },
			{ "Podkicker Pro", "com.podkicker&feature=more_from_developer" },
			{ "BeyondPod Podcast Manager", "mobi.beyondpod" },
			{ "Podkicker Podcast Player", "ait.podka" },
			{ "iPP Podcast Player", "com.itunestoppodcastplayer.app" },
			{ "NexMusic", "com.locomain.nexplay" },
			{ "SubSonic Music Streamer", "net.sourceforge.subsonic.androidapp" },
			{ "Rhapsody", "com.rhapsody" },
			{ "MusicXMatch", "com.musixmatch.android.lyrify" },
			{ "GoneMAD Music Player (Trial)", "gonemad.gmmp" },
			{ "jetAudio Music Player Basic", "com.jetappfactory.jetaudio" },
			{ "TTPod", "com.sds.android.ttpod" },
			{ "jetAudio Music Player Plus", "com.jetappfactory.jetaudioplus" },
			{ "ZPlayer", "app.example.and.wpmusic" },
			{ "ZPlayer Free", "app.example.and.wpmusicfree" } };

	/**
	 * Read only by getActionForPackage, before musicApps; both map to ccpl_action_music, so which
	 * of the two holds a package does not change the result.
	 */
	public static final String[][] musicAppsExtended = {
			{ "Google Play Music", "com.google.android.music" },
			{ "Winamp", "com.nullsoft.winamp" },
			{ "SoundHound", "com.melodis.midomiMusicIdentifier.freemium" },
			{ "doubleTwist Music Player", "com.doubleTwist.androidPlayer" },
			{ "SoundCloud", "com.soundcloud.android" },
			{ "SoundHound", "com.melodis.midomiMusicIdentifier" },
			{ "Rocket Music Player", "com.jrtstudio.AnotherMusicPlayer" },
			{ "Music Paradise App", "com.wMusicParadiseApp" },
			{ "Torch Music", "com.torchbrowser.music" },
			{ "PlayerPro Music Player", "com.tbig.playerpro" },
			{ "PlayerPro Music Player Trial", "com.tbig.playerprotrial" },
			{ "Winamp Pro", "com.nullsoft.prostub" },
			{ "Android Music Player", "com.jrtstudio.music" },
			{ "musiXmatch Music Lyrics Player", "com.musixmatch.android.lyrify" },
			{ "n7player Music Player", "com.n7mobile.nplayer" },
			{ "Music Folder Player Free", "de.zorillasoft.musicfolderplayer" },
			{ "NRG Player", "com.mrgreensoft.nrg.player" },
			{ "Music Player for Pad/Phone", "simosoftprojects.musicplayerforpad" },
			{ "DoggCatcher Podcast Player", "com.snoggdoggler.android.applications.doggcatcher.v1_0" },
			{ "Pocket Casts", "au.com.shiftyjelly.pocketcasts" },
			{ "Podcast Addict", "com.bambuna.podcastaddict&feature" },
			{ "Podkicker Pro", "com.podkicker&feature=more_from_developer" },
			{ "BeyondPod Podcast Manager", "mobi.beyondpod" },
			{ "Podkicker Podcast Player", "ait.podka" },
			{ "iPP Podcast Player", "com.itunestoppodcastplayer.app" },
			{ "Spotify", "com.spotify.mobile.android.ui" },
			{ "Pandora Internet Radio", "com.pandora.android" },
			{ "TuneIn Radio", "tunein.player" },
			{ "iHeartRadio", "com.clearchannel.iheartradio.controller" },
			{ "Scanner Radio", "com.scannerradio" },
			{ "Stitcher Radio", "com.stitcher.app" },
			{ "SiriusXM Internet Radio", "com.sirius" },
			{ "Internet Radio", "com.maxxt.pcradio" },
			{ "Digitally Imported Radio", "com.audioaddict.di" },
			{ "Jango Radio", "com.jangomobile.android" },
			{ "XiiaLive Internet Radio", "com.android.DroidLiveLite" },
			{ "8tracks radio", "com.e8tracks" },
			{ "AUPEO Personal Radio", "com.aupeo.AupeoNextGen" },
			{ "mediaU Radio", "mediau.player" },
			{ "Univision Radio", "com.airkast.univision" },
			{ "MBC Radio Mini", "com.imbc.mini" },
			{ "Myxer Social Radio", "com.myxer.android.socialradio" },
			{ "Live365 Radio", "com.live365.mobile.android" },
			{ "Online Radio", "de.example.onlineradio" },
			{ "ESPN Radio", "com.espn.radio" },
			{ "A Online Radio", "com.leadapps.android.radio" },
			{ "Any Radio", "InternetRadio.all" },
			{ "SKY FM Internet Radio", "com.audioaddict.sky" },
			{ "mSpot Radio", "com.mspot.android.music.mspotradiosprint" },
			{ "Slacker", "com.slacker.radio" },
			{ "MOG Mobile Music", "com.mog.android" }, { "Rhapsody", "com.rhapsody" },
			{ "MixZing Music Player", "com.mixzing.basic" },
			{ "Shazam", "com.shazam.android" },
			{ "Deezer", "deezer.android.app" },
			{ "4shared Music", "com.forshared.music" },
			{ "Rdio", "com.rdio.android.ui" },
			{ "Last.fm", "fm.last.android" },
			{ "Songza", "com.ad60.songza" },
			{ "Music Unlimited Mobile App", "com.sony.snei.mu.phone" },
			{ "rad.io", "de.radio.android" },
			{ "Amazon MP3", "com.amazon.mp3" },
			{ "NexMusic", "com.locomain.nexplay" },
			{ "SubSonic Music Streamer", "net.sourceforge.subsonic.androidapp" },
			{ "MusicXMatch", "com.musixmatch.android.lyrify" },
			{ "GoneMAD Music Player (Trial)", "gonemad.gmmp" },
			{ "jetAudio Music Player Basic", "com.jetappfactory.jetaudio" },
			{ "TTPod", "com.sds.android.ttpod" },
			{ "jetAudio Music Player Plus", "com.jetappfactory.jetaudioplus" },
			{ "ZPlayer", "app.example.and.wpmusic" },
			{ "ZPlayer Free", "app.example.and.wpmusicfree" } };

	/**
	 * Table for ccpl_action_note (WITH_LIST); a single installed row becomes the saved default in
	 * makeInitialDefaultApps.
	 */
	public static final String[][] noteApps = {
			{ "Evernote", "com.evernote" },
			{ "Google Keep", "com.google.android.keep" },
			{ "ColorNote Notepad Notes", "com.socialnmobile.dictapps.notepad.color.note" },
			{ "GNotes - Sync Notes with Gmail", "org.dayup.gnotes" },
			{ "Trello - Organize Anything", "com.trello" },
			{ "FreeNote 7.9.8", "com.suishouxie.freenote" },
			{ "InkPad Notepad - Notes - To do", "com.workpail.inkpad.notepad.notes" },
			{ "Classic Notes Lite + App Box", "com.flufflydelusions.app.enotesclassiclite" },
			{ "Catch Notes", "com.threebanana.notes" },
			{ "Flava\u2122 - Note/Journal", "net.greenmon.flava" },
			{ "ListNote Speech/Text Notepad", "com.khymaera.android.listnotefree" },
			{ "Pesoguin Memo Pad Penguin note", "org.artsplanet.android.pesomemo" },
			{ "OI Notepad", "org.openintents.notepad" },
			{ "Papyrus - Natural Note Taking", "com.steadfastinnovation.android.projectpapyrus" },
			{ "Simple Notepad", "org.mightyfrog.android.simplenotepad"},
			{ "Safe Notes", "com.example.safenotes"},
			{ "SecureMemo", "kr.co.bitek.android.memo"},
			{ "Sticky", "com.tokasiki.android.sticky"},
			{ "Quick Note sticky note widget", "com.movinapp.quicknote"},
			{ "QuickNote Notepad Notes", "com.xllusion.quicknote"},
			{ "NotePad", "com.mediafill.android.notepad2"},
			{ "Note Everything" , "de.softxperience.android.noteeverything"},
			{ "Astrid Tasks & To-do List", "com.timsu.astrid"},
			{ "GTasks: To-Do List & Task List" , "org.dayup.gtask"},
			{ "Wunderlist - To-do & Task List", "com.wunderkinder.wunderlistandroid"},
			{ "Remember the Milk", "com.rememberthemilk.MobileRTM"},
			{ "Notepad", "ru.andrey.notepad"},
			{ "Do it (Tomorrow)", "com.adylitica.android.DoItTomorrow"},
			{ "Task List", "com.taskos"},
			{ "Handrite note Notepad Lite", "my.handrite"},
			{ "Cozi Calendar & Shopping Lists", "com.cozi.androidfree"},
			{ "MobisleNotes - Notepad", "mobisle.mobisleNotesADC"},
			{ "OnePunch Notes", "com.breadusoft.punchmemo"},
			{ "AA Task (Schedule & Memo)", "my.Frank"},
			{ "GenialWriting", "com.zenpie.genialwriting"},
			{ "Task List - To Do List", "no.intellicom.tasklist"},
			{ "Any.do To-do List & Task List", "com.anydo"},
			{ "AK Notepad", "com.akproduction.notepad"},
			{ "Fast notepad", "com.taxaly.noteme"},
			{ "Notes", "com.android.demo.notepad3"},
			{ "GO Note Widget", "com.gau.go.launcherex.gowidget.notewidget"},};

	/**
	 * Table for ccpl_action_email; getActionForPackage checks it first and logs every package it
	 * compares.
	 */
	public static final String[][] mailApps = {
			{ "Gmail", "com.google.android.gm" },
			{ "Touchdown", "com.nitrodesk.droid20.nitroid" },
			{ "Mail.com", "com.mail.mobile.android.mail" },
			{ "Mail.Ru", "ru.mail.mailapp" },
			{ "Aqua Mail", "org.kman.AquaMail" },
			{ "K-9 Mail", "com.fsck.k9" },
			{ "Naver Mail", "com.nhn.android.mail" },
			{ "Yandex.Mail", "ru.yandex.mail" },
			{ "Daum Mail", "net.daum.android.mail" },
			{ "Windows Live Hotmail", "com.clearhub.wl" },
			{ "Moxier Mail", "com.emtrace.hermes" },
			{ "MailDroid", "com.maildroid" },
			{ "my Secure Mail", "pl.mobileexperts.securemail" },
			{ "Kaiten Mail", "com.kaitenmail" },
			{ "GW Mail", "com.ghostpattern.gwmail" },
			{ "Web@Mail", "com.mail.conkret" },
			{ "K-@ Mail Pro", "com.onegravity.k10.pro2" },
			{ "Zeus Mail", "com.leokay.windroid" },
			{ "Kaiten Mail", "com.kaitenmail.adsupported" },
			{ "K-@ Mail", "com.onegravity.k10.free" },
			{ "SolMail", "net.daum.android.solmail" },
			{ "Moxier Mail for Tablet", "com.moxier.mail.tablet.trial" },
			{ "Aico Mail", "com.huawei.dsm.mail" },
			{ "Web Mail Lite", "com.outlookweb" },
			{ "Yahoo Mail", "com.yahoo.mobile.client.android.mail" },
			{ "Outlook.com", "com.outlook.Z7" },
			{ "WEB.DE Mail", "de.web.mobile.android.mail" },
			{ "GMX Mail", "de.gmx.mobile.android.mail" },
			{ "SFR Mail", "com.sfr.android.sfrmail" },
			{ "Mail Orange", "com.orange.mail.fr" },
			{ "Libero Mail", "com.exampleapp.liberomail" },
			{ "MailDroid Pro", "com.maildroid.pro" } };

	/**
	 * Every action the launcher can run. Each entry has a key, a string and a drawable resource,
	 * and some of an Intent, a flag, a [label, package] table and label keywords, plus the
	 * AppQueryMode that launchByType and makeInitialDefaultApps switch on: WITH_LIST reads only
	 * the table, QUERY_ANDROID only the Intent, QUERY_ANDROID_AND_QUERY_LIST both,
	 * QUERY_BY_TITLE_AND_QUERY_LIST keywords then table, and USER_SELECT is never started by
	 * launchAction. queryAppsForAction scans the array by key, so keys must stay unique.
	 */
	public static ActionEntry[] actionEntries = {
			new ActionEntry(
					"ccpl_action_phone",
					StringIds.app_name_phone, DrawableRes.ccpl_app_telephone,
					new Intent(Intent.ACTION_DIAL),
					true,
					AppQueryMode.QUERY_ANDROID
					),

					new ActionEntry(
							"ccpl_action_sms",
							StringIds.app_name_message, DrawableRes.ccpl_app_message,
							new Intent(Intent.ACTION_VIEW).putExtra("sms_body",
									"The SMS text").setType(
											"vnd.android-dir/mms-sms"), false,
											messengerApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST
							),

							new ActionEntry(
									"ccpl_action_calendar",
									StringIds.app_name_calender, DrawableRes.ccpl_app_calendar,
									new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI),
									AppQueryMode.QUERY_ANDROID
									),

									new ActionEntry(
											"ccpl_action_internet",
											StringIds.app_name_browser, DrawableRes.ccpl_app_browser,
											new Intent().setClassName(
													"jp.obtenor.app.ccpl",
													"jp.obtenor.app.ccpl.SearchWidgetActivity"
													),
													true,
													AppQueryMode.QUERY_ANDROID
											),

											new ActionEntry(
													"ccpl_action_contacts",
													StringIds.app_name_contacts, DrawableRes.ccpl_app_address,
													new Intent("com.android.contacts.action.LIST_CONTACTS"),
															true,
															AppQueryMode.QUERY_ANDROID
											),

											new ActionEntry(
													"ccpl_action_camera",
													StringIds.app_name_camera,
													DrawableRes.ccpl_app_camera,
													new Intent(
															MediaStore.ACTION_IMAGE_CAPTURE),
															true, cameraApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST

											),

											new ActionEntry(
													"ccpl_action_gallery",
													StringIds.app_name_gallery,
													DrawableRes.ccpl_app_photo,
													new Intent(Intent.ACTION_PICK).setType("image/*"), true,
													galleryApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST

									),

									new ActionEntry(
											"ccpl_action_email",
											StringIds.app_name_mail,
											DrawableRes.ccpl_app_mail,
											new String[] { "mail" }, mailApps, AppQueryMode.WITH_LIST
											),

											new ActionEntry(
													"ccpl_action_music",
													StringIds.app_name_music,
													DrawableRes.ccpl_app_music,
													new Intent(Intent.ACTION_VIEW)
													.setDataAndType(Uri.parse("file:///sdcard/abc_xyz.mp3"),
															"audio/mp3"), false, musicApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST

											),
											new ActionEntry(
													"ccpl_action_batteryinfo",
													StringIds.action_battery,
													DrawableRes.ccpl_app_address,
													new Intent(Intent.ACTION_POWER_USAGE_SUMMARY),
													true,
													AppQueryMode.QUERY_ANDROID

											),
											new ActionEntry(
													"ccpl_action_video",
													StringIds.app_name_video,
													DrawableRes.ccpl_app_video,
													videoApps, AppQueryMode.WITH_LIST

											),
											new ActionEntry(
													"ccpl_action_googleplay",
													StringIds.app_name_store,
													DrawableRes.ccpl_app_video,
													playStoreApps, AppQueryMode.WITH_LIST

											),
											new ActionEntry(
													"ccpl_action_maps",
													StringIds.app_name_map,
													DrawableRes.ccpl_app_map,
													mapsApps, AppQueryMode.WITH_LIST

											),
											new ActionEntry(
													"ccpl_action_search",
													StringIds.action_search,
													DrawableRes.app_action_icon_search,
													new Intent().setClassName(
															"jp.obtenor.app.ccpl",
															"jp.obtenor.app.ccpl.SearchWidgetActivity"
															),
															true,
															AppQueryMode.QUERY_ANDROID
											),
											new ActionEntry(
													"ccpl_action_search_voice",
													StringIds.action_searchvoice,
													DrawableRes.app_action_icon_searchvoice,
													new Intent().setClassName(
															"com.google.android.googlequicksearchbox",
															"com.google.android.googlequicksearchbox.VoiceSearchActivity"
															),
															true,
															AppQueryMode.QUERY_ANDROID
											),
											new ActionEntry(
													"ccpl_action_cocoppa",
													StringIds.app_name_cocoppa,
													DrawableRes.ccpl_app_cocoppa,
													cocoppaApps,
													AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_generic1",
													StringIds.action_generic,
													DrawableRes.app_action_icon_reddit,
													cocoppaApps,
													AppQueryMode.USER_SELECT
											),
											new ActionEntry(
													"ccpl_action_generic2",
													StringIds.action_generic,
													DrawableRes.app_action_icon_reddit,
													cocoppaApps,
													AppQueryMode.USER_SELECT
											),
											new ActionEntry(
													"ccpl_action_generic3",
													StringIds.action_generic,
													DrawableRes.app_action_icon_reddit,
													cocoppaApps,
													AppQueryMode.USER_SELECT
											),
											new ActionEntry(
													"ccpl_action_generic4",
													StringIds.action_generic,
													DrawableRes.app_action_icon_reddit,
													cocoppaApps,
													AppQueryMode.USER_SELECT
											),
											new ActionEntry(
													"ccpl_action_generic5",
													StringIds.action_generic,
													DrawableRes.app_action_icon_reddit,
													cocoppaApps,
													AppQueryMode.USER_SELECT
											), new ActionEntry(
													"ccpl_action_setting",
													StringIds.app_name_setting,
													DrawableRes.app_action_icon_settings,
													new Intent(
															Settings.ACTION_SETTINGS),
															true,
															AppQueryMode.QUERY_ANDROID
											),
											new ActionEntry(
													"ccpl_action_facebook",
													StringIds.app_name_facebook,
													DrawableRes.ccpl_app_facebook,
													facebookApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_twitter",
													StringIds.app_name_twitter,
													DrawableRes.ccpl_app_twitter,
													twitterApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_instagram",
													StringIds.app_name_instagram,
													DrawableRes.ccpl_app_instagram,
													instagramApps, AppQueryMode.WITH_LIST
											),

											new ActionEntry(
													"ccpl_action_skype",
													StringIds.app_name_skype,
													DrawableRes.ccpl_app_skype,
													skypeApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_weather",
													StringIds.app_name_weather,
													DrawableRes.ccpl_app_weather,
													weatherApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_calculator",
													StringIds.app_name_calculator,
													DrawableRes.ccpl_app_calculator,
													new String[] {"calc","convert"}, calculatorApps, AppQueryMode.QUERY_BY_TITLE_AND_QUERY_LIST
											),
											new ActionEntry(
													"ccpl_action_whatsapp",
													StringIds.app_name_whatsapp,
													DrawableRes.ccpl_app_wam,
													whatsappApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_snapchat",
													StringIds.app_name_snapchat,
													DrawableRes.ccpl_app_snapchat,
													snapchatApps, AppQueryMode.WITH_LIST
											),
											new ActionEntry(
													"ccpl_action_clock",
													StringIds.app_name_clock,
													DrawableRes.ccpl_app_clock,
													new Intent(AlarmClock.ACTION_SHOW_ALARMS),
													true, clockApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST
											),
											new ActionEntry(
													"ccpl_action_note",
													StringIds.app_name_notes,
													DrawableRes.ccpl_app_memo,
													noteApps, AppQueryMode.WITH_LIST

											),

	};

	/**
	 * Keys that makeInitialDefaultApps fills and clearDefaultApps resets. Both use
	 * ActionEntry.findByKey's result without a null check, so every id here must have a matching
	 * key in actionEntries; each one listed now does.
	 */
	private static final String[] defaultActionIds = {
			"ccpl_action_twitter", "ccpl_action_facebook",
			"ccpl_action_cocoppa", "ccpl_action_email",
			"ccpl_action_video", "ccpl_action_googleplay", "ccpl_action_maps",
			"ccpl_action_instagram", "ccpl_action_skype",
			"ccpl_action_weather",
			"ccpl_action_whatsapp", "ccpl_action_snapchat",
			"ccpl_action_note", "ccpl_action_calculator",
			"ccpl_action_phone", "ccpl_action_calendar",
			"ccpl_action_contacts"
	};

	/**
	 * One [label, package] pair in the table row layout, equal to weatherApps row 0.
	 */
	public static final String[] weatherDefault = { "Yahoo! Weather", "com.yahoo.mobile.client.android.weather" };

	/**
	 * Clock widget action kept outside actionEntries under its own key; like ccpl_action_clock it
	 * mixes show-alarms handlers with clockApps.
	 */
	public static ActionEntry clockWidgetAction = new ActionEntry(
			"jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_CCPL_WIDGET_CLOCK",
			StringIds.action_clock,
			DrawableRes.ccpl_app_clock,
			new Intent(AlarmClock.ACTION_SHOW_ALARMS),
			true, clockApps, AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST);
	/**
	 * Calendar widget action kept outside actionEntries; it resolves its insert-event Intent alone
	 * (QUERY_ANDROID).
	 */
	public static ActionEntry calendarWidgetAction = new ActionEntry(
			"jp.obtenor.app.ccpl.EXTRA_THEMER_ACTION_TYPE_CCPL_WIDGET_CALENDAR",
			StringIds.action_calendar,
			DrawableRes.ccpl_app_calendar,
			new Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI),
			AppQueryMode.QUERY_ANDROID);

	/**
	 * Returns the shared messengerApps array itself, so a caller that edits it changes every later
	 * lookup.
	 */
	public static String[][] getMessengerApps() {
		return messengerApps;
	}

	/**
	 * Writes a null intent through ThemerPrefs under each default action's key, the same write the
	 * launch paths make after a failed start.
	 */
	public static void clearDefaultApps(Context context) {
		for (int i = 0; i < defaultActionIds.length; i++) {
			String key = defaultActionIds[i];
			ThemerPrefs
					.putIntentUri(ActionEntry.findByKey(key).key, (Intent) null);
		}

	}

	// stores a default app for each default action when exactly one candidate is installed
	public static void makeInitialDefaultApps(Context context) {
		// Each default id runs through the branch for its mode; USER_SELECT and any other mode
		// store nothing. Most steps sit in try blocks, so one action's failure is logged or
		// ignored instead of ending the loop.
		AppLog.DebugLog.log("IntentUtil", "makeinitialdefaultapp");
		for (int i = 0; i < defaultActionIds.length; i++) {
			String key = defaultActionIds[i];

			ActionEntry actionEntry = ActionEntry.findByKey(key);
			// WITH_LIST: only the table matters, and a row counts when its package is installed.
			if (actionEntry.mode == AppQueryMode.WITH_LIST) {
				ArrayList<String[]> appsInstalled = new ArrayList<String[]>();

				try {
					for (String[] pkg : actionEntry.packages) {
						AppLog.DebugLog.log("IntentUtil", String.valueOf(pkg));
						if (isPackageInstalled(context, pkg[1])) {

							appsInstalled.add(pkg);

						}

					}
				} catch (Exception e) {
					AppLog.DebugLog.log("IntentUtil", e.toString());
				}
				// Exactly one installed row saves that package's launch intent with
				// FLAG_ACTIVITY_NEW_TASK; two or more save nothing, so the first launch still
				// offers a choice. E.g. one of the 23 twitterApps packages installed saves that
				// one. A package without a launch intent makes setFlags throw, which lands in the
				// catch and is logged.
				if (appsInstalled.size() == 1) {
					try {
						Intent intent = IntentUtil.getLaunchIntent(context, appsInstalled.get(0)[1]);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						ThemerPrefs.putIntentUri(actionEntry.key, intent);

					} catch (Exception e) {

						Log.e("IntentUtil", "error update", e);
					}
				}

			} else if (actionEntry.mode  == AppQueryMode.QUERY_ANDROID) {
				// QUERY_ANDROID: find the default handler of the entry's Intent; null means no
				// handler or only the platform chooser, and then nothing is saved.
				Intent intent = resolveIntentTarget(context, getIntent(actionEntry),
						actionEntry.useComponent);

				if (intent != null) {
					try {
						PackageManager pkManager = context.getPackageManager();
						Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
						mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						// The handler's package is asked for its launcher activities, and only a
						// package with exactly one is saved, as an explicit intent from
						// buildLaunchIntent; a package with both a phone and a contacts icon gives
						// two results and stays unsaved.
						mainIntent.setPackage(intent.getComponent().getPackageName());
						List<ResolveInfo> resolveApps = pkManager.queryIntentActivities(mainIntent, 0);
						if (resolveApps.size() == 1) {
							Intent customIntent = buildLaunchIntent(resolveApps.get(0).activityInfo);
							ThemerPrefs.putIntentUri(actionEntry.key, customIntent);
						}

					}catch (Exception e) {
					}
				}

			} else if (actionEntry.mode == AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST) {

				// QUERY_ANDROID_AND_QUERY_LIST: default-category handlers of the Intent are
				// combined with installed table rows; nothing happens when no handler is found or
				// no table row is installed.
				Intent intent = getIntent(actionEntry);

				PackageManager pm = context.getPackageManager();

				List<ResolveInfo> resolveApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

				if(resolveApps.size()!= 0){
					final ArrayList<String[]> appsInstalled = new ArrayList<String[]>();
					for (String[] pkg : actionEntry.packages) {
						if (isPackageInstalled(context, pkg[1])) {

							appsInstalled.add(pkg);



						}

					}
					// Labels of the installed rows (column 0), compared below with handler labels.
					String[] nameinstalled = new String[appsInstalled.size()];
					int n = 0;
					for (String[] pkg : appsInstalled) {
						nameinstalled[n] = pkg[0];
						n++;
					}
					if(appsInstalled.size() != 0){

						// Walks backwards so remove(k) does not shift entries still to be visited;
						// a handler is dropped when its label equals an installed row's label
						// exactly.
						for (int k = resolveApps.size() - 1; k >= 0; k--) {
							ResolveInfo appinfo = resolveApps.get(k);
							String label = appinfo.loadLabel(pm).toString();
							boolean remove = false;
							for (int l = 0; l < nameinstalled.length; l++) {
								if (label.equals(nameinstalled[l])) {
									remove = true;
									break;
								}
							}
							if (remove)
								resolveApps.remove(k);
						}

						final String[] listnames = new String[resolveApps.size()];

						int k = 0;
						for (ResolveInfo appinfo : resolveApps) {
							listnames[i] = appinfo.loadLabel(pm).toString();
							k++;
						}

						ArrayList<String[]> displayItems = new ArrayList<String[]>();
						for (ResolveInfo appinfo : resolveApps) {
							displayItems.add(new String[] { appinfo.loadLabel(pm).toString(),
									appinfo.activityInfo.packageName });
						}
						for (String[] pkg : appsInstalled) {
							displayItems.add(pkg);
						}

						try {
							List<ResolveInfo> resolveAddApps = new ArrayList<ResolveInfo>();

							// Only installed table packages are turned into launcher activities
							// here, and a default is saved when together they expose exactly one,
							// e.g. one installed row whose package has a single launcher icon.
							for (String[] pkg : appsInstalled) {
								Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
								mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
								mainIntent.setPackage(pkg[1]);
								resolveAddApps.addAll(pm.queryIntentActivities(mainIntent, 0));
							}
							if (resolveAddApps.size() == 1) {
								Intent customIntent = buildLaunchIntent(resolveAddApps.get(0).activityInfo);
								ThemerPrefs.putIntentUri(actionEntry.key, customIntent);
							}


						}catch (Exception e) {
						}
					}
				}

			}  else if (actionEntry.mode  == AppQueryMode.QUERY_BY_TITLE_AND_QUERY_LIST) {
				// QUERY_BY_TITLE_AND_QUERY_LIST: keyword search over launcher labels, or class
				// names when no label matches. With at most one hit the table decides, saving only
				// when exactly one table package is installed; with two or more hits nothing is
				// saved, e.g. labels containing calc and convert both matching the calculator
				// keywords.
				AppLog.DebugLog.log("makedefault", actionEntry.key	);

				ArrayList<ResolveInfo> results = findActivitiesByLabel(context.getPackageManager(), actionEntry.keywords);
				AppLog.DebugLog.log("makedefault", String.valueOf(results));
				if (results.size() <=1) {
					ArrayList<String[]> appsInstalled = new ArrayList<String[]>();

					try {
						for (String[] pkg : actionEntry.packages) {
							AppLog.DebugLog.log("IntentUtil", String.valueOf(pkg));
							if (isPackageInstalled(context, pkg[1])) {

								appsInstalled.add(pkg);

							}

						}
					} catch (Exception e) {
						AppLog.DebugLog.log("IntentUtil", e.toString());
					}
					if (appsInstalled.size() == 1) {
						try {
							Intent intent = IntentUtil.getLaunchIntent(context, appsInstalled.get(0)[1]);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							ThemerPrefs.putIntentUri(actionEntry.key, intent);

						} catch (Exception e) {

							Log.e("IntentUtil", "error update", e);
						}
					}

				}
			}
		}

	}



	/**
	 * Returns false when the key has no entry, when the entry is USER_SELECT (nothing is started),
	 * or when a WITH_LIST entry other than ccpl_action_cocoppa has no installed table package.
	 * Otherwise it calls launchByType and returns true whether or not an app opened, since
	 * launchByType reports nothing back.
	 */
	public static boolean launchAction(Context context, String key) {
		boolean fix = true;
		AppLog.DebugLog.log("IntentUtil", key);
		final ActionEntry actionEntry = ActionEntry.findByKey(key);
		if (actionEntry == null) {

			return false;
		}
		AppLog.DebugLog.log("IntentUtil", String.valueOf(actionEntry.mode));
		if (actionEntry.mode == AppQueryMode.USER_SELECT) {


			fix = false;


		} else {
			if (actionEntry.mode  == AppQueryMode.WITH_LIST) {
				try {

					// The cocoppa key skips this check so launchWithListApps can open its store
					// page when the package is absent.
					if (!actionEntry.key.equals("ccpl_action_cocoppa")) {
						boolean packageFound = false;
						for (String[] pkg : actionEntry.packages) {
							if (isPackageInstalled(context, pkg[1])) {
								packageFound = true;
							}
						}
						if (!packageFound)
							return false;
					}
				} catch (Exception e) {

					// An exception during the check, such as a null table, also counts as nothing
					// installed.
					return false;
				}
			}
			launchByType(context, actionEntry);
		}
		return fix;
	}

	/**
	 * A saved intent wins over every mode, USER_SELECT included; only when none is saved, or it
	 * fails to start, does the mode choose the lookup. A mode outside the five handled here shows
	 * a short FAILED toast.
	 */
	public static void launchByType(Context context, ActionEntry actionEntry) {
		if (!tryLaunchSavedIntent(context, actionEntry)) {
			if (actionEntry.mode  == AppQueryMode.WITH_LIST) {
				launchWithListApps(context, actionEntry);
			} else if (actionEntry.mode  == AppQueryMode.QUERY_ANDROID) {

				launchQueryAction(context, actionEntry);
			} else  if (actionEntry.mode == AppQueryMode.QUERY_ANDROID_AND_QUERY_LIST) {
				launchQueryListAction(context, actionEntry);

			} else  if (actionEntry.mode  == AppQueryMode.QUERY_BY_TITLE_AND_QUERY_LIST) {
				showSelectionDialog(context, actionEntry);

			} else if (actionEntry.mode  != AppQueryMode.USER_SELECT) {
				Toast.makeText(context, "FAILED", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * QUERY_BY_TITLE_AND_QUERY_LIST launch: combines keyword matches among launcher activities
	 * with installed table rows. When the keyword search finds nothing, launchWithListApps runs
	 * first and the method then carries on with the table check. With no installed row it hands
	 * over to showLauncherDialog; otherwise it lists the keyword matches that are not already a
	 * table app by label.
	 */
	private static void showSelectionDialog(Context context,
			ActionEntry actionEntry) {
		PackageManager pm = context.getPackageManager();

		final ArrayList<ResolveInfo> launcherApps = findActivitiesByLabel(pm, actionEntry.keywords);

		if(launcherApps.size() == 0){
			launchWithListApps(context, actionEntry);
		}

		final ArrayList<String[]> appsInstalled = new ArrayList<String[]>();
		for (String[] pkg : actionEntry.packages) {
			if (isPackageInstalled(context, pkg[1])) {

				appsInstalled.add(pkg);



			}

		}
		// Labels from column 0 of the installed rows, used for the label comparison below.
		String[] nameinstalled = new String[appsInstalled.size()];
		int i = 0;
		for (String[] pkg : appsInstalled) {
			nameinstalled[i] = pkg[0];
			i++;
		}
		if(appsInstalled.size() == 0){
			showLauncherDialog(context, actionEntry);
		} else {

			// Backwards so removal keeps later indices valid; matching is exact and
			// case-sensitive, so a table label Calculator removes an app labeled Calculator but
			// not one labeled calculator.
			for (int k = launcherApps.size() - 1; k >= 0; k--) {
				ResolveInfo appinfo = launcherApps.get(k);
				String label = appinfo.loadLabel(pm).toString();
				boolean remove = false;
				for (int l = 0; l < nameinstalled.length; l++) {
					if (label.equals(nameinstalled[l])) {
						remove = true;
						break;
					}
				}
				if (remove)
					launcherApps.remove(k);
			}

			final String[] listnames = new String[launcherApps.size()];

			int k = 0;
			for (ResolveInfo appinfo : launcherApps) {
				listnames[k] = appinfo.loadLabel(pm).toString();
				k++;
			}

			// Another list dialog still showing means nothing new is built.
			if (currentDialog != null && currentDialog.isShowing()) {

			} else {

				// Rows follow launcherApps order, so a list position maps back to launcherApps and
				// listnames at the same index; the installed table rows are not shown but are
				// handed to the listener.
				ArrayList<String[]> displayItems = new ArrayList<String[]>();
				for (ResolveInfo appinfo : launcherApps) {
					displayItems.add(new String[] { appinfo.loadLabel(pm).toString(),
							appinfo.activityInfo.packageName });
				}


				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View scrollView = inflater.inflate(LayoutRes.dialog_select_default_app, null);
				ListView listView = (ListView) scrollView.findViewById(IdRes.listview);

				listView.setAdapter(new ShortcutAdapter(context,
						LayoutRes.dialog_select_default_app, displayItems));
				listView.setOnItemClickListener(new ListItemClickListener(listnames, context, launcherApps, actionEntry, appsInstalled));

				builder.setView(scrollView);


				currentDialog = builder.create();
				currentDialog.show();
			}
		}
	}

	/**
	 * Returns launcher activities whose lowercased label contains any lowercased filter string,
	 * each added once even when several strings match; e.g. filters calc and convert match a label
	 * Unit Converter through convert. filterStrings must not be null, and an empty array matches
	 * nothing in either pass.
	 */
	public static ArrayList<ResolveInfo> findActivitiesByLabel(PackageManager pm, String[] filterStrings) {

		ArrayList<ResolveInfo> results = new ArrayList<ResolveInfo>();
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launcherApps = pm.queryIntentActivities(mainIntent, 0);
		for (ResolveInfo ri :  launcherApps) {
			for (int j = 0; j < filterStrings.length; j++) {
				String searchString = ri.loadLabel(pm).toString().toLowerCase();
				if (searchString.contains(filterStrings[j].toLowerCase())) {
					results.add(ri);
					break;
				}
			}

		}
		// no label matched: fall back to matching the activity class names
		if (results.isEmpty()) {
			for (ResolveInfo ri :  launcherApps) {
				for (int i = 0; i < filterStrings.length; i++) {
					if (ri.activityInfo.name.toLowerCase().contains(filterStrings[i].toLowerCase())) {
						results.add(ri);
						break;
					}
				}
			}

		}

		return results;
	}

	/**
	 * Keyword-only chooser: no match shows a toast, one match starts that package's launch intent
	 * and saves it, and several open the list dialog. The open-dialog guard comes first, so while
	 * a list is showing even the single-match case does nothing.
	 */
	private static void showLauncherDialog(final Context context,
			final ActionEntry actionEntry) {
		if (currentDialog != null && currentDialog.isShowing()) {

		} else {
			AppLog.DebugLog.log("IntentUtil", actionEntry.key);
			PackageManager pm = context.getPackageManager();

			ArrayList<ResolveInfo> launcherApps = findActivitiesByLabel(pm, actionEntry.keywords);
			ArrayList<String[]> displayItems = new ArrayList<String[]>();
			for (ResolveInfo appinfo : launcherApps) {
				displayItems.add(new String[] { appinfo.loadLabel(pm).toString(),
						appinfo.activityInfo.packageName });
			}
			if (launcherApps.size() == 0) {
				Toast.makeText(context, "No matching app found",
						Toast.LENGTH_SHORT).show();
			} else if (launcherApps.size() == 1) {
				try {
					final Intent intent = IntentUtil.getLaunchIntent(context, launcherApps.get(0).activityInfo.packageName);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					// Saved only after startActivity returns, so an intent that fails to start is
					// never stored; the catch instead writes a null intent, including when the
					// package has no launch intent.
					ThemerPrefs.putIntentUri(actionEntry.key, intent);

				} catch (Exception e) {

					ThemerPrefs.putIntentUri(actionEntry.key, (Intent) null);
				}
			} else {


				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				View scrollView = inflater.inflate(LayoutRes.dialog_select_default_app, null);
				ListView listView = (ListView) scrollView.findViewById(IdRes.listview);

				listView.setAdapter(new ShortcutAdapter(context,
						LayoutRes.dialog_select_default_app, displayItems));
				// ResolveItemClickListener gets launcherApps in the same order as displayItems, so
				// a row position indexes it directly.
				listView.setOnItemClickListener(new ResolveItemClickListener(
						context, launcherApps, actionEntry));

				builder.setView(scrollView);


				currentDialog = builder.create();
				currentDialog.show();

			}
		}

	}

	/**
	 * WITH_LIST launch: counts installed table rows; none does nothing except for
	 * ccpl_action_cocoppa, one goes to launchPackageAction, and more go to launchFromPackageList.
	 * An exception while checking is logged and the rows found so far are used.
	 */
	private static void launchWithListApps(Context context, ActionEntry actionEntry) {
		final ArrayList<String[]> appsInstalled = new ArrayList<String[]>();
		try {
			for (String[] pkg : actionEntry.packages) {
				if (isPackageInstalled(context, pkg[1])) {

					appsInstalled.add(pkg);

				}

			}
		} catch (Exception e) {
			AppLog.DebugLog.log("IntentUtil", e.toString());
		}
		if (appsInstalled.size() == 0) {
			// The null check on the key keeps equals from throwing.
			if (actionEntry.key != null && actionEntry.key.equals("ccpl_action_cocoppa")) {
				try{
					// The store page opens through a plain ACTION_VIEW on a web URI; if that start
					// fails it is only logged.
					Intent store = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id="+
									"jp.obtenor.app.cocoppa"+
									"&referrer=utm_source%3Dccph%26utm_campaign%3Dtheme"));
					context.startActivity(store);
				}catch(Exception e){
					AppLog.DebugLog.logError("error", "error", e);
				}
			}
		} else if (appsInstalled.size() == 1) {
			launchPackageAction(context, actionEntry, appsInstalled.get(0)[1]);

		} else {
				launchFromPackageList(context, actionEntry, appsInstalled);

		}
	}

	/**
	 * Starts the single launcher activity of pkg and saves it; several launcher activities open
	 * the resolver dialog, and none only logs. E.g. a package with separate phone and contacts
	 * icons gives two and shows the dialog. Any exception, including a refused start, writes a
	 * null intent under the key.
	 */
	private static void launchPackageAction(Context context, ActionEntry actionEntry, String pkg){
		try {
			PackageManager pkManager = context.getPackageManager();
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			mainIntent.setPackage(pkg);
			List<ResolveInfo> resolveApps = pkManager.queryIntentActivities(mainIntent, 0);

			if (resolveApps.size() == 0) {
				AppLog.DebugLog.log("IntentUtil",
						"tryLaunchFromList can not find app");
			} else if (resolveApps.size() == 1) {
				Intent customIntent = buildLaunchIntent(resolveApps.get(0).activityInfo);
				context.startActivity(customIntent);
				ThemerPrefs.putIntentUri(actionEntry.key, customIntent);

			} else if (resolveApps.size() > 1) {

				showResolverDialog(context, actionEntry, resolveApps);
			}
		}catch (Exception e) {
			ThemerPrefs.putIntentUri(actionEntry.key, (Intent) null);
		}
	}

	/**
	 * Reads column 1 of each row as a package name and pools the launcher activities of all of
	 * them, then decides as launchPackageAction does: none logs, one starts and is saved, more
	 * open the resolver dialog. E.g. two installed rows with one launcher activity each give two
	 * and show the dialog, though either app alone would launch directly.
	 */
	private static void launchFromPackageList(Context context, ActionEntry actionEntry, ArrayList<String[]> packageList){

		try {
			PackageManager pkManager = context.getPackageManager();
			List<ResolveInfo> resolveAddApps = new ArrayList<ResolveInfo>();

			for (String[] pkg : packageList) {
				Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
				mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mainIntent.setPackage(pkg[1]);
				resolveAddApps.addAll(pkManager.queryIntentActivities(mainIntent, 0));
			}

			if (resolveAddApps.size() == 0) {
				AppLog.DebugLog.log("IntentUtil",
						"tryLaunchFromList can not find app");
			} else if (resolveAddApps.size() == 1) {
				Intent customIntent = buildLaunchIntent(resolveAddApps.get(0).activityInfo);
				context.startActivity(customIntent);
				ThemerPrefs.putIntentUri(actionEntry.key, customIntent);

			} else if (resolveAddApps.size() > 1) {

				showResolverDialog(context, actionEntry, resolveAddApps);
			}
		}catch (Exception e) {
			ThemerPrefs.putIntentUri(actionEntry.key, (Intent) null);
		}
	}


	/**
	 * Returns true only when the first startActivity call returns normally. A SecurityException on
	 * a CALL_PRIVILEGED intent switches the caller's Intent to ACTION_CALL and starts it again,
	 * but success stays false and any exception from that second start reaches the caller; other
	 * SecurityExceptions and ActivityNotFoundException just give false.
	 */
	public static boolean startActivitySafely(Context context,
			Intent intent) {
		boolean success = false;
		try {
			AppLog.DebugLog.log("IntentUtil", "startActivitySafely intent.action=" + intent.getAction());
			context.startActivity(intent);
			success = true;
		} catch (SecurityException ex) {
			if ("android.intent.action.CALL_PRIVILEGED".equals(intent.getAction())) {
				intent.setAction(Intent.ACTION_CALL);
				context.startActivity(intent );
			}
		} catch (ActivityNotFoundException ex) {

		}


		return success;
	}

	/**
	 * A context that implements StringCallback gets the package name and acts on it itself.
	 * Otherwise the store app is opened with a market scheme URI, and only when no activity
	 * handles that is the web store page opened; a failure of that second start is not caught.
	 * Both intents carry FLAG_ACTIVITY_NEW_TASK because the context may not be an Activity.
	 */
	public static void openStore(final Context context, final String packageName) {
		if(context instanceof StringCallback) {
			((StringCallback)context).onString(packageName);
		} else {

			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
						+ packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (android.content.ActivityNotFoundException anfe) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ packageName)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
	}

	/**
	 * QUERY_ANDROID launch: resolves the entry's Intent to a default handler, then maps that
	 * handler to one of its package's launcher activities, which is started and saved. With no
	 * default handler, or no launcher activity in its package, every default-category handler is
	 * offered in the resolver dialog instead.
	 */
	private static void launchQueryAction(final Context context, ActionEntry actionEntry) {
		boolean launched = false;
		Intent intent = getIntent(actionEntry);

		Intent customIntent = resolveIntentTarget(context, intent, actionEntry.useComponent);

		if (customIntent != null) {
			// Search and internet entries point at an explicit activity that is started and saved
			// as it is, not mapped to a launcher icon; if that start throws, the launcher lookup
			// below is tried.
			if(actionEntry.key.equals("ccpl_action_search") || actionEntry.key.equals("ccpl_action_internet")){
				try{
					customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(customIntent);
					ThemerPrefs.putIntentUri(actionEntry.key, customIntent);
					launched = true;
				}catch(Exception e){

				}
			}
			if(!launched) {
				try {
					PackageManager pkManager = context.getPackageManager();
					Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
					mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
					mainIntent.setPackage(customIntent.getComponent().getPackageName());
					List<ResolveInfo> resolveApps = pkManager.queryIntentActivities(mainIntent, 0);

					// No launcher activity in the handler's package: list every default-category
					// handler of the original Intent instead.
					if (resolveApps.size() == 0) {
						fallbackToResolver(context, intent, actionEntry);
					} else if (resolveApps.size() == 1) {
						Intent customIntent1 = buildLaunchIntent(resolveApps.get(0).activityInfo);
						context.startActivity(customIntent1);
						ThemerPrefs.putIntentUri(actionEntry.key, customIntent1);
					} else {
						// Several launcher activities: prefer the one whose component equals the
						// resolved target, compared as flattened short strings. With useComponent
						// false the target is the package's launch intent, normally one of these;
						// with an explicit handler class that is not a launcher activity nothing
						// matches and the dialog lists them all.
						ResolveInfo guessInfo = null;
						if(customIntent.getComponent() != null) {
							for(ResolveInfo resolveInfo : resolveApps) {
								if(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name).flattenToShortString().equals(customIntent.getComponent().flattenToShortString())) {
									guessInfo = resolveInfo;
									break;
								}
							}
						}
						if (guessInfo != null) {
							Intent customIntent1 = buildLaunchIntent(guessInfo.activityInfo);
							context.startActivity(customIntent1);
							ThemerPrefs.putIntentUri(actionEntry.key, customIntent1);
						} else {
							showResolverDialog(context, actionEntry, resolveApps);
						}
					}
				} catch (Exception e) {
					// Any failure here, such as a refused start, writes a null intent for the key.
					ThemerPrefs.putIntentUri(actionEntry.key, (Intent) null);
				}
			}

		} else {
			// No usable default handler: list all default-category handlers in the resolver
			// dialog.
			fallbackToResolver(context, intent, actionEntry);
		}
	}

	/**
	 * QUERY_ANDROID_AND_QUERY_LIST launch: with no handler for the Intent it uses the table alone
	 * (launchWithListApps), with handlers but no installed table row it uses the Intent alone
	 * (launchQueryAction), and with both it merges them by package and resolves every package to
	 * its launcher activities.
	 */
	private static void launchQueryListAction(Context context, ActionEntry actionEntry) {
		Intent intent = getIntent(actionEntry);

		AppLog.DebugLog.log("IntentUtil", "testintent"+intent.toString());
		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> resolveApps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);



		if(resolveApps.size()== 0){

			launchWithListApps(context, actionEntry);
		} else {
			final ArrayList<String[]> appsInstalled = new ArrayList<String[]>();
			for (String[] pkg : actionEntry.packages) {
				if (isPackageInstalled(context, pkg[1])) {

					appsInstalled.add(pkg);



				}

			}
			String[] nameinstalled = new String[appsInstalled.size()];
			int i = 0;
			for (String[] pkg : appsInstalled) {
				// Keeps package names (column 1), unlike showSelectionDialog, so handlers are
				// matched to table rows by package rather than label.
				nameinstalled[i] = pkg[1];
				i++;
			}
			if(appsInstalled.size() == 0){
				launchQueryAction(context, actionEntry);
			} else {

				// Backwards so remove(k) keeps later indices valid; a handler is dropped when its
				// package is one of the installed table packages.
				for (int k = resolveApps.size() - 1; k >= 0; k--) {
					ResolveInfo appinfo = resolveApps.get(k);
					String label = appinfo.activityInfo.packageName;
					boolean remove = false;
					for (int l = 0; l < nameinstalled.length; l++) {
						if (label.equals(nameinstalled[l])) {
							remove = true;
							break;
						}
					}
					if (remove)
						resolveApps.remove(k);
				}

				final String[] listnames = new String[resolveApps.size()];

				int k = 0;
				for (ResolveInfo appinfo : resolveApps) {
					listnames[k] = appinfo.loadLabel(pm).toString();
					k++;
				}
				// Remaining handlers come first as [label, package], then the installed table
				// rows; launchFromPackageList reads only the package column. E.g. handlers in
				// packages A and B with table packages B and C installed: B's handler is dropped
				// and A, B and C are queried for launcher activities.
				ArrayList<String[]> displayItems = new ArrayList<String[]>();
				for (ResolveInfo appinfo : resolveApps) {
					displayItems.add(new String[] { appinfo.loadLabel(pm).toString(),
							appinfo.activityInfo.packageName });
				}
				for (String[] pkg : appsInstalled) {
					displayItems.add(pkg);
				}
				launchFromPackageList(context, actionEntry, displayItems);

			}
		}

	}

	/**
	 * Replays the intent URI saved under the key; null or empty counts as nothing saved and
	 * returns false. The parsed intent gets FLAG_ACTIVITY_NEW_TASK in place of any saved flags and
	 * its action is replaced before starting. A parse or start failure writes a null intent for
	 * the key and returns false, so launchByType falls through to the mode lookup.
	 */
	private static boolean tryLaunchSavedIntent(Context context,
			ActionEntry actionEntry) {
		boolean launched = false;
		String uri = ThemerPrefs.getPrefString(actionEntry.key);
		if (uri != null && !uri.isEmpty()) {
			try {

				Intent customIntent = Intent.parseUri(uri, 0);
				customIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				customIntent.setAction("");
				context.startActivity(customIntent);
				launched = true;
			} catch (Exception e) {
				ThemerPrefs.putIntentUri(actionEntry.key, (Intent) null);
			}
		}

		return launched;

	}
	/**
	 * Lists every activity that handles intent with the default category in the resolver dialog;
	 * an empty result still opens a dialog with no rows.
	 */
	private static void fallbackToResolver(Context context, Intent intent,
			ActionEntry actionEntry) {


		List<ResolveInfo> resolveApps = context.getPackageManager()
				.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		showResolverDialog(context, actionEntry, resolveApps);
	}

	/**
	 * Builds one [label, package] row per activity in the same order as activities, so a tapped
	 * position indexes the list GalleryItemClickListener receives. Does nothing while another list
	 * dialog is showing.
	 */
	private static void showResolverDialog(Context context,
			ActionEntry actionEntry, List<ResolveInfo> activities) {
		if(currentDialog != null && currentDialog.isShowing()) {

		} else {
			PackageManager pm = context.getPackageManager();
			final ArrayList<String[]> displayItems = new ArrayList<String[]>();
			for (ResolveInfo appinfo : activities) {
				displayItems.add(new String[]{appinfo.loadLabel(pm).toString(), appinfo.activityInfo.packageName});
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View scrollView = inflater.inflate(LayoutRes.dialog_select_default_app, null);
			ListView listView = (ListView) scrollView.findViewById(IdRes.listview);

			listView.setAdapter(new ShortcutAdapter(context,
					LayoutRes.dialog_select_default_app, displayItems));
			listView.setOnItemClickListener(new GalleryItemClickListener(activities,
					actionEntry, context));

			builder.setView(scrollView);


			currentDialog = builder.create();
			currentDialog.show();

		}

	}

	/**
	 * All launcher activities on the device, ordered by LabelComparator, which is given the
	 * PackageManager to read labels.
	 */
	public static List<ResolveInfo> getSortedLauncherApps(Context context) {
		Intent mainIntent = new Intent(Intent.ACTION_MAIN,null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> launcherApps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		Collections.sort(launcherApps, new LabelComparator(context.getPackageManager()));
		return launcherApps;
	}

	/**
	 * Explicit MAIN/LAUNCHER intent for one activity; FLAG_ACTIVITY_NEW_TASK is set because these
	 * intents are started from any Context, and starting an activity from a non-Activity context
	 * without that flag throws.
	 */
	public static Intent buildLaunchIntent(ActivityInfo activityInfo) {
		ComponentName name = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setComponent(name);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Package names of activities handling an SMS view intent built like the ccpl_action_sms
	 * entry's, each package listed once in query order even when it has several handlers.
	 */
	public static List<String> getSmsPackages(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW)
		.putExtra("sms_body", "The SMS text")
		.setType("vnd.android-dir/mms-sms");

		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);

		List<String> packages = new ArrayList<String>();
		for (ResolveInfo resolveInfo : list) {
			if(!packages.contains(resolveInfo.activityInfo.packageName)) {
				packages.add(resolveInfo.activityInfo.packageName);
			}
		}
		Log.d("IntentUtil", "SMS Packages : "+packages.toString());
		return packages;
	}

	/**
	 * Turns intent into a launchable target: the default handler's explicit class when
	 * explicitReturPackageOnly is true, otherwise the launch intent of the handler's package.
	 * Returns null when nothing resolves or only the platform chooser does.
	 */
	public static Intent resolveIntentTarget(Context context, Intent intent,
			boolean explicitReturPackageOnly) {
		Intent newintent = null;
		PackageManager pm = context.getPackageManager();
		// resolveActivity gives the default handler, or the platform's chooser when several apps
		// match without a default; that chooser sits in the android package, so such a result
		// counts as no target.
		ResolveInfo activityInfo = pm.resolveActivity(intent, 0);
		if (activityInfo != null && activityInfo.activityInfo != null
				&& !activityInfo.activityInfo.packageName.equals("android")) {
			if (explicitReturPackageOnly) {
				newintent = new Intent();
				newintent.setClassName(
						activityInfo.activityInfo.applicationInfo.packageName,
						activityInfo.activityInfo.name);
			} else {
				// May still be null when the handler's package has no launcher entry point.
				newintent = pm.getLaunchIntentForPackage(activityInfo.activityInfo.packageName);
			}
		}
		return newintent;
	}

	/**
	 * Returns the entry's Intent reference itself, so a caller that changes its flags or extras
	 * changes the shared static entry for every later use.
	 */
	public static Intent getIntent(ActionEntry actionEntry) {
		Intent intent = null;

		intent = actionEntry.intent;


		return intent;
	}

	/**
	 * True when getPackageInfo finds the package; NameNotFoundException means false, and any other
	 * exception reaches the caller.
	 */
	public static boolean isPackageInstalled(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * The package's launch intent from PackageManager, or null when it has none; callers here that
	 * set flags on the result do it inside try blocks that catch the resulting
	 * NullPointerException.
	 */
	public static Intent getLaunchIntent(Context context, String packagename) {
		PackageManager pm = context.getPackageManager();
		return pm.getLaunchIntentForPackage(packagename);
	}

	/**
	 * Starts the package's launch intent with no error handling of its own; failures go to the
	 * caller.
	 */
	public static void launchPackage(Context context, String packagename) {
		context.startActivity(getLaunchIntent(context, packagename));
	}

	/**
	 * Looks up the activity by package and class, wraps it with buildLaunchIntent and resolves
	 * that back to a ResolveInfo, the same shape the query methods return; a missing package or
	 * class prints the stack trace and returns null.
	 */
	public static ResolveInfo resolveActivityInfo(Context context, String pkg, String cls) {
		ComponentName componentName = new ComponentName(pkg, cls);
		try {
			ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(componentName, 0);
			Intent selectedIntent = IntentUtil.buildLaunchIntent(activityInfo);
			return context.getPackageManager().resolveActivity(selectedIntent, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Collects candidate activities for an action key; callers must handle a null result as well
	 * as an empty list.
	 */
	public static List<ResolveInfo> queryAppsForAction(Activity context, String action) {
		if (action.equals("ccpl_action_generic1")
				|| action.equals("ccpl_action_generic2")
				|| action.equals("ccpl_action_generic3")
				|| action.equals("ccpl_action_generic4")
				|| action.equals("ccpl_action_generic5")) {
			// The five generic keys return null rather than an empty list.
			return null;
		} else if (action.equals("ccpl_action_ccpl")) {
			// The launcher activities of the calling app's own package.
			Intent filter = new Intent();
			filter.setAction(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			filter.setPackage(context.getPackageName());
			final List<ResolveInfo> results = context.getPackageManager().queryIntentActivities(
					filter, 0);
			return results;
		} else if (action.equals("ccpl_action_setting")) {
			// Activities handling the system settings action; the flags set here do not affect
			// which activities the query returns.
			final Intent intent = new Intent(Settings.ACTION_SETTINGS);
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);

			final List<ResolveInfo> apps = context.getPackageManager()
					.queryIntentActivities(intent, 0);
			return apps;
		} else {
			// Any other key searches actionEntries; a key with no entry returns an empty list.
			List<ResolveInfo> entryApps = new ArrayList<ResolveInfo>();
			for (int i = 0; i < IntentUtil.actionEntries.length; i++) {
				ActionEntry entry = IntentUtil.actionEntries[i];
				if (entry.key.equals(action)) {
					if (!TextUtils.isEmpty("")) {
						Intent filter = new Intent();
						filter.setAction(Intent.ACTION_MAIN);
						filter.addCategory(Intent.CATEGORY_LAUNCHER);
						filter.setPackage("");
						final List<ResolveInfo> results = context
								.getPackageManager().queryIntentActivities(
										filter, 0);
						if (results != null && results.size() > 0) {
							return results;
						}
					}

					// Launcher activities of each installed table package come first.
					if (entry.packages != null) {
						List<ResolveInfo> appsInstalled = new ArrayList<ResolveInfo>();
						for (int pkg = 0; pkg < entry.packages.length; pkg++) {
							if (isPackageInstalled(context,
									entry.packages[pkg][1])) {
								Intent filter = new Intent();
								filter.setAction(Intent.ACTION_MAIN);
								filter.addCategory(Intent.CATEGORY_LAUNCHER);
								filter.setPackage(entry.packages[pkg][1]);
								appsInstalled.addAll(context
										.getPackageManager()
										.queryIntentActivities(filter, 0));
							}

						}
						entryApps.addAll(appsInstalled);
					}
					// Handlers of the entry's Intent are appended.
					if (entry.intent != null) {
						List<ResolveInfo> shareApps = context
								.getPackageManager().queryIntentActivities(
										entry.intent, 0);
						subtractActivities(entryApps, shareApps);
						entryApps.addAll(shareApps);
					}
					// Launcher activities whose label contains a keyword, case-insensitively, are
					// appended after removing any whose class name is already in the list.
					if (entry.keywords != null && entry.keywords.length > 0) {
						Intent filter = new Intent();
						filter.setAction(Intent.ACTION_MAIN);
						filter.addCategory(Intent.CATEGORY_LAUNCHER);
						final List<ResolveInfo> results = context
								.getPackageManager().queryIntentActivities(
										filter, 0);
						List<ResolveInfo> matchedApps = new ArrayList<ResolveInfo>();
						for (int launcherApps = 0; launcherApps < results
								.size(); launcherApps++) {
							String searchString = (String) results.get(
									launcherApps).loadLabel(
									context.getPackageManager());
							for (int j = 0; j < entry.keywords.length; j++) {
								if (searchString.toLowerCase().contains(
										entry.keywords[j].toLowerCase())) {
									matchedApps.add(results.get(launcherApps));
								}
							}
						}
						entryApps.addAll(subtractActivities(entryApps, matchedApps));
					}
					break;
				}
			}
			return entryApps;
		}
	}

	/**
	 * Returns the items of appsInstalled whose activity class name appears nowhere in entryApps,
	 * as a new list; when either list is null or empty, appsInstalled itself comes back. Only
	 * activityInfo.name is compared, not the package: entryApps {x.Main from p1} and appsInstalled
	 * {x.Main from p2, y.Home} give {y.Home}.
	 */
	private static synchronized List<ResolveInfo> subtractActivities(List<ResolveInfo> entryApps,
			List<ResolveInfo> appsInstalled) {
		if (entryApps == null || entryApps.size() == 0) {
			return appsInstalled;
		} else if (appsInstalled == null || appsInstalled.size() == 0) {
			return appsInstalled;
		}

		List<ResolveInfo> newApps = new ArrayList<ResolveInfo>();
		newApps.addAll(appsInstalled);

		// Locks both lists while iterating, on top of the class lock from synchronized, so other
		// code locking the same list objects can't change them mid-loop.
		synchronized (entryApps) {
			for (ResolveInfo info : entryApps) {
				synchronized (appsInstalled) {
					for (ResolveInfo installedInfo : appsInstalled) {
						if (info.activityInfo.name.equals(installedInfo.activityInfo.name)) {
							try {
								// newApps is a copy, so removing from it does not disturb the loop
								// over appsInstalled.
								newApps.remove(installedInfo);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
			appsInstalled = newApps;
		}

		return appsInstalled;
	}

	/**
	 * Icon of one activity as a Bitmap, or null when pkg or cls is empty or no activity matches. A
	 * BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a new
	 * ARGB_8888 bitmap.
	 */
	public static Bitmap loadIconForComponent(Context context, String pkg, String cls) {
		if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls)) {
			return null;
		}
		Intent intent = new Intent();
		intent.setClassName(pkg, cls);
		List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
		if (infos.size() > 0) {
			Drawable icon = infos.get(0).loadIcon(context.getPackageManager());
			if (icon instanceof BitmapDrawable) {
				return ((BitmapDrawable) icon).getBitmap();
			}
			// Intrinsic sizes can be -1 for drawables without one, so each side is at least 1: a
			// 48 by 48 icon gives 48 by 48, a sizeless one 1 by 1.
			Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
					Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			icon.draw(canvas);
			return bitmap;
		}
		return null;
	}

	/**
	 * First non-null icon bitmap among activities of pkg, trying a package-only query, then the
	 * package's launch intent; returns null for an empty pkg or when both attempts fail.
	 */
	public static Bitmap loadIconForPackage(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return null;
		}
		Intent intent = new Intent();
		intent.setPackage(pkg);

		Bitmap out = null;
		try {
			List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
			for (ResolveInfo info : infos) {
				// An icon that is not a BitmapDrawable throws ClassCastException here, which moves
				// the search to the launch-intent query.
				BitmapDrawable drawable = (BitmapDrawable) info.loadIcon(context.getPackageManager());
				out = drawable.getBitmap();
				if (out != null) {
					return out;
				}
			}
			// No bitmap in the first pass also moves on to the launch-intent query.
			if (out == null) {
				throw new Exception();
			}

		} catch (Exception ex) {
			// Fallback attempt; every exception and Throwable in it is swallowed, leaving out
			// null.
			try {
				intent = getLaunchIntent(context, pkg);
				List<ResolveInfo> infos = context.getPackageManager().queryIntentActivities(intent, 0);
				for (ResolveInfo info : infos) {
					BitmapDrawable drawable = (BitmapDrawable) info.loadIcon(context.getPackageManager());
					out = drawable.getBitmap();
					if (out != null) {
						return out;
					}
				}
			} catch (Exception ex2) {
			} catch (Throwable t2) {
			}
		} catch (Throwable t) {
		}

		return out;
	}

	/**
	 * Maps a package name to an action key by scanning the tables in a fixed order and returning
	 * at the first match, or an empty string when none matches; packageName must not be null since
	 * equals is called on it. Order decides overlaps: the package shared by instagramApps row 17
	 * and weatherApps row 16 gives ccpl_action_instagram.
	 */
	public static String getActionForPackage(String packageName) {

		for (int i = 0; i < IntentUtil.mailApps.length; i++) {
			AppLog.DebugLog.log("email", IntentUtil.mailApps[i][1]);
			if (packageName.equals(IntentUtil.mailApps[i][1])) {
				return "ccpl_action_email";
			}
		}
		for (int i = 0; i < IntentUtil.htcDialApps.length; i++) {

			if (packageName.equals(IntentUtil.htcDialApps[i][1])) {
				return "ccpl_action_phone";
			}
		}

		for (int i = 0; i < IntentUtil.cameraApps.length; i++) {
			if (packageName.equals(IntentUtil.cameraApps[i][1])) {
				return "ccpl_action_camera";
			}
		}
		for (int i = 0; i < IntentUtil.musicAppsExtended.length; i++) {
			if (packageName.equals(IntentUtil.musicAppsExtended[i][1])) {
				return "ccpl_action_music";
			}
		}
		for (int i = 0; i < IntentUtil.musicApps.length; i++) {
			if (packageName.equals(IntentUtil.musicApps[i][1])) {
				return "ccpl_action_music";
			}
		}
		for (int i = 0; i < IntentUtil.calendarApps.length; i++) {
			if (packageName.equals(IntentUtil.calendarApps[i][1])) {
				return "ccpl_action_calendar";
			}
		}
		for (int i = 0; i < IntentUtil.jpHtcContactsApps.length; i++) {
			if (packageName.equals(IntentUtil.jpHtcContactsApps[i][1])) {
				return "ccpl_action_contacts";
			}
		}
		for (int i = 0; i < IntentUtil.mapsApps.length; i++) {
			if (packageName.equals(IntentUtil.mapsApps[i][1])) {
				return "ccpl_action_maps";
			}
		}
		// Checked before twitterApps, so the four packages the two tables share map to
		// ccpl_action_facebook.
		for (int i = 0; i < IntentUtil.facebookApps.length; i++) {
			if (packageName.equals(IntentUtil.facebookApps[i][1])) {
				return "ccpl_action_facebook";
			}
		}
		for (int i = 0; i < IntentUtil.twitterApps.length; i++) {
			if (packageName.equals(IntentUtil.twitterApps[i][1])) {
				return "ccpl_action_twitter";
			}
		}
		for (int i = 0; i < IntentUtil.instagramApps.length; i++) {
			if (packageName.equals(IntentUtil.instagramApps[i][1])) {
				return "ccpl_action_instagram";
			}
		}
		for (int i = 0; i < IntentUtil.weatherApps.length; i++) {
			if (packageName.equals(IntentUtil.weatherApps[i][1])) {
				return "ccpl_action_weather";
			}
		}
		for (int i = 0; i < IntentUtil.calculatorApps.length; i++) {
			if (packageName.equals(IntentUtil.calculatorApps[i][1])) {
				return "ccpl_action_calculator";
			}
		}
		for (int i = 0; i < IntentUtil.clockApps.length; i++) {
			if (packageName.equals(IntentUtil.clockApps[i][1])) {
				return "ccpl_action_clock";
			}
		}
		for (int i = 0; i < IntentUtil.noteApps.length; i++) {
			if (packageName.equals(IntentUtil.noteApps[i][1])) {
				return "ccpl_action_note";
			}
		}
		for (int i = 0; i < IntentUtil.videoApps.length; i++) {
			if (packageName.equals(IntentUtil.videoApps[i][1])) {
				return "ccpl_action_video";
			}
		}
		for (int i = 0; i < IntentUtil.playStoreApps.length; i++) {
			if (packageName.equals(IntentUtil.playStoreApps[i][1])) {
				return "ccpl_action_googleplay";
			}
		}
		for (int i = 0; i < IntentUtil.cocoppaApps.length; i++) {
			if (packageName.equals(IntentUtil.cocoppaApps[i][1])) {
				return "ccpl_action_cocoppa";
			}
		}
		// messengerApps is not scanned, so a package listed there and in whatsappApps reaches this
		// loop and maps to ccpl_action_whatsapp.
		for (int i = 0; i < IntentUtil.whatsappApps.length; i++) {
			if (packageName.equals(IntentUtil.whatsappApps[i][1])) {
				return "ccpl_action_whatsapp";
			}
		}
		for (int i = 0; i < IntentUtil.snapchatApps.length; i++) {
			if (packageName.equals(IntentUtil.snapchatApps[i][1])) {
				return "ccpl_action_snapchat";
			}
		}
	// No table lists the package, including packages found only in messengerApps, galleryApps,
	// addressApps or the other unscanned tables.
	return "";
	}

}
