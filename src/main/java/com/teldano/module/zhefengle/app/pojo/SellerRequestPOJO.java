/*
 * Models an ad request: the ad slots wanted, the requesting app and its publisher, the device with
 * an optional location, the network with a list of Wi-Fi entries, plus a request id, currency, a
 * test flag and a maximum response time. All nested types are static, so each can be built on its
 * own and then attached through the outer setters. Only constructors and setters are declared,
 * with no getters, so nothing in these classes reads a value back. Field names keep snake_case,
 * such as pos_id and android_id, and the setters keep them too, as in setPos_id. Every type in the
 * graph is Serializable, so a whole request can go through Java serialization.
 */
package com.teldano.module.zhefengle.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SellerRequestPOJO implements Serializable {

	/**
	 * One slot request: the constructor sets both the slot id and the number of ads asked for, and
	 * the setters can overwrite either later.
	 */
	public static class Adpo implements Serializable {
		public Adpo(String pos_id, int capacity) {
			this.pos_id = pos_id;
			this.capacity = capacity;
		}

		private int capacity; // 广告位申请广告个数
		private String pos_id; // 广告位ID

		public void setCapacity(int capacity) {
			this.capacity = capacity;
		}

		public void setPos_id(String pos_id) {
			this.pos_id = pos_id;
		}
	}

	public static class App implements Serializable {

		public static class Publisher implements Serializable {
			public Publisher(String id) {
				this.id = id;
			}

			private String id; // 媒体或者应用id

			public void setId(String id) {
				this.id = id;
			}
		}

		private String id; // 媒体或应用id
		private Publisher publisher; // 发布者信息

		public void setId(String id) {
			this.id = id;
		}

		public void setPublisher(Publisher publisher) {
			this.publisher = publisher;
		}
	}

	public static class Device implements Serializable {

		/**
		 * Location is held as float latitude and longitude with an int source type; near 116
		 * degrees a float step is about 0.0000076, so only about five decimal places survive.
		 */
		public static class Geo implements Serializable {

			private float lat; // 纬度
			private float lon; // 经度
			private int type; // 定位来源

			public void setLat(float lat) {
				this.lat = lat;
			}
			public void setLon(float lon) {
				this.lon = lon;
			}
			public void setType(int type) {
				this.type = type;
			}

		}

		/**
		 * The empty constructor leaves devicetype at 0, and the other sets it; every other field
		 * is filled only through setters.
		 */
		public Device() {
		}
		public Device(int devicetype) {
			this.devicetype = devicetype;
		}

		private String android_id; // ANDROID_ID
		private String android_id_md5; // ANDROID_ID md5 值
		private int devicetype; // 设备类型
		private Geo geo; // 设备的地理位置信息
		private String hwv; // 硬件版本
		private String imei; // 设备硬件标识符
		private String imei_md5; // imei的md5加密值
		private String ip; // 设备联网后使用的IP地址
		private String make; // 设备的制造商
		private String model; // 设备型号
		private String os; // 设备操作系统
		private String osv; // 操作系统版本
		/**
		 * An int, so a fractional ratio cannot be stored, while screen_density beside it is a
		 * float.
		 */
		private int pixel_ratio; // 屏幕分辨率比率
		private float screen_density; // 屏幕密度
		private int screen_orientation; // 屏幕方向
		private String size; // 设备屏幕分辨率 宽x高
		private String ua; // 浏览器 useragent
		public void setAndroid_id(String android_id) {
			this.android_id = android_id;
		}
		public void setAndroid_id_md5(String android_id_md5) {
			this.android_id_md5 = android_id_md5;
		}
		public void setDevicetype(int devicetype) {
			this.devicetype = devicetype;
		}

		public void setGeo(Geo geo) {
			this.geo = geo;
		}

		public void setHwv(String hwv) {
			this.hwv = hwv;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public void setImei_md5(String imei_md5) {
			this.imei_md5 = imei_md5;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public void setMake(String make) {
			this.make = make;
		}

		public void setModel(String model) {
			this.model = model;
		}


		public void setOs(String os) {
			this.os = os;
		}
		public void setOsv(String osv) {
			this.osv = osv;
		}

		public void setPixel_ratio(int pixel_ratio) {
			this.pixel_ratio = pixel_ratio;
		}

		public void setScreen_density(float screen_density) {
			this.screen_density = screen_density;
		}
		public void setScreen_orientation(int screen_orientation) {
			this.screen_orientation = screen_orientation;
		}

		public void setSize(String size) {
			this.size = size;
		}
		public void setUa(String ua) {
			this.ua = ua;
		}
	}

	public static class Network implements Serializable {

		/**
		 * Each entry carries a mac and an rssi, both as strings, so signal strength is kept as
		 * text rather than as a number.
		 */
		public static class Wifi implements Serializable {
			private String mac;
			private String rssi;
			public void setMac(String mac) {
				this.mac = mac;
			}
			public void setRssi(String rssi) {
				this.rssi = rssi;
			}
		}

		private String cellular_id; // locationId
		private int operator; // 运营商类型
		private int type; // 网络连接类型
		public void setCellular_id(String cellular_id) {
			this.cellular_id = cellular_id;
		}

		public void setOperator(int operator) {
			this.operator = operator;
		}
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * An ordinary instance field even though it is declared after the setters; null until
		 * setWifis is called.
		 */
		private List<Wifi> wifis;

		public void setWifis(List<Wifi> wifis) {
			this.wifis = wifis;
		}
	}

	private List<Adpo> adpos; // 广告位请求

	private App app; // 媒体信息
	private String cur; // 币种
	private Device device; // 发出请求的设备
	private String id; // 请求标识
	private Network network; // 网络信息

	/**
	 * Held as an int and 0 when never set; which values mark a test request is not defined here.
	 */
	private int test; // 是否为测试请求

	/**
	 * Int with no unit stated here; stays 0 if never set.
	 */
	private int tmax; // 最大响应时长

	public void setAdpos(List<Adpo> adpos) {
		this.adpos = adpos;
	}

	public void setApp(App app) {
		this.app = app;
	}

	public void setCur(String cur) {
		this.cur = cur;
	}

	public void setDevice(Device device) {
		this.device = device;
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setNetwork(Network network) {
		this.network = network;
	}

	public void setTest(int test) {
		this.test = test;
	}

	public void setTmax(int tmax) {
		this.tmax = tmax;
	}

}
