/*
 * Static helpers that hand a driving route to an installed map app and convert coordinates between
 * the BD09 and GCJ02 systems. The install checks ask the package manager by package name. Each
 * open method builds a scheme URI with Uri-encoded names, pins the intent to one package and
 * starts it. openBaiDuNavi first runs both points through gaoDeToBaidu, so all three open methods
 * take coordinates in the same system. The array converters and the LatLng converters apply the
 * same math.
 */
package com.ellalin.ect.util.location;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

public class MapUtil {

	public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";
	public static final String PN_GAODE_MAP = "com.autonavi.minimap";
	public static final String PN_TENCENT_MAP = "com.tencent.map";

	public static boolean isGdMapInstalled(Context context) {
		return isInstallPackage(context, PN_GAODE_MAP);
	}
	public static boolean isBaiduMapInstalled(Context context) {
		return isInstallPackage(context, PN_BAIDU_MAP);
	}
	public static boolean isTencentMapInstalled(Context context) {
		return isInstallPackage(context, PN_TENCENT_MAP);
	}

	/**
	 * Asks the package manager, since other apps' data directories can't be seen; the manifest's
	 * queries make the three map apps visible to it.
	 */
	private static boolean isInstallPackage(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 百度转高德
	 */
	public static double[] bdToGaoDe(double bd_lat, double bd_lon) {
		// Returned as {longitude, latitude}: index 0 takes z·cos(theta), the x term built from
		// bd_lon, and index 1 the y term built from bd_lat.
		double[] gd_lat_lon = new double[2];
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		// Removes the constant offset first, then nudges radius and angle by small sine and cosine
		// terms of the scaled coordinates. gaoDeToBaidu applies the same terms with the opposite
		// sign and adds the offset last.
		double x = bd_lon - 0.0065, y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
		gd_lat_lon[0] = z * Math.cos(theta);
		gd_lat_lon[1] = z * Math.sin(theta);
		return gd_lat_lon;
	}

	/**
	 * 高德转百度
	 */
	public static double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
		// Returned as {longitude, latitude}, the order openBaiDuNavi reads back.
		double[] bd_lat_lon = new double[2];
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		double x = gd_lon, y = gd_lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
		// Example: gaoDeToBaidu(0, 0) gives z = 0 and theta = 0.000003, so the result is {0.0065,
		// 0.006}, the bare offset.
		bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
		bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
		return bd_lat_lon;
	}

	/**
	 * Same math as bdToGaoDe, but it takes and returns a LatLng, whose constructor takes latitude
	 * first.
	 */
	public static LatLng BD09ToGCJ02(LatLng bd_lat_lng) {
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		double bd_lat = bd_lat_lng.latitude;
		double bd_lon = bd_lat_lng.longitude;
		double x = bd_lon - 0.0065;
		double y = bd_lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * PI);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lng);
	}

	/**
	 * Same math as gaoDeToBaidu, in LatLng form.
	 */
	public static LatLng GCJ02ToBD09(LatLng gcj_lat_lng) {
		double PI = 3.14159265358979324 * 3000.0 / 180.0;
		double x = gcj_lat_lng.longitude, y = gcj_lat_lng.latitude;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * PI);
		double bd_lng = z * Math.cos(theta) + 0.0065;
		double bd_lat = z * Math.sin(theta) + 0.006;
		return new LatLng(bd_lat,bd_lng);
	}

	//高德地图行车
	public static void openGaoDeNavi(Context context, double userLat, double userLon, String userName, double endLat, double endLon, String endName) {
		StringBuilder builder = new StringBuilder("amapuri://route/plan?sourceApplication=demoapp");
		// A latitude of exactly 0 means there is no start point, so the start name and coordinates
		// are left out of the URI.
		if (userLat != 0) {
			builder.append("&sname=")
					.append(Uri.encode(userName))
					.append("&slat=")
					.append(userLat)
					.append("&slon=")
					.append(userLon);
		}
		// Coordinates are appended through Double.toString. Names go through Uri.encode so that
		// spaces and separators in them cannot break the query string.
		String uri = builder.append("&dlat=")
				.append(endLat)
				.append("&dlon=")
				.append(endLon)
				.append("&dname=")
				.append(Uri.encode(endName))
				.append("&dev=0")
				.append("&t=0").toString();
		// startActivity throws ActivityNotFoundException when no activity in the pinned package
		// handles the URI; isGdMapInstalled can test for the package beforehand.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(PN_GAODE_MAP);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}
	//腾讯地图行车
	public static void openTencentMap(Context context,
									  double userLat, double userLon, String userName, double endLat, double endLon, String endName) {
		StringBuilder builder = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=democorp");
		// The start is sent as "lat,lon" in fromcoord, again only when userLat is not exactly 0.
		if (userLat != 0) {
			builder.append("&from=")
					.append(Uri.encode(userName))
					.append("&fromcoord=")
					.append(userLat)
					.append(",")
					.append(userLon);
		}
		String uri = builder.append("&to=")
				.append(Uri.encode(endName))
				.append("&tocoord=")
				.append(endLat)
				.append(",")
				.append(endLon)
				.toString();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(PN_TENCENT_MAP);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}

	//百度地图行车
	public static void openBaiDuNavi(Context context,
									 double userLat, double userLon, String userName, double endLat, double endLon, String endName) {
		// The destination is converted before use. The result is {lon, lat}, so index 0 is written
		// back to endLon.
		double[] endPoint = MapUtil.gaoDeToBaidu(endLon, endLat);
		endLon = endPoint[0];
		endLat = endPoint[1];
		StringBuilder builder = new StringBuilder("baidumap://map/direction?mode=driving&");
		if (userLat != 0) {
			// The start point is converted the same way, only when it is present.
			double[] point = MapUtil.gaoDeToBaidu(userLon, userLat);
			userLon = point[0];
			userLat = point[1];
			builder.append("origin=latlng:")
					.append(userLat)
					.append(",")
					.append(userLon)
					.append("|name:")
					.append(Uri.encode(userName));
		}
		String uri = builder.append("&destination=latlng:")
				.append(endLat)
				.append(",")
				.append(endLon)
				.append("|name:")
				.append(Uri.encode(endName))
				.toString();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage(PN_BAIDU_MAP);
		intent.setData(Uri.parse(uri));
		context.startActivity(intent);
	}
}
